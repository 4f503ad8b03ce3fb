package com.obvivio.data.oda.jdbc.salesforce;

import com.obvivio.data.oda.jdbc.salesforce.util.SFConnectionPropertiesUtil;

import java.util.Properties;

import org.eclipse.birt.report.data.oda.jdbc.Connection;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Implements an ODA IConnection class for Salesforce JDBC Driver.
 * 
 */
public class SFConnection extends Connection {

	/**
	 * Holds the consumer resource id taken from the application context.
	 */
	Object resourceId;

	/**
	 * {@inheritDoc}
	 */
	public void open(Properties connProperties) throws OdaException {

		// The database name must be resolved before the base class opens, so a missing or unusable
		// name is replaced with a file under a writable folder first.
		SFConnectionPropertiesUtil.populateProperties(connProperties,
				resourceId);

		super.open(connProperties);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAppContext(Object context) throws OdaException {

		super.setAppContext(context);

		// Currently we are using this property ONLY to get resourceId!!!
		if (resourceId == null && appContext != null) {
			resourceId = appContext
					.get("org.eclipse.datatools.connectivity.oda.util_consumerResourceIds");
		}
	}
}

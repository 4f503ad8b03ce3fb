package com.obvivio.data.oda.jdbc.salesforce;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.birt.report.data.oda.jdbc.OdaJdbcDriver;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Salesforce ODA JDBC Driver
 * 
 */
public class SFOdaJdbcDriver extends OdaJdbcDriver {
	private static String className = SFOdaJdbcDriver.class.getName();
	private static Logger logger = Logger.getLogger(SFOdaJdbcDriver.class
			.getName());
	Map appContext;

	/**
	 * Sets the current application context of this driver.
	 */
	public void setAppContext(Object context) throws OdaException {
		// Throws ClassCastException if the context is not a Map; null is stored as is.
		appContext = (Map) context;
	}

	/**
	 * Returns a Salesforce connection; the connection class name is only
	 * logged.
	 */
	public IConnection getConnection(String connectionClassName)
			throws OdaException {

		// The class name argument is only logged; every call returns a new SFConnection whatever
		// name is passed.
		logger.logp(Level.FINEST, className, "getConnection",
				"JDBCConnectionFactory.getConnection( ) connectionClassName="
						+ connectionClassName);
		return new SFConnection();

	}

}

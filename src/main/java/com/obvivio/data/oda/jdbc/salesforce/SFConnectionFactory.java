package com.obvivio.data.oda.jdbc.salesforce;

import com.obvivio.data.oda.jdbc.drivers.AcDriverConnectionFactory;
import com.obvivio.data.oda.jdbc.salesforce.util.SFConnectionPropertiesUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements the Sforce driver Connection Factory class. Handles the instantiation and
 * initialization of a new JDBC connection.
 * 
 */
public class SFConnectionFactory extends AcDriverConnectionFactory {

	private static final String className = SFConnectionFactory.class.getName( );
	private static final Logger logger = Logger.getLogger( className );

	/**
	 * {@inheritDoc}
	 */
	public Connection getConnection( String driverClass, String url,
			Properties connectionProperties ) throws SQLException {
		// Defaults are filled in before the driver is loaded, so a failure here surfaces as an
		// SQLException and no connection is attempted.
		populateConnectionProperties( connectionProperties );

		try {
			return super.getConnection( Class.forName( driverClass ), url, connectionProperties );
		}
		catch ( ClassNotFoundException e )
		{
			// A missing class is not fatal: the string overload of the base factory gets a second
			// chance to resolve the driver.
			logger.log(Level.WARNING, "Cannot load driverClass: " + driverClass, e);
			try {
				return super.getConnection( driverClass, url, connectionProperties);
			} catch ( SQLException sqlEx ) {
				logger.logp( Level.SEVERE, className, "getConnection", "Unable to obtain a connection from the JDBC Salesforce driver", sqlEx );
				throw sqlEx;
			}
		}
	}

	/**
	 * Populates the connection's properties with additional required
	 * properties.
	 * 
	 * @param connProperties
	 *            the Properties object to populate
	 * @throws SQLException
	 *             it throws as the super class's interface will throw out
	 *             SQLException
	 */
	private void populateConnectionProperties( Properties connProperties )
			throws SQLException {

		try {
			SFConnectionPropertiesUtil.populateProperties( connProperties, null );
		} catch ( Exception ex ) {
			// Wraps any failure, including OdaException, because the overridden signature only
			// allows SQLException; the original is kept as the cause.
			SQLException e = new SQLException( ex.getLocalizedMessage( ) );
			e.initCause( ex );
			throw e;
		}
	}
}

package com.obvivio.data.oda.jdbc.drivers;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.birt.report.data.oda.jdbc.IConnectionFactory;

/**
 * Base JDBC driver Connection Factory class. Connects through a driver class, or else through the
 * driver that DriverManager finds for the url.
 * 
 */
public class AcDriverConnectionFactory implements IConnectionFactory {

	/**
	 * Creates the driver of the given class and connects with the url and properties.
	 * 
	 * @throws SQLException
	 *             if the driver cannot be created, with the original exception as its cause
	 */
	public Connection getConnection( Class driverClass, String url,
			Properties connectionProperties ) throws SQLException {
		Driver driver;
		try {
			// Needs a public constructor with no arguments. Any reflection failure, including an
			// exception thrown by that constructor, reaches the caller as an SQLException.
			driver = (Driver) driverClass.getConstructor( ).newInstance( );
		} catch ( ReflectiveOperationException e ) {
			throw new SQLException( e.getLocalizedMessage( ), e );
		}
		// By the JDBC contract a driver returns null for a url it does not accept, so this may
		// return null.
		return driver.connect( url, connectionProperties );
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Finds the driver through DriverManager by the url, and connects with the properties.
	 */
	public Connection getConnection( String driverClass, String url,
			Properties connectionProperties ) throws SQLException {
		// The driverClass argument is ignored. DriverManager throws SQLException when no
		// registered driver accepts the url.
		return DriverManager.getConnection( url, connectionProperties );
	}
}

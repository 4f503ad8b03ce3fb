/*
 * Stand-in for the Salesforce JDBC driver and the Salesforce service behind it, neither of which
 * can be had here. It answers SQL from Derby's embedded database at the connection's
 * databaseName property. It is on the test class path only, not in the plug-in jar.
 */
package com.obvivio.jdbc.sforce;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.derby.jdbc.EmbeddedDriver;

/**
 * Salesforce JDBC Driver stand-in over Derby's embedded database.
 * 
 */
public class SForceDriver implements Driver {

	private static final String URL_PREFIX = "jdbc:salesforce:"; //$NON-NLS-1$

	/**
	 * Opens the Derby database named by the databaseName property, creating it when new.
	 */
	public Connection connect( String url, Properties info ) throws SQLException {
		if ( !acceptsURL( url ) ) {
			return null;
		}
		return new EmbeddedDriver( ).connect( "jdbc:derby:" //$NON-NLS-1$
				+ info.getProperty( "databaseName" ) + ";create=true", new Properties( ) ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Accepts urls that start with jdbc:salesforce:.
	 */
	public boolean acceptsURL( String url ) throws SQLException {
		return url != null && url.startsWith( URL_PREFIX );
	}

	/**
	 * {@inheritDoc}
	 */
	public DriverPropertyInfo[] getPropertyInfo( String url, Properties info ) throws SQLException {
		return new DriverPropertyInfo[0];
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMajorVersion( ) {
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMinorVersion( ) {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean jdbcCompliant( ) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Logger getParentLogger( ) throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException( );
	}
}

/*
 * Exercises SFConnectionFactory against Derby's in-memory embedded database along three paths:
 * connecting through a named driver class, falling back to DriverManager when the named class
 * cannot be loaded, and turning a refused user name into an SQLException whose cause is an
 * OdaException. Each test passes properties that hold only the user name.
 */
package com.obvivio.data.oda.jdbc.salesforce;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.OdaException;
import org.junit.Test;

/**
 * Tests SFConnectionFactory against Derby's embedded driver.
 */
public class SFConnectionFactoryTest {

	private static final String DERBY = "org.apache.derby.jdbc.EmbeddedDriver"; //$NON-NLS-1$
	/**
	 * The memory subprotocol keeps the database inside the JVM, and create=true makes it on first
	 * connect, so tests using this url reach the same database within a run.
	 */
	private static final String URL = "jdbc:derby:memory:factory;create=true"; //$NON-NLS-1$

	private static Properties user( String name ) {
		Properties props = new Properties( );
		props.setProperty( SFConstants.ODA_USER, name );
		return props;
	}

	/**
	 * Closing in finally releases the connection even when the open check fails.
	 */
	private static void assertOpen( Connection conn ) throws SQLException {
		try {
			assertFalse( conn.isClosed( ) );
		} finally {
			conn.close( );
		}
	}

	@Test
	public void connectsThroughDriverClass( ) throws SQLException {
		assertOpen( new SFConnectionFactory( ).getConnection(
				DERBY, URL, user( "bob" ) ) ); //$NON-NLS-1$
	}

	@Test
	public void fallsBackToDriverManagerWhenClassIsMissing( ) throws Exception {
		// Loading Derby's driver registers it with DriverManager.
		Class.forName( DERBY );
		// The class name cannot be loaded, so the connection is expected to come from the Derby
		// driver that DriverManager already holds.
		assertOpen( new SFConnectionFactory( ).getConnection(
				"no.such.Driver", URL, user( "bob" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void wrapsRefusedUserName( ) {
		try {
			// A name that climbs to the parent folder must make the call throw; fail() is reached
			// only if it returns.
			new SFConnectionFactory( ).getConnection(
					DERBY, URL, user( "../x" ) ); //$NON-NLS-1$
			fail( );
		} catch ( SQLException e ) {
			assertTrue( e.getCause( ) instanceof OdaException );
		}
	}
}

/*
 * Starts one BIRT report engine for the whole class, in plain Java, and destroys it after all
 * tests before shutting the platform down. One test writes a uniquely named account row into an
 * on-disk Derby database, renders examples/accounts.rptdesign to HTML, and expects that name in
 * the output with no task errors. It then checks that BIRT's JDBCDriverManager returns
 * SFConnectionFactory for the Salesforce driver class. The other test opens a connection through
 * SFOdaJdbcDriver with an application resource folder in the ODA app context, and expects a
 * database for the user inside it.
 */
package com.obvivio.data.oda.jdbc.salesforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.data.oda.jdbc.JDBCDriverManager;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.util.ResourceIdentifiers;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plug-in inside BIRT's engine, started in plain Java, with the Salesforce driver
 * stand-in.
 */
public class SFReportTest {

	private static IReportEngine engine;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder( );

	@BeforeClass
	public static void startEngine( ) throws Exception {
		EngineConfig config = new EngineConfig( );
		Platform.startup( config );
		engine = ( (IReportEngineFactory) Platform.createFactoryObject(
				IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY ) ).createReportEngine( config );
	}

	@AfterClass
	public static void stopEngine( ) {
		engine.destroy( );
		Platform.shutdown( );
	}

	@Test
	public void exampleReportShowsAccountRows( ) throws Exception {
		// System.nanoTime makes the name differ on each run, so rows left by earlier runs cannot
		// satisfy the HTML check.
		String name = "Test account " + System.nanoTime( ); //$NON-NLS-1$
		// The database stays in the temp folder between runs, which is why table creation below
		// may fail and why the test row is deleted in finally.
		File db = new File( System.getProperty( "java.io.tmpdir" ), "demo" ); //$NON-NLS-1$ //$NON-NLS-2$
		Connection conn = new EmbeddedDriver( ).connect( "jdbc:derby:" + db + ";create=true", new Properties( ) ); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			try {
				// When ACCOUNT already exists from an earlier run this throws; the exception is
				// swallowed so the test goes on with the existing table.
				conn.createStatement( ).execute( "CREATE TABLE ACCOUNT ( ID INTEGER NOT NULL PRIMARY KEY, " //$NON-NLS-1$
						+ "NAME VARCHAR(80), INDUSTRY VARCHAR(40) )" ); //$NON-NLS-1$
			} catch ( SQLException exists ) {
			}
			PreparedStatement insert = conn.prepareStatement( "INSERT INTO ACCOUNT VALUES ( ?, ?, ? )" ); //$NON-NLS-1$
			// Id -1 marks the test row, and the finally block deletes by this id.
			insert.setInt( 1, -1 );
			insert.setString( 2, name );
			insert.setString( 3, "Testing" ); //$NON-NLS-1$
			insert.executeUpdate( );

			// The design path is relative, so it resolves against the working directory.
			IRunAndRenderTask task = engine.createRunAndRenderTask(
					engine.openReportDesign( "examples/accounts.rptdesign" ) ); //$NON-NLS-1$
			HTMLRenderOption options = new HTMLRenderOption( );
			ByteArrayOutputStream html = new ByteArrayOutputStream( );
			options.setOutputStream( html );
			options.setOutputFormat( "html" ); //$NON-NLS-1$
			task.setRenderOption( options );
			task.run( );
			// Comparing with an empty list makes a failing run print the engine's errors.
			assertEquals( Collections.emptyList( ), task.getErrors( ) );
			task.close( );
			assertTrue( html.toString( "UTF-8" ).contains( name ) ); //$NON-NLS-1$
			// BIRT's JDBC connection asks this factory for the Salesforce driver class.
			assertTrue( JDBCDriverManager.getInstance( ).getDriverConnectionFactory(
					SFConstants.DRIVER_CLASS ) instanceof SFConnectionFactory );
		} finally {
			// Runs even when rendering or an assertion fails, so the next run's insert of id -1
			// does not clash with the primary key.
			conn.createStatement( ).execute( "DELETE FROM ACCOUNT WHERE ID = -1" ); //$NON-NLS-1$
			conn.close( );
		}
	}

	@Test
	public void makesDatabaseInApplicationResourceFolder( ) throws Exception {
		ResourceIdentifiers ids = new ResourceIdentifiers( );
		// The application resource base points at a fresh temporary folder, which the rule deletes
		// after the test.
		ids.setApplResourceBaseURI( folder.getRoot( ).toURI( ) );
		Map<String, Object> context = new HashMap<String, Object>( );
		context.put( ResourceIdentifiers.ODA_APP_CONTEXT_KEY_CONSUMER_RESOURCE_IDS, ids );
		SFOdaJdbcDriver driver = new SFOdaJdbcDriver( );
		// The same context goes to both the driver and the connection, and both are set before
		// open.
		driver.setAppContext( context );
		IConnection conn = driver.getConnection( null );
		conn.setAppContext( context );
		Properties props = new Properties( );
		props.setProperty( SFConstants.ODA_DRIVER_CLASS, SFConstants.DRIVER_CLASS );
		props.setProperty( SFConstants.ODA_URL, "jdbc:salesforce:test" ); //$NON-NLS-1$
		props.setProperty( SFConstants.ODA_USER, "res" ); //$NON-NLS-1$
		// Open is expected to create the user's database under the resource folder; Derby writes
		// service.properties into each database directory it creates, and the assertion below
		// checks for it.
		conn.open( props );
		conn.close( );
		assertTrue( new File( folder.getRoot( ), "res/service.properties" ).isFile( ) ); //$NON-NLS-1$
	}
}

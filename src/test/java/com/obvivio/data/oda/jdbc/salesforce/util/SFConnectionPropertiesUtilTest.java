/*
 * Calls SFConnectionPropertiesUtil.populateProperties with a null second argument and checks the
 * Properties it fills in place. With no database name, or one whose folder does not exist, the
 * name becomes the user name under java.io.tmpdir. Fetch size and time out default to 2000 and 60,
 * values the caller set are kept, and user names outside that folder are refused with the
 * salesforce.dbname.init.error message.
 */
package com.obvivio.data.oda.jdbc.salesforce.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obvivio.data.oda.jdbc.salesforce.SFConstants;
import com.obvivio.data.oda.jdbc.salesforce.i18n.Messages;

import java.io.File;
import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.OdaException;
import org.junit.Test;

/**
 * Tests how SFConnectionPropertiesUtil fills the database name and the web service defaults.
 */
public class SFConnectionPropertiesUtilTest {

    /**
     * Expected paths are built with File from this folder, so separators match the platform.
     */
    private static final String TMP = System.getProperty( "java.io.tmpdir" ); //$NON-NLS-1$

    private static Properties user( String name ) {
        Properties props = new Properties( );
        props.setProperty( SFConstants.ODA_USER, name );
        return props;
    }

    @Test
    public void fillsDatabaseNameAndDefaultsInTempFolder( ) throws OdaException {
        Properties props = user( "bob" ); //$NON-NLS-1$
        SFConnectionPropertiesUtil.populateProperties( props, null );
        assertEquals( new File( TMP, "bob" ).getPath( ), props.getProperty( SFConstants.DATABASE_NAME ) ); //$NON-NLS-1$
        // Defaults are stored as strings, as Properties holds them.
        assertEquals( "2000", props.getProperty( SFConstants.WS_FETCH_SIZE ) ); //$NON-NLS-1$
        assertEquals( "60", props.getProperty( SFConstants.WS_TIME_OUT ) ); //$NON-NLS-1$
    }

    @Test
    public void keepsValuesTheCallerSet( ) throws OdaException {
        Properties props = user( "bob" ); //$NON-NLS-1$
        String dbName = new File( TMP, "kept" ).getPath( ); //$NON-NLS-1$
        props.setProperty( SFConstants.DATABASE_NAME, dbName );
        props.setProperty( SFConstants.WS_FETCH_SIZE, "500" ); //$NON-NLS-1$
        // A negative time out is expected to stay as given, so caller values are kept without a
        // range check.
        props.setProperty( SFConstants.WS_TIME_OUT, "-1" ); //$NON-NLS-1$
        SFConnectionPropertiesUtil.populateProperties( props, null );
        assertEquals( dbName, props.getProperty( SFConstants.DATABASE_NAME ) );
        assertEquals( "500", props.getProperty( SFConstants.WS_FETCH_SIZE ) ); //$NON-NLS-1$
        assertEquals( "-1", props.getProperty( SFConstants.WS_TIME_OUT ) ); //$NON-NLS-1$
    }

    @Test
    public void replacesDatabaseNameWhoseFolderIsMissing( ) throws OdaException {
        Properties props = user( "bob" ); //$NON-NLS-1$
        // The folder holding this database does not exist, so the name is expected to fall back to
        // the user's default under the temp folder.
        props.setProperty( SFConstants.DATABASE_NAME, new File( TMP, "no-such-folder/db" ).getPath( ) ); //$NON-NLS-1$
        SFConnectionPropertiesUtil.populateProperties( props, null );
        assertEquals( new File( TMP, "bob" ).getPath( ), props.getProperty( SFConstants.DATABASE_NAME ) ); //$NON-NLS-1$
    }

    @Test
    public void refusesUserNamesOutsideTheFolder( ) {
        // Each name must make populateProperties throw; fail(name) reports which one was accepted.
        for ( String name : new String[]{ "../x", "" } ) { //$NON-NLS-1$ //$NON-NLS-2$
            try {
                SFConnectionPropertiesUtil.populateProperties( user( name ), null );
                fail( name );
            } catch ( OdaException e ) {
                // The expected text is read from the same bundle, so the test follows any change
                // of wording.
                assertEquals( Messages.getMessage( "salesforce.dbname.init.error" ), e.getMessage( ) ); //$NON-NLS-1$
            }
        }
    }
}

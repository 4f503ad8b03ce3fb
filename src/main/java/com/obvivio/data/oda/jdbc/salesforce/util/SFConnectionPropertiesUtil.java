/*
 * Prepares connection properties before a Salesforce connection opens. populateProperties keeps an
 * existing databaseName only when its parent folder is usable; otherwise it builds one as folder
 * plus "/" plus the user name, trying the AC_DATA_HOME server temp folder, then the application
 * resource folder, then java.io.tmpdir. Each candidate must resolve strictly inside its folder or
 * an OdaException is thrown. Missing web service fetch size and timeout get their defaults. A
 * valid AC_DATA_HOME folder is cached in a static field and reused by later calls.
 */
package com.obvivio.data.oda.jdbc.salesforce.util;

import com.obvivio.data.oda.jdbc.salesforce.SFConstants;
import com.obvivio.data.oda.jdbc.salesforce.i18n.Messages;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.util.ResourceIdentifiers;

/**
 * Utility Class that takes care of populating the Salesforce connection properties for the JDBC 
 * Data source.
 * 
 */
public class SFConnectionPropertiesUtil {

    private static final String SLASH = "/"; //$NON-NLS-1$
    private static final String AC_DATA_HOME = "AC_DATA_HOME"; //$NON-NLS-1$
    /**
     * Appended to AC_DATA_HOME to form the first candidate folder.
     */
    private static final String SERVER_TMP = "server/tmp/com.obvivio.data.oda.jdbc.salesforce/"; //$NON-NLS-1$

    /**
     * Set only once a valid folder is found, so a missing variable or unusable folder leads to a
     * new attempt on every call.
     */
    private static String acServerFolder;

    /**
     * Fills in the database name and the web service defaults when they are missing.
     */
    public static void populateProperties( Properties connProperties, Object resourceId )
            throws OdaException {

        if ( ! isDatabaseNameExist( connProperties ) ) {
            populateDatabaseName( connProperties, resourceId );
        }

        // Only a null value triggers the default, so an empty string already stored is kept as is.
        if ( connProperties.get( SFConstants.WS_FETCH_SIZE ) == null ) {
            connProperties.setProperty( SFConstants.WS_FETCH_SIZE, SFConstants.DEFAULT_WS_FETCH_SIZE );
        }

        if ( connProperties.get( SFConstants.WS_TIME_OUT ) == null ) {
            connProperties.setProperty( SFConstants.WS_TIME_OUT, SFConstants.DEFAULT_WS_TIME_OUT );
        }
    }

    /**
     * Checks if the database name exists and if so validates if this database name is valid
     */
    private static boolean isDatabaseNameExist( Properties connProperties ) {
        if ( connProperties.get( SFConstants.DATABASE_NAME ) == null ) {
            return false;
        }

        String dbname = (String) connProperties.get( SFConstants.DATABASE_NAME );
        // A bare name such as "db" has no parent, giving null here and forcing a new database
        // name.
        File folder = new File( dbname ).getParentFile( );
        if ( folder == null || !folder.exists( ) || !folder.canRead( ) || !folder.canWrite( ) ) {
            return false;
        }
        return true;
    }

    /**
     * Returns application resource folder location.
     *
     * @return resource folder
     */
    private static String getResourcesFolder( Properties connProperties, Object resourceId ) {

        // With no id from the application context, the "odaResourceIdentifiers" property is used
        // instead.
        if ( resourceId == null ) {
            resourceId = connProperties.get( "odaResourceIdentifiers" );
        }

        if ( resourceId != null ) {
            URI uri = ResourceIdentifiers.getApplResourceBaseURI( resourceId );
            if ( uri != null ) {
                // Backslashes become forward slashes so the path joins cleanly with the "/" added
                // in getDatabaseName.
                String path = new File( uri ).getAbsolutePath( ).replace( '\\', '/' );
                File f = new File( path );

                try {
                    // The result of mkdirs is ignored; isValidFolder below decides whether the
                    // folder is usable.
                    f.mkdirs( );
                } catch ( Exception ex ) {
                    return null;
                }

                if ( !isValidFolder( f ) ) {
                    return null;
                }
                return path;
            }
        }

        return null;
    }

    /**
     * Sets the database name to a file in the first usable folder.
     *
     * @throws OdaException if no folder can be found
     */
    private static void populateDatabaseName( Properties connProperties,
            Object resourceId ) throws OdaException {

        // Try Actuate Data Server's tmp folder...
        String path = getDataServerTempFolder( );
        // The first folder that is found wins, and the later ones are not tried.
        if ( path != null ) {
            checkDatabaseName( connProperties, path );
            setDatabaseNameProperty( connProperties, path );
            return;
        }

        // Try getting AD's application resource folder...
        path = getResourcesFolder( connProperties, resourceId );
        if ( path != null ) {
            checkDatabaseName( connProperties, path );
            setDatabaseNameProperty( connProperties, path );
            return;
        }

        // Finally try getting system's temp folder...
        path = System.getProperty( "java.io.tmpdir" ); //$NON-NLS-1$
        if ( path != null ) {
            checkDatabaseName( connProperties, path );
            setDatabaseNameProperty( connProperties, path );
            return;
        }

        throw new OdaException( Messages.getMessage( "salesforce.dbname.init.error") ); //$NON-NLS-1$
    }

    private static void checkDatabaseName( Properties connProperties, String path )
            throws OdaException {

        String userName = (String) connProperties.get( SFConstants.ODA_USER );
        try {
            // Both paths are canonicalized so ".." segments in the user name are resolved before
            // comparing.
            String base = new File( path ).getCanonicalPath( );
            String db = new File( getDatabaseName( path, userName ) ).getCanonicalPath( );
            // Adding the separator keeps a sibling such as /tmp2/x from matching base /tmp.
            String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
            // With path /tmp and user "a", db /tmp/a passes; an empty user gives /tmp, no longer
            // than the prefix /tmp/, and is rejected; a user of "../etc" resolves outside and is
            // rejected.
            if ( db.startsWith( prefix ) && db.length( ) > prefix.length( ) ) {
                return;
            }
        } catch ( IOException ex ) {
        }
        // Reached when the check fails or canonicalization throws an IOException.
        throw new OdaException( Messages.getMessage( "salesforce.dbname.init.error") ); //$NON-NLS-1$
    }

    /**
     * For path "/tmp" and user "a" the result is "/tmp/a"; a null user name is concatenated as the
     * text "null".
     */
    private static String getDatabaseName( String path, String userName ) {
        if ( !path.endsWith( SLASH ) ) {
            path = path + SLASH;
        }
        return path + userName;
    }

    private static void setDatabaseNameProperty( Properties connProperties, String path ) {

        String userName = (String) connProperties.get( SFConstants.ODA_USER );
        connProperties.setProperty( SFConstants.DATABASE_NAME, getDatabaseName( path, userName ) );
    }

    private static boolean isValidFolder( File f ) {
        if ( f.exists( ) && f.canRead( ) && f.canWrite( ) ) {
            return true;
        }

        return false;
    }

    private static String getDataServerTempFolder( ) {

        // The field is read before locking, and the lock only serializes the lookup and folder
        // creation.
        if ( acServerFolder == null ) {
            synchronized ( SFConnectionPropertiesUtil.class ) {

                String path = getEnvironmentVar( AC_DATA_HOME );

                if ( path != null ) {
                    path = path.replace( '\\', '/' );
                    if ( !path.endsWith( SLASH ) ) {
                        path = path + SLASH;
                    }

                    path = path + SERVER_TMP;
                    File f = new File( path );

                    try {
                        f.mkdirs( );
                    } catch ( Exception ignore ) {
                    }

                    // The folder is cached only when it exists and is readable and writable after
                    // mkdirs.
                    if ( isValidFolder( f ) ) {
                        acServerFolder = path;
                    }
                }
            }
        }

        return acServerFolder;
    }

    private static String getEnvironmentVar( final String envVariableKey ) {
        return System.getenv( envVariableKey );
    }
}

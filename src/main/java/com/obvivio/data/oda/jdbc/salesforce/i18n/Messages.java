package com.obvivio.data.oda.jdbc.salesforce.i18n;

import java.util.ResourceBundle;

/**
 * Gives the plug-in's messages, read from the messages.properties bundle of this package.
 * 
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.obvivio.data.oda.jdbc.salesforce.i18n.messages"; //$NON-NLS-1$

    /**
     * Loaded once, when the class is first used, so a missing bundle makes that first use fail.
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle( BUNDLE_NAME );

    /**
     * Returns the message stored under the given key.
     */
    public static String getMessage( String key ) {
        // An unknown key throws MissingResourceException rather than returning null.
        return RESOURCE_BUNDLE.getString( key );
    }
}

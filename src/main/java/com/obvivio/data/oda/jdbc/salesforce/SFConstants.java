/*
 * Defines the property keys, default values and numeric bounds for the Salesforce JDBC data source
 * as shared constants.
 */
package com.obvivio.data.oda.jdbc.salesforce;

public class SFConstants
{

	/**
	 * Keys prefixed with "oda" name the standard connection settings; the user value under
	 * ODA_USER becomes the file name of the database path built by SFConnectionPropertiesUtil.
	 */
	public static final String ODA_DRIVER_CLASS = "odaDriverClass"; //$NON-NLS-1$
	public static final String ODA_URL = "odaURL"; //$NON-NLS-1$
	public static final String ODA_USER = "odaUser"; //$NON-NLS-1$
	public static final String ODA_PASSWORD = "odaPassword"; //$NON-NLS-1$

	/**
	 * The value under this key is a file path whose parent folder must exist and be readable and
	 * writable, or it is replaced.
	 */
	public static final String DATABASE_NAME = "databaseName"; //$NON-NLS-1$
	public static final String CONN_RETRY_COUNT = "connectionRetryCount"; //$NON-NLS-1$
	public static final String CONN_RETRY_DELAY = "connectionRetryDelay"; //$NON-NLS-1$
	public static final String FETCH_SIZE = "fetchSize"; //$NON-NLS-1$

	public static final String WS_FETCH_SIZE = "wsFetchSize"; //$NON-NLS-1$
	public static final String WS_RETRY_COUNT = "wsRetryCount"; //$NON-NLS-1$
	public static final String WS_TIME_OUT = "wsTimeOut"; //$NON-NLS-1$
	public static final String DRIVER_CLASS = "com.obvivio.jdbc.sforce.SForceDriver"; //$NON-NLS-1$

	/**
	 * Defaults are strings so Properties.setProperty can store them directly.
	 */
	public static final String DEFAULT_CONN_RETRY_COUNT = "5"; //$NON-NLS-1$
	public static final String DEFAULT_CONN_RETRY_DELAY = "1"; //$NON-NLS-1$
	public static final String DEFAULT_FETCH_SIZE = "100"; //$NON-NLS-1$

	/**
	 * The web service fetch size default of 2000 equals its maximum, so it sits at the upper
	 * bound.
	 */
	public static final String DEFAULT_WS_FETCH_SIZE = "2000"; //$NON-NLS-1$
	public static final String DEFAULT_WS_RETRY_COUNT = "0"; //$NON-NLS-1$
	public static final String DEFAULT_WS_TIME_OUT = "60"; //$NON-NLS-1$

	/**
	 * Bounds are Integer min and max pairs; most maxima are Integer.MAX_VALUE, leaving only a
	 * floor of 0.
	 */
	public static final Integer MAX_CONN_RETRY_COUNT = Integer.MAX_VALUE;
	public static final Integer MIN_CONN_RETRY_COUNT = 0;
	public static final Integer MAX_CONN_RETRY_DELAY = Integer.MAX_VALUE;
	public static final Integer MIN_CONN_RETRY_DELAY = 0;
	public static final Integer MAX_FETCH_SIZE = Integer.MAX_VALUE;
	public static final Integer MIN_FETCH_SIZE = 0;

	/**
	 * The web service fetch size is the one setting here with a finite upper bound.
	 */
	public static final Integer MAX_WS_FETCH_SIZE = 2000;
	public static final Integer MIN_WS_FETCH_SIZE = 0;
	public static final Integer MAX_WS_RETRY_COUNT = Integer.MAX_VALUE;
	public static final Integer MIN_WS_RETRY_COUNT = 0;
	public static final Integer MAX_WS_TIME_OUT = Integer.MAX_VALUE;
	public static final Integer MIN_WS_TIME_OUT = 0;

	public static final String PLUGIN_ID = "com.obvivio.data.oda.jdbc.salesforce"; //$NON-NLS-1$
}

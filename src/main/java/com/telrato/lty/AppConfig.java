package com.telrato.lty;

/**
 * 配置项。
 * 
 */
public final class AppConfig {
	// 配置项
	public static final boolean DEBUG = false;
	/**
	 * Matches the package of the imported R class, not this Java package, so the two names differ.
	 */
	public static final String APPLICATION_ID = "com.swxs.lty";
	public static final String BUILD_TYPE = "release";
	public static final String CHANNEL = "s1904";
	public static final int VERSION_CODE = 10;
	public static final String VERSION_NAME = "1.0";

	public static final String BASE_URL = "http://api.reader.example";
	/** The server setting: the system property "lty.server" (e.g. http://127.0.0.1:8765), when set, takes the place of every host the app reaches. */
	public static String serverUrl(String url) {
		String server = System.getProperty("lty.server");
		return server == null || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}
	public static final boolean LOG_ENABLED = true;
	public static final boolean STAT_ENABLED = false;

	public static final String AD_APP_ID = "YOUR_AD_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final boolean AD_ENABLED = true;
}

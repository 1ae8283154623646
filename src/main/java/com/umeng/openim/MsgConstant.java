/*
 * Holds the SharedPreferences keys and version strings used by the message code, along with the
 * server endpoint URLs. The endpoints are public static fields that the static initializer fills
 * once when the class is loaded, each built from SCHEME and TEST_HOST.
 */
package com.umeng.openim;

public class MsgConstant {
	/**
	 * Key of SharedPreferences for saving device token
	 */
	public static final String KEY_DEVICE_TOKEN = "device_token";

	public static final String PUSH_SHARED_PREFERENCES_FILE_NAME = "umeng_message_state";

	public static final String KEY_SERIA_NO = "serial_no";

	public static final String KEY_UTDID = "utdid";

	public static final String KEY_UMENG_MESSAGE_APP_KEY = "KEY_UMENG_MESSAGE_APP_KEY";

	public static final String KEY_UMENG_MESSAGE_APP_SECRET = "KEY_UMENG_MESSAGE_APP_SECRET";

	public static final String KEY_UMENG_MESSAGE_APP_CHANNEL = "KEY_UMENG_MESSAGE_APP_CHANNEL";

	public static final String KEY_APP_LAUNCH_LOG_SEND_POLICY = "KEY_APP_LAUNCH_LOG_SEND_POLICY";

	public static final String KEY_TAG_SEND_POLICY = "KEY_TAG_SEND_POLICY";

	public static final String KEY_MERGE_NOTIFICATION = "KEY_MERGE_NOTIFICATION";

	protected static final String KEY_TEST_MODE = "TD";

	public static final String KEY_HEADER = "header";

	private static String HOST = "msg.umengcloud.com";
	private static String TEST_HOST = "openim.umeng.com";

	private static String SCHEME = "http";

	public static final String PROTOCOL_VERSION = "1.0";
	public static final String SDK_VERSION = "1.8.1";

	/**
	 * These endpoints are not final, so they hold the values set in the static block below unless
	 * other code reassigns them.
	 */
	public static String LOG_ENDPOINT;
	public static String REGISTER_ENDPOINT;
	public static String ALIAS_ENDPOINT;
	public static String ALIAS_EXCLUSIVE_ENDPOINT;
	public static String DELETE_ALIAS_ENDPOINT;
	public static String LAUNCH_ENDPOINT;
	public static String TAG_ENDPOINT;

	static {
		// The base is the scheme, "://", the host and a trailing slash, so each endpoint below
		// only appends a path such as register or tag.
		String BASE_URL = SCHEME + ("://") + TEST_HOST + ("/");

		LOG_ENDPOINT = BASE_URL + "push_logs";
		REGISTER_ENDPOINT = BASE_URL + "register";
		ALIAS_ENDPOINT = BASE_URL + "alias";
		ALIAS_EXCLUSIVE_ENDPOINT = BASE_URL + "alias/set";
		// Built from ALIAS_ENDPOINT, so it must come after that assignment; otherwise string
		// concatenation would produce a URL beginning with "null".
		DELETE_ALIAS_ENDPOINT = ALIAS_ENDPOINT + "/delete";
		LAUNCH_ENDPOINT = BASE_URL + "launch";
		TAG_ENDPOINT = BASE_URL + "tag";
	}

	/**
	 * 已经第一次上报Push应用启动日志的标志
	 */
	public static final String KEY_LAUNCH_LOG_SENT_MARK = "KEY_LAUNCH_LOG_SENT_MARK";

	/**
	 * 已经注册到友盟消息中心
	 */
	public static final String KEY_REGISTERED_TO_UMENG = "KEY_REGISTERED_TO_UMENG_";

	public static final String KEY_BAICH_MESSAGE_APP_KEY = "KEY_BAICH_MESSAGE_APP_KEY";
}

/*
 * Builds the HTTP endpoint strings the app uses to reach its server, all as public static strings
 * made from a scheme, a host name and a fixed path. The host is not known when the class loads, so
 * every field initializer first runs with HOST still null. Calling setHost stores the host and
 * then setHostInitData rewrites every field with the same expression it has below. Callers must
 * therefore call setHost before reading any URL field, and call it again to switch servers; the
 * three getter methods near the end instead build their URL on each call.
 */
package com.mivenix.android.app.http;

import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.utils.LogUtils;

/**
 * Everything here is static, so all code in the process shares one set of URLs and one HOST; an
 * instance carries none of this state.
 */
public class URLs extends BaseBean {
	/**
	 * Static fields are never part of an instance's serialized form, so this id does not cover the
	 * URL values.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Bare host names with no scheme and no slash. This is the form setHost works with, since
	 * every URL is built as HTTP plus the host plus a path.
	 */
	public static final String host_test = "test-server.example";
	public static final String host_formal = "server.example";

	/**
	 * Public and not final: each URL copies the value this field had when that URL was built, so
	 * changing it only reaches URLs rebuilt later by setHost or the getter methods.
	 */
	public static String HTTP = "http://";
	public static String HTTPS = "https://";
	/**
	 * Declared above the field initializers that read it by simple name; moving it below them
	 * would be an illegal forward reference and would not compile.
	 */
	private static String URL_SPLITTER = "/";

	/**
	 * Stays null from class load until setHost runs; nothing shown checks it for null or empty.
	 */
	public static String HOST = null;

	public static String getHost() {
		return HOST;
	}
	/**
	 * Stores the host without any check and then rebuilds every URL field, so a second call fully
	 * replaces all values. A URL string a caller copied earlier keeps the old host.
	 */
	public static void setHost(String sHost) {
		// Must come before setHostInitData, which reads the host back through getHost.
		HOST = sHost;
		LogUtils.w("URLs.setHost():" + HOST);
		// Without this call only the getter methods would see the new host; every field would keep
		// its class-load value with "null" as the host.
		setHostInitData();
	}

	/**
	 * Repeats each field initializer below, in the same form. A new URL field needs its expression
	 * added here too, or it keeps its class-load value after setHost. Prefix fields such as
	 * URL_API_HOST are assigned first because the later lines read their current values; a line
	 * moved above its prefix would pick up the previous host.
	 */
	private static void setHostInitData() {
		// Appends its path straight to the host instead of using a prefix field, so its place in
		// this method does not matter.
		SEARCH_GOOD_CLOTHES = HTTP + getHost() + "/ApiD2c/search_good_clothes";
        // Must run before the ApiCloud entries further down, which all read this prefix.
        URL_APICLOUD_HOST = HTTP + getHost() + URL_SPLITTER + "ApiCloud"
                        + URL_SPLITTER;
        URL_API_HOST = HTTP + getHost() + URL_SPLITTER + "Api" + URL_SPLITTER;
        URL_HFASHION = HTTP + getHost() + URL_SPLITTER + "Hfashion";
        // Must precede URL_CER_STATUS, URL_GETMOBILESTATUS and URL_CARD_CERTIFICATION, which
        // append to it.
        URL_CERTIFICATION_HOST = HTTP + getHost() + URL_SPLITTER
                        + "Certification" + URL_SPLITTER;
        MESSAGE_API_HOST = HTTP + getHost() + URL_SPLITTER + "ApiMessage"
                        + URL_SPLITTER;
        // Builds the same string as URL_API_HOST; GET_FASHIONQA_STAT near the end of this method
        // appends to it.
        URL_STREET_HOST = HTTP + getHost() + URL_SPLITTER + "Api" + URL_SPLITTER;
        // Reads URL_API_HOST, which was reassigned a few lines above, so it gets the new host.
        SHOW_PINWEI_DISCOVER = URL_API_HOST + "show_pinwei_discover";
        URL_UPLOAD_HOST = HTTP + getHost() + URL_SPLITTER + "Upload"
                        + URL_SPLITTER;
        URL_UPLOAD_FASHION_HOST = HTTP + getHost() + URL_SPLITTER;

        URL_LOGIN = URL_API_HOST + "user_login";
        URL_AUTO_LOGIN = URL_API_HOST + "user_auto_login";
        URL_CAPTCHAS_LOGIN = URL_API_HOST + "user_checkcode_login";

        // These three append a path that starts with "/" straight to the host and end with no
        // trailing slash.
        URL_ORDER = HTTP + getHost() + "/MyOrder";
        URL_FASHION_CREATE = HTTP + getHost() + "/D2cMember/orderProduct";
        URL_PROFIT_SHARE = HTTP + getHost() + "/D2cMember/profit";

        URL_REGISTER = URL_API_HOST + "user_register_second";
        URL_LOGOUT = URL_API_HOST + "user_logout";
        URL_GETCAPTCHAS = URL_API_HOST + "user_get_checkcode";
        // This and the login entries above are all plain suffixes on URL_API_HOST.
        URL_CHECKCAPTCHAS = URL_API_HOST + "user_register_first";
        // 资格认证
        URL_CER_STATUS = URL_CERTIFICATION_HOST + "get_certification_status";
        // 手机认证
        URL_GETMOBILESTATUS = URL_CERTIFICATION_HOST + "get_mobile_status";
        // 消息中心
        URL_MESSAGE = MESSAGE_API_HOST + "message_center_list";
        // 消息详情
        URL_MESSAGE_DETAIL = MESSAGE_API_HOST + "message_detail";
        // 消息详情列表已读
        URL_MESSAGE_DETAIL_SET_READ = MESSAGE_API_HOST
                        + "set_new_message_read";
        // 消息中心
        MESSAGE_CENTER_LIST = MESSAGE_API_HOST + "message_center_list";
        // 删除消息
        DEL_MESSAGE = MESSAGE_API_HOST + "del_message";

        // 证件认证
        URL_CARD_CERTIFICATION = URL_CERTIFICATION_HOST
                        + "save_certification_info";
        URL_RADOMNICKNAME = URL_API_HOST + "user_nickname";
        URL_FORGETPASSWARD = URL_API_HOST + "user_reset_password";
        URL_CHANGEPASSWARD = URL_API_HOST + "user_change_password";
        URL_CHANGEPASSWARD_V2 = URL_API_HOST + "user_change_password_v2";
        URL_CHANGEUSERINFO = URL_API_HOST + "user_update_info";
        URL_DO_VOCATION = URL_API_HOST + "do_vocation";
        URL_DISCOVER = URL_API_HOST + "discover";
        // 最新发现
        NEW_URL_DISCOVER = URL_API_HOST + "new_discover";
        URL_GETUSERINFO = URL_API_HOST + "user_info";
        // 最新动态
        URL_GETDYNAMIC = URL_API_HOST + "new_feed_list";
        URL_SENDDYNAMIC = URL_API_HOST + "feed_publish";
        // 用户反馈
        URL_USER_FEEDBACK = URL_API_HOST + "user_feedback";
        // 获取私信
        URL_GETPRIVACY = URL_API_HOST + "user_privacy_show";
        // 设置私信
        URL_SETPRIVACY = URL_API_HOST + "user_privacy_set";
        // 黑名单
        URL_GETBLACKLIST = URL_API_HOST + "user_blacklist_show";
        // 添加黑名单
        URL_ADDBLACKLIST = URL_API_HOST + "user_blacklist_add";
        // 删除黑名单
        URL_DELETEBLACKLIST = URL_API_HOST + "user_blacklist_del";
        // Follow, praise and collect entries all hang off URL_API_HOST, so they move together with
        // the host.
        URL_ATTENTION = URL_API_HOST + "do_follow";
        URL_CANCLE_ATTENTION = URL_API_HOST + "do_unfollow";
        // 我的粉丝或关注
        URL_MYFANSORMYATTENTION = URL_API_HOST + "follow_list";
        URL_PARISE = URL_API_HOST + "do_praise";
        URL_CANCLEPARISE = URL_API_HOST + "do_un_praise";
        URL_COLLECTION = URL_API_HOST + "do_collect";
        // 获取收藏列表
        URL_GETCOLLECTIONLIST = URL_API_HOST + "get_my_collect";
        URL_CANCLECOLLECTION = URL_API_HOST + "do_un_collect";
        // 推荐好友
        URL_RECOMMENT = URL_API_HOST + "recommend_person";
        // The path string is used exactly as written here; the server path, not the field name,
        // decides which endpoint is called.
        URL_MYANSWER = URL_API_HOST + "user_anwser_list";
        // 时尚问答
        URL_FASTIONQUESTION = URL_API_HOST + "ask_answer_list";
        // Builds the same string as URL_APP_VERSION further down.
        URL_UPDATE = URL_API_HOST + "app_version";
        // 广告接口
        URL_GETHOTAD = URL_API_HOST + "ad_list";
        // 热门动态
        URL_GETHOTDYNAMIC = URL_API_HOST + "hot_feeds";
        // 热门问答
        URL_GETHOTANSWER = URL_API_HOST + "hot_answers";
        // 添加评论
        URL_ADDCOMMENT = URL_API_HOST + "add_comment";
        // 评论列表
        URL_GETCOMMENT = URL_API_HOST + "get_comment";
        // 举报
        URL_REPORT = URL_API_HOST + "user_denounce_add";
        URL_UPLOADHEAD = URL_UPLOAD_HOST + "app_upload_face";
        URL_UPLOAD_MULTIPLE = URL_UPLOAD_FASHION_HOST + "NfashionAdviser/uploadImage";
        URL_UPLOAD_SINGLE = URL_UPLOAD_FASHION_HOST + "NfashionAdviser/uploadCover";
        // Shares the slash-only prefix with the two NfashionAdviser entries above it.
        URL_UPLOAD_SOLD = URL_UPLOAD_FASHION_HOST + "ApiD2c/apply_uploads";
        URL_DELECTDYNAMIC = URL_API_HOST + "del_feed";
        // 删除评论
        URL_DEL_COMMENT = URL_API_HOST + "del_comment";

        URL_QUESTIONINFO = URL_API_HOST + "feed_detail";
        // Builds the same string as URL_USER_NEAR_PERSON further down.
        URL_NEARBY = URL_API_HOST + "user_near_person";
        URL_COLLEAGUE_LIST = URL_API_HOST + "colleague_list";

        URL_INTEREST_LIST = URL_API_HOST + "interest_list";
        URL_GET_USER_JOB_EDU = URL_API_HOST + "get_user_job_edu";
        URL_USER_EDU = URL_API_HOST + "user_edu";
        URL_USER_JOB = URL_API_HOST + "user_job";
        URL_KNOW_LIST = URL_API_HOST + "know_list";
        // 添加用户已选的意向行业
        URL_VOCATION_LIST = URL_API_HOST + "vocation_list";
        URL_DEL_JOB_EDU = URL_API_HOST + "del_job_edu";
        URL_SET_JOBEDU_VISIBILITY = URL_API_HOST + "set_jobedu_visibility";
        // 上传通讯录
        URL_GETPHONEFRIEND = URL_API_HOST + "get_phoneFriend";
        // 清除地理位置
        URL_CLEANLOCATION = URL_API_HOST + "user_clear_position";

        // 形象顾问top
        URL_GET_SCENARIO = HTTP + getHost() + URL_SPLITTER
                        + "Hapi/get_scenario";

        // 发现页的形象顾问小图
        URL_GET_FASHION_STATUS = HTTP + getHost() + URL_SPLITTER
                        + "Hapi/get_fashion_status";

        // 推荐感兴趣的人
        URL_USER_RECOMMEND_HOBY_LIST = URL_API_HOST
                        + "user_recommend_hoby_list";

        // 推荐相同兴趣的人
        URL_USER_COMMON_HOBY_LIST = URL_API_HOST + "user_common_hoby_list";

        // 发现页的广告列表
        URL_AD_LIST = URL_API_HOST + "ad_list";

        // 同城的人
        URL_USER_SAME_CITY = URL_API_HOST + "user_same_city";

        // 热门话题的图片
        URL_HOT_TOPIC_PIC = URL_API_HOST + "hot_topic_pic";
        // 时尚问答的图片
        URL_HOT_QUESTION_PIC = URL_API_HOST + "hot_question_pic";
        // 推荐用户的图片
        URL_HOT_MEMBER_PIC = URL_API_HOST + "hot_member_pic";
        // 最新动态的图片
        URL_HOT_FEED_PIC = URL_API_HOST + "hot_feed_pic";

        //私信传呼接口
        URL_DELETE_PRIVACY = URL_API_HOST + "user_privacy_del";
        // The message and inviter entries from here on all read URL_API_HOST.
        URL_MESSAGE_SEND = URL_API_HOST + "message_send";
        URL_ATME_LIST = URL_API_HOST + "atme_list";
        URL_ADD_INVITER = URL_API_HOST + "add_inviter";
        URL_INVITER_LIST = URL_API_HOST + "inviter_list";
        URL_SET_PRIVATE_MESSAGE_READ = URL_API_HOST
                        + "set_private_message_read";
        URL_PRIVATE_MESSAGE_LIST_DETAIL = URL_API_HOST
                        + "private_message_list_detail";
        URL_SET_MESSAGE_READ = URL_API_HOST + "set_message_read";
        URL_MY_QUESTION = URL_API_HOST + "my_question";
        URL_GET_COMMENT_LIST = URL_API_HOST + "message_comment_list";
        URL_AD_LAUNCH = URL_API_HOST + "ad_launch";

        // Built from the host directly rather than from a prefix field, like the Hapi entries
        // after it.
        URL_GET_SEARCH_DATA = HTTP + getHost() + URL_SPLITTER
                        + "SearchData/get_search_data";
        URL_ARCHIVE_UPLOADS = HTTP + getHost() + URL_SPLITTER
                        + "Hapi/archive_uploads";
        URL_FANS_LIST = URL_API_HOST + "fans_list";
        URL_FRIEND_LIST = URL_API_HOST + "friend_list";
        FASHION_SERVICE = URL_API_HOST + "fashion_service";
        URL_SEARCH_MEMBER_LIST = URL_API_HOST + "search_member_list";
        // Builds the same string as URL_RECOMMENT above.
        URL_RECOMMEND_PERSON = URL_API_HOST + "recommend_person";
        URL_MESSAGE_LIST = URL_API_HOST + "message_list";

        //上传启动统计信息
        URL_USER_START_UP = URL_API_HOST + "user_start_up";
        // Builds the same string as URL_USER_START_UP on the line above.
        URL_STATISTICS = URL_API_HOST + "user_start_up";
        URL_APP_VERSION = URL_API_HOST + "app_version";
        URL_USER_THIRD_LOGIN = URL_API_HOST + "user_third_login";
        URL_USER_ALI_LOGIN = URL_API_HOST + "user_ali_login";

        URL_FASHION_UPLOADS = HTTP + getHost() + URL_SPLITTER
                        + "Hapi/fashion_uploads";

        URL_CLOTHE_UPLOADS = HTTP + getHost() + URL_SPLITTER
                        + "Hapi/clothe_uploads";

        // Produces the same prefix URL_CERTIFICATION_HOST holds, but writes the path out in full
        // instead of appending to that field.
        URL_GET_ALIPAY_STATUS = HTTP + getHost() + URL_SPLITTER
                        + "Certification/get_alipay_status";

        URL_USER_WX_ORDER = HTTP + getHost() + URL_SPLITTER
                        + "ApiOrder/user_wx_order";
        URL_RECOMMEND_USER_LIST = URL_API_HOST + "recommend_user_list";
        URL_USER_NEAR_PERSON = URL_API_HOST + "user_near_person";
        URL_RECOMMEND_FEED_PIC = URL_API_HOST + "recommend_feed_pic";
        URL_RECOMMEND_TOPIC_PIC = URL_API_HOST + "recommend_topic_pic";
        URL_RECOMMEND_QUESTION_PIC = URL_API_HOST + "recommend_question_pic";

        URL_GET_MYCOLLECT = URL_APICLOUD_HOST + "get_mycollect";
        URL_GET_COLLECT_FOLDER = URL_APICLOUD_HOST + "get_collect_folder";
        URL_GET_COLLECT_DETAIL = URL_APICLOUD_HOST + "get_collect_detail";

        URL_GET_FOLDER = URL_APICLOUD_HOST + "get_folder";
        URL_ADD_FOLDER = URL_APICLOUD_HOST + "add_folder";
        URL_EDIT_FOLDER = URL_APICLOUD_HOST + "edit_folder";
        URL_DELETE_FOLDER = URL_APICLOUD_HOST + "delete_folder";
        URL_DETAIL_FOLDER = URL_APICLOUD_HOST + "detail_folder";
        URL_PICLIST_FOLDER = URL_APICLOUD_HOST + "piclist_folder";
        URL_PIC_DETAIL = URL_APICLOUD_HOST + "pic_detail";

        URL_PIC_ADD = URL_APICLOUD_HOST + "pic_add";
        URL_PIC_EDIT = URL_APICLOUD_HOST + "pic_edit";
        URL_PIC_DELETE = URL_APICLOUD_HOST + "pic_delete";

        URL_COLLECT_PIC_ADD = URL_APICLOUD_HOST + "collect_pic_add";
        // Targets the "pic_move" path.
        URL_PIC_COPY = URL_APICLOUD_HOST + "pic_move";
        URL_PIC_TOFEED = URL_APICLOUD_HOST + "pic_tofeed";
        // The last entry that depends on URL_APICLOUD_HOST.
        URL_GET_CAPACITY = URL_APICLOUD_HOST + "get_capacity";
        // 用户推送token注册上传
        URL_PUSH_TOKEN = URL_API_HOST + "user_umeng_token";

        // 时尚问答的当前状态接口
        GET_FASHIONQA_STAT = URL_STREET_HOST + "fashion_street";

        // 时尚问答首页的接口
        STREET = "new_fashion_street";

        // Scheme plus host only, with no trailing slash; the next two lines read it, so it must be
        // assigned before them.
        IM_H5_BASE = HTTP + getHost();
        // Ends in "/uid/", so callers append an id to the end of this string.
        IM_VISIT_ADVISOR = IM_H5_BASE + "/HfashionOrder/commentsList/uid/";
        IM_MY_CLOSET = IM_H5_BASE + "/Closet/index/";// 我的衣橱
        // Has no scheme or host, so setHost leaves its value unchanged; a caller has to join it to
        // a base itself.
        IM_FASHION_FILE = "/Hfashion/fashionFile/";// /Hfashion/fashionFile/对应下一个接口的uid

        FEED_STATUS = URL_API_HOST + "feed_status";

        // Last assignment in the rebuild; a URL added at the end of the field list belongs here
        // too.
        BIND = URL_API_HOST + "bind_account";

	}
	
	/**
	 * Field initializers run in text order, so this and URL_API_HOST below must stay above every
	 * field that appends to them; otherwise the code does not compile, since those reads use the
	 * simple name.
	 */
	private static String URL_APICLOUD_HOST = HTTP + getHost()
			+ URL_SPLITTER + "ApiCloud" + URL_SPLITTER;
	/**
	 * Public and writable, but setHost rebuilds it from the host, which overwrites any value a
	 * caller put here. Fields already built from it do not change when it is written.
	 */
	public static String URL_API_HOST = HTTP + getHost() + URL_SPLITTER
			+ "Api" + URL_SPLITTER;
	
	/**
	 * Unlike the other prefixes this one has no trailing slash, so anything appended to it must
	 * start with "/".
	 */
	public static String URL_HFASHION = HTTP + getHost()
			+ URL_SPLITTER + "Hfashion" + "";
	
	public static String URL_CERTIFICATION_HOST = HTTP + getHost()
			+ URL_SPLITTER + "Certification" + URL_SPLITTER;
	public static String MESSAGE_API_HOST = HTTP + getHost() + URL_SPLITTER
			+ "ApiMessage" + URL_SPLITTER;

	/**
	 * The same string as URL_API_HOST, kept as its own field for GET_FASHIONQA_STAT.
	 */
	public static String URL_STREET_HOST = HTTP + getHost()
			+ URL_SPLITTER + "Api" + URL_SPLITTER;

	public static String SEARCH_GOOD_CLOTHES = HTTP + getHost()
			+ "/ApiD2c/search_good_clothes";

	/**
	 * Reads URL_API_HOST, so it must stay below that declaration.
	 */
	public static String SHOW_PINWEI_DISCOVER = URL_API_HOST
			+ "show_pinwei_discover";
	// 通用端口
	private static String URL_UPLOAD_HOST = HTTP + getHost()
			+ URL_SPLITTER + "Upload" + URL_SPLITTER;
	/**
	 * Private; only the three upload fields that append to it expose its value.
	 */
	private static String URL_UPLOAD_FASHION_HOST = HTTP + getHost()
			+ URL_SPLITTER;

	// 登录
	public static String URL_LOGIN = URL_API_HOST + "user_login";
	/**
	 * Like every field here, this is a snapshot taken when it was assigned, not a live link to
	 * URL_API_HOST.
	 */
	public static String URL_AUTO_LOGIN = URL_API_HOST + "user_auto_login";
	public static String URL_CAPTCHAS_LOGIN = URL_API_HOST
			+ "user_checkcode_login";

	// 我的订单列表
	public static String URL_ORDER = HTTP + getHost() + "/MyOrder";

	/**
	 * Path starts with "/" and goes straight after the host, so no separator is added.
	 */
	public static String URL_FASHION_CREATE = HTTP + getHost()
			+ "/D2cMember/orderProduct";
	public static String URL_PROFIT_SHARE = HTTP + getHost()
			+ "/D2cMember/profit";

	public static String URL_REGISTER = URL_API_HOST + "user_register_second";
	public static String URL_LOGOUT = URL_API_HOST + "user_logout";
	public static String URL_GETCAPTCHAS = URL_API_HOST + "user_get_checkcode";
	public static String URL_CHECKCAPTCHAS = URL_API_HOST + "user_register_first";

	// 资格认证
	public static String URL_CER_STATUS = URL_CERTIFICATION_HOST
			+ "get_certification_status";
	// 手机认证
	public static String URL_GETMOBILESTATUS = URL_CERTIFICATION_HOST
			+ "get_mobile_status";
	// 消息中心
	public static String URL_MESSAGE = MESSAGE_API_HOST + "message_center_list";

	// 消息详情
	public static String URL_MESSAGE_DETAIL = MESSAGE_API_HOST
			+ "message_detail";

	// 消息详情列表已读
	public static String URL_MESSAGE_DETAIL_SET_READ = MESSAGE_API_HOST
			+ "set_new_message_read";
	// 消息中心
	public static String MESSAGE_CENTER_LIST = MESSAGE_API_HOST
			+ "message_center_list";
	// 删除消息
	public static String DEL_MESSAGE = MESSAGE_API_HOST + "del_message";

	// 证件认证
	public static String URL_CARD_CERTIFICATION = URL_CERTIFICATION_HOST
			+ "save_certification_info";
	/**
	 * Only the "user_nickname" path string decides the endpoint; the field name plays no part in
	 * the request.
	 */
	public static String URL_RADOMNICKNAME = URL_API_HOST + "user_nickname";
	public static String URL_FORGETPASSWARD = URL_API_HOST
			+ "user_reset_password";
	public static String URL_CHANGEPASSWARD = URL_API_HOST
			+ "user_change_password";

	public static String URL_CHANGEPASSWARD_V2 = URL_API_HOST
			+ "user_change_password_v2";
	public static String URL_CHANGEUSERINFO = URL_API_HOST
			+ "user_update_info";
	public static String URL_DO_VOCATION = URL_API_HOST + "do_vocation";
	public static String URL_DISCOVER = URL_API_HOST + "discover";
	// 最新发现
	public static String NEW_URL_DISCOVER = URL_API_HOST + "new_discover";
	public static String URL_GETUSERINFO = URL_API_HOST + "user_info";
	// 最新动态
	public static String URL_GETDYNAMIC = URL_API_HOST + "new_feed_list";
	public static String URL_SENDDYNAMIC = URL_API_HOST + "feed_publish";
	// 用户反馈
	public static String URL_USER_FEEDBACK = URL_API_HOST + "user_feedback";
	// 获取私信
	public static String URL_GETPRIVACY = URL_API_HOST + "user_privacy_show";
	// 设置私信
	public static String URL_SETPRIVACY = URL_API_HOST + "user_privacy_set";
	// 黑名单
	public static String URL_GETBLACKLIST = URL_API_HOST + "user_blacklist_show";
	// 添加黑名单
	public static String URL_ADDBLACKLIST = URL_API_HOST + "user_blacklist_add";
	// 删除黑名单
	public static String URL_DELETEBLACKLIST = URL_API_HOST
			+ "user_blacklist_del";

	public static String URL_ATTENTION = URL_API_HOST + "do_follow";
	public static String URL_CANCLE_ATTENTION = URL_API_HOST + "do_unfollow";
	// 我的粉丝或关注
	public static String URL_MYFANSORMYATTENTION = URL_API_HOST + "follow_list";
	public static String URL_PARISE = URL_API_HOST + "do_praise";
	public static String URL_CANCLEPARISE = URL_API_HOST + "do_un_praise";
	public static String URL_COLLECTION = URL_API_HOST + "do_collect";
	// 获取收藏列表
	public static String URL_GETCOLLECTIONLIST = URL_API_HOST + "get_my_collect";

	public static String URL_CANCLECOLLECTION = URL_API_HOST + "do_un_collect";
	// 推荐好友
	public static String URL_RECOMMENT = URL_API_HOST + "recommend_person";
	public static String URL_MYANSWER = URL_API_HOST + "user_anwser_list";
	// 时尚问答
	public static String URL_FASTIONQUESTION = URL_API_HOST + "ask_answer_list";
	/**
	 * Holds the same value as URL_APP_VERSION.
	 */
	public static String URL_UPDATE = URL_API_HOST + "app_version";
	// 广告接口
	public static String URL_GETHOTAD = URL_API_HOST + "ad_list";
	// 热门动态
	public static String URL_GETHOTDYNAMIC = URL_API_HOST + "hot_feeds";
	// 热门问答
	public static String URL_GETHOTANSWER = URL_API_HOST + "hot_answers";
	// 添加评论
	public static String URL_ADDCOMMENT = URL_API_HOST + "add_comment";
	// 评论列表
	public static String URL_GETCOMMENT = URL_API_HOST + "get_comment";
	// 举报
	public static String URL_REPORT = URL_API_HOST + "user_denounce_add";
	public static String URL_UPLOADHEAD = URL_UPLOAD_HOST + "app_upload_face";

	/**
	 * Relies on URL_UPLOAD_FASHION_HOST ending in "/", so the path here has no leading slash.
	 */
	public static String URL_UPLOAD_MULTIPLE = URL_UPLOAD_FASHION_HOST
			+ "NfashionAdviser/uploadImage";
	public static String URL_UPLOAD_SINGLE = URL_UPLOAD_FASHION_HOST
			+ "NfashionAdviser/uploadCover";
	public static String URL_UPLOAD_SOLD = URL_UPLOAD_FASHION_HOST
			+ "ApiD2c/apply_uploads";

	public static String URL_DELECTDYNAMIC = URL_API_HOST + "del_feed";
	// 删除评论
	public static String URL_DEL_COMMENT = URL_API_HOST + "del_comment";

	public static String URL_QUESTIONINFO = URL_API_HOST + "feed_detail";
	/**
	 * Same value as URL_USER_NEAR_PERSON.
	 */
	public static String URL_NEARBY = URL_API_HOST + "user_near_person";
	public static String URL_COLLEAGUE_LIST = URL_API_HOST + "colleague_list";

	public static String URL_INTEREST_LIST = URL_API_HOST + "interest_list";
	public static String URL_GET_USER_JOB_EDU = URL_API_HOST
			+ "get_user_job_edu";
	public static String URL_USER_EDU = URL_API_HOST + "user_edu";
	public static String URL_USER_JOB = URL_API_HOST + "user_job";
	public static String URL_KNOW_LIST = URL_API_HOST + "know_list";
	// 添加用户已选的意向行业
	public static String URL_VOCATION_LIST = URL_API_HOST + "vocation_list";
	public static String URL_DEL_JOB_EDU = URL_API_HOST + "del_job_edu";
	public static String URL_SET_JOBEDU_VISIBILITY = URL_API_HOST
			+ "set_jobedu_visibility";
	// 上传通讯录
	public static String URL_GETPHONEFRIEND = URL_API_HOST + "get_phoneFriend";
	// 清除地理位置
	public static String URL_CLEANLOCATION = URL_API_HOST + "user_clear_position";

	// 形象顾问top
	public static String URL_GET_SCENARIO = HTTP + getHost() + URL_SPLITTER
			+ "Hapi/get_scenario";

	// 发现页的形象顾问小图
	public static String URL_GET_FASHION_STATUS = HTTP + getHost()
			+ URL_SPLITTER + "Hapi/get_fashion_status";

	// 推荐感兴趣的人
	public static String URL_USER_RECOMMEND_HOBY_LIST = URL_API_HOST
			+ "user_recommend_hoby_list";

	// 推荐相同兴趣的人
	public static String URL_USER_COMMON_HOBY_LIST = URL_API_HOST
			+ "user_common_hoby_list";

	// 发现页的广告列表
	public static String URL_AD_LIST = URL_API_HOST + "ad_list";

	// 同城的人
	public static String URL_USER_SAME_CITY = URL_API_HOST + "user_same_city";

	// 热门话题的图片
	public static String URL_HOT_TOPIC_PIC = URL_API_HOST + "hot_topic_pic";
	// 时尚问答的图片
	public static String URL_HOT_QUESTION_PIC = URL_API_HOST
			+ "hot_question_pic";
	// 推荐用户的图片
	public static String URL_HOT_MEMBER_PIC = URL_API_HOST + "hot_member_pic";
	// 最新动态的图片
	public static String URL_HOT_FEED_PIC = URL_API_HOST + "hot_feed_pic";
	
	//私信传呼接口
	public static String URL_DELETE_PRIVACY = URL_API_HOST + "user_privacy_del";
	/**
	 * Same "Api" prefix as the rest of this group; only the last path segment differs.
	 */
	public static String URL_MESSAGE_SEND = URL_API_HOST + "message_send";
	public static String URL_ATME_LIST = URL_API_HOST + "atme_list";
	public static String URL_ADD_INVITER = URL_API_HOST + "add_inviter";
	public static String URL_INVITER_LIST = URL_API_HOST + "inviter_list";
	public static String URL_SET_PRIVATE_MESSAGE_READ = URL_API_HOST + "set_private_message_read";
	public static String URL_PRIVATE_MESSAGE_LIST_DETAIL = URL_API_HOST + "private_message_list_detail";
	public static String URL_SET_MESSAGE_READ = URL_API_HOST + "set_message_read";
	public static String URL_MY_QUESTION = URL_API_HOST + "my_question";
	public static String URL_GET_COMMENT_LIST = URL_API_HOST + "message_comment_list";
	public static String URL_AD_LAUNCH = URL_API_HOST + "ad_launch";
	
	/**
	 * Built from the host directly, so it does not depend on any prefix field being set first.
	 */
	public static String URL_GET_SEARCH_DATA = HTTP + getHost() + URL_SPLITTER
			+ "SearchData/get_search_data";
	public static String URL_ARCHIVE_UPLOADS = HTTP + getHost() + URL_SPLITTER
			+ "Hapi/archive_uploads";
	public static String URL_FANS_LIST = URL_API_HOST + "fans_list";
	public static String URL_FRIEND_LIST = URL_API_HOST + "friend_list";
	public static String FASHION_SERVICE = URL_API_HOST + "fashion_service";
	public static String URL_SEARCH_MEMBER_LIST = URL_API_HOST
			+ "search_member_list";
	public static String URL_RECOMMEND_PERSON = URL_API_HOST
			+ "recommend_person";
	public static String URL_MESSAGE_LIST = URL_API_HOST + "message_list";
	//上传启动统计信息
	public static String URL_USER_START_UP = URL_API_HOST + "user_start_up";
	/**
	 * Identical in value to URL_USER_START_UP.
	 */
	public static String URL_STATISTICS = URL_API_HOST + "user_start_up";
	public static String URL_APP_VERSION = URL_API_HOST + "app_version";
	public static String URL_USER_THIRD_LOGIN = URL_API_HOST + "user_third_login";
	public static String URL_USER_ALI_LOGIN = URL_API_HOST + "user_ali_login";
	public static String URL_FASHION_UPLOADS = HTTP + getHost() + URL_SPLITTER
			+ "Hapi/fashion_uploads";
	public static String URL_CLOTHE_UPLOADS = HTTP + getHost() + URL_SPLITTER
			+ "Hapi/clothe_uploads";
	public static String URL_GET_ALIPAY_STATUS = HTTP + getHost()
			+ URL_SPLITTER + "Certification/get_alipay_status";
	/**
	 * Uses the ApiOrder path on the host rather than the "Api" prefix.
	 */
	public static String URL_USER_WX_ORDER = HTTP + getHost() + URL_SPLITTER
			+ "ApiOrder/user_wx_order";
	public static String URL_RECOMMEND_USER_LIST = URL_API_HOST
			+ "recommend_user_list";
	public static String URL_USER_NEAR_PERSON = URL_API_HOST + "user_near_person" ;
	public static String URL_RECOMMEND_FEED_PIC = URL_API_HOST
			+ "recommend_feed_pic";
	public static String URL_RECOMMEND_TOPIC_PIC = URL_API_HOST
			+ "recommend_topic_pic";
	public static String URL_RECOMMEND_QUESTION_PIC = URL_API_HOST
			+ "recommend_question_pic";
	
	/**
	 * Must stay below URL_APICLOUD_HOST, which it reads by simple name.
	 */
	public static String URL_GET_MYCOLLECT = URL_APICLOUD_HOST + "get_mycollect";
	public static String URL_GET_COLLECT_FOLDER = URL_APICLOUD_HOST + "get_collect_folder";
	public static String URL_GET_COLLECT_DETAIL = URL_APICLOUD_HOST + "get_collect_detail";
	
	public static String URL_GET_FOLDER = URL_APICLOUD_HOST + "get_folder";
	public static String URL_ADD_FOLDER = URL_APICLOUD_HOST + "add_folder";
	public static String URL_EDIT_FOLDER = URL_APICLOUD_HOST + "edit_folder";
	public static String URL_DELETE_FOLDER = URL_APICLOUD_HOST + "delete_folder";
	public static String URL_DETAIL_FOLDER = URL_APICLOUD_HOST + "detail_folder";
	public static String URL_PICLIST_FOLDER = URL_APICLOUD_HOST + "piclist_folder";
	public static String URL_PIC_DETAIL = URL_APICLOUD_HOST + "pic_detail";
	
	/**
	 * Picture add, edit and delete share the ApiCloud prefix with the folder entries above.
	 */
	public static String URL_PIC_ADD = URL_APICLOUD_HOST + "pic_add";
	public static String URL_PIC_EDIT = URL_APICLOUD_HOST + "pic_edit";
	public static String URL_PIC_DELETE = URL_APICLOUD_HOST + "pic_delete";
	
	public static String URL_COLLECT_PIC_ADD = URL_APICLOUD_HOST + "collect_pic_add";
	/**
	 * Points at the "pic_move" path.
	 */
	public static String URL_PIC_COPY = URL_APICLOUD_HOST + "pic_move";
	public static String URL_PIC_TOFEED = URL_APICLOUD_HOST + "pic_tofeed";
	public static String URL_GET_CAPACITY = URL_APICLOUD_HOST + "get_capacity";
	// 用户推送token注册上传
	public static String URL_PUSH_TOKEN = URL_API_HOST
			+ "user_umeng_token";

	// 时尚问答的当前状态接口
	public static String GET_FASHIONQA_STAT =   URL_STREET_HOST + "fashion_street";
	
	// 时尚问答首页的接口
	public static String STREET = "new_fashion_street";

	// 热门广告
	public static String get_advertisement_record() {
		return HTTP + getHost() + "/Api/advertisement_record";
	}

	// 热门话题
	public static String get_hot_topic() {
		// Rebuilt on each call like the method above, so it follows every setHost at once.
		return HTTP + getHost() + "/Api/hot_topic";
	}

	// 知名人士
	public static String getPopularityRedMan() {
		return HTTP + getHost() + "/Api/user_list";
	}

    /****************************** im functions *****************************/
    public static String IM_H5_BASE = HTTP + getHost();
    /**
     * Reads IM_H5_BASE, which is declared just above, and ends in "/uid/" so that a caller can
     * append the id.
     */
    public static String IM_VISIT_ADVISOR = IM_H5_BASE + "/HfashionOrder/commentsList/uid/";
    public static String IM_MY_CLOSET = IM_H5_BASE + "/Closet/index/";//我的衣橱
    /**
     * A relative path with no host, so it is the same before and after setHost.
     */
    public static String IM_FASHION_FILE = "/Hfashion/fashionFile/";// /Hfashion/fashionFile/对应下一个接口的uid


    /**
     * Reads URL_API_HOST like most fields; setHostInitData has a matching line, so it follows the
     * host.
     */
    public static String FEED_STATUS = URL_API_HOST + "feed_status";
	
	/**
	 * The last field; its matching rebuild line is the last one in setHostInitData.
	 */
	public static String BIND = URL_API_HOST + "bind_account";
    
}

/*
 * Builds the request parameters for each server call of the app and hands them to the inherited
 * DataCenter transport. Each public method creates a fresh Params, adds the token and
 * call-specific keys, then calls getString for ordinary requests or upLoadImage when UpLoadFile
 * varargs are given. Each call passes a label string, a URL from URLs and, for reads, the caller's
 * isCache flag. Instances keep no per-call state, so the one shared object from getInstance serves
 * every caller. Results reach the caller only through the listener argument, which comes as
 * OnDataReturnListener or OnStringDataReturnListener, and several calls are overloaded on just
 * that type.
 */
package com.mivenix.android.app.http;

import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Besides the request wrappers, the class carries string constants (table codes and third-party
 * login types) that callers pass back in as parameter values, so each code sits next to the
 * methods that send it.
 */
public class DC extends DataCenter {
	private static DC dc;

	/**
	 * Private so that SingletonHolder is the only place an instance is made; super() runs
	 * DataCenter's no-argument constructor once for that single instance.
	 */
	private DC() {
		super();
	}

	/**
	 * Posts token and customer_id under the label fashion_service, and passes false for caching
	 * whatever the caller needs, since no isCache argument is offered.
	 */
	public void ssgwList(OnDataReturnListener dataReturnListener,String token,String customer_id) {
		Params mParams = Params.createParams();
		mParams.add("token", token);
		mParams.add("customer_id",customer_id);


		getString(dataReturnListener, "fashion_service", URLs.FASHION_SERVICE,
				mParams.getParams(), false);
	}
	/**
	 * Initialization-on-demand holder: the JVM initializes this nested class only when getInstance
	 * first reads INSTANCE, and class initialization runs once under the JVM's own lock, so
	 * concurrent first callers all get the same DC without synchronized code.
	 */
	private static final class SingletonHolder {
		// 使用常量来表示实例，在类装载过程中只实例化一次
		private static final DC INSTANCE = new DC();
	}

	/**
	 * The first call triggers creation of the holder's instance; later calls just read the static
	 * final field.
	 */
	public static final DC getInstance() {
		return SingletonHolder.INSTANCE;
	}


	/**
	 * 我的收藏
	 * @param dataReturnListener
	 * @param token
	 * @param width
	 * @param isCache
	 */
	public void getMyCollect(OnDataReturnListener dataReturnListener, String token, String width,
							 boolean isCache) {
		// Unlike the other wrappers, this one fills Params through addParam instead of add. width
		// is only sent when StringUtils.isEmpty reports it non-empty, so null or an empty string
		// leaves the key out of the request entirely.
		Params params = Params.createParams();
		params.addParam("token", token);
		if (!StringUtils.isEmpty(width)) {
			params.addParam("width", width);
		}
		getString(dataReturnListener, "getMyCollect", URLs.URL_GET_MYCOLLECT,
				params.getParams(), isCache);
	}

	/**
	 * 灵感列表
	 * @param dataReturnListener
	 * @param token
	 * @param address
	 * @param time
	 * @param isCache
	 */
	public void getCollectFolder(OnDataReturnListener dataReturnListener,
								 String token, String address, String time, boolean isCache) {
		// address and time are added without any emptiness check, unlike width in getMyCollect, so
		// whatever the caller passes is handed to Params as is.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("address", address);
		params.add("time", time);
		getString(dataReturnListener, "getCollectFolder", URLs.URL_GET_COLLECT_FOLDER,
				params.getParams(), isCache);
	}

	/**
	 * 排期详情
	 * @param dataReturnListener
	 * @param token
	 * @param id
	 * @param isCache
	 */
	public void getCollectDetail(OnDataReturnListener dataReturnListener,
								 String token, String id, boolean isCache) {
		// Single-item read keyed by id; isCache is forwarded unchanged, while the edit and delete
		// calls further down pass false.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("id", id);
		getString(dataReturnListener, "getCollectDetail", URLs.URL_GET_COLLECT_DETAIL,
				params.getParams(), isCache);
	}


	/**
	 * Codes for the table parameter used by the folder and picture methods below (getFolder,
	 * addFolder, piclistFolder, picDetail and others); callers pass one of these strings, for
	 * example TABLE_MY_FOLDER makes the request carry table=5.
	 */
	public final static String TABLE_MY_COLLECT = "1";// 我的收藏
	public final static String TABLE_MY_PRODUCTION = "2";// 我的作品
	public final static String TABLE_MY_WARDROBE = "3";// 我的衣橱
	public final static String TABLE_MY_FILE = "4";// 我的档案
	public final static String TABLE_MY_FOLDER = "5";// 我的档案夹
	public final static String TABLE_MY_PRODUCTION_FOLDER = "6";// 我的作品夹

	/** 获取档案夹列表 */
	public void getFolder(OnDataReturnListener dataReturnListener,
						  String token, String table, boolean isCache) {
		// Listing is a read, so it forwards the caller's isCache; addFolder, editFolder and
		// deleteFolder pass false.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", table);
		getString(dataReturnListener, "getFolder", URLs.URL_GET_FOLDER,
				params.getParams(), isCache);
	}

	/**
	 * 添加档案夹
	 */
	public void addFolder(OnDataReturnListener dataReturnListener,
						  String token, String folder_name, String table) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("folder_name", folder_name);
		params.add("table", table);
		getString(dataReturnListener, "addFolder", URLs.URL_ADD_FOLDER,
				params.getParams(), false);
	}

	public void editFolder(OnDataReturnListener dataReturnListener,
						   String token, String folder_id, String folder_name, String table, String detail) {
		// The signature order is folder_id, folder_name, table, detail, while keys are added in a
		// different order; all are Strings, so a swapped argument compiles and goes out under the
		// wrong key.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("folder_id", folder_id);
		params.add("folder_name", folder_name);
		params.add("detail", detail);
		params.add("table", table);
		getString(dataReturnListener, "editFolder", URLs.URL_EDIT_FOLDER,
				params.getParams(), false);
	}

	public void deleteFolder(OnDataReturnListener dataReturnListener,
							 String token, String folder_id, String table) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("folder_id", folder_id);
		params.add("table", table);
		getString(dataReturnListener, "deleteFolder", URLs.URL_DELETE_FOLDER,
				params.getParams(), false);
	}

	public void detailFolder(OnDataReturnListener dataReturnListener,
							 String token, String folder_id, String table, boolean isCache) {
		// Same token, folder_id and table triple as deleteFolder, but sent to URL_DETAIL_FOLDER
		// with the caller's cache choice.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("folder_id", folder_id);
		params.add("table", table);
		getString(dataReturnListener, "detailFolder", URLs.URL_DETAIL_FOLDER,
				params.getParams(), isCache);
	}

	/**
	 * 获取档案夹中的图片列表
	 *
	 * @param folder_id
	 *            档案id
	 */
	public void piclistFolder(OnDataReturnListener dataReturnListener,
							  String token, String folder_id, String table, String width,
							  boolean isCache) {
		// width is optional as in getMyCollect: null or empty leaves it out, while folder_id and
		// table are sent as given.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("folder_id", folder_id);
		params.add("table", table);
		if (!StringUtils.isEmpty(width)) {
			params.add("width", width);
		}
		getString(dataReturnListener, "piclistFolder", URLs.URL_PICLIST_FOLDER,
				params.getParams(), isCache);
	}

	/** 在我的就档案夹，我的作品夹中，获取图片详情 */
	public void picDetail(OnDataReturnListener dataReturnListener, String token,
						  String id, String table, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("id", id);
		params.add("table", table);
		getString(dataReturnListener, "picDetail", URLs.URL_PIC_DETAIL,
				params.getParams(), isCache);
	}

	/** 在我的就档案夹，我的作品夹中，添加一张图片 */
	public void picAdd(OnDataReturnListener dataReturnListener, String token,
					   String folder_id, String table, String address, UpLoadFile... files) {
		// Sends the folder and table fields as form parameters alongside the files through
		// upLoadImage; files is a varargs array, so a call that lists no files passes an empty
		// array rather than null.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("folder_id", folder_id);
		params.add("table", table);
		params.add("address", address);
		upLoadImage(dataReturnListener, "picAdd", URLs.URL_PIC_ADD,
				params.getParams(), files);
	}

	/** 在我的就档案夹，我的作品夹中，添加多张图片 */
	public void uploadFashionMultipeImages(OnStringDataReturnListener dataReturnListener, String token,
								   UpLoadFile... files) {
		// The token travels twice: appended to the URL as a query string and also in the parameter
		// map. For a token abc the URL becomes URL_UPLOAD_MULTIPLE + "?token=abc"; the token is
		// concatenated as is, without URL encoding.
		Params params = Params.createParams();
		params.add("token", token);
		upLoadImage(dataReturnListener, "upload_fashion_multipe_images", URLs.URL_UPLOAD_MULTIPLE+"?token="+token,
				params.getParams(), files);
	}
	/** 上传衣橱 */
	public void uploadFashionSingleImages(OnStringDataReturnListener dataReturnListener, String token,
										   UpLoadFile... files) {
		// Same shape as uploadFashionMultipeImages, differing only in URL_UPLOAD_SINGLE and its
		// label; the result comes back through the string listener type.
		Params params = Params.createParams();
		params.add("token", token);
		upLoadImage(dataReturnListener, "upload_fashion_single_images", URLs.URL_UPLOAD_SINGLE+"?token="+token,
				params.getParams(), files);
	}

	/** 上传已购买商品 */
	public void uploadSoldImages(OnStringDataReturnListener dataReturnListener, String token,
										   UpLoadFile... files) {
		// Same token-in-URL and token-in-params pattern, posted to URL_UPLOAD_SOLD.
		Params params = Params.createParams();
		params.add("token", token);
		upLoadImage(dataReturnListener, "upload_sold_images", URLs.URL_UPLOAD_SOLD+"?token="+token,
				params.getParams(), files);
	}
	/** 在我的就档案夹，我的作品夹中，编辑图片 */
	public void picEdit(OnDataReturnListener dataReturnListener, String token,
						String id, String new_name, String table, String detail) {
		// The new name goes out under new_name; signature order is id, new_name, table, detail,
		// all Strings.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("id", id);
		params.add("new_name", new_name);
		params.add("table", table);
		params.add("detail", detail);
		getString(dataReturnListener, "picEdit", URLs.URL_PIC_EDIT,
				params.getParams(), false);
	}

	/** 在我的就档案夹，我的作品夹中，删除图片 */
	public void picDelete(OnDataReturnListener dataReturnListener,
						  String token, String id, String table) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("id", id);
		params.add("table", table);
		getString(dataReturnListener, "picDelete", URLs.URL_PIC_DELETE,
				params.getParams(), false);
	}

	/**
	 * 图片复制
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id
	 * @param to_folder_id
	 *            复制至档案夹ID
	 * @param table
	 */
	public void picCopy(OnDataReturnListener dataReturnListener, String token,
						String id, String to_folder_id, String table) {
		// The target folder goes out under the key folder_id, not to_folder_id, and action is
		// fixed to "1" alongside the table code.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("id", id);
		params.add("folder_id", to_folder_id);
		params.add("action", "1");
		params.add("table", table);
		getString(dataReturnListener, "picCopy", URLs.URL_PIC_COPY,
				params.getParams(), false);
	}

	/**
	 * 图片移动
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id         移动项ID
	 * @param to_folder_id  移动至档案夹ID(两边cate_id相同时有效)
	 * @param cate_id       移动至档案夹ID（你激活状态ID）
	 * @param to_cate_id   移动至档案夹ID（你激活状态ID）
	 */
	public void picMove (OnDataReturnListener dataReturnListener, String token,
						 String id, String to_folder_id,String cate_id,String to_cate_id) {
		// Posts to the same URL_PIC_COPY as picCopy but sends no action and no table; instead it
		// carries to_folder_id, cate_id and to_cate_id, so the two calls are told apart by their
		// keys and labels.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("id", id);
		params.add("to_folder_id", to_folder_id);
		params.add("cate_id", cate_id);
		params.add("to_cate_id", to_cate_id);
		getString(dataReturnListener, "picMove", URLs.URL_PIC_COPY,
				params.getParams(), false);
	}

	/**
	 * 推送图片至个人问答
	 * 图片描述img_name
	 * 				img_name
	 * 				img_name
	 * 				...
	 * img_name为空，则传空字符串
	 * @param pic 图片列表
	 */
	public void picToFeed(OnDataReturnListener dataReturnListener, String token,
						  String content, String address, List<String> pic) {
		// The whole pic list is handed to Params.add as one value under the pic key; per the
		// javadoc an entry may be an empty string for an image without a name.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("content", content);
		params.add("address", address);
		params.add("pic", pic);
		getString(dataReturnListener, "picToFeed", URLs.URL_PIC_TOFEED,
				params.getParams(), false);
	}
	/** 获取用户空间信息 */
	public void getCapacity(OnDataReturnListener dataReturnListener,String token, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		getString(dataReturnListener, "getCapacity", URLs.URL_GET_CAPACITY,
				params.getParams(), isCache);
	}

	/** 获取提醒信息列表 */
	public void getMessageList(OnDataReturnListener dataReturnListener, String token,
							   String page, String page_size, boolean isCache) {
		// page and page_size are Strings here, so callers convert numbers themselves;
		// recommendUserList and colleagueList take int and convert by appending "".
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		getString(dataReturnListener, "getMessageList",
				URLs.URL_MESSAGE_LIST, params.getParams(), isCache);
	}

	/**
	 * 获取 我 屏蔽  的好友 或者 我 不屏蔽 任何好友解决方案列表
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
     */
	public void getShieldDynamicList(OnDataReturnListener dataReturnListener,String token,boolean isCache) {
		// key selects which privacy list is read: "2" for this family of get, set and delete
		// calls, "1" for the ShieldMy family below. The get calls of both families share
		// URL_GETPRIVACY, so only key tells them apart.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("key", "2");

		getString(dataReturnListener, "getShieldDynamicList",
				URLs.URL_GETPRIVACY, params.getParams(), isCache);
	}


	/**
	 * 设置 我 屏蔽 的好友 或者 我 不屏蔽 任何好友(列表)
	 * @param dataReturnListener
	 * @param token
	 * @param customer_id  传参为数组 如:"customer_id"=>["xxxx","xxxx"]
     */
	public void setShieldDynamicList(OnDataReturnListener dataReturnListener,String token,List<String> customer_id) {
		// value carries the whole List of customer ids under one key, while
		// deleteShieldDynamicList sends a single id string under the same value key to
		// URL_DELETE_PRIVACY.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("key", "2");
		params.add("value", customer_id);

		getString(dataReturnListener, "setShieldDynamicList",
				URLs.URL_SETPRIVACY, params.getParams(), false);
	}
	/**
	 * 删除 我 屏蔽 的好友(单个ID)
	 * @param dataReturnListener
	 * @param token
	 * @param customer_id  单个用户ID
	 */
	public void deleteShieldDynamicList(OnDataReturnListener dataReturnListener,String token,String customer_id) {
		// Same key "2" as the set call, but value is one id and the URL is URL_DELETE_PRIVACY.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("key", "2");
		params.add("value", customer_id);

		getString(dataReturnListener, "deleteShieldDynamicList",
				URLs.URL_DELETE_PRIVACY, params.getParams(), false);
	}


	/**
	 * 获取 不让我看 的好友 或者 不屏蔽 我的好友解决方案列表
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
     */
	public void getShieldMyDynamicList(OnDataReturnListener dataReturnListener,String token,boolean isCache) {
		// Mirror of getShieldDynamicList with key "1"; when adding calls, keep the two families'
		// key values distinct, since URL_GETPRIVACY, URL_SETPRIVACY and URL_DELETE_PRIVACY are
		// shared.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("key", "1");

		getString(dataReturnListener, "getShieldMyDynamicList",
				URLs.URL_GETPRIVACY, params.getParams(), isCache);
	}


	/**
	 * 设置 不让 其看我 的好友 或者 不屏蔽 我的 好友(列表)
	 * @param dataReturnListener
	 * @param token
	 * @param customer_id  传参为数组 如:"customer_id"=>["xxxx","xxxx"]
     */
	public void setShieldMyDynamicList(OnDataReturnListener dataReturnListener,String token,List<String> customer_id) {
		// List form of the "1" family, sent to URL_SETPRIVACY like its key "2" counterpart.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("key", "1");
		params.add("value", customer_id);

		getString(dataReturnListener, "setShieldMyDynamicList",
				URLs.URL_SETPRIVACY, params.getParams(), false);
	}
	/**
	 * 删除 不让 其看我 的好友(单个ID)
	 * @param dataReturnListener
	 * @param token
	 * @param customer_id  单个用户ID
	 */
	public void deleteShieldMyDynamicList(OnDataReturnListener dataReturnListener,String token,String customer_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("key", "1");
		params.add("value", customer_id);

		getString(dataReturnListener, "deleteShieldMyDynamicList",
				URLs.URL_DELETE_PRIVACY, params.getParams(), false);
	}


	public void getFollowList(OnDataReturnListener dataReturnListener, String token,
							  String page, String page_size,String nickname,String customeredId, boolean isCache) {
		// nickname and customeredId are guarded by null checks only, so an empty string is still
		// sent; fansList and friendList use StringUtils.isEmpty and drop empty strings too.
		// customeredId goes out under the key customer_id.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (nickname != null) {
			params.add("nickname", nickname);
		}
		if (customeredId != null) {
			params.add("customer_id", customeredId);
		}
		getString(dataReturnListener, "getFollowList",
				URLs.URL_MYFANSORMYATTENTION, params.getParams(), isCache);
	}
	/** 发消息 */
	public void sendMessage(OnDataReturnListener dataReturnListener, String token,
							String to, String content,String type,String attach_ids) {
		// type and attach_ids are optional: null or empty leaves each key out, while to and
		// content are added unchecked.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("to", to);
		params.add("content", content);
		if (!StringUtils.isEmpty(type)){
			params.add("type", type);
		}
		if (!StringUtils.isEmpty(attach_ids)){
			params.add("attach_ids", attach_ids);
		}
		getString(dataReturnListener, "sendMessage",
				URLs.URL_MESSAGE_SEND, params.getParams(), false);
	}

	/**
	 * 获取ated我的 列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param isCache
	 */
	public void atmeList(OnDataReturnListener dataReturnListener, String token,
						 String page, String page_size, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);

		getString(dataReturnListener, "atmeList", URLs.URL_ATME_LIST,
				params.getParams(), isCache);
	}

	/**
	 * 添加邀请人
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param getmsg_uid
	 * @param ask_id
	 */
	public void addInviter(OnDataReturnListener dataReturnListener,
						   String token, String getmsg_uid, String ask_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("getmsg_uid", getmsg_uid);
		params.add("ask_id", ask_id);

		getString(dataReturnListener, "addInviter", URLs.URL_ADD_INVITER,
				params.getParams(), false);
	}

	/**
	 * 邀请人列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param isCache
	 */
	public void inviterList(OnDataReturnListener dataReturnListener,
							String token, String page, String page_size, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);

		getString(dataReturnListener, "inviterList", URLs.URL_INVITER_LIST,
				params.getParams(), isCache);
	}

	/**
	 * 根据会话ID标记消息已读
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param list_id
	 */
	public void setPrivateMessageRead(OnDataReturnListener dataReturnListener,
									  String token, String list_id) {
		// Marks a conversation read by list_id with caching off; privateMessageListDetail reads
		// the same list_id.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("list_id", list_id);
		getString(dataReturnListener, "setPrivateMessageRead",
				URLs.URL_SET_PRIVATE_MESSAGE_READ, params.getParams(), false);
	}

	/**
	 * 根据会话ID返回与用户对话明细（分页）
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param list_id
	 * @param isCache
	 */
	public void privateMessageListDetail(OnDataReturnListener dataReturnListener,
										 String token, String list_id, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("list_id", list_id);
		getString(dataReturnListener, "privateMessageListDetail",
				URLs.URL_PRIVATE_MESSAGE_LIST_DETAIL, params.getParams(),
				isCache);
	}

	/**
	 * 设置私信提醒已读
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param message_type
	 */
	public void setMessageRead(OnDataReturnListener dataReturnListener,
							   String token, String message_type) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("message_type", message_type);

		getString(dataReturnListener, "setMessageRead",
				URLs.URL_SET_MESSAGE_READ, params.getParams(), false);
	}

	/**
	 * 获取指定用户的提问列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param isCache
	 */
	public void myQuestion(OnDataReturnListener dataReturnListener,
						   String token, String page, String page_size, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);

		getString(dataReturnListener, "myQuestion", URLs.URL_MY_QUESTION,
				params.getParams(), isCache);
	}

	/**
	 * 消息中评论列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param isCache
	 */
	public void messageCommentList(OnDataReturnListener dataReturnListener,
								   String token, String page, String page_size, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);

		getString(dataReturnListener, "messageCommentList",
				URLs.URL_GET_COMMENT_LIST, params.getParams(), isCache);
	}

	/**
	 * 查看问题详情
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param feed_id
	 * @param isCache
	 */
	public void feedDetail(OnDataReturnListener dataReturnListener,
						   String token, String feed_id, boolean isCache) {
		// feedDetail and answerDetail both post to URL_QUESTIONINFO; the request carries feed_id
		// here and comment_id there, and only feedDetail forwards isCache.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("feed_id", feed_id);

		getString(dataReturnListener, "feedDetail", URLs.URL_QUESTIONINFO,
				params.getParams(), isCache);
	}

	/**
	 * 查看评论详情
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param comment_id
	 */
	public void answerDetail(OnDataReturnListener dataReturnListener,
							 String token, String comment_id) {
		// Shares URL_QUESTIONINFO with feedDetail; caching is off.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("comment_id", comment_id);

		getString(dataReturnListener, "answerDetail", URLs.URL_QUESTIONINFO,
				params.getParams(), false);
	}

	/**
	 * 获取会员粉丝列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param isCache
	 */
	public void fansList(OnDataReturnListener dataReturnListener, String token,
						 String page, String page_size, String nickname,
						 String customer_id, boolean isCache) {
		// nickname and customer_id are dropped when null or empty, so with both blank the request
		// carries only token, page and page_size.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (!StringUtils.isEmpty(nickname)) {
			params.add("nickname", nickname);
		}
		if (!StringUtils.isEmpty(customer_id)) {
			params.add("customer_id", customer_id);
		}
		getString(dataReturnListener, "fansList", URLs.URL_FANS_LIST,
				params.getParams(), isCache);
	}

	/**
	 * 获取搜索会员关注列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param nickname
	 * @param isCache
	 */
	public void friendList(OnDataReturnListener dataReturnListener,
						   String token, String page, String page_size, String nickname,
						   boolean isCache) {
		// nickname is the only optional filter; an empty one is left out.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (!StringUtils.isEmpty(nickname)) {
			params.add("nickname", nickname);
		}
		getString(dataReturnListener, "friendList", URLs.URL_FRIEND_LIST,
				params.getParams(), isCache);
	}

	/**
	 * 推荐达人列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param nickname
	 * @param isCache
	 */
	public void expertList(OnDataReturnListener dataReturnListener,
						   String token, String page, String page_size, String nickname,
						   boolean isCache) {
		// Posts to URL_SEARCH_MEMBER_LIST under the label expertList; nickname is optional as in
		// friendList.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (!StringUtils.isEmpty(nickname)) {
			params.add("nickname", nickname);
		}
		getString(dataReturnListener, "expertList",
				URLs.URL_SEARCH_MEMBER_LIST, params.getParams(), isCache);
	}

	/**
	 * 获取动态列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param customer_id
	 * @param isCache
	 */
	public void feedList(OnDataReturnListener dataReturnListener,
						 String token, String page, String page_size, String customer_id,
						 boolean isCache) {
		// customer_id is optional, so without it only token and paging are sent. topicList posts
		// to the same URL_GETDYNAMIC and differs by topic_keywords.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (!StringUtils.isEmpty(customer_id)) {
			params.add("customer_id", customer_id);
		}
		getString(dataReturnListener, "feedList", URLs.URL_GETDYNAMIC,
				params.getParams(), isCache);
	}

	/**潮搭推荐*/
	public void findFeedList(OnStringDataReturnListener dataReturnListener,
						 String token, String page, String page_size, String sex,
						 boolean isCache) {
		// Uses the label feedList, the same one feedList uses, though the URL
		// (SHOW_PINWEI_DISCOVER), the listener type and the added sex key differ; sex is sent
		// without an emptiness check.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		params.add("sex", sex);
		getString(dataReturnListener, "feedList", URLs.SHOW_PINWEI_DISCOVER,
				params.getParams(), isCache);
	}

	/**
	 * 话题圈列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param topic_keywords
	 * @param isCache
	 */
	public void topicList(OnDataReturnListener dataReturnListener,
						  String token, String page, String page_size, String topic_keywords,
						  boolean isCache) {
		// Same URL_GETDYNAMIC as feedList; topic_keywords is dropped when null or empty.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (!StringUtils.isEmpty(topic_keywords)) {
			params.add("topic_keywords", topic_keywords);
		}
		getString(dataReturnListener, "topicList", URLs.URL_GETDYNAMIC,
				params.getParams(), isCache);
	}

	/**
	 * 获取会员信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param nickname
	 * @param customer_id
	 * @param isCache
	 */
	public void userInfo(OnDataReturnListener dataReturnListener, String token,
						 String nickname, String customer_id, boolean isCache) {
		// Either nickname or customer_id may identify the user; each is sent only when non-empty,
		// so both can go out together, and with both empty only the token remains.
		Params params = Params.createParams();
		params.add("token", token);
		if (!StringUtils.isEmpty(nickname)) {
			params.add("nickname", nickname);
		}
		if (!StringUtils.isEmpty(customer_id)) {
			params.add("customer_id", customer_id);
		}

		getString(dataReturnListener, "userInfo", URLs.URL_GETUSERINFO,
				params.getParams(), isCache);
	}

	/**
	 * 添加黑名单
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param customered_id
	 */
	public void addBlack(OnDataReturnListener dataReturnListener, String token,
						 List<String> customered_id) {
		// The key is customered_id, spelled as in unFollow and addFollow, but here it carries a
		// List so several users go in one request.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("customered_id", customered_id);

		getString(dataReturnListener, "addBlack", URLs.URL_ADDBLACKLIST,
				params.getParams(), false);
	}

	/**
	 * 取消关注
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param customered_id
	 */
	public void unFollow(OnDataReturnListener dataReturnListener, String token,
						 String customered_id) {
		// The two unFollow overloads build identical requests; Java picks one by the static type
		// of the listener argument, which decides whether the result arrives through
		// OnDataReturnListener or OnStringDataReturnListener.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("customered_id", customered_id);

		getString(dataReturnListener, "unFollow", URLs.URL_CANCLE_ATTENTION,
				params.getParams(), false);
	}


	/**
	 * 取消关注
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param customered_id
	 */
	public void unFollow(OnStringDataReturnListener dataReturnListener, String token,
						 String customered_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("customered_id", customered_id);

		getString(dataReturnListener, "unFollow", URLs.URL_CANCLE_ATTENTION,
				params.getParams(), false);
	}
	/**
	 * 添加关注
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param customered_id
	 */
	public void addFollow(OnDataReturnListener dataReturnListener, String token,
						  String customered_id) {
		// Same overload pattern as unFollow: identical request to URL_ATTENTION, and the listener
		// type alone selects the method.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("customered_id", customered_id);

		getString(dataReturnListener, "addFollow", URLs.URL_ATTENTION,
				params.getParams(), false);
	}
	/**
	 * 添加关注
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param customered_id
	 */
	public void addFollow(OnStringDataReturnListener dataReturnListener, String token,
						  String customered_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("customered_id", customered_id);

		getString(dataReturnListener, "addFollow", URLs.URL_ATTENTION,
				params.getParams(), false);
	}
	/**
	 * 我要提问的获取问题列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 * @param keyword
	 * @param isCache
	 */
	public void askAnswerList(OnDataReturnListener dataReturnListener,
							  String token, String page, String page_size, String keyword,
							  boolean isCache) {
		// keyword is optional; null or empty leaves it out.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page);
		params.add("page_size", page_size);
		if (!StringUtils.isEmpty(keyword)) {
			params.add("keyword", keyword);
		}
		getString(dataReturnListener, "askAnswerList",
				URLs.URL_FASTIONQUESTION, params.getParams(), isCache);
	}

	/**
	 * 获取滚动图片
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
	 */
	public void getBanner(OnDataReturnListener dataReturnListener,
						  String token, boolean isCache) {
		// getBanner and getBrand share URL_AD_LIST and differ by the fixed type value "11" versus
		// "12"; getBrand also sends no token.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("type", "11");

		getString(dataReturnListener, "getBanner", URLs.URL_AD_LIST,
				params.getParams(), isCache);
	}

	/**
	 * 获取品牌信息
	 *
	 * @param dataReturnListener
	 * @param isCache
	 */
	public void getBrand(OnDataReturnListener dataReturnListener,
						 boolean isCache) {
		Params params = Params.createParams();
		params.add("type", "12");

		getString(dataReturnListener, "getBrand", URLs.URL_AD_LIST,
				params.getParams(), isCache);
	}

	/**
	 * 热门假日逛街图片
	 *
	 * @param dataReturnListener
	 * @param isCache
	 */
	public void hotTopicPic(OnDataReturnListener dataReturnListener,
							boolean isCache) {
		// None of the four hot*Pic methods sends a token, only a fixed cpp_id. The recommend*
		// methods further down reuse the same cpp_id values 17 to 20 together with a token, and
		// for users and feeds a page number.
		Params params = Params.createParams();
		params.add("cpp_id", "19");
		getString(dataReturnListener, "hotTopicPic", URLs.URL_HOT_TOPIC_PIC,
				params.getParams(), isCache);
	}

	/**
	 * 热门问答背景图
	 *
	 * @param dataReturnListener
	 * @param isCache
	 */
	public void hotQuestionPic(OnDataReturnListener dataReturnListener,
							   boolean isCache) {
		Params params = Params.createParams();
		params.add("cpp_id", "20");
		getString(dataReturnListener, "hotQuestionPic",
				URLs.URL_HOT_QUESTION_PIC, params.getParams(), isCache);
	}

	/**
	 * 获取热门用户推荐会员背景图片
	 *
	 * @param dataReturnListener
	 * @param isCache
	 */
	public void hotMemberPic(OnDataReturnListener dataReturnListener,
							 boolean isCache) {
		Params params = Params.createParams();
		params.add("cpp_id", "17");
		getString(dataReturnListener, "hotMemberPic",
				URLs.URL_HOT_MEMBER_PIC, params.getParams(), isCache);
	}

	/**
	 * 热门时装动态背景图
	 *
	 * @param dataReturnListener
	 * @param isCache
	 */
	public void hotFeedPic(OnDataReturnListener dataReturnListener,
						   boolean isCache) {
		Params params = Params.createParams();
		params.add("cpp_id", "18");
		getString(dataReturnListener, "hotFeedPic", URLs.URL_HOT_FEED_PIC,
				params.getParams(), isCache);
	}

	/**
	 * app启动第一步验证,登陆验证
	 *
	 * @param dataReturnListener
	 */
	public void userStartUp(OnDataReturnListener dataReturnListener,
							String token) {
		// Logs at error level through xUtils LogUtil before every start-up check, so the line
		// shows up among error logs even when the call succeeds.
		LogUtil.e("userStartUp");

		Params params = Params.createParams();
		params.add("token", token);

		getString(dataReturnListener, "userStartUp", URLs.URL_USER_START_UP,
				params.getParams(), false);
	}
	public void get_advertisement_record(OnStringDataReturnListener listener, String token, String type, String ad_id){
		// The URL comes from calling URLs.get_advertisement_record() rather than from a constant,
		// so it is computed on each call; type and ad_id are sent as given.
		Params params = Params.createParams();

		params.add("token", token);
		params.add("type", type);
		params.add("ad_id", ad_id);

		getString(listener, "get_advertisement_record", URLs.get_advertisement_record(),
				params.getParams(), false);

	}

	/**
	 * 获取版本更新信息
	 *
	 * @param dataReturnListener
	 * @param version
	 */
	public void appVersion(OnDataReturnListener dataReturnListener,
						   String version) {
		// Sends only version and no token; caching is off.
		Params params = Params.createParams();
		params.add("version", version);
		getString(dataReturnListener, "appVersion", URLs.URL_APP_VERSION,
				params.getParams(), false);
	}

	/**
	 * 第三方登陆注册
	 *
	 * @param dataReturnListener
	 * @param access_token
	 * @param openid
	 * @param third_account_type
	 *            : 1:qq 2:新浪微博 3:微信 4:支付宝
	 */
	public void userThirdLogin(OnDataReturnListener dataReturnListener,
							   String access_token, String openid, String third_account_type) {
		// third_account_type takes one of the USER_THIRD_LOGIN_* constants below; the request
		// carries the third-party access_token and openid but no app token.
		Params params = Params.createParams();
		params.add("access_token", access_token);
		params.add("openid", openid);
		params.add("third_account_type", third_account_type);

		getString(dataReturnListener, "userThirdLogin",
				URLs.URL_USER_THIRD_LOGIN, params.getParams(), false);
	}

	/**
	 * Values for third_account_type in userThirdLogin, in the same order as the 1 to 4 list in its
	 * javadoc.
	 */
	public final static String USER_THIRD_LOGIN_QQ = "1";
	public final static String USER_THIRD_LOGIN_WEIBO = "2";
	public final static String USER_THIRD_LOGIN_WEIXIN = "3";
	public final static String USER_THIRD_LOGIN_ALIPAY = "4";

	public void userAliLogin(OnDataReturnListener dataReturnListener) {
		// Sends an empty Params map, with no token and no keys.
		Params params = Params.createParams();
		getString(dataReturnListener, "userAliLogin",
				URLs.URL_USER_ALI_LOGIN, params.getParams(), false);
	}

	/**
	 * 达人照片的添加
	 * 上传类型 type：1时装作品、2时装问答作品、3时装顾问认证资料
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param place
	 * @param files
	 */
	public void fashionUploads(OnDataReturnListener dataReturnListener,
							   String token, String place, UpLoadFile... files) {
		// fashionUploads, buyClothesPlan and certificateCounselor all post files to
		// URL_FASHION_UPLOADS and are told apart by the fixed type "1", "2" or "3" listed in the
		// javadoc. place goes out under the key category. super.upLoadImage is the same call as
		// plain upLoadImage, since DC does not override it.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("category", place);
		params.add("type", "1");
		super.upLoadImage(dataReturnListener, "fashionUploads",
				URLs.URL_FASHION_UPLOADS, params.getParams(), files);
	}

	/**
	 * 买衣服计划玩
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param order_id
	 * @param content
	 * @param files
	 */
	public void buyClothesPlan(OnDataReturnListener dataReturnListener,
							   String token, String order_id, String content, UpLoadFile... files) {
		// The type "2" route on URL_FASHION_UPLOADS, carrying order_id and content with the files.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("order_id", order_id);
		params.add("content", content);
		params.add("type", "2");
		super.upLoadImage(dataReturnListener, "buyClothesPlan",
				URLs.URL_FASHION_UPLOADS, params.getParams(), files);
	}

	/**
	 * 获取支付宝状态
	 *
	 * @param dataReturnListener
	 * @param token
	 */
	public void getAlipayStatus(OnDataReturnListener dataReturnListener,
								String token) {
		Params params = Params.createParams();
		params.add("token", token);
		getString(dataReturnListener, "getAlipayStatus",
				URLs.URL_GET_ALIPAY_STATUS, params.getParams(), false);
	}

	/**
	 * 判断是否存在订单号
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param order_num
	 */
	public void userWxOrder(OnDataReturnListener dataReturnListener,
							String token, String order_num) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("order_num", order_num);
		getString(dataReturnListener, "userWxOrder",
				URLs.URL_USER_WX_ORDER, params.getParams(), false);
	}

	/**
	 * 新版：获取热门名人信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
	 */
	public void recommendUserList(OnDataReturnListener dataReturnListener,
								  String token, int page, boolean isCache) {
		// page is converted with page + "", so 2 becomes "2"; cpp_id "17" is the same value
		// hotMemberPic sends.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("cpp_id", "17");
		params.add("page", page + "");
		getString(dataReturnListener, "recommendUserList",
				URLs.URL_RECOMMEND_USER_LIST, params.getParams(), isCache);
	}


	/**
	 * 新版：获取热门名人信息
	 *
	 * @param dataStringReturnListener
	 * @param token
	 * @param isCache
	 */
	public void recommendUserList(OnStringDataReturnListener dataStringReturnListener,
								  String token, int page, boolean isCache) {
		// Same request as the OnDataReturnListener overload; only the listener type, and so which
		// overload Java selects, differs.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("cpp_id", "17");
		params.add("page", page + "");
		getString(dataStringReturnListener, "recommendUserList",
				URLs.URL_RECOMMEND_USER_LIST, params.getParams(), isCache);
	}
	/**
	 * 获取潮人红人信息
	 *
	 * @param dataStringReturnListener
	 * @param token
	 * @param gender
	 * @param page
	 */
	public void getPopularityRedMan(OnStringDataReturnListener dataStringReturnListener,
								  String token,int gender, int page) {
		// gender and page are ints converted by concatenation; caching is off and the URL comes
		// from URLs.getPopularityRedMan().
		Params params = Params.createParams();
		params.add("token", token);
		params.add("gender", gender + "");
		params.add("page", page + "");
		getString(dataStringReturnListener, "getPopularityRedMan",
				URLs.getPopularityRedMan(), params.getParams(), false);
	}

	/**
	 * 用户附近定位人员信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param lat
	 * @param lng
	 * @param page
	 * @param page_size
	 */
	public void userNearPerson(OnDataReturnListener dataReturnListener,
							   String token, String lng, String lat, String type, String gender,
							   String page, String page_size, boolean isCache) {
		// The signature takes lng before lat while the javadoc lists lat first; callers must
		// follow the signature, since both are Strings and a swap compiles.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("lng", lng);
		params.add("lat", lat);
		params.add("page", page);
		params.add("page_size", page_size);
		params.add("type", type);
		params.add("gender", gender);

		// The label is suffixed with type, so type "2" gives userNearPerson2 and each type value
		// gets its own label; getSearchData does the same with its type.
		getString(dataReturnListener, "userNearPerson" + type,
				URLs.URL_USER_NEAR_PERSON, params.getParams(), isCache);
	}

	/**
	 * 获取热门时装动态信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
	 */
	public void recommendFeedPic(OnDataReturnListener dataReturnListener,
								 String token, int page, boolean isCache) {
		// cpp_id "18" matches hotFeedPic; page is converted from int by concatenation.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("cpp_id", "18");
		params.add("page", page + "");
		getString(dataReturnListener, "recommendFeedPic",
				URLs.URL_RECOMMEND_FEED_PIC, params.getParams(), isCache);
	}

	/**
	 * 获取热门话题信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
	 */
	public void recommendTopicPic(OnDataReturnListener dataReturnListener,
								  String token, boolean isCache) {
		// cpp_id "19" matches hotTopicPic; unlike the user and feed variants, no page is sent.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("cpp_id", "19");
		getString(dataReturnListener, "recommendTopicPic",
				URLs.URL_RECOMMEND_TOPIC_PIC, params.getParams(), isCache);
	}

	/**
	 * 获取热门问答背景图
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param isCache
	 */
	public void recommendQuestionPic(OnDataReturnListener dataReturnListener,
									 String token, boolean isCache) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("cpp_id", "20");
		getString(dataReturnListener, "recommendQuestionPic",
				URLs.URL_RECOMMEND_QUESTION_PIC, params.getParams(), isCache);
	}

	public void getCertificationStatus(OnDataReturnListener dataReturnListener,
									   String token) {
		Params params = Params.createParams();
		params.add("token", token);
		getString(dataReturnListener, "getCertificationStatus",
				URLs.URL_CER_STATUS, params.getParams(), false);
	}

	/**
	 * 取得场景信息
	 *
	 * @param dataReturnListener
	 */
	public void getScenario(OnDataReturnListener dataReturnListener) {
		// Passes null instead of a Params map, the only call here that does so; the request
		// carries no token.
		getString(dataReturnListener, "getScenario",
				URLs.URL_GET_SCENARIO, null, false);
	}

	/**
	 * 获取时装关注问题
	 *
	 * @param dataReturnListener
	 * @param token
	 */
	public void getFashionStatus(OnStringDataReturnListener dataReturnListener,
								 String token) {
		Params params = Params.createParams();
		params.add("token", token);
		getString(dataReturnListener, "getFashionStatus",
				URLs.URL_GET_FASHION_STATUS, params.getParams(), false);
	}

	/**
	 * 上传顾问证件
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param job
	 * @param service_type
	 * @param special
	 * @param files
	 */
	public void certificateCounselor(OnDataReturnListener dataReturnListener,
									 String token, String job, String service_type, String special,
									 UpLoadFile... files) {
		// The type "3" route on URL_FASHION_UPLOADS; job, service_type and special are sent
		// without emptiness checks.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("type", "3");
		params.add("job", job);
		params.add("service_type", service_type);
		params.add("special", special);
		upLoadImage(dataReturnListener, "certificateCounselor",
				URLs.URL_FASHION_UPLOADS, params.getParams(), files);
	}

	/**
	 * 获取同城用户
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param lat
	 * @param lng
	 * @param province
	 * @param city
	 * @param page
	 * @param page_size
	 */
	public void userSameCity(OnDataReturnListener dataReturnListener,
							 String token, String lng, String lat, String province,
							 String city, String page, String page_size, boolean isCache) {
		// Sends coordinates plus province and city with paging; as in userNearPerson, lng precedes
		// lat in the signature.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("lng", lng);
		params.add("lat", lat);
		params.add("province", province);
		params.add("city", city);
		params.add("page", page);
		params.add("page_size", page_size);
		getString(dataReturnListener, "userSameCity", URLs.URL_USER_SAME_CITY,
				params.getParams(), isCache);
	}

	/**
	 * 发布一只动态
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param lat
	 * @param lng
	 * @param address
	 */
	public void shareLocation(OnDataReturnListener dataReturnListener,
							  String token, String lng, String lat, String address) {
		// Publishes a feed whose content is the two coordinates joined by a comma: lng "10.5" and
		// lat "20.25" give content "10.5,20.25". type "4" and scope "0" are fixed, and the request
		// goes to URL_SENDDYNAMIC.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("content", lng + "," + lat);
		params.add("type", "4");
		params.add("scope", "0");
		params.add("address", address);
		getString(dataReturnListener, "shareLocation", URLs.URL_SENDDYNAMIC,
				params.getParams(), false);
	}
	/**
	 * 点赞动态
	 */
	public void doPraise(OnDataReturnListener dataReturnListener,String token, String customer_id, String dynamic_id) {
		// The four praise calls share two URLs, URL_PARISE and URL_CANCLEPARISE, and pick the
		// target by table: t_sns_feed for posts, t_sns_comment for answers and comments. The item
		// id goes out under rowId.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_feed");
		params.add("customer_id", customer_id);
		params.add("rowId", dynamic_id);

		getString(dataReturnListener, "doPraise", URLs.URL_PARISE, params.getParams(), false);
	}
	/**
	 * 取消点赞动态
	 */
	public void doUnPraise(OnDataReturnListener dataReturnListener,String token, String customer_id, String dynamic_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_feed");
		params.add("customer_id", customer_id);
		params.add("rowId", dynamic_id);

		getString(dataReturnListener, "doUnPraise", URLs.URL_CANCLEPARISE, params.getParams(), false);
	}
	/**
	 * 点赞回答或评论
	 */
	public void doPraiseAnswer(OnDataReturnListener dataReturnListener,String token, String customer_id, String dynamic_id) {
		// Same URL_PARISE as doPraise; only table t_sns_comment and the label differ.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_comment");
		params.add("customer_id", customer_id);
		params.add("rowId", dynamic_id);

		getString(dataReturnListener, "doPraiseAnswer", URLs.URL_PARISE, params.getParams(), false);
	}
	/**
	 * 取消点赞回答或评论
	 */
	public void doUnPraiseAnswer(OnDataReturnListener dataReturnListener,String token, String customer_id, String dynamic_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_comment");
		params.add("customer_id", customer_id);
		params.add("rowId", dynamic_id);

		getString(dataReturnListener, "doUnPraiseAnswer", URLs.URL_CANCLEPARISE, params.getParams(), false);
	}
	/**
	 * 取消收藏 灵感
	 */
	public void doUnCollect(OnDataReturnListener dataReturnListener, String token, String id) {
		// The six collect calls pair table, app_name and type: t_sns_feed, public, "0" here;
		// t_sns_feed, sns, "1" for questions; t_sns_comment, sns, "2" for answers. Collect and
		// uncollect of one kind differ only by URL and label.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_feed");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "0");

		getString(dataReturnListener, "doUnCollect", URLs.URL_CANCLECOLLECTION, params.getParams(), false);
	}
	/**
	 * 收藏 灵感
	 */
	public void doCollect(OnDataReturnListener dataReturnListener, String token, String id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_feed");
		params.add("app_name", "public");
		params.add("id", id);
		params.add("type", "0");

		getString(dataReturnListener, "doCollect", URLs.URL_COLLECTION, params.getParams(), false);
	}
	/**
	 * 取消收藏 问题
	 */
	public void doUnCollectQuestion(OnDataReturnListener dataReturnListener, String token, String id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_feed");
		params.add("app_name", "sns");
		params.add("id", id);
		params.add("type", "1");

		getString(dataReturnListener, "doUnCollectQuestion", URLs.URL_CANCLECOLLECTION, params.getParams(), false);
	}
	/**
	 * 收藏 问题
	 */
	public void doCollectQuestion(OnDataReturnListener dataReturnListener, String token, String id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_feed");
		params.add("app_name", "sns");
		params.add("id", id);
		params.add("type", "1");

		getString(dataReturnListener, "doCollectQuestion", URLs.URL_COLLECTION, params.getParams(), false);
	}
	/**
	 * 取消收藏 答案
	 */
	public void doUnCollectAnswer(OnDataReturnListener dataReturnListener, String token, String id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_comment");
		params.add("app_name", "sns");
		params.add("id", id);
		params.add("type", "2");

		getString(dataReturnListener, "doUnCollectAnswer", URLs.URL_CANCLECOLLECTION, params.getParams(), false);
	}
	/**
	 * 收藏 答案
	 */
	public void doCollectAnswer(OnDataReturnListener dataReturnListener, String token, String id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("table", "t_sns_comment");
		params.add("app_name", "sns");
		params.add("id", id);
		params.add("type", "2");

		getString(dataReturnListener, "doCollectAnswer", URLs.URL_COLLECTION, params.getParams(), false);
	}

	/**
	 * 获取评论列表
	 */
	public void getComment(OnDataReturnListener dataReturnListener, String token, String row_id) {
		// to_comment_id is fixed to "1" and caching is off; row_id selects the item whose comments
		// are listed.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("row_id", row_id);
		params.add("to_comment_id", "1");

		getString(dataReturnListener, "getComment", URLs.URL_GETCOMMENT, params.getParams(), false);
	}

	/**
	 * 删除一个动态
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param feed_id
	 */
	public void deleteFeed(OnDataReturnListener dataReturnListener,
						   String token, String feed_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("feed_id", feed_id);
		getString(dataReturnListener, "deleteFeed", URLs.URL_DELECTDYNAMIC,
				params.getParams(), false);
	}

	public void collectPicAdd(OnDataReturnListener dataReturnListener, String token, String address, String title,
							  String detail, UpLoadFile... files){
		// Uploads the files together with address, title and detail to URL_COLLECT_PIC_ADD.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("address", address);
		params.add("title", title);
		params.add("detail", detail);
		upLoadImage(dataReturnListener, "collectPicAdd", URLs.URL_COLLECT_PIC_ADD,
				params.getParams(), files);
	}
	public void adLaunch(OnDataReturnListener dataReturnListener){
		Params params = Params.createParams();
		params.add("type", "15");
		getString(dataReturnListener, "adLaunch", URLs.URL_AD_LAUNCH, params.getParams(), false);
	}


	/**
	 * 新建一个档案
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param object
	 */
	public void archiveUploads(OnDataReturnListener dataReturnListener,
							   String token, String object, UpLoadFile... files) {
		Params params = Params.createParams();
		params.add("token", token);
		// object must be JSON object text; it is parsed into a JSONObject and added as obj. If
		// parsing throws JSONException the exception is dropped, obj is absent, and the upload
		// still goes out with only the token.
		try {
			JSONObject jsonObject = new JSONObject(object);
			params.add("obj", jsonObject);
		} catch (JSONException e) {
		}
		upLoadImage(dataReturnListener, "archiveUploads",
				URLs.URL_ARCHIVE_UPLOADS, params.getParams(), files);
	}

	/**
	 * 搜索分页
	 *
	 * @param dataReturnListener
	 * @param pageSize
	 * @param page
	 * @param type
	 *            （1.话题搜索 2.灵感搜索 3.提问搜索 4.会员搜索）
	 */
	public void getSearchData(OnDataReturnListener dataReturnListener,
							  String token, String keyword, String type, int page, int pageSize) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("keywords", keyword);
		params.add("search_type", type);
		// limit is an offset,count pair built from the 1-based page: page 3 with pageSize 20 gives
		// (3-1)*20 = 40, so limit is "40,20", and page 1 gives "0,20". A page below 1 yields a
		// negative offset.
		params.add("limit", (page - 1) * pageSize + "," + pageSize);
		// type is appended to the label, so type "2" gives getSearchData2.
		getString(dataReturnListener, "getSearchData" + type,
				URLs.URL_GET_SEARCH_DATA, params.getParams(), false);
	}

	/**
	 * 修改地区信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param nationality_id
	 */
	public void updateAddress(OnDataReturnListener dataReturnListener,
							  String token, String nationality_id) {
		// The argument named nationality_id goes out under the key district_id; URL_CHANGEUSERINFO
		// is shared with setUserVocation, which sends vocation_id instead.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("district_id", nationality_id);
		getString(dataReturnListener, "updateAddress",
				URLs.URL_CHANGEUSERINFO, params.getParams(), false);
	}

	/**
	 * 删除评论或者回复 *
	 */
	public void delComment(OnDataReturnListener dataReturnListener,
						   String token, String comment_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("comment_id", comment_id);
		getString(dataReturnListener, "delComment", URLs.URL_DEL_COMMENT,
				params.getParams(), false);
	}

	/**
	 * 时装问答上传图片
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param files
	 */
	public void clotheUploads(OnDataReturnListener dataReturnListener,
							  String token, UpLoadFile... files) {
		// Only the token accompanies the files.
		Params params = Params.createParams();
		params.add("token", token);
		upLoadImage(dataReturnListener, "clotheUploads",
				URLs.URL_CLOTHE_UPLOADS, params.getParams(), files);
	}

	/**
	 * 同司列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param vocation_id
	 */
	public void colleagueList(OnDataReturnListener dataReturnListener,
							  String token, String vocation_id, int page, int page_size) {
		// page and page_size arrive as ints and become strings by appending "".
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page + "");
		params.add("page_size", page_size + "");
		params.add("vocation_id", vocation_id);
		getString(dataReturnListener, "colleagueList",
				URLs.URL_COLLEAGUE_LIST, params.getParams(), false);
	}

	/**
	 * 同学列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param page
	 * @param page_size
	 */
	public void interestList(OnDataReturnListener dataReturnListener,
							 String token, int page, int page_size) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page + "");
		params.add("page_size", page_size + "");
		getString(dataReturnListener, "interestList",
				URLs.URL_INTEREST_LIST, params.getParams(), false);
	}
	/**
	 * 获取用户教育背景信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id(可空)
	 */
	public void getUserEdu(OnDataReturnListener dataReturnListener,
						   String token, String id) {
		// id is optional and checked only for null, so an empty string is still sent; type "edu"
		// selects education on URL_GET_USER_JOB_EDU, which getUserJob shares with type "job".
		Params params = Params.createParams();
		params.add("token", token);
		if (id != null) {
			params.add("id", id);
		}
		// edu=教育背景; job=工作经历
		params.add("type", "edu");
		getString(dataReturnListener, "getUserEdu",
				URLs.URL_GET_USER_JOB_EDU, params.getParams(), false);
	}
	/**
	 * 修改用户教育背景信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id(可空)
	 * @param school
	 * @param start_school_time
	 */
	public void userEdu(OnDataReturnListener dataReturnListener,
						String token, String id, String school,
						String start_school_time) {
		// The optional id goes out as edu_id here (job_id in userJob), while the get and delete
		// calls send it as plain id; a null id is omitted.
		Params params = Params.createParams();
		params.add("token", token);
		if (id != null) {
			params.add("edu_id", id);
		}
		params.add("school", school);
		params.add("start_school_time", start_school_time);
		getString(dataReturnListener, "userEdu", URLs.URL_USER_EDU,
				params.getParams(), false);
	}
	/**
	 * 获取用户工作经历信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id(可空)
	 */
	public void getUserJob(OnDataReturnListener dataReturnListener,
						   String token, String id) {
		Params params = Params.createParams();
		params.add("token", token);
		if (id != null) {
			params.add("id", id);
		}
		// edu=教育背景; job=工作经历
		params.add("type", "job");
		getString(dataReturnListener, "getUserJob",
				URLs.URL_GET_USER_JOB_EDU, params.getParams(), false);
	}
	/**
	 * 修改用户工作经历信息
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id(可空)
	 * @param position
	 * @param company
	 * @param start_time
	 * @param end_time
	 */
	public void userJob(OnDataReturnListener dataReturnListener,
						String token, String id, String position, String company,
						String start_time, String end_time) {
		// Same pattern as userEdu: a null id omits job_id, and the four fields are sent unchecked.
		Params params = Params.createParams();
		params.add("token", token);
		if (id != null) {
			params.add("job_id", id);
		}
		params.add("position", position);
		params.add("company", company);
		params.add("start_time", start_time);
		params.add("end_time", end_time);
		getString(dataReturnListener, "userJob", URLs.URL_USER_JOB,
				params.getParams(), false);
	}

	/**
	 * 认识列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param phone_list
	 */
	public void knowList(OnDataReturnListener dataReturnListener, String token,
						 int page, int page_size, List<String> phone_list) {
		// phone_list is handed to Params as one List value under a single key; the paging ints are
		// converted by concatenation.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("page", page + "");
		params.add("page_size", page_size + "");
		params.add("phone_list", phone_list);
		getString(dataReturnListener, "knowList", URLs.URL_KNOW_LIST,
				params.getParams(), false);
	}
	/**
	 * 获取职业列表
	 *
	 * @param dataReturnListener
	 * @param token
	 */
	public void vocationList(OnDataReturnListener dataReturnListener,
							 String token) {
		Params params = Params.createParams();
		params.add("token", token);
		getString(dataReturnListener, "vocationList",
				URLs.URL_VOCATION_LIST, params.getParams(), false);
	}
	/**
	 * 删除教育
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id
	 */
	public void delEdu(OnDataReturnListener dataReturnListener, String token,
					   String id) {
		// delEdu and delJob share URL_DEL_JOB_EDU and differ only by type "edu" or "job"; here id
		// has no null check.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("type", "edu");
		params.add("id", id);
		getString(dataReturnListener, "delEdu", URLs.URL_DEL_JOB_EDU,
				params.getParams(), false);
	}
	/**
	 * 删除工作经历
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param id
	 */
	public void delJob(OnDataReturnListener dataReturnListener, String token,
					   String id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("type", "job");
		params.add("id", id);
		getString(dataReturnListener, "delJob", URLs.URL_DEL_JOB_EDU,
				params.getParams(), false);
	}

	/**
	 * The two visibility calls share URL_SET_JOBEDU_VISIBILITY and are told apart by type;
	 * visibility is passed through as a string.
	 */
	public void setJobVisibility(OnDataReturnListener dataReturnListener,
								 String token, String visibility) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("type", "job");
		params.add("visibility", visibility);
		getString(dataReturnListener, "setJobVisibility",
				URLs.URL_SET_JOBEDU_VISIBILITY, params.getParams(), false);
	}
	public void setEduVisibility(OnDataReturnListener dataReturnListener,
								 String token, String visibility) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("type", "edu");
		params.add("visibility", visibility);
		getString(dataReturnListener, "setEduVisibility",
				URLs.URL_SET_JOBEDU_VISIBILITY, params.getParams(), false);
	}

	public void setUserVocation(OnDataReturnListener dataReturnListener,
								String token, String vocation_id) {
		// Sets one vocation_id through URL_CHANGEUSERINFO, while doVocation sends a List under the
		// same key to URL_DO_VOCATION.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("vocation_id", vocation_id);
		getString(dataReturnListener, "setUserVocation",
				URLs.URL_CHANGEUSERINFO, params.getParams(), false);
	}
	/**
	 * 修改职业列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param vocation_id
	 */
	public void doVocation(OnDataReturnListener dataReturnListener,
						   String token, List<String> vocation_id) {
		Params params = Params.createParams();
		params.add("token", token);
		params.add("vocation_id", vocation_id);
		getString(dataReturnListener, "doVocation", URLs.URL_DO_VOCATION,
				params.getParams(), false);
	}

	/**
	 * 获取发现好友界面列表
	 *
	 * @param dataReturnListener
	 * @param token
	 * @param lat
	 * @param lng
	 * @param province
	 * @param city
	 * @param isCache
	 *
	 */
	public void discover(OnDataReturnListener dataReturnListener,
						 String token, String lng, String lat, String province,
						 String city, boolean isCache) {
		// Both discover overloads send the same keys to NEW_URL_DISCOVER with the same label;
		// get_hot_topic sends the same key set to the URL from URLs.get_hot_topic().
		Params params = Params.createParams();
		params.add("token", token);
		params.add("lng", lng);
		params.add("lat", lat);
		params.add("province", province);
		params.add("city", city);

		getString(dataReturnListener, "discover", URLs.NEW_URL_DISCOVER,
				params.getParams(), isCache);
	}




	/**
	 * 获取发现好友界面列表
	 *
	 * @param dataStringReturnListener
	 * @param token
	 * @param lat
	 * @param lng
	 * @param province
	 * @param city
	 * @param isCache
	 *
	 */
	public void discover(OnStringDataReturnListener dataStringReturnListener,
						 String token, String lng, String lat, String province,
						 String city, boolean isCache) {
		// Same request as the OnDataReturnListener overload; the listener type alone decides which
		// one Java calls.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("lng", lng);
		params.add("lat", lat);
		params.add("province", province);
		params.add("city", city);

		getString(dataStringReturnListener, "discover", URLs.NEW_URL_DISCOVER,
				params.getParams(), isCache);
	}

	/**潮流体截**/
	public void get_hot_topic(OnStringDataReturnListener dataStringReturnListener,
		 String token, String lng, String lat, String province,
		 String city, boolean isCache) {
		// Same token, coordinate and region keys as discover, but with its own label and a URL
		// computed on each call.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("lng", lng);
		params.add("lat", lat);
		params.add("province", province);
		params.add("city", city);

		getString(dataStringReturnListener, "get_hot_topic", URLs.get_hot_topic(),
		params.getParams(), isCache);
	}

	/**
	 * 动态和通知
	 * @param dataStringReturnListener
	 * @param page
	 * @param pageSize
     */
	public void dynamicOrNotice(OnStringDataReturnListener dataStringReturnListener,String token,String category,int page,int pageSize){
		// category goes out as message_category; page and pageSize use String.valueOf, which gives
		// the same text as the + "" conversions elsewhere.
		Params params = Params.createParams();
		params.add("token", token);
		params.add("message_category", category);
		params.add("page", String.valueOf(page));
		params.add("page_size", String.valueOf(pageSize));
		getString(dataStringReturnListener, "dynamicOrNotice", URLs.URL_MESSAGE_DETAIL,
				params.getParams(), false);
	}

	/**
	 * 购买原创
	 * @param dataStringReturnListener
     */
	public void buyOriginal(OnStringDataReturnListener dataStringReturnListener,String token){
		// Sends only the token to URLs.SEARCH_GOOD_CLOTHES with caching off.
		Params params = Params.createParams();
		params.add("token", token);

		getString(dataStringReturnListener, "buyOriginal", URLs.SEARCH_GOOD_CLOTHES,
				params.getParams(), false);
	}
}

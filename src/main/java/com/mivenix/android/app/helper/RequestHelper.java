/*
 * Every load method wraps the caller's DataCallback in an OnDataReturnListener and asks the DC
 * singleton for one resource. Replies come back through DC with the request name as id, so one
 * callback can serve several loads and tell them apart by id. Banner, feed detail and message
 * requests also carry the stored login token.
 */
package com.mivenix.android.app.helper;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.callback.DataCallback;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;

import java.util.Map;

/**
 * 旧版页面（热门、消息）的请求入口：交给 DC 发送，回复按请求名交回 DataCallback。
 * 服务器凭登录 token 认出用户，调用方传入的 userId（当前登录用户）不另发送。
 */
public class RequestHelper {

	private static final RequestHelper INSTANCE = new RequestHelper();

	public static RequestHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Only network replies reach the callback; cache replies that arrive through onCacheReturn are
	 * dropped.
	 */
	private static OnDataReturnListener to(final DataCallback callback) {
		return new OnDataReturnListener() {
			@Override
			public void onDataReturn(String id, Map<String, Object> result) {
				callback.onDateReturn(id, result);
			}

			@Override
			public void onCacheReturn(String id, Map<String, Object> result) {
			}
		};
	}

	/**
	 * The token is read again on every request, so a new login takes effect without rebuilding
	 * this singleton.
	 */
	private static String token() {
		return SharePerferncesUtil.getInstance().getToken();
	}

	public void loadBanner(DataCallback callback) {
		DC.getInstance().getBanner(to(callback), token(), false);
	}

	public void loadBrand(DataCallback callback) {
		DC.getInstance().getBrand(to(callback), false);
	}

	public void loadTopic(DataCallback callback) {
		DC.getInstance().hotTopicPic(to(callback), false);
	}

	public void loadQuestion(DataCallback callback) {
		DC.getInstance().hotQuestionPic(to(callback), false);
	}

	public void loadMember(DataCallback callback) {
		DC.getInstance().hotMemberPic(to(callback), false);
	}

	public void loadFeed(DataCallback callback) {
		DC.getInstance().hotFeedPic(to(callback), false);
	}

	public void loadFeedDetail(DataCallback callback, String userId, String feedId) {
		DC.getInstance().feedDetail(to(callback), token(), feedId, false);
	}

	public void loadMessages(DataCallback callback, String userId, String page, String pageSize) {
		DC.getInstance().getMessageList(to(callback), token(), page, pageSize, false);
	}
}

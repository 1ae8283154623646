/*
 * Wraps each server endpoint in a static method that sends a parameter map (or nothing) to a fixed
 * URL through HttpUtils or ImageUpload and hands the raw response string to a matching
 * ParseJsonHelper parser, returning the parsed bean. The class keeps no state of its own. A few
 * methods also store successful raw responses in the string disk cache of DiskLruCatchHelper, and
 * getDynamic and getHotANswer fall back to that cached copy when the fresh result is missing or
 * its status is not "200". Those cache paths only do anything once
 * DiskLruCatchHelper.openStringCatch has run, because saving and reading skip work while the
 * string cache is null.
 */
package com.mivenix.android.app.helper;

import android.content.Context;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.HotBean;
import com.mivenix.android.app.beans.Image;
import com.mivenix.android.app.beans.MessageBean;
import com.mivenix.android.app.beans.PrivacyBean;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.UpdateBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.ImageUpload;

import java.util.List;
import java.util.Map;

/**
 * 网络数据加载类
 */
public class DataLoadHelper {
	/**
	 * 处理用户登录
	 */
	public static UserInfo userLogin(Map<String, Object> params) throws AppException{
		// Captcha login and registration use the same parseUserLogin parser, so all three calls
		// return a UserInfo of the same shape.
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_LOGIN, params);
		return ParseJsonHelper.parseUserLogin(netResult);
	}
	/**
	 * 发送友盟推送token给服务器
	 */
	public static BaseBean sendUmengPushToken(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_PUSH_TOKEN, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	/**
	 * 通过验证码登录
	 */
	public static UserInfo userLoginbyCaptchas(Map<String, Object>params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_CAPTCHAS_LOGIN, params);
		return ParseJsonHelper.parseUserLogin(netResult);
	}
	/**
	 * 自动登陆
	 */
	public static BaseBean userAutoLogin(Map<String, Object>params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_AUTO_LOGIN, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	/**
	 * 获取验证码
	 */
	public static BaseBean getCaptChas(Map<String, Object>params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETCAPTCHAS, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	/**
	 * 验证验证码
	 */
	public static BaseBean checkCaptChas(Map<String, Object>params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_CHECKCAPTCHAS, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	/**
	 * 获取随机昵称
	 */
	public static UserInfo getNickName() throws AppException{
		// This is a GET with no parameters; the server picks the nickname and parseNickName
		// extracts it.
		String netResult = HttpUtils.HttpUrlConn_get(URLs.URL_RADOMNICKNAME);
		return ParseJsonHelper.parseNickName(netResult);
	}
	/**
	 * 注册用户
	 */
	public static UserInfo register(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_REGISTER, params);
		return ParseJsonHelper.parseUserLogin(netResult);
	}
	
	/**
	 * Unlike most methods here it sends no parameter map; it issues a GET to the logout URL and
	 * reads only the base status.
	 */
	public static BaseBean userLogout() throws AppException{
		String netResult = HttpUtils.HttpUrlConn_get(URLs.URL_LOGOUT);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	public static UserInfo getUserInfo(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETUSERINFO, params);
		UserInfo userInfo = ParseJsonHelper.parseUserInfo(netResult);
		// The raw response, not the parsed object, is cached only when the status is "200", so a
		// failed request never replaces the last good copy. The key is the fixed string
		// "UserInfo", so each successful call overwrites the previous entry whatever user it
		// belonged to, and readers must parse the cached text again with parseUserInfo.
		if(userInfo.getStatus().equals("200")){
			DiskLruCatchHelper.getDiskLruCatch().putCacheString("UserInfo", netResult);
		}
		return userInfo;
	}
	public static BaseBean changePwd(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_CHANGEPASSWARD_V2, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	public static PrivacyBean getPrivacy(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETPRIVACY, params);
		return ParseJsonHelper.parseUserPrivacy(netResult);
	}
	public static BaseBean setPrivacy(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_SETPRIVACY, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	public static BaseBean feedBack(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_USER_FEEDBACK, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	public static BaseBean changeUserinfo(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_CHANGEUSERINFO, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	public static DynamicBean getDynamic(Context context,Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETDYNAMIC, params);
		DynamicBean dynamicLists = ParseJsonHelper.parseDynamic(netResult);//解析从网络上加载的数据
		// Caching is opt-in: only callers that put a "catchKey" entry in params get their feed
		// saved or restored. The cache key joins the login token, the endpoint URL and that value;
		// for token "abc" and catchKey "home" it is "abc" + URL_GETDYNAMIC + "home", which
		// saveString then hashes with MD5. Feeds of different accounts and different screens
		// therefore stay apart.
		if(params.get("catchKey") != null){
			if(dynamicLists != null && dynamicLists.getStatus().equals("200")){
				DiskLruCatchHelper.getDiskLruCatch().putCacheString(SharePerferncesUtil.getInstance().getToken()+URLs.URL_GETDYNAMIC+params.get("catchKey").toString(), netResult);
			}else{
				// The fallback reads with flag false, so the validity header is ignored and a
				// stale feed is returned rather than a failed one. When nothing is cached, the
				// null or failed fresh result is returned unchanged.
				String resultString = DiskLruCatchHelper.getDiskLruCatch().getCacheString(SharePerferncesUtil.getInstance().getToken()+URLs.URL_GETDYNAMIC+params.get("catchKey").toString(),false);
				if(resultString != null){
					dynamicLists = ParseJsonHelper.parseDynamic(resultString);//解析缓存中的数据
				}
			}
		}
		return dynamicLists;
	}
	
	public static HotBean getAD(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETHOTAD, params);
		return ParseJsonHelper.parseHotBean(netResult);
	}
	
	/**
	 * This posts plain parameters to the same URL that sendDynamicBean uses for uploads with
	 * files; both read the reply with parseSend.
	 */
	public static DynamicBean getSendDynamicBean(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_SENDDYNAMIC, params);
		return ParseJsonHelper.parseSend(netResult);
	}
	
	public static DynamicBean sendDynamicBean(Map<String, Object> params,List<String> path) throws AppException{
		// The list holds file paths that ImageUpload sends with the parameters in one request.
		String netResult = ImageUpload.HttpUrlConn_Upload(URLs.URL_SENDDYNAMIC, params, path);
		return ParseJsonHelper.parseSend(netResult);
	}
	
	public static String sendCardCertification(Map<String, Object> params,Image[] path) throws AppException{
		// No parser is applied here: the caller receives the raw response string and must
		// interpret it itself.
		return ImageUpload.HttpUrlConn_Upload(URLs.URL_CARD_CERTIFICATION, params, path);
	}
	/**
	 * 查询热门问答
	 */
	public static QuestionBean  getHotANswer(Map<String, Object>params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETHOTANSWER, params);
		QuestionBean hotQuestionBean = ParseJsonHelper.pAnswerBean(netResult);
		// Same cache-then-fallback rule as getDynamic, but the key is the endpoint URL alone, so
		// one copy is shared by every account and every set of parameters.
		if(hotQuestionBean != null && hotQuestionBean.getStatus().equals("200")){
			DiskLruCatchHelper.getDiskLruCatch().putCacheString(URLs.URL_GETHOTANSWER, netResult);
		}else{
			// Expiry is ignored here too (flag false), so an old cached list is preferred over a
			// failed response. If nothing is cached, the failed result is returned.
			String resultString = DiskLruCatchHelper.getDiskLruCatch().getCacheString(URLs.URL_GETHOTANSWER.toString(),false);
			if(resultString != null){
				hotQuestionBean = ParseJsonHelper.pAnswerBean(resultString);
			}
		}
		return hotQuestionBean;
	}
	/**
	 * 获取评论
	 */
	public static CommentBean getCommentBean(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETCOMMENT, params);
		return ParseJsonHelper.parseComment(netResult);
	}
	
	/**
	 * 向指定URL提交参数并解析基础结果
	 */
	public static BaseBean baseBean(Map<String, Object> params,String url) throws AppException{
		// Generic entry point for any endpoint whose reply carries only the base status; the
		// caller supplies the URL.
		String netResult = HttpUtils.HttpUrlConn_post(url, params);
		return  ParseJsonHelper.parseBaseBean(netResult);
	}
	
	/**
	 * 获取版本更新信息
	 */
	public static UpdateBean checkVersion(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_UPDATE, params);
		return ParseJsonHelper.parseUpdateVerson(netResult);
	}
	
	/**
	 * 获取我的回答
	 */
	public static QuestionBean getMYANswer(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_MYANSWER, params);
		QuestionBean answerBean = ParseJsonHelper.pAnswerBean(netResult);
		return answerBean;
	}
	
	/**
	 * 获取时尚问答
	 */
	public static QuestionBean getFastionQuestion(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_FASTIONQUESTION, params);
		QuestionBean answerBean = ParseJsonHelper.pAnswerBean(netResult);
		return answerBean;
	}
	/**
	 * 获取问答内容
	 */
	public static QuestionBean getQuestionInfo(Map<String, Object> params)  throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_QUESTIONINFO, params);
		// getAnswerInfo posts to this same URL; the two methods differ only in the parser applied
		// to the reply.
		return ParseJsonHelper.PQuestioninfo(netResult);
	}
	/**
	 * 获取回答内容
	 */
	public static QuestionBean getAnswerInfo(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_QUESTIONINFO, params);
		return ParseJsonHelper.PAnswerinfo(netResult);
	}
	
	/**
	 * 获取问题评论
	 */
	public static QuestionBean getAnswerList(Map<String, Object> params) throws AppException{
		// Shares URL_GETCOMMENT with getCommentBean but reads the reply with parseAnswerList into
		// a QuestionBean instead of a CommentBean.
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETCOMMENT, params);
		return ParseJsonHelper.parseAnswerList(netResult);
	}
	
	/**
	 * 获取地理位置周边的人
	 */
	public static UserInfo getNearbyPeople(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_NEARBY, params);
		return ParseJsonHelper.parseNearbyUserInfo(netResult);
	}
	/**
	 * 黑名单列表
	 */
	public static List<UserInfo> getBlackList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_GETBLACKLIST, params);
		return ParseJsonHelper.parseBlacklist(netResult);
	}
	/**
	 * 添加用户到黑名单
	 */
	public static BaseBean addBlackList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_ADDBLACKLIST, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	
	/**
	 * 将用户从黑名单中删除
	 */
	public static BaseBean removeBlackList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_DELETEBLACKLIST, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	/**
	 * 获取我的关注列表
	 */
	public static List<UserInfo> getFollowList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_MYFANSORMYATTENTION, params);
		// getMyFansList uses the same parseFollowlist parser, so followed users and fans come back
		// in the same UserInfo list form.
		return ParseJsonHelper.parseFollowlist(netResult);
	}
	/**
	 * 取消关注
	 */
	public static BaseBean doUnfollow(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_CANCLE_ATTENTION, params);
		
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	
	/**
	 * 粉丝列表
	 */
	public static List<UserInfo> getMyFansList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_FANS_LIST, params);
		return ParseJsonHelper.parseFollowlist(netResult);
	}
	
	/**
	 * 执行关注操作
	 */
	public static BaseBean dofollow(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_ATTENTION, params);
		return ParseJsonHelper.parseBaseBean(netResult);
	}
	
	/**
	 * 搜索成员
	 */
	public static List<UserInfo> getMemberList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_SEARCH_MEMBER_LIST, params);
		// getRecommendList reuses parseMemberList, so search results and recommendations share one
		// list format.
		return ParseJsonHelper.parseMemberList(netResult);
	}
	/**
	 * 获取推荐的用户
	 */
	public static List<UserInfo> getRecommendList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_RECOMMEND_PERSON, params);
		return ParseJsonHelper.parseMemberList(netResult);
	}
	/**
	 * 获取消息列表
	 */
	public static List<MessageBean> getMessageList(Map<String, Object> params) throws AppException{
		String netResult = HttpUtils.HttpUrlConn_post(URLs.URL_MESSAGE_LIST, params);
		return ParseJsonHelper.parseMessageList(netResult);
	}
}

/*
 * Turns JSON response strings from the server into the app's bean objects, with one static method
 * per response shape. Nearly every method first reads the top-level status and desc strings. It
 * then maps the result value (an object, a string or an array of objects) onto a bean or a list of
 * beans through setters. Required keys are read with getString, getJSONObject or getJSONArray, so
 * a missing key raises JSONException; every method except parseHotBean prints it and rethrows it
 * as AppException.json. The methods share no state and may be called in any order.
 */
package com.mivenix.android.app.helper;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.beans.Advertisement;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.City;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.HotBean;
import com.mivenix.android.app.beans.MessageBean;
import com.mivenix.android.app.beans.PrivacyBean;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.UpdateBean;
import com.mivenix.android.app.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonHelper {

	/**
	 * Reads only the top-level status and desc strings into a BaseBean and ignores every other
	 * key. Both keys are required, so input missing either one, or input that is not a JSON
	 * object, ends in AppException.
	 */
	public static BaseBean parseBaseBean(String reString) throws AppException {
		BaseBean baseBean = new BaseBean();
		try {
			JSONObject json = new JSONObject(reString);
			baseBean.setStatus(json.getString("status"));
			baseBean.setDesc(json.getString("desc"));
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return baseBean;
	}

	/**
	 * Builds the logged-in user from a login response. The session token sits at the top level
	 * beside status and desc, while the profile and messaging credentials come from the result
	 * object. Every key except fashion_certificate_status is required.
	 */
	public static UserInfo parseUserLogin(String reString) throws AppException {
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			userInfo.setToken(jsonObject.getString("session"));
			JSONObject json = jsonObject.getJSONObject("result");
			userInfo.setUserId(json.getString("customer_id"));
			userInfo.setHead(json.getString("head_pic"));
			// need_oldpassword is compared as a string, so only exactly "1" sets the flag; "0", "
			// 1" or any other text clears it.
			if (json.getString("need_oldpassword").equals("1")) {
				userInfo.setSetPassWord(true);
			} else {
				userInfo.setSetPassWord(false);
			}
			userInfo.setNickName(json.getString("nickname"));
			userInfo.setFirstLogin(json.getString("first_login"));
			userInfo.setImPwd(json.getString("umeng_password"));
			userInfo.setImUserID(json.getString("umeng_user_id"));
			// 是否时尚用户
			if (json.has("fashion_certificate_status")) {
				String fashion = json.getString("fashion_certificate_status");
				if ("1".equals(fashion)) {
					userInfo.setFashionUser(true);
				} else {
					userInfo.setFashionUser(false);
				}
			} else {
				userInfo.setFashionUser(false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return userInfo;
	}

	/**
	 * In this response result is a plain string holding the nickname, not an object, so it is read
	 * with getString directly.
	 */
	public static UserInfo parseNickName(String reString) throws AppException {
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			userInfo.setNickName(jsonObject.getString("result"));

		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return userInfo;
	}

	/**
	 * Maps a full profile response. Unlike the login parser, result and the nested sns value are
	 * read with getString and then parsed into new JSONObjects.
	 */
	public static UserInfo parseUserInfo(String reString) throws AppException {
		try {
			UserInfo userInfo = new UserInfo();
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			JSONObject resultJson = new JSONObject(jsonObject
					.getString("result"));
			userInfo.setUserId(resultJson.getString("customer_id"));
			userInfo.setName(resultJson.getString("name"));
			userInfo.setSex(resultJson.getString("gender"));
			userInfo.setOccupation(resultJson.getString("position"));
			userInfo.setConstellation(resultJson.getString("user_type"));
			userInfo.setNickName(resultJson.getString("nickname"));
			userInfo.setBirthday(resultJson.getString("birthday_str"));
			userInfo.setStyle(resultJson.getString("style"));
			userInfo.setIndustry(resultJson.getString("vocation_id"));
			// This interest value is overwritten further down, where commas in hobby are turned
			// into spaces.
			userInfo.setInterest(resultJson.getString("hobby"));
			if (resultJson.has("fashion_certificate_status")) {
				String fashion = resultJson
						.getString("fashion_certificate_status");
				if ("1".equals(fashion)) {
					userInfo.setFashionUser(true);
				} else {
					userInfo.setFashionUser(false);
				}
			} else {
				userInfo.setFashionUser(false);
			}
			// 订单状态
			if (resultJson.has("my_order_status")) {
				// The status is trimmed before the comparison, so "0" or " 0 " sets the
				// order-update flag; a missing key or any other value clears it.
				if (resultJson.getString("my_order_status").trim().equals("0")) {
					userInfo.setOrderUpdate(true);
				} else
					userInfo.setOrderUpdate(false);
			} else {
				userInfo.setOrderUpdate(false);
			}
			userInfo.setHead(resultJson.getString("head_pic"));
			userInfo.setAddress(resultJson.getString("district_id"));
			userInfo.setSignature(resultJson.getString("signature"));
			// replace swaps every comma, so hobby "music,travel,film" becomes "music travel film";
			// a value without commas is stored unchanged.
			if (resultJson.getString("hobby").contains(",")) {
				userInfo.setInterest(resultJson.getString("hobby").replace(",",
						" "));
			} else {
				userInfo.setInterest(resultJson.getString("hobby"));
			}
			JSONObject resultJsonNumber = new JSONObject(
					resultJson.getString("sns"));
			userInfo.setFansNumber(resultJsonNumber.getString("fans_count"));
			userInfo.setAttentionNumber(resultJsonNumber
					.getString("following_count"));
			// The dynamic count is the sum of whichever of the four per-kind counters are present.
			// For example, feed_repost_cnt "3", feed_post_cnt "5", no ask_cnt and order_cnt "2"
			// give 10, which is stored as the string "10". A counter that is not an integer string
			// throws NumberFormatException, and the JSONException handler below does not catch it.
			int sum = 0;
			if (resultJsonNumber.has("feed_repost_cnt")) {
				sum = sum
						+ Integer.parseInt(resultJsonNumber
								.getString("feed_repost_cnt"));
			}
			if (resultJsonNumber.has("feed_post_cnt")) {
				sum = sum
						+ Integer.parseInt(resultJsonNumber
								.getString("feed_post_cnt"));
			}
			if (resultJsonNumber.has("ask_cnt")) {
				sum = sum
						+ Integer.parseInt(resultJsonNumber.getString("ask_cnt"));
			}
			if (resultJsonNumber.has("order_cnt")) {
				sum = sum
						+ Integer.parseInt(resultJsonNumber
								.getString("order_cnt"));
			}
			userInfo.setDynamicNumber(sum + "");
			userInfo.setAttention(resultJson.getString("is_follow"));

			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析附近用户
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static UserInfo parseNearbyUserInfo(String reString)
			throws AppException {
		// Returns a holder UserInfo whose status and desc come from the top level. Its list holds
		// one UserInfo per element of the result array, in array order, and an empty array gives
		// an empty list.
		try {
			UserInfo userInfo = new UserInfo();
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			List<UserInfo> list = new ArrayList<UserInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				UserInfo userInfo2 = new UserInfo();
				JSONObject json = jsonArray.optJSONObject(i);
				userInfo2.setNickName(json.getString("nickname"));
				userInfo2.setUserId(json.getString("customer_id"));
				userInfo2.setHead(json.getString("head_pic"));
				userInfo2.setSex(json.getString("gender"));
				userInfo2.setAttention(json.getString("is_follow"));
				userInfo2.setDistance(json.getString("distance"));
				// Each nearby user's own desc key is kept in the temp field, apart from the
				// holder's response desc.
				userInfo2.setTemp(json.getString("desc"));
				userInfo2.setConstellationId(json.getString("constellation_id"));
				list.add(userInfo2);
			}
			userInfo.setList(list);
			return userInfo;

		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析隐私设置
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static PrivacyBean parseUserPrivacy(String reString)
			throws AppException {
		// The privacy flags keep whatever a new PrivacyBean holds and change only when matching
		// entries appear in result.
		PrivacyBean privacyBean = new PrivacyBean();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			privacyBean.setStatus(jsonObject.getString("status"));
			privacyBean.setDesc(jsonObject.getString("desc"));
			JSONArray result = jsonObject.getJSONArray("result");
			String key;
			String value;
			// getJSONArray throws rather than returning null, so this branch only skips an empty
			// array, which leaves both flags untouched.
			if (result == null || result.length() == 0)
				;
			else {
				for (int i = 0; i < result.length(); i++) {
					// Each entry is a key/value pair of strings. Only cant_comment_feed and
					// receive_atme are recognised, other keys are skipped, and a repeated key lets
					// the later entry win. A value of "1" turns the flag on and anything else
					// turns it off.
					JSONObject jsonPrivacy = result.getJSONObject(i);
					key = jsonPrivacy.getString("key");
					value = jsonPrivacy.getString("value");
					if (key.equals("cant_comment_feed")) {
						if (value.equals("1")) {
							privacyBean.setDynamicAllpeople(true);
						} else {
							privacyBean.setDynamicAllpeople(false);
						}
					}
					if (key.equals("receive_atme")) {
						if (value.equals("1")) {
							privacyBean.setAtAllpeople(true);
						} else {
							privacyBean.setAtAllpeople(false);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return privacyBean;
	}

	/**
	 * 黑名单
	 */
	public static List<UserInfo> parseBlacklist(String reString)
			throws AppException {
		// The entries of result become the returned list. Status and desc are still read, so a
		// response missing them fails, but they are not part of the return value.
		UserInfo userInfo = new UserInfo();
		List<UserInfo> result = new ArrayList<UserInfo>();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			JSONArray resultArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject userJson = resultArray.getJSONObject(i);
				UserInfo u = new UserInfo();
				// This response identifies users by the key customered_id, not the customer_id
				// read by most other parsers.
				u.setUserId(userJson.getString("customered_id"));
				u.setNickName(userJson.getString("nickname"));
				u.setHead(userJson.getString("head_pic"));
				u.setConstellation(userJson.getString("constellation_id"));
				result.add(u);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return result;
	}

	/**
	 * 解析动态
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static DynamicBean parseDynamic(String reString)
			throws AppException {
		// Feed items are collected into a list on a separate holder DynamicBean, which carries
		// only status, desc and that list.
		List<DynamicBean> dynamiclist = new ArrayList<DynamicBean>();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			DynamicBean dynamicBean = new DynamicBean();
			dynamicBean.setStatus(jsonObject.getString("status"));
			dynamicBean.setDesc(jsonObject.getString("desc"));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				DynamicBean dBean = new DynamicBean();
				dBean.setDynamicId(json.getString("feed_id"));
				dBean.setUserId(json.getString("customer_id"));
				dBean.setContent(json.getString("content"));
				dBean.setTimeString(json.getString("publish_time"));
				dBean.setNickName(json.getString("nickName"));
				dBean.setHeadString(json.getString("headUrl"));
				dBean.setForward(json.getString("isForward"));
				dBean.setForwardDynamicId(json.getString("source_id"));
				dBean.setForwardContent(json.getString("forwardContent"));
				dBean.setForwardNickName(json.getString("forwardNickName"));
				dBean.setForwardNumber(json.getString("forwardNumber"));
				dBean.setForwardUserId(json.getString("forwardUserId"));
				dBean.setCommentNumber(json.getString("commentNumber"));
				dBean.setPraise(json.getString("isPraise"));
				dBean.setPraiseNumber(json.getString("praiseNumber"));
				dBean.setCollection(json.getString("isCollected"));
				dBean.setAttention(json.getString("isAttention"));
				dBean.setOwn(json.getString("isOwn"));
				dBean.setAddress(json.getString("address"));
				dBean.setType(json.getString("type"));
				dBean.setForwardDetel(json.getString("forwardIsDel"));
				List<String> list = new ArrayList<String>();
				// Image URLs are copied in array order. imgUrls is required on every item, so an
				// item without it fails the whole parse even when it has no images.
				JSONArray imaArray = json.getJSONArray("imgUrls");
				for (int j = 0; j < imaArray.length(); j++) {
					list.add(imaArray.optString(j));
				}
				dBean.setImageurl(list);
				dynamiclist.add(dBean);
			}
			dynamicBean.setDynamiclist(dynamiclist);
			return dynamicBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析发布的动态详情
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static DynamicBean parseSend(String reString) throws AppException {
		// Reads back one published feed from the result object; its text is nested one level
		// deeper, in sns_feed_data.feed_content.
		try {
			JSONObject jsonObject = new JSONObject(reString);
			DynamicBean dynamicBean = new DynamicBean();
			dynamicBean.setStatus(jsonObject.getString("status"));
			dynamicBean.setDesc(jsonObject.getString("desc"));
			JSONObject result = jsonObject.getJSONObject("result");
			dynamicBean.setDynamicId(result.getString("feed_id"));
			dynamicBean.setTimeString(result.getString("publish_time"));
			dynamicBean.setUserId(result.getString("customer_id"));
			dynamicBean.setContent(result.getJSONObject("sns_feed_data")
					.getString("feed_content"));
			// optJSONArray returns null when sns_attach_url is absent or not an array, so in that
			// case the image list is left unset rather than set to an empty list.
			JSONArray jsonArray = result.optJSONArray("sns_attach_url");
			if (jsonArray != null) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.optString(i));
				}
				dynamicBean.setImageurl(list);
			}
			return dynamicBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析回答列表
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static QuestionBean pAnswerBean(String reString)
			throws AppException {
		// Each result entry pairs an answer with the question it belongs to: content is the answer
		// text and feed_content is the question text. Entries are added in array order to the
		// holder's list.
		try {
			JSONObject jsonObject = new JSONObject(reString);
			QuestionBean answerBean = new QuestionBean();
			List<QuestionBean> list = new ArrayList<QuestionBean>();
			answerBean.setStatus(jsonObject.getString("status"));
			answerBean.setDesc(jsonObject.getString("desc"));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				QuestionBean aBean = new QuestionBean();
				aBean.setAnswer(json.getString("content"));
				aBean.setQuestion(json.getString("feed_content"));
				aBean.setQuestionId(json.getString("feed_id"));
				// 提问人ID
				aBean.setFeed_userId(json.getString("app_uid"));
				// 回答ID
				aBean.setAnswerId(json.getString("comment_id"));
				// 回答人ID
				aBean.setAnswer_userId(json.getString("uid"));
				// 点赞数量
				aBean.setPointlikenumber(json.getString("digg_count"));
				// 头像路径
				aBean.setHeadUrl(json.getString("head_pic"));
				// 添加
				list.add(aBean);
			}
			answerBean.setList(list);
			return answerBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析问题详情
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static QuestionBean PQuestioninfo(String reString)
			throws AppException {
		// Question details arrive as an array, but only its first element is read.
		try {
			JSONObject jsonObject = new JSONObject(reString);
			QuestionBean answerBean = new QuestionBean();
			answerBean.setStatus(jsonObject.getString("status"));
			answerBean.setDesc(jsonObject.getString("desc"));
			JSONObject json = jsonObject.getJSONArray("result").optJSONObject(0);
			answerBean.setFeed_userId(json.getString("customer_id"));
			answerBean.setNickName(json.getString("nickName"));
			answerBean.setTime(json.getString("publish_time"));
			answerBean.setHeadUrl(json.getString("headUrl"));
			answerBean.setSex(json.getString("gender"));
			answerBean.setQuestion(json.getString("content"));
			answerBean.setIsCollection(json.getString("isCollected"));
			answerBean.setQuestionId(json.getString("feed_id"));
			return answerBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析回答详情
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static QuestionBean PAnswerinfo(String reString) throws AppException {
		// The details sit two levels down, under result.answerDetail; isDigg and replyCount fill
		// the like flag and the comment count.
		try {
			JSONObject jsonObject = new JSONObject(reString);
			QuestionBean answerBean = new QuestionBean();
			answerBean.setStatus(jsonObject.getString("status"));
			answerBean.setDesc(jsonObject.getString("desc"));
			JSONObject json = jsonObject.getJSONObject("result")
					.getJSONObject("answerDetail");
			answerBean.setQuestion(json.getString("askContent"));
			answerBean.setAnswer_userId(json.getString("uid"));
			answerBean.setNickName(json.getString("answerNickName"));
			answerBean.setTime(json.getString("answerCtime"));
			answerBean.setHeadUrl(json.getString("answerHeadPic"));
			answerBean.setSex(json.getString("gender"));
			answerBean.setAnswer(json.getString("answerContent"));
			answerBean.setIsCollection(json.getString("isCollected"));
			answerBean.setPointlikenumber(json.getString("diggCount"));
			answerBean.setIspointLikenumber(json.getString("isDigg"));
			answerBean.setCommentnumber(json.getString("replyCount"));
			return answerBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * Builds an answer list in which row_id fills each entry's question id and uid fills the
	 * answerer id.
	 */
	public static QuestionBean parseAnswerList(String reString)
			throws AppException {
		try {
			JSONObject json = new JSONObject(reString);
			// 返回回答内容
			List<QuestionBean> list = new ArrayList<QuestionBean>();
			QuestionBean questionBean = new QuestionBean();
			questionBean.setStatus(json.getString("status"));
			questionBean.setDesc(json.getString("desc"));
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				QuestionBean question = new QuestionBean();
				question.setQuestionId(jsonObject.getString("row_id"));
				question.setNickName(jsonObject.getString("nickname"));
				question.setAnswer(jsonObject.getString("content"));
				question.setAnswerId(jsonObject.getString("comment_id"));
				question.setHeadUrl(jsonObject.getString("head_pic"));
				question.setSex(jsonObject.getString("gender"));
				question.setPointlikenumber(jsonObject.getString("is_del"));
				question.setTime(jsonObject.getString("ctime"));
				question.setSex(jsonObject.getString("gender"));
				question.setAnswer_userId(jsonObject.getString("uid"));
				// customer_id is optional on each entry; when it is absent, the asker id stays
				// unset.
				if (jsonObject.has("customer_id")) {
					question.setFeed_userId(jsonObject.getString("customer_id"));
				}

				list.add(question);
			}
			questionBean.setList(list);
			return questionBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * Unlike the other parsers, this one does not rethrow. On a JSONException it prints the trace
	 * and returns null if the input is not a JSON object. If a later key is missing, it returns a
	 * partly filled HotBean instead.
	 */
	public static HotBean parseHotBean(String reString) throws AppException {
		HotBean hotBean = null;
		try {
			JSONObject jsonObject = new JSONObject(reString);
			hotBean = new HotBean();
			List<Advertisement> list = new ArrayList<Advertisement>();
			hotBean.setStatus(jsonObject.getString("status"));
			hotBean.setDesc(jsonObject.getString("desc"));
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				Advertisement advertisement = new Advertisement();
				advertisement.setId(json.getString("id"));
				advertisement.setImageurl(json.getString("image_url"));
				advertisement.setDesc(json.getString("desc"));
				advertisement.setTitle(json.getString("title"));
				advertisement.setRedirectUrl(json.getString("redirect_url"));
				list.add(advertisement);
			}
			// One Advertisement per result element, in array order, becomes the bean's advertising
			// list.
			hotBean.setAdvertising(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return hotBean;
	}

	public static UpdateBean parseUpdateVerson(String reString)
			throws AppException {
		UpdateBean update = new UpdateBean();
		try {
			JSONObject result = new JSONObject(reString);
			update.setStatus(result.getString("status"));
			update.setDesc(result.getString("desc"));
			// Only status and desc are taken from the response; the version code, name, log,
			// download address and main version code are set to fixed values whatever the response
			// contains.
			update.setVersionCode(2);
			update.setVersionName("测试版本");
			update.setUpdateLog("最新的稳定版本");
			update.setDownloadUrl("http://download.example/download/lightapp-android-67.apk");
			update.setMain_versionCode(1);
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return update;
	}

	/**
	 * Parses a bare JSON array of cities that has no status/desc wrapper.
	 */
	public static List<City> parseCity(String cityStr) throws AppException {
		try {
			List<City> citys = null;
			JSONArray jsonArray = new JSONArray(cityStr);
			// The list is created only when the array has elements, so an empty array skips the
			// loop and the method returns null, not an empty list.
			if (jsonArray.length() > 0)
				citys = new ArrayList<City>();
			for (int i = 0; i < jsonArray.length(); i++) {
				City city = new City();
				JSONObject json = jsonArray.getJSONObject(i);
				city.setName(json.getString("name"));
				// 如果type存在，这个jSONObject对象就是一级城市
				if (json.has("type")) {
					// 如果type存在，将type 值赋给city
					city.setType(json.getString("type"));
					// An entry with type is a top-level city. Its sub value is read as a string
					// and parsed by a recursive call, so an empty sub array gives a null sub list.
					// Entries without type get neither type nor sub.
					city.setSub(ParseJsonHelper.parseCity(json
							.getString("sub")));
				}
				citys.add(city);

			}
			return citys;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析关注列表
	 */
	public static List<UserInfo> parseFollowlist(String reString)
			throws AppException {
		// Every entry is marked as followed, since each one comes from the follow list.
		UserInfo userInfo = new UserInfo();
		List<UserInfo> result = new ArrayList<UserInfo>();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			JSONArray resultArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject userJson = resultArray.getJSONObject(i);
				UserInfo u = new UserInfo();
				u.setUserId(userJson.getString("customered_id"));
				u.setNickName(userJson.getString("nickname"));
				u.setHead(userJson.getString("head_pic"));
				u.setFollow(true);
				// A gender of "1" maps to 男 (male); any other value, including an empty string,
				// maps to 女 (female).
				if (userJson.getString("gender").equals("1")) {
					u.setSex("男");
				} else {
					u.setSex("女");
				}
				u.setConstellation(userJson.getString("constellation_id_str"));
				result.add(u);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return result;
	}

	/**
	 * 解析成员列表
	 */
	public static List<UserInfo> parseMemberList(String reString)
			throws AppException {
		// Entries are parsed only when status is exactly the string "200"; any other status
		// returns an empty list without reading result.
		UserInfo userInfo = new UserInfo();
		List<UserInfo> result = new ArrayList<UserInfo>();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			if (userInfo.getStatus().equals("200")) {
				JSONArray resultArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject userJson = resultArray.getJSONObject(i);
					UserInfo u = new UserInfo();
					u.setUserId(userJson.getString("customer_id"));
					u.setNickName(userJson.getString("nickname"));
					u.setHead(userJson.getString("head_pic"));
					// gender, constellation_id and is_follow are optional here, and absent keys
					// leave those fields unset. Gender maps the same way as in the follow list.
					if (userJson.has("gender")) {
						if (userJson.getString("gender").equals("1")) {
							u.setSex("男");
						} else {
							u.setSex("女");
						}
					}
					if (userJson.has("constellation_id")) {
						u.setConstellationId(userJson
								.getString("constellation_id"));
					}
					if (userJson.has("is_follow")) {
						// Here setFollow receives the raw is_follow string, whereas the
						// follow-list parser passes true.
						u.setFollow(userJson.getString("is_follow"));
					}
					result.add(u);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return result;
	}

	/**
	 * 发布动态，提问，回答，解析返回状态码
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static BaseBean parseRelease(String reString) throws AppException {
		// Parses the same way as parseBaseBean, reading only status and desc, for publish, ask and
		// answer responses.
		BaseBean baseBean = new BaseBean();
		try {
			JSONObject json = new JSONObject(reString);
			baseBean.setStatus(json.getString("status"));
			baseBean.setDesc(json.getString("desc"));
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return baseBean;
	}

	/**
	 * 解析评论列表
	 * 
	 * @param reString
	 * @return
	 * @throws AppException
	 */
	public static CommentBean parseComment(String reString)
			throws AppException {
		// Comments are collected in result order onto a holder CommentBean that also carries
		// status and desc. publish_timestamp is stored as each comment's time.
		try {
			JSONObject json = new JSONObject(reString);
			List<CommentBean> list = new ArrayList<CommentBean>();
			CommentBean commentBean = new CommentBean();
			commentBean.setStatus(json.getString("status"));
			commentBean.setDesc(json.getString("desc"));
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				CommentBean comment = new CommentBean();
				comment.setHead(jsonObject.getString("head_pic"));
				comment.setTime(jsonObject.getString("publish_timestamp"));
				comment.setId(jsonObject.getString("comment_id"));
				comment.setUid(jsonObject.getString("uid"));
				comment.setNickname(jsonObject.getString("nickname"));
				comment.setContent(jsonObject.getString("content"));
				list.add(comment);
			}
			commentBean.setList(list);
			return commentBean;
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
	}

	/**
	 * 解析消息列表
	 */
	public static List<MessageBean> parseMessageList(String reString)
			throws AppException {
		// Message entries are read only when status equals "200"; otherwise an empty list is
		// returned.
		UserInfo userInfo = new UserInfo();
		List<MessageBean> result = new ArrayList<MessageBean>();
		try {
			JSONObject jsonObject = new JSONObject(reString);
			userInfo.setStatus(jsonObject.getString("status"));
			userInfo.setDesc(jsonObject.getString("desc"));
			if (userInfo.getStatus().equals("200")) {
				JSONArray resultArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject message = resultArray.getJSONObject(i);
					MessageBean m = new MessageBean();
					// The kind of message is chosen by which head-picture key is present, checked
					// in this order: atme_head_pic, comment_head_pic, answer_head_pic, then
					// head_pic. The first three get a fixed label as the nickname, and answers
					// share the type "comment" with comments. A plain head_pic entry gets a
					// nickname, picture and to_customer_id, but no type.
					if (message.has("atme_head_pic")) {
						m.setNickName("@我的");
						m.setType("atme");
						m.setHeadPic(message.getString("atme_head_pic"));
					} else if (message.has("comment_head_pic")) {
						m.setNickName("评论我的");
						m.setType("comment");
						m.setHeadPic(message.getString("comment_head_pic"));
					} else if (message.has("answer_head_pic")) {
						m.setNickName("回答我的");
						m.setType("comment");
						m.setHeadPic(message.getString("answer_head_pic"));
					} else if (message.has("head_pic")) {
						m.setNickName(message.getString("nickname"));
						m.setHeadPic(message.getString("head_pic"));
						m.setCustomerId(message.getString("to_customer_id"));
					}
					// unread_num is required on every entry whichever branch matched, so an entry
					// with none of the four keys still gets its unread count and nothing else.
					m.setUnreadCount(message.getString("unread_num"));
					result.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return result;
	}
}

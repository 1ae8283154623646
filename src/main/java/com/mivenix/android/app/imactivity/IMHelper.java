/*
 * Wraps the IM SDK login service behind a lazily created singleton. login stores the service and
 * credentials it used, and logout reuses that stored service or fetches one from the kit. The
 * static LOGIN_SUCCESSED flag records the latest outcome reported by the SDK callbacks. Creating
 * the singleton also registers a contact-avatar click handler that opens either the signed-in
 * user's own dynamic page or another user's profile page.
 */
package com.mivenix.android.app.imactivity;

import android.content.Intent;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.MyDynamic;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.beans.UserInfo;

public class IMHelper {

	/**
	 * This is written from SDK callbacks, so it only changes after the asynchronous login or
	 * logout completes; MessageListActivity reads it to decide whether to log in again.
	 */
	public static boolean LOGIN_SUCCESSED = false;
	private IYWLoginService loginService;
	private YWLoginParam loginParam;

	private IMHelper() {
		initUserHeadClicked();
	}

	public final static IMHelper getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Holder-class idiom: INSTANCE is built on the first getInstance call, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class SingletonHolder {
		private static final IMHelper INSTANCE = new IMHelper();
	}

	/**
	 * Fire-and-forget login whose only visible result is the flag. It becomes true on SDK success,
	 * and false on SDK error or when building the request throws.
	 */
	public void login(UserInfo user) {
		try {
			// The service is taken from the current kit, which belongs to the stored user.
			loginService = AppContext.getImkit().getLoginService();
			String userID = user.getImUserID();
			String userPWD = user.getImPwd();
			loginParam = YWLoginParam.createLoginParam(userID, userPWD);
			loginService.login(loginParam, new IWxCallback() {

				@Override
				public void onSuccess(Object... arg0) {
					IMHelper.LOGIN_SUCCESSED = true;
				}

				@Override
				public void onProgress(int arg0) {

				}

				@Override
				public void onError(int arg0, String arg1) {
					IMHelper.LOGIN_SUCCESSED = false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			LOGIN_SUCCESSED = false;
		}
	}

	/**
	 * Variant that hands the result to the caller. When the user or either credential is null it
	 * does nothing, and the callback is never invoked.
	 */
	public void login(UserInfo user, IWxCallback loginCallBack) {
		try {
			if (user != null && user.getImUserID() != null
					&& user.getImPwd() != null) {
				loginService = AppContext.getImkit().getLoginService();
				String userID = user.getImUserID();
				String userPWD = user.getImPwd();
				loginParam = YWLoginParam.createLoginParam(userID, userPWD);
				loginService.login(loginParam, loginCallBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void logoutIm(IWxCallback logoutCallBack) {
		try {
			if (loginService == null) {
				loginService = AppContext.getImkit().getLoginService();
			}
			loginService.logout(logoutCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is cleared only on a successful logout; an error leaves it as it was.
	 */
	public void logoutIm() {
		try {
			if (loginService == null) {
				loginService = AppContext.getImkit().getLoginService();
			}
			loginService.logout(new IWxCallback() {
				@Override
				public void onSuccess(Object... objects) {
					IMHelper.LOGIN_SUCCESSED = false;
				}

				@Override
				public void onProgress(int i) {

				}

				@Override
				public void onError(int code, String info) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only from the private constructor, so if the IM core is unavailable at that moment,
	 * this class installs no avatar handler.
	 */
	private void initUserHeadClicked() {
		try {
			YWIMCore core = AppContext.getImCore();
			if (core != null) {
				IYWContactService contactManager = core.getContactService();
				contactManager
						.setContactHeadClickCallback(new IYWContactHeadClickCallback() {

							@Override
							public Intent onShowProfileActivity(String userId,
																String appKey) {
								Intent mIntent = null;
								try {
									UserInfo logingUser = SharePerferncesUtil
											.getInstance().getUserInfo();
									if (logingUser != null
											&& logingUser.getImUserID() != null) {
										// 去掉 IM 账号前缀得到业务用户 id
										String uid = userId;
										// Every occurrence is removed, not only a leading one: for
										// "tpw42" the first step gives "pw42" and the second gives
										// "42".
										if (uid != null
												&& uid.contains("t")) {
											uid = uid.replace("t", "");
										}
										if (uid != null
												&& uid.contains("pw")) {
											uid = uid.replace("pw", "");
										}
										// Compared against the raw IM id, not the stripped uid, to
										// decide whether the avatar belongs to the signed-in user.
										if (logingUser.getImUserID().equals(
												userId)) {
											mIntent = new Intent(
													AppContext.getAppContext(),
													MyDynamic.class);
											// The own-page branch uses the key "Userid" while the
											// other-user branch uses "UserId"; the spelling
											// differs between the two.
											mIntent.putExtra("Userid", uid);
											mIntent.putExtra("type", -1);
										} else {
											mIntent = new Intent(
													AppContext.getAppContext(),
													PersionPage.class);
											mIntent.putExtra("UserId", uid);
											mIntent.putExtra("type", -1);
										}
										return mIntent;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Null is returned when no user with an IM id is stored, or when
								// building the intent throws.
								return null;
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}

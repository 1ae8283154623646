/*
 * Robolectric tests of the settings screens against a StubServer started once for the whole class.
 * Each test logs in its own fresh user with a distinct mobile number, then drives the screens:
 * click a view, let the replies arrive, and follow the screen that gets started. Results are
 * checked through toasts, the finishing state of screens and the rows in the server's store.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.ChangePasswardActivity;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.PrivacySetting;
import com.mivenix.android.app.activity.SettingActivity;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Feeds;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (password, bind mobile, feedback, update check, log out) and blacklist, privacy, shielding. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Shared by every test in the class, and its store is never cleared between tests. Rows from
     * earlier tests stay, which is why each test uses its own numbers.
     */
    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /**
     * Returns the screen the click started, or null. The 1500 ms wait lets any request the click
     * sent get its answer before the test checks anything.
     */
    private static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(1500);
        return Screens.next(a);
    }

    private static Activity settings() {
        // The wait lets the screen's startup requests come back, so views such as the phone number
        // show server data.
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.settle(1500);
        return a;
    }

    /** The list's first row, laid out as the screen shows it. */
    private static View row(ListView list) {
        // The list has no child views until the shadow lays out its adapter. With an empty adapter
        // getChildAt(0) is null, and callers would then fail when they look up views in it.
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    /** Picks the first user of SelectUserActivity (the followed users) and confirms. */
    private static void pickFirst(Activity select) {
        Screens.settle(1500);
        // Each test that calls this follows exactly one user, so the first row is that user.
        row((ListView) select.findViewById(R.id.activity_select_user_list)).findViewById(R.id.item_select_user_check).performClick();
        // The top-bar right button confirms the choice.
        click(select, R.id.bt_topbar_rightbutton);
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        Store.Row me = Screens.login(server, "13811110001", "小王");
        // Opens the change-password screen from the settings screen; the extra wait lets that
        // screen's own startup work finish.
        Activity change = click(settings(), R.id.tv_setting_update_pwd);
        Screens.settle(1500);
        Screens.type(change, R.id.newpassword, "newpass1");
        click(change, R.id.tv_changepassward_sure);
        // Once the server accepts the new password, the screen finishes.
        assertTrue(change.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A fresh login screen must succeed with the new password, which shows the change reached
        // the server.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.et_login_username, "13811110001");
        Screens.type(login, R.id.et_login_password, "newpass1");
        click(login, R.id.bt_login_loginbutton);
        assertTrue(login.isFinishing());
        // The token saved by that login must belong to the same store row.
        assertEquals(me, server.store.userByToken(SharePerferncesUtil.getInstance().getToken()));
    }

    @Test
    public void changePasswordRefusesEmptyAndShortInput() {
        Screens.login(server, "13811110002", "小李");
        // Built directly, since this test only checks input handling.
        Activity change = Robolectric.buildActivity(ChangePasswardActivity.class).setup().get();
        // The new password is still empty, so the screen refuses it with a toast.
        click(change, R.id.tv_changepassward_sure);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // Five characters is one short of the six-character minimum, so the screen shows the
        // length toast.
        Screens.type(change, R.id.newpassword, "12345");
        click(change, R.id.tv_changepassward_sure);
        assertEquals("新密码长度不得少于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void bindMobileWithSmsCode() {
        // An empty mobile number makes a user whose phone is not yet bound.
        Store.Row me = Screens.login(server, "", "微信用户");
        Activity settings = settings();
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tv_setting_phonenumber)).getText().toString());
        Activity bind = click(settings, R.id.rl_setting_phone);
        Screens.type(bind, R.id.et_mobilenumber, "13911110003");
        click(bind, R.id.bt_getcaptchasbutton);
        // The code comes from the SMS the store recorded for that number after the get-code click.
        Screens.type(bind, R.id.et_mobilecaptchas, server.store.lastSms("13911110003"));
        click(bind, R.id.bt_next);
        assertTrue(bind.isFinishing());
        // The check reads the same row object the store updated, so the binding is visible on it
        // directly.
        assertEquals("13911110003", me.s("mobile"));
        // A newly built settings screen loads the bound number from the server.
        assertEquals("13911110003", ((TextView) settings().findViewById(R.id.tv_setting_phonenumber)).getText().toString());
    }

    @Test
    public void sendFeedback() {
        Store.Row me = Screens.login(server, "13811110004", "小赵");
        Activity feedback = click(settings(), R.id.tv_setting_user_back);
        Screens.type(feedback, R.id.et_feedback_edittext, "希望能按颜色筛选穿搭");
        // On this screen the view with this id sends the feedback.
        click(feedback, R.id.tv_feedback_fontnumber);
        assertTrue(feedback.isFinishing());
        // Looks up the feedback by customer_id, which ties the stored text to this user.
        assertEquals("希望能按颜色筛选穿搭", server.store.feedbacks.find("customer_id", me.id).s("content"));
    }

    @Test
    public void blockAUserThenUnblock() {
        Store.Row other = server.store.users.add("mobile", "13811110005", "nickname", "路人甲");
        Store.Row me = Screens.login(server, "13811110006", "小钱");
        // The follow gives the user picker one row: the other user.
        server.store.follows.add(me.id, other.id);
        Activity black = click(settings(), R.id.tv_setting_private);
        Screens.settle(1500);
        // On the blacklist screen, the top-bar right button opens the user picker.
        Activity select = click(black, R.id.bt_topbar_rightbutton);
        pickFirst(select);
        assertTrue(server.store.blacklist.has(me.id, other.id));
        // Delivers RESULT_OK with no data to the blacklist screen, which then reloads the list
        // from the server.
        shadowOf(black).receiveResult(select.getIntent(), Activity.RESULT_OK, null);
        Screens.settle(1500);
        View row = row(((PullToRefreshListView) black.findViewById(R.id.lv_blacklist)).getRefreshableView());
        assertEquals("路人甲", ((TextView) row.findViewById(R.id.tv_itemmessage_nickname)).getText().toString());
        // This view in the row removes the block.
        row.findViewById(R.id.tv_itemmessage_number).performClick();
        Screens.settle(1500);
        assertFalse(server.store.blacklist.has(me.id, other.id));
    }

    @Test
    public void setPrivacyAndShieldAUsersPosts() {
        Store.Row author = server.store.users.add("mobile", "13811110007", "nickname", "穿搭博主");
        Store.Row post = server.store.posts.add("customer_id", author.id, "content", "今日穿搭");
        Store.Row me = Screens.login(server, "13811110008", "小孙");
        server.store.follows.add(me.id, author.id);
        // Built directly, since this test does not need to pass through the settings screen.
        Activity privacy = Robolectric.buildActivity(PrivacySetting.class).setup().get();
        Screens.settle(1500);
        // The click must store "0" under key "3" in this user's privacy map on the server.
        click(privacy, R.id.tv_privacysetting_myattention);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store.privacy.get(me.id).get("3"));

        // This entry opens the shield list, which reuses the blacklist layout.
        Activity shield = click(privacy, R.id.tv_privacysetting_donotseehim);
        Screens.settle(1500);
        Activity select = click(shield, R.id.bt_topbar_rightbutton);
        pickFirst(select);
        // Unlike the blacklist case, this result carries the picker's result intent.
        shadowOf(shield).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Waits longer here, because the shield screen handles the result and then reloads from
        // the server.
        Screens.settle(3000);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(author.id), server.store.privacy.get(me.id).get("2"));
        // Once the author is shielded, Feeds.visible must hide the author's post from this user.
        assertFalse(Feeds.visible(server.store, post, me));
        View row = row(((PullToRefreshListView) shield.findViewById(R.id.lv_blacklist)).getRefreshableView());
        assertEquals("穿搭博主", ((TextView) row.findViewById(R.id.tv_itemmessage_nickname)).getText().toString());
    }

    @Test
    public void logOutBackToLogin() {
        Screens.login(server, "13811110009", "小周");
        // Logging out must start the login screen and clear the saved session.
        Activity login = click(settings(), R.id.tv_setting_exit_current_account);
        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(SharePerferncesUtil.getInstance().isLogin());
    }

    @Test
    public void updateCheckFindsNoNewerVersion() {
        Screens.login(server, "13811110010", "小吴");
        // The StubServer reports no newer version, so the check ends with the up-to-date toast.
        click(settings(), R.id.tv_setting_check_update);
        assertEquals("您已经是最新版本，无需升级", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the account screens end to end under Robolectric against a stub server whose store the
 * tests seed and inspect directly. Each test types into real views, taps buttons, waits with
 * Screens.settle so server replies land, then checks both the screen (finishing, toast) and the
 * store rows the flow changed. The one server lives for the whole class, so its store keeps rows
 * between tests; that is why every test uses its own mobile number. Login, registration with an
 * SMS code, password recovery, the interest and people picks after registering, and the Alipay
 * sign-in page are covered.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.ALiLoginActivity;
import com.mivenix.android.app.activity.ForgetPwdActivity;
import com.mivenix.android.app.activity.InterestActivity;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with an SMS code, recover a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started once before all tests and stopped after them; its store is shared by every test in
     * the class.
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
     * The 1500 ms settle after the tap gives the stub server's reply time to arrive before the
     * caller asserts on its effect.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(1500);
    }

    /**
     * Returns the login screen whether or not the login worked; callers tell the two apart by
     * isFinishing, which is true only when the screen closed.
     */
    private static Activity login(String mobile, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.et_login_username, mobile);
        Screens.type(login, R.id.et_login_password, password);
        click(login, R.id.bt_login_loginbutton);
        return login;
    }

    /** The register screen up to the SMS code's check; returns the password screen it opens, or null. */
    private static Activity verify(String mobile) {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Screens.type(reg, R.id.et_register_mobilenumber, mobile);
        click(reg, R.id.bt_register_getcaptchasbutton);
        // The code is read back from the store's last SMS to this mobile, so this must come after
        // the get-code tap that makes the server send it.
        Screens.type(reg, R.id.et_register_mobilecaptchas, server.store.lastSms(mobile));
        click(reg, R.id.bt_register_next);
        return Screens.next(reg);
    }

    @Test
    public void logInWithMobileAndPassword() {
        // The fashion_certificate_status of "1" is what the last assertion expects to read back as
        // a consultant.
        Store.Row user = server.store.users.add("mobile", "13800000001", "password", "secret1", "nickname", "小林",
                "fashion_certificate_status", "1");
        // The wrong password comes first so the check proves a failed attempt leaves the screen
        // open and stores no login.
        assertFalse(login("13800000001", "wrong1").isFinishing());
        assertFalse(SharePerferncesUtil.getInstance().isLogin());
        assertTrue(login("13800000001", "secret1").isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // assertSame proves the token saved in preferences maps back to the very row added above,
        // not just to some user.
        assertSame(user, server.store.userByToken(SharePerferncesUtil.getInstance().getToken()));
        assertTrue(SharePerferncesUtil.getInstance().getUserInfo().isFashionUser()); // a consultant reads back as one
    }

    @Test
    public void loginScreenRefusesAnEmptyPassword() {
        // No user exists for this mobile; the assertion is about the screen's own toast for the
        // empty password.
        assertFalse(login("13800000002", "").isFinishing());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithSmsCodeThroughToMain() {
        // The row's hobby matches the first interest picked below, so it is the user the people
        // screen is expected to offer first.
        Store.Row star = server.store.users.add("mobile", "13800000003", "nickname", "街拍达人", "hobby", "街拍");
        Activity password = verify("13900000001");
        Screens.type(password, R.id.et_register2_pwd, "abc123");
        click(password, R.id.bt_register2_register);
        Store.Row me = server.store.users.find("mobile", "13900000001");
        assertEquals("abc123", me.s("password"));

        // The interest screen is opened by the password screen once registering succeeds; the
        // settle lets its grid load.
        Activity interests = Screens.next(password);
        Screens.settle(1500);
        ((GridView) interests.findViewById(R.id.gv_interest_select)).performItemClick(null, 0, 0);
        click(interests, R.id.btn_interest_confirm);
        // Picking item 0 and confirming stored that interest on the new user's row.
        assertEquals("街拍", me.s("hobby"));

        Activity people = Screens.next(interests);
        ((GridView) people.findViewById(R.id.gv_people_recommend)).performItemClick(null, 0, 0);
        click(people, R.id.btn_people_recommend_confirm);
        // Confirming the first recommended person creates a follow from the new user to that row.
        assertTrue(server.store.follows.has(me.id, star.id));
        assertEquals(MainActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTakenMobileCannotRegisterTwice() {
        // Screens.login creates this user, and the last assertion expects its stored password to
        // stay as created.
        Screens.login(server, "13800000004", "老用户");
        Activity password = verify("13800000004");
        Screens.type(password, R.id.et_register2_pwd, "other1");
        click(password, R.id.bt_register2_register);
        // No next screen opens when the server refuses the taken mobile.
        assertNull(Screens.next(password));
        assertEquals("123456", server.store.users.find("mobile", "13800000004").s("password"));
    }

    @Test
    public void recoverPasswordThenLogInWithTheNewOne() {
        server.store.users.add("mobile", "13800000005", "password", "old111", "nickname", "阿May");
        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        Screens.type(forget, R.id.et_forget_mobilenumber, "13800000005");
        click(forget, R.id.bt_forget_getcaptchasbutton);
        Screens.type(forget, R.id.et_forget_mobilecaptchas, server.store.lastSms("13800000005"));
        click(forget, R.id.bt_forget_next);
        // The second recovery screen is opened only after the SMS code is checked.
        Activity second = Screens.next(forget);
        Screens.type(second, R.id.et_forget2_pwd, "new222");
        Screens.type(second, R.id.et_forget2_pwd2, "new222");
        click(second, R.id.bt_forget2_register);
        assertTrue(second.isFinishing());
        // the checked code is spent: the server refuses a second change, and the screen says so and stays
        Activity again = Screens.start(second.getIntent());
        Screens.type(again, R.id.et_forget2_pwd, "new333");
        Screens.type(again, R.id.et_forget2_pwd2, "new333");
        click(again, R.id.bt_forget2_register);
        assertFalse(again.isFinishing());
        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        // The old password now fails and the new one works, so exactly one change went through.
        assertFalse(login("13800000005", "old111").isFinishing());
        assertTrue(login("13800000005", "new222").isFinishing());
    }

    @Test
    public void interestScreenShowsStylesAndPeople() {
        Activity interest = Robolectric.buildActivity(InterestActivity.class).setup().get();
        // The screen's texts are passed as the failure message so a miss shows what was actually
        // on screen.
        assertTrue(Screens.texts(interest), Screens.texts(interest).contains("范冰冰"));
    }

    @Test
    public void alipaySignInTakesTheLoginOnlyFromTheServersPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_ali).performClick();
        ALiLoginActivity ali = (ALiLoginActivity) Screens.next(login);
        Screens.settle(1000);
        WebView view = (WebView) ali.findViewById(R.id.activity_banner_detail_webview);
        String page = shadowOf(view).getLastLoadData().data;
        // Cuts out the argument of the aliLogin('...') call in the loaded page: 10 is the length
        // of aliLogin(' and the end is the last '), then the escaped quote and backslash are
        // undone; for example aliLogin('a\'b') yields a'b.
        String answer = page.substring(page.indexOf("aliLogin('") + 10, page.lastIndexOf("')")).replace("\\'", "'").replace("\\\\", "\\");
        // a page on another host, reached from the sign-in page, cannot hand a login back
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/login", null);
        // With the last started page on another host, the call is ignored and the screen stays
        // open.
        ali.aliLogin(answer);
        assertFalse(ali.isFinishing());
        // Starting the server's own page again, as the same data: URL it was loaded from, makes
        // the same answer accepted and the screen finish.
        shadowOf(view).getWebViewClient().onPageStarted(view, "data:text/html; charset=UTF-8," + page, null);
        ali.aliLogin(answer);
        assertTrue(ali.isFinishing());
        // Returning to the login screen lets it complete the sign-in; the settle waits for that
        // server round trip.
        Screens.back(login, ali);
        Screens.settle(1000);
        // The token now saved belongs to a user row carrying the Alipay account from the page's
        // answer.
        assertEquals("alipay_user", server.store.userByToken(SharePerferncesUtil.getInstance().getToken()).s("alipay_account"));
    }
}

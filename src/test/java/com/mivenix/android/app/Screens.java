package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UserInfo;

import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.Users;

import static org.robolectric.Shadows.shadowOf;

/** What the launcher and the tests share: letting the main looper run while the server stand-in answers, following started activities, reading a screen's texts. */
public final class Screens {

    private Screens() {
    }

    /** Lets background threads (HTTP, timers) deliver to the main looper for about the given real time, advancing its clock too. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new user up on the server stand-in and keeps the session in the app, as a log-in does. */
    public static Store.Row login(StubServer server, String mobile, String nickname) {
        Store.Row user = Users.add(server.store, "mobile", mobile, "password", "123456", "nickname", nickname);
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setImUserID(user.s("umeng_user_id"));
        info.setImPwd(user.s("umeng_password"));
        info.setNickName(nickname);
        info.setToken(server.store.login(user));
        SharePerferncesUtil.getInstance().saveUserInfo(info);
        return user;
    }

    /** Builds the activity the given one started last, as Android would, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null)
            return null;
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts the screen shows, one line each, in view order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence s = tv.getText().length() > 0 || !(v instanceof EditText) ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0)
                sb.append(v instanceof EditText ? "[" + s + "]" : s).append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }
}

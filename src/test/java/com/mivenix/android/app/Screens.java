/*
 * Shared helpers for the Robolectric tests. They let the main looper run while real background
 * threads, such as HTTP calls to the StubServer, get their answers back. They also seed a
 * logged-in session, serve gallery rows, follow the activities a screen starts and read back what
 * a screen shows. A test calls login before it builds any screen that reads the session, and calls
 * settle after each action that goes to the network, before it checks the result.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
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
        // Each 100 ms step sleeps in real time so other threads can work, then moves the looper
        // clock on by the same amount. For example, settle(1500) runs 15 steps, while settle(250)
        // runs 3 steps (t = 0, 100, 200), which is 300 ms, because the time rounds up to whole
        // steps. A millis of zero or less runs no steps and only the final idle.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the final idle, so tasks that are
                // already due may still be pending.
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs whatever is due at the new clock time without moving the clock any further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new user up on the server stand-in and keeps the session in the app, as a log-in does. */
    public static Store.Row login(StubServer server, String mobile, String nickname) {
        // Every call adds a new row with the fixed password "123456". Tests therefore pass
        // distinct mobile numbers, because the store lives for the whole test class.
        Store.Row user = Users.add(server.store, "mobile", mobile, "password", "123456", "nickname", nickname);
        UserInfo info = new UserInfo();
        info.setUserId(user.id);
        info.setImUserID(user.s("umeng_user_id"));
        info.setImPwd(user.s("umeng_password"));
        info.setNickName(nickname);
        // The token the store issues for this user becomes the app's session token, so later
        // requests from the app are tied to this row.
        info.setToken(server.store.login(user));
        SharePerferncesUtil.getInstance().saveUserInfo(info);
        return user;
    }

    /** A picture file on the device, as the gallery would hold it. */
    public static String picture(StubServer server, int rgb) throws java.io.IOException {
        java.io.File f = java.io.File.createTempFile("pic", ".png");
        // Writes the bytes the store keeps for its generated picture, so the app reads the same
        // image the server would hold.
        java.nio.file.Files.write(f.toPath(), server.store.file(server.store.picture(rgb, 60, 40)).data);
        return f.getPath();
    }

    /** The device's gallery: these pictures in MediaStore (path in column 1, date in column 7, where the pickers read them). */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so every provider instance and every later test sees the last assignment. The
         * empty default gives an empty cursor.
         */
        public static String[] paths = {};

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query ignores the projection, selection and sort order and always returns every path
            // in array order. For example, with paths {"/a", "/b"} the rows get _id values 1 and 2
            // and dates 1 and 2, so the last path counts as the newest.
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "_size", "_display_name", "mime_type", "title", "date_modified", "date_added"});
            for (int i = 0; i < paths.length; i++)
                c.addRow(new Object[] {i + 1, paths[i], 2000, "pic" + i + ".png", "image/png", "pic" + i, i + 1, i + 1});
            return c;
        }

        /**
         * The provider is read-only: inserts, updates and deletes change nothing and report
         * nothing done.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Hands what a screen started for result set back to the screen that started it, as Android does when it finishes. */
    public static void back(Activity caller, Activity callee) {
        // receiveResult matches the callee's starting intent to the request code the caller used.
        // The callee must have set its result first, or the call hands back its default result
        // code.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Types into a text field of the screen. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Builds the activity the given one started last, as Android would, or returns null. */
    public static Activity next(Activity from) {
        // This call removes the intent from the queue, so a second call returns the activity
        // started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent without a component (an implicit one) cannot be built, so it gives null rather
        // than an activity.
        if (intent == null || intent.getComponent() == null)
            return null;
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and becoming visible, so
            // its views are ready when it is returned.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The class name comes from the intent, so an unknown name fails the test here. A
            // class that is not an Activity fails earlier, in asSubclass.
            throw new IllegalStateException(e);
        }
    }

    /** The texts the screen shows, one line each, in view order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // Starts from the decor view, so the title bar and dialogs in the window are included as
        // well as the content.
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is invisible or gone hides its whole subtree, even children that are
        // themselves visible.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty EditText shows its hint instead, and field texts are wrapped in brackets.
            // For example, an empty field with the hint "手机号" yields the line "[手机号]". Buttons are
            // TextViews, so their labels appear too.
            CharSequence s = tv.getText().length() > 0 || !(v instanceof EditText) ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0)
                sb.append(v instanceof EditText ? "[" + s + "]" : s).append('\n');
        }
        // Depth-first, in child index order, which is the order the lines come out.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }
}

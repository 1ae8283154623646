/*
 * Runs the app's normal startup, then uses reflection to point the preferences singleton's private
 * field ctx at this application. Preferences are then read and written through the current test's
 * application. If the field is missing, startup fails with IllegalStateException.
 */
package com.mivenix.android.app;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;

import java.lang.reflect.Field;

/**
 * The application the tests run: AppContext itself, except that the preferences singleton, which keeps the
 * context of the first application it saw, is pointed at each test's own application (Robolectric keeps
 * static state from test to test), so that no test sees another's session.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field ctx = SharePerferncesUtil.class.getDeclaredField("ctx");
            ctx.setAccessible(true);
            ctx.set(SharePerferncesUtil.getInstance(), this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

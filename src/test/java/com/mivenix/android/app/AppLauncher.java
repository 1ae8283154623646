/*
 * Makes no assertions; it is for watching the app run. Each launch follows the chain of started
 * screens and prints each screen's class and texts to standard output. All launches share one
 * application and its stored state, so later launches take the paths a returning user would.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mivenix.android.app.activity.GuidActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Starts the app in Robolectric, its host (README's start command; surefire's default run skips this class).
 * It starts the server stand-in, launches AppStart as Android's launcher does (or -Dscreen=<activity class>,
 * as `am start` would), follows each started activity and prints each screen with its texts.
 * -Dlaunches=N starts it N times in one run; a guide followed by another launch is tapped through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AppLauncher {

    static StubServer server;

    /** Before the application is created, so that its first requests reach the stand-in too. */
    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // An empty screen property means a launcher start of AppStart; any other value is the full
        // class name of the activity to open.
        String screen = System.getProperty("screen", "");
        // Integer.getInteger reads the launches property as a number and gives 1 when it is
        // absent.
        int launches = Integer.getInteger("launches", 1);
        for (int n = 0; n < launches; n++) {
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                    screen.isEmpty() ? AppStart.class.getName() : screen));
            if (screen.isEmpty())
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Screens.start(intent);
            // Follows at most 10 screens per launch, and stops early once a screen starts nothing.
            for (int i = 0; activity != null && i < 10; i++) {
                Screens.settle(3500);
                // Finished screens are still printed, with a marker showing they are finished.
                System.out.println("==== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
                System.out.print(Screens.texts(activity));
                Activity next = Screens.next(activity);
                // Applies only to the guide, only when it started nothing, and never on the last
                // launch, so the last launch prints the guide as it stands.
                if (next == null && activity instanceof GuidActivity && n < launches - 1) {
                    // a later launch follows: finish the guide as a user does, tapping on to its last page
                    ViewPager pager = (ViewPager) activity.findViewById(R.id.newhand_guide_viewpager);
                    for (int tap = 0; tap < 6 && next == null; tap++) {
                        // Clicks every child the pager holds, from last to first, in each round.
                        for (int c = pager.getChildCount() - 1; c >= 0; c--)
                            pager.getChildAt(c).performClick();
                        Screens.settle(200);
                        next = Screens.next(activity);
                    }
                }
                activity = next;
            }
        }
    }
}

/*
 * Checks start-up behaviour across several launches inside one test method, so the order of its
 * steps matters. The first launch shows the guide, a later one shows the launch ad, and one with a
 * stored log-in signs into IM again. Each launch builds AppStart, settles for 3500 and returns
 * whatever it started.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mivenix.android.app.activity.BannerActivity;
import com.mivenix.android.app.activity.GuidActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.imactivity.IMHelper;
import com.mivenix.android.app.helper.SharedPreferencesHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app, first-run guide, launch ad. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private static Activity launch() {
        // only what this launch starts (an earlier main screen may have asked for a log-in)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        Screens.settle(3500);
        // Returns null when AppStart started nothing.
        return Screens.next(start);
    }

    @Test
    public void guideShowsOnceThenTheLaunchAdLeadsToMain() {
        // The first launch in this class goes to the guide.
        Activity guide = launch();
        assertTrue(guide instanceof GuidActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.newhand_guide_viewpager);
        Activity main = null;
        // Gives up after 6 rounds of taps if no main screen has opened.
        for (int i = 0; i < 6 && main == null; i++) {
            // a tap on a page moves on one page; a tap on the last one opens the main screen
            for (int c = pager.getChildCount() - 1; c >= 0; c--)
                pager.getChildAt(c).performClick();
            Screens.settle(200);
            main = Screens.next(guide);
        }
        assertTrue(main instanceof MainActivity);
        // The extra must have been set to -1; the default of 0 would mean it is missing.
        assertEquals(-1, main.getIntent().getIntExtra("class", 0));
        Screens.settle(1000);
        assertNull(Screens.next(main)); // a guest's start: the hidden tabs send nothing, so no log-in opens

        // The guide has been seen, so this launch opens the banner screen instead.
        Activity banner = launch();
        assertTrue(banner instanceof BannerActivity);
        // The first ad the store serves is what the banner screen saved in its "banner"
        // preferences.
        Map<?, ?> ad = (Map<?, ?>) server.store.dataList("launch_ads").get(0);
        assertEquals(ad.get("picture"), new SharedPreferencesHelper(banner, "banner").getString("bannerimage"));
        assertEquals(ad.get("url"), new SharedPreferencesHelper(banner, "banner").getString("bannerurl"));
        // The banner screen waits: nothing starts at once, and MainActivity starts after a further
        // 3000.
        assertNull(Screens.next(banner));
        Screens.settle(3000);
        assertTrue(Screens.next(banner) instanceof MainActivity);

        // a later start with a stored log-in signs the user into IM again
        Screens.login(server, "13800000090", "回访");
        // Cleared first, so that only this launch can have set the flag.
        IMHelper.LOGIN_SUCCESSED = false;
        launch();
        assertTrue(IMHelper.LOGIN_SUCCESSED);
    }
}

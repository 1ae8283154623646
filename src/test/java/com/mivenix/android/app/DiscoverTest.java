/*
 * Drives the discover screens under Robolectric against one stub server started for the class,
 * with a location fix set through system properties before any test. Tests seed users, posts and
 * follows in the store, sign a user in, open a screen directly or from the hot-topics screen,
 * settle for replies, and read what the screen shows or what the store now holds. Topics,
 * same-city posts, nearby users sorted by distance, following a popular user, keyword search, and
 * the user's QR code and its menu are covered. Helpers open the next screen after a tap and reach
 * a view inside a given list row.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mivenix.android.app.QRcode.CaptureActivity;
import com.mivenix.android.app.activity.CelebrityHouseUI;
import com.mivenix.android.app.activity.HotTopicActivity;
import com.mivenix.android.app.activity.HotspotUI;
import com.mivenix.android.app.activity.MyQRActivity;
import com.mivenix.android.app.activity.NearByPeople;
import com.mivenix.android.app.activity.SameCityShowActivity;
import com.mivenix.android.app.activity.SearchDetailActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot topics, same city, nearby people, popular users, search, my QR code. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
        // These values are the fix the tests expect the app to get: later checks read back
        // latitude 22.54 and city 深圳市.
        System.setProperty("amap.lat", "22.54");
        System.setProperty("amap.lng", "114.05");
        System.setProperty("amap.city", "深圳市");
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** Signs a user in and opens the hot-topics screen (the discover header's first button). */
    private static Activity hotspot(String mobile) {
        Screens.login(server, mobile, "用户" + mobile);
        Screens.settle(300); // the location fix
        Activity hot = Robolectric.buildActivity(HotspotUI.class).setup().get();
        Screens.settle(1000);
        return hot;
    }

    /**
     * Taps the view, takes the screen it started, and settles 1500 ms so that screen's first load
     * is done.
     */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        Activity next = Screens.next(from);
        Screens.settle(1500);
        return next;
    }

    /**
     * getChildAt counts only the rows on screen, so i is a visible row, not an adapter position.
     */
    private static View row(Activity a, int list, int i, int id) {
        return ((PullToRefreshListView) a.findViewById(list)).getRefreshableView().getChildAt(i).findViewById(id);
    }

    @Test
    public void aTopicListsThePostsThatCarryIt() {
        Store.Row author = server.store.users.add("nickname", "Coco");
        // One post carries a #...# topic and one carries none, so the topic page can be shown to
        // filter.
        server.store.posts.add("customer_id", author.id, "content", "#春日穿搭# 碎花裙");
        server.store.posts.add("customer_id", author.id, "content", "没有话题的动态");
        Activity hot = hotspot("13900000001");
        String topics = Screens.texts(hot);
        // Besides the seeded topic, the page also lists entries this test did not add.
        assertTrue(topics, topics.contains("#春日穿搭#") && topics.contains("#复古风潮#") && topics.contains("街拍部落"));

        // The left topic text is expected to be the seeded topic, whose post must show while the
        // topic-less one must not.
        Activity topic = open(hot, R.id.new_find_page_topic_left_text);
        assertTrue(topic instanceof HotTopicActivity);
        String texts = Screens.texts(topic);
        assertTrue(texts, texts.contains("#春日穿搭# 碎花裙"));
        assertFalse(texts.contains("没有话题的动态"));
    }

    @Test
    public void sameCityListsPostsFromTheCity() {
        server.store.posts.add("customer_id", server.store.users.add("nickname", "阿深", "city", "深圳市").id, "content", "深圳湾晨跑");
        server.store.posts.add("customer_id", server.store.users.add("nickname", "阿京", "city", "北京市").id, "content", "三里屯街拍");
        // The shop post of type d2c is added last, so it is the newest and comes first in the
        // list.
        server.store.posts.add("customer_id", server.store.users.add("nickname", "深圳小店", "city", "深圳市").id, "content", "新品上架",
                "type", "d2c", "d2cUrl", "http://api.example/pages/original_mall");
        Activity city = open(hotspot("13900000002"), R.id.rl_same_city_show);
        assertTrue(city instanceof SameCityShowActivity);
        String texts = Screens.texts(city);
        assertTrue(texts, texts.contains("深圳湾晨跑"));
        assertFalse(texts.contains("三里屯街拍"));
        // Opening the screens saved the location fix's city on this user's row.
        assertEquals("深圳市", server.store.users.find("mobile", "13900000002").s("city"));
        // a shop's post, the newest, opens its shop page
        ((PullToRefreshListView) city.findViewById(R.id.activity_same_city_show_pulltorefreshlist)).getRefreshableView().performItemClick(null, 0, 0);
        assertEquals("http://api.example/pages/original_mall", shadowOf(city).getNextStartedActivity().getStringExtra(WebActivity.URL_SHOW_URL));
    }

    @Test
    public void nearbyListsUsersByDistanceAndClearsMyPosition() {
        server.store.users.add("nickname", "远一点", "lat", "22.55", "lng", "114.05");
        server.store.users.add("nickname", "很近", "lat", "22.541", "lng", "114.05");
        Activity near = open(hotspot("13900000003"), R.id.rl_near_people);
        assertTrue(near instanceof NearByPeople);
        // The nearer user comes first, each name followed on the next line by its distance.
        assertTrue(Screens.texts(near), Screens.texts(near).contains("很近\n111m\n远一点\n1km"));
        // a pull-down searches again and leaves the app's fix as it was
        ((PullToRefreshListView) near.findViewById(R.id.activity_nearbypeople_pulltorefreshlist)).doPullRefreshing(true, 0);
        Screens.settle(1000);
        // The delta of 0 asks for the exact latitude set at start.
        assertEquals(22.54, AppContext.getAppContext().getAdderss().getLat(), 0);
        assertTrue(Screens.texts(near), Screens.texts(near).contains("很近\n111m\n远一点\n1km"));

        near.findViewById(R.id.iv_topbar_rightimage).performClick();
        // The menu's clear option removes this user's position on the server and closes the
        // screen.
        shadowOf(near.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_nearbypeople_cleanandlog).performClick();
        Screens.settle(1000);
        assertEquals("", server.store.users.find("mobile", "13900000003").s("lat"));
        assertTrue(near.isFinishing());
    }

    @Test
    public void nearbyWithoutALocationFixSaysSoAndCloses() {
        Screens.login(server, "13900000004", "无定位");
        // With no address at all, the screen refuses at creation with a toast and finishes.
        AppContext.getAppContext().setAdderss(null);
        Activity near = Robolectric.buildActivity(NearByPeople.class).setup().get();
        assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(near.isFinishing());
    }

    @Test
    public void followingAPopularUserShowsOnTheServer() {
        Store.Row star = server.store.users.add("nickname", "红人Lisa", "gender", "2", "signature", "每天一套穿搭");
        // Two existing follows make the star's count 2, so one more follow should show 3.
        server.store.follows.add("fan1", star.id);
        server.store.follows.add("fan2", star.id);
        Store.Row me = Screens.login(server, "13900000005", "小粉丝");
        Activity house = Robolectric.buildActivity(CelebrityHouseUI.class).setup().get();
        Screens.settle(1500);
        int list = R.id.ui_celebrity_house_filtrate_listView;
        // The star is expected in the first visible row of the popular list.
        assertEquals("红人Lisa", ((TextView) row(house, list, 0, R.id.ui_celebrity_house_listview_name)).getText().toString());

        row(house, list, 0, R.id.ui_celebrity_house_listview_add_attention).performClick();
        Screens.settle(1000);
        assertTrue(server.store.follows.has(me.id, star.id));
        assertEquals("3", ((TextView) row(house, list, 0, R.id.ui_celebrity_house_listview_attention_number)).getText().toString());
        // the row scrolled away and back keeps the follow, and its next tap unfollows
        ListView rows = ((PullToRefreshListView) house.findViewById(list)).getRefreshableView();
        // Asking the adapter for position 0 with no view to reuse builds the row from its data
        // alone, as after scrolling back.
        View again = rows.getAdapter().getView(0, null, rows);
        assertEquals("3", ((TextView) again.findViewById(R.id.ui_celebrity_house_listview_attention_number)).getText().toString());
        again.findViewById(R.id.ui_celebrity_house_listview_add_attention).performClick();
        Screens.settle(1000);
        assertFalse(server.store.follows.has(me.id, star.id));
    }

    @Test
    public void searchFindsUsersAndPostsByKeywordAndRefusesAnEmptyOne() {
        Store.Row yoyo = server.store.users.add("nickname", "搭配师Yoyo");
        server.store.posts.add("customer_id", yoyo.id, "content", "Yoyo的格子裙");
        // The second post is of type ask; the post results must leave it out while showing the
        // plain post.
        server.store.posts.add("customer_id", yoyo.id, "content", "Yoyo的提问：格子裙怎么搭", "type", "ask");
        Activity hot = hotspot("13900000006");
        ((EditText) hot.findViewById(R.id.fragment_find_page_edit_search)).setText("Yoyo");
        Activity search = open(hot, R.id.fragment_find_page_but_search);
        assertTrue(search instanceof SearchDetailActivity);
        assertTrue(Screens.texts(search), Screens.texts(search).contains("搭配师Yoyo"));

        // Switches the search results from users to posts and reloads.
        search.findViewById(R.id.activity_search_detail_text_show).performClick();
        Screens.settle(1000);
        String posts = Screens.texts(search);
        assertTrue(posts, posts.contains("Yoyo的格子裙"));
        assertFalse(posts.contains("格子裙怎么搭"));

        ((EditText) search.findViewById(R.id.activity_search_detail_edit_search)).setText("");
        Screens.settle(600); // BaseActivity ignores a second tap within 500 ms
        search.findViewById(R.id.activity_search_detail_but_search).performClick();
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myQrCodeDecodesToMyLinkAndItsMenuOpensTheScanner() throws Exception {
        Store.Row me = Screens.login(server, "13900000007", "二维码");
        Activity qr = Robolectric.buildActivity(MyQRActivity.class).setup().get();
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_persionsetting_myqr)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Decodes the QR bitmap's ARGB pixels with ZXing; the text must be the site prefix
        // followed by the user's id.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("www.mivenix.com" + me.id, text);

        qr.findViewById(R.id.iv_topbar_rightimage).performClick();
        // The menu's save option writes the code image and confirms with a toast.
        shadowOf(qr.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_changeuserinfo_top_save).performClick();
        assertEquals("文件保存成功！", ShadowToast.getTextOfLatestToast());
        qr.findViewById(R.id.iv_topbar_rightimage).performClick();
        // The menu's scan option opens the scanner screen.
        shadowOf(qr.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_changeuserinfo_top_scan).performClick();
        assertTrue(Screens.next(qr) instanceof CaptureActivity);
    }
}

/*
 * Drives MainActivity under Robolectric against a StubServer that is started once for the class
 * and shared by every test. Each test signs in with its own mobile number, seeds users, follows
 * and posts in server.store, builds the activity, and waits with Screens.settle so the screen's
 * requests are answered before views are read. Results are checked on both sides: text on screen,
 * and rows the screen wrote back to the store. The tests cover the 关注 and discover feeds, the
 * empty state, the street, shop and me tabs, the image pager, and the login round trip started
 * from a street button.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.imagepager.ImagePagerActivity;
import com.mivenix.android.app.widget.ImageTagView;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Shared by all tests, and its store keeps rows from earlier tests. That is why each test uses
     * a distinct mobile number and looks rows up by content that only it adds.
     */
    static StubServer server;

    @BeforeClass
    public static void up() {
        // Runs once before any activity is built. The three properties fix the position and city
        // for the whole class, and streetShopAndMeTabsShowTheirContent expects that city name,
        // 深圳市, on the street tab.
        server = StubServer.startForApp();
        System.setProperty("amap.lat", "22.54");
        System.setProperty("amap.lng", "114.05");
        System.setProperty("amap.city", "深圳市");
    }

    @AfterClass
    public static void down() {
        // Stops the shared server after the last test of the class.
        server.stop();
    }

    private static Store.Row post(Store.Row author, String content) {
        // Gives the post exactly one 300 by 400 picture with an empty tag list.
        // tappingAPictureOpensTheImagePager calls store.picture with the same arguments to compare
        // against the pager's extra, so the two calls must change together.
        List<Object> pics = new ArrayList<>();
        pics.add(Json.obj("imgurl", server.store.picture(0xd96b8c, 300, 400), "width", "300", "height", "400", "tag", new ArrayList<>()));
        return server.store.posts.add("customer_id", author.id, "content", content, "pics", pics);
    }

    /** Signs a user in who follows a user with one post, and opens the main screen on the 关注 list. */
    private static Activity followingFeed(String mobile) {
        // The login comes first so the friend, the follow and the post already exist when the
        // activity sends its first request. The friend's mobile is the caller's number with 1
        // appended, so 13800000001 gives 138000000011, which stays unique across tests.
        Store.Row me = Screens.login(server, mobile, "小白" + mobile);
        Store.Row friend = server.store.users.add("mobile", mobile + "1", "nickname", "阿May");
        server.store.follows.add(me.id, friend.id);
        post(friend, "今天的通勤穿搭" + mobile);
        Screens.settle(300); // the location fix
        // setup() takes the activity through create, start and resume, so the feed request goes
        // out here. The 2000 ms settle after it lets the answer fill the list.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(2000);
        return main;
    }

    private static View firstRow(Activity main, int id) {
        // getChildAt(0) is null while the list has no laid-out rows, so callers must have settled
        // after building the screen before calling this.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_homepage_attention_list)).getRefreshableView();
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void followingFeedListsFollowedPostsAndPraiseCounts() {
        // A post by a user nobody follows, added before the screen opens. The assertFalse below
        // then shows the 关注 feed lists only posts of followed users.
        server.store.posts.add("customer_id", server.store.users.add("nickname", "路人").id, "content", "路人的动态");
        Activity main = followingFeed("13800000001");
        String texts = Screens.texts(main);
        assertTrue(texts, texts.contains("今天的通勤穿搭13800000001"));
        assertFalse(texts.contains("路人的动态"));

        // One tap on the like icon must store exactly one praise keyed as t_sns_feed: plus the
        // post id. After the settle, the row's count text must read 1.
        firstRow(main, R.id.item_home_page_image_like).performClick();
        Screens.settle(1000);
        Store.Row post = server.store.posts.find("content", "今天的通勤穿搭13800000001");
        assertEquals(1, server.store.praises.to("t_sns_feed:" + post.id).size());
        assertEquals("1", ((android.widget.TextView) firstRow(main, R.id.item_home_page_text_like_num)).getText().toString());
    }

    @Test
    public void followingNobodyShowsTheEmptyStateThatLeadsToDiscover() {
        // A user with no follows at all. The settle before building the activity keeps the same
        // order as followingFeed.
        Screens.login(server, "13800000002", "新人");
        Screens.settle(300);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(2000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_page_empty_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_homepage_attention_list).getVisibility());

        // The button inside the empty view switches to the discover list. isShown is true only if
        // the list and all its parents are visible, so the empty state must give way to it.
        main.findViewById(R.id.empty_iv_find_other_people).performClick();
        assertTrue(main.findViewById(R.id.lv_homepage_find_list).isShown());
    }

    @Test
    public void discoverFeedListsPosts() {
        // This author is not followed, so the post can only appear on the discover tab. It is
        // added before followingFeed, which makes it older than the friend's post.
        Store.Row older = post(server.store.users.add("nickname", "Coco"), "复古格纹大衣");
        server.store.praises.add("someone", "t_sns_feed:" + older.id); // the most praised comes first
        Activity main = followingFeed("13800000003");
        main.findViewById(R.id.tv_home_page_find).performClick();
        Screens.settle(300);
        String texts = Screens.texts(main);
        // Name, time label and content are joined with newlines, so the row must show them as
        // consecutive texts in this order, with 刚刚 for a post created moments ago.
        assertTrue(texts, texts.contains("Coco\n刚刚\n复古格纹大衣"));
    }

    @Test
    public void streetShopAndMeTabsShowTheirContent() {
        Activity main = followingFeed("13800000004");
        // This test adds no street, shop or designer data. The names, prices and titles it expects
        // come from data the server already holds, such as the street map that the next test
        // edits.
        main.findViewById(R.id.rb_main_street).performClick();
        Screens.settle(500);
        String street = Screens.texts(main);
        assertTrue(street, street.contains("深圳市") && street.contains("搭配师小林") && street.contains("22"));

        main.findViewById(R.id.rb_main_d2c).performClick();
        Screens.settle(500);
        String shop = Screens.texts(main);
        assertTrue(shop, shop.contains("本周上新") && shop.contains("手绘印花衬衫") && shop.contains("¥299")
                && shop.contains("设计师阿青") && shop.contains("设计师故事：一件衬衫的诞生"));
        ((RecyclerView) main.findViewById(R.id.designer_recycler_view)).getChildAt(0).performClick();
        assertEquals(server.store.users.find("nickname", "设计师阿青").id, Screens.next(main).getIntent().getStringExtra("UserId"));

        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.settle(300);
        assertTrue(Screens.texts(main).contains("灵感云端"));
    }

    @Test
    public void streetShowsItsOtherSectionsWhenTheAnswerLacksTheConsultantOrder() {
        // Removes fashionOrder from the shared street map for this test only. The finally block
        // puts it back, so later tests see the full answer even when an assertion here fails.
        Map<String, Object> street = server.store.dataMap("street");
        Object order = street.remove("fashionOrder");
        try {
            Activity main = followingFeed("13800000007");
            main.findViewById(R.id.rb_main_street).performClick();
            Screens.settle(500);
            String texts = Screens.texts(main);
            assertTrue(texts, texts.contains("搭配师小林") && texts.contains("22"));
        } finally {
            street.put("fashionOrder", order);
        }
    }

    @Test
    public void tappingAPictureOpensTheImagePager() {
        Activity main = followingFeed("13800000005");
        ((ImageTagView) firstRow(main, R.id.item_home_page_image_dynamic)).getImageView().performClick();
        // Screens.next returns the activity that the tap started. Its extra_data list must carry
        // the URL that the post helper stored. After the settle, the pager shows 1/1 because the
        // post has a single picture.
        Activity pager = Screens.next(main);
        assertTrue(pager instanceof ImagePagerActivity);
        ArrayList<ImgUrlsNewBean> images = pager.getIntent().getParcelableArrayListExtra("extra_data");
        assertEquals(server.store.picture(0xd96b8c, 300, 400), images.get(0).getImgurl());
        Screens.settle(1000);
        assertTrue(Screens.texts(pager), Screens.texts(pager).contains("1/1"));
    }

    @Test
    public void aStreetButtonAsksForLoginAndOpensItsPageAfterwards() {
        // No login in this test. The street button must start LoginActivity for a result, passing
        // the button's id as FormTabTag, and the result handed back below carries the same id.
        Screens.settle(300);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(1500);
        main.findViewById(R.id.rb_main_street).performClick();
        Screens.settle(500);
        main.findViewById(R.id.getconsultant).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(R.id.getconsultant, login.getIntExtra("FormTabTag", 0));

        // The login and the IM id are saved before the result with code 1002 is delivered. The
        // page URL opened in response must start with the consultants page followed by this saved
        // token.
        Screens.login(server, "13800000006", "Lily");
        UserInfo user = SharePerferncesUtil.getInstance().getUserInfo();
        user.setImUserID("im6");
        SharePerferncesUtil.getInstance().saveUserInfo(user);
        shadowOf(main).receiveResult(login, 1002, new Intent().putExtra("FormTabTag", R.id.getconsultant));
        // The web screen is started without a result, so it is read with getNextStartedActivity
        // rather than the ForResult variant.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra(WebActivity.URL_SHOW_URL), web.getStringExtra(WebActivity.URL_SHOW_URL)
                .startsWith("http://api.example/pages/consultants?token=" + user.getToken()));
    }
}

/*
 * Drives posting flows against a stub server: commenting on a post with an empty-text check,
 * reposting with a chosen place, publishing two gallery pictures with a picture tag and a mention
 * and then finding them in the main feed, removing a picked picture in its preview, and reporting
 * a post. Fixed coordinates are put in system properties for the whole class and cleared at the
 * end. Tests sign in through a local login that also stores an IM id. They open posts through the
 * same intent builder that CommentDynamic provides.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.ReportActivity;
import com.mivenix.android.app.activity.ShowActivity;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comment on a post, repost, publish with pictures and a tag, report. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
        // The coordinates are set once before any test and cleared in down, so later classes start
        // without them.
        System.setProperty("amap.lat", "30.2580");
        System.setProperty("amap.lng", "120.1640");
    }

    @AfterClass
    public static void down() {
        server.stop();
        System.clearProperty("amap.lat");
        System.clearProperty("amap.lng");
    }

    /** Signs a user in with the IM id the screens' login checks read. */
    private static Store.Row login(String mobile, String nickname) {
        Store.Row me = Screens.login(server, mobile, nickname);
        UserInfo info = SharePerferncesUtil.getInstance().getUserInfo();
        // The IM id is "im" followed by the store id, saved back into the stored user info.
        info.setImUserID("im" + me.id);
        SharePerferncesUtil.getInstance().saveUserInfo(info);
        Screens.settle(300); // the location fix
        return me;
    }

    /** Someone else's post, opened as a feed item opens it. */
    private static Activity openPost(String content) {
        // The post belongs to a newly added user, so the signed-in user comments on someone else's
        // post.
        Store.Row post = server.store.posts.add("customer_id", server.store.users.add("nickname", "阿May").id, "content", content);
        Activity a = Screens.start(CommentDynamic.setIntent(RuntimeEnvironment.getApplication(), post.id));
        Screens.settle(1500);
        return a;
    }

    @Test
    public void commentOnAPostButNotAnEmptyOne() {
        Store.Row me = login("13900000001", "小白");
        Activity post = openPost("今天的通勤穿搭");
        // Sending with the box empty only shows the prompt toast, and nothing is posted.
        post.findViewById(R.id.tv_comment_send).performClick();
        assertEquals("请输入要吐槽的文字!", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_comment_comment)).setText("好看！");
        post.findViewById(R.id.tv_comment_send).performClick();
        Screens.settle(1500);
        assertTrue(ShadowToast.showedToast("评论成功！"));
        // The comment row is found in the store by the signed-in user's id. On screen it shows
        // under that user's nickname.
        assertEquals("好看！", server.store.comments.find("customer_id", me.id).s("content"));
        String shown = Screens.texts(post);
        assertTrue(shown, shown.contains("今天的通勤穿搭") && shown.contains("小白\n好看！"));
    }

    @Test
    public void repostAPostWithAPlace() {
        Store.Row me = login("13900000002", "小林");
        Activity post = openPost("复古格纹大衣");
        // Tapping the forward count opens the repost screen.
        post.findViewById(R.id.tv_item_forwardnumber).performClick();
        Activity forward = Screens.next(post);
        Screens.settle(1500);
        forward.findViewById(R.id.iv_show_location).performClick();
        Activity places = Screens.next(forward);
        Screens.settle(300);
        ((ListView) places.findViewById(R.id.activity_location_list)).performItemClick(null, 1, 1); // the nearest, after "不显示位置"
        Screens.back(forward, places);
        ((EditText) forward.findViewById(R.id.et_show_edit)).setText("转给大家看看");
        forward.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.settle(1500);
        assertTrue(ShadowToast.showedToast("转发成功"));
        Store.Row repost = server.store.posts.find("customer_id", me.id);
        // The repost is stored as its own post of type repost. It points to the original through
        // source_id and carries the picked place as its address.
        assertEquals(Arrays.asList("转给大家看看", "repost", server.store.posts.find("content", "复古格纹大衣").id, "浙江省·杭州市·湖滨银泰in77"),
                Arrays.asList(repost.s("content"), repost.s("type"), repost.s("source_id"), repost.s("address")));
    }

    /** Opens the publish screen as a topic's "+" does, and picks two pictures from the gallery for it. */
    private static Activity showWithTwoPictures() throws Exception {
        // The gallery provider lists these two paths. They are set before the provider is
        // registered under the MediaStore authority.
        Screens.Gallery.paths = new String[] {Screens.picture(server, 0xd96b8c), Screens.picture(server, 0x6bd9b0)};
        Robolectric.setupContentProvider(Screens.Gallery.class, MediaStore.AUTHORITY);
        // The preset topic text ends up at the start of the published post.
        Activity show = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra(ShowActivity.Extra_Text, "#春日穿搭#"));
        GridView grid = (GridView) show.findViewById(R.id.activity_show_grid);
        // The first cell of the empty grid opens the picture picker.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity picker = Screens.next(show);
        GridView pictures = (GridView) picker.findViewById(R.id.activity_select_picture_grid);
        for (int i = 1; i <= 2; i++) // after the camera cell
            pictures.getAdapter().getView(i, null, pictures).findViewById(R.id.item_select_ly).performClick();
        // Next confirms the two picked pictures.
        picker.findViewById(R.id.activity_select_next).performClick();
        Screens.back(show, picker);
        return show;
    }

    @Test
    public void publishTwoPicturesWithATagAndFindThemInTheFeed() throws Exception {
        Store.Row me = login("13900000003", "Coco");
        server.store.follows.add(me.id, server.store.users.add("nickname", "搭配师小林").id);
        // The tag screen is expected to follow picture picking once this static switch is on. The
        // switch is never reset in this class.
        AppContext.is_enable_image_tag = true; // the picture-tag switch
        Activity show = showWithTwoPictures();
        Activity tags = Screens.next(show);
        Screens.settle(1000);
        ((ViewPager) tags.findViewById(R.id.activity_add_bitmap_tag_viewpager)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 20, 0));
        ((EditText) tags.findViewById(R.id.activity_add_bitmap_tag_edit)).setText("碎花裙");
        // The ACTION_UP at (30, 20) on the first page places a tag there. Ok names it, and the top
        // right button leaves the tag screen.
        tags.findViewById(R.id.activity_add_bitmap_tag_ok).performClick();
        tags.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.back(show, tags);
        // The "at" button opens a list of followed users, and the only one, added above, is
        // picked.
        show.findViewById(R.id.iv_show_at).performClick();
        Activity at = Screens.next(show);
        Screens.settle(1500);
        ((PullToRefreshListView) at.findViewById(R.id.lv_invitation_list)).getRefreshableView().performItemClick(null, 0, 0);
        Screens.back(show, at);
        show.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.settle(2000);
        assertTrue(ShadowToast.showedToast("发布成功"));
        // The stored post holds both pictures.
        assertEquals(2, ((List<?>) server.store.posts.find("customer_id", me.id).get("pics")).size());

        // A fresh main screen loads the feed. The feed shows the post text with the mention, the
        // picture count and the tag.
        Activity main = Robolectric.buildActivity(com.mivenix.android.app.activity.MainActivity.class).setup().get();
        Screens.settle(3000);
        String feed = Screens.texts(main);
        assertTrue(feed, feed.contains("Coco\n刚刚\n#春日穿搭#@搭配师小林") && feed.contains("2P") && feed.contains("碎花裙"));
    }

    @Test
    public void aPickedPictureCanBeTakenOutInItsPreview() throws Exception {
        login("13900000005", "Lily");
        Activity show = showWithTwoPictures();
        Screens.settle(200);
        GridView grid = (GridView) show.findViewById(R.id.activity_show_grid);
        // With pictures picked, cell 0 is the first picture, so it opens the preview at 1 of 2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity preview = Screens.next(show);
        assertTrue(Screens.texts(preview).contains("1/2"));
        // Deleting in the preview and going back leaves one picture.
        preview.findViewById(R.id.activity_showbig_delete).performClick();
        preview.findViewById(R.id.activity_showbig_back).performClick();
        Screens.back(show, preview);
        assertEquals(2, grid.getAdapter().getCount()); // one picture and the "add" cell
    }

    @Test
    public void reportAPostFromItsMenu() {
        Store.Row me = login("13900000004", "小周");
        Activity post = openPost("加微信买名牌包");
        post.findViewById(R.id.iv_topbar_rightimage).performClick();
        // The top right image opens a popup menu, and its report entry opens the report screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_report).performClick();
        Activity report = Screens.next(post);
        assertTrue(report instanceof ReportActivity);
        report.findViewById(R.id.tv_Illegal_information).performClick();
        Screens.settle(600); // the screen takes no second click within half a second
        report.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.settle(1500);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Store.Row r = server.store.reports.find("customer_id", me.id);
        // The report names the feed table, type 0, the post's id and reason 2 for the chosen
        // entry.
        assertEquals(Arrays.asList("t_sns_feed", "0", server.store.posts.find("content", "加微信买名牌包").id, "2"),
                Arrays.asList(r.s("table"), r.s("type"), r.s("row_id"), r.s("denounce_type")));
    }
}

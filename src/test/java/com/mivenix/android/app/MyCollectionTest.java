/*
 * Checks the my-collection list against a stub server. It seeds one user's collections of a post,
 * a question, an answer and a deleted post, then opens the list and checks that the three live
 * items show. It then un-collects the deleted one and checks both the store and the screen. The
 * server starts once for the class and stops after its last test.
 */
package com.mivenix.android.app;

import android.app.Activity;

import com.mivenix.android.app.activity.MyCollection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My collections. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest {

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
     * The tall-screen qualifier gives the list room to lay out all four rows, so their texts and
     * the delete button exist as views.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void collectedPostsQuestionsAndAnswersShowAndUnCollectingRemovesOne() {
        Store s = server.store;
        Store.Row me = Screens.login(server, "13800000001", "小林");
        Store.Row author = s.users.add("mobile", "13800000002", "nickname", "阿紫");
        Store.Row post = s.posts.add("customer_id", author.id, "content", "春日穿搭分享");
        Store.Row ask = s.posts.add("customer_id", author.id, "type", "ask", "content", "通勤怎么穿");
        Store.Row answer = s.comments.add("row_id", ask.id, "customer_id", author.id, "content", "白衬衫配西裤");
        Store.Row gone = s.posts.add("customer_id", author.id, "content", "已删除", "is_del", "1");
        // Each collection is stored as a type prefix and an id: the post and the deleted post get
        // 0, the question 1 and the answer 2.
        for (String t : new String[] {"0:" + post.id, "1:" + ask.id, "2:" + answer.id, "0:" + gone.id})
            s.collections.add(me.id, t);

        Activity list = Robolectric.buildActivity(MyCollection.class).setup().get();
        Screens.settle(1500);
        String texts = Screens.texts(list);
        assertTrue(texts, texts.contains("春日穿搭分享") && texts.contains("通勤怎么穿") && texts.contains("白衬衫配西裤"));

        // the deleted post's row offers only un-collecting
        list.findViewById(R.id.mycollection_dy_delete).performClick();
        Screens.settle(1000);
        // The un-collect reached the store. The delete button no longer appears anywhere in the
        // list, and the live post is still shown.
        assertFalse(s.collections.has(me.id, "0:" + gone.id));
        assertNull(list.findViewById(R.id.mycollection_dy_delete));
        assertTrue(Screens.texts(list).contains("春日穿搭分享"));
    }
}

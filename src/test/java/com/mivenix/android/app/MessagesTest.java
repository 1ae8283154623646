/*
 * Exercises the message screens under Robolectric against a StubServer shared by the class. Each
 * test signs in with its own mobile number, seeds users, posts, comments, invitations or messages
 * in server.store, and opens a screen. It then checks both the shown text and what the screen
 * changed on the server, such as is_read or is_del flags. The helpers do four jobs: open an
 * activity and settle, switch a message-centre tab and return its list, build a row view straight
 * from an adapter, and find the notice the store holds for a given source. Covered are comment
 * notices, system notices, @-mentions, answers, invitations, private messages, contacts and the
 * chat opened from them.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.activity.ATMeListActivity;
import com.mivenix.android.app.activity.AnswerMeActivity;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.CommentMeActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.MessageCenterActivity;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.activity.QuestionListActivity;
import com.mivenix.android.app.activity.SendMessageActivity;
import com.mivenix.android.app.activity.WalletActivity;
import com.mivenix.android.app.contacts.ContactsBean;
import com.mivenix.android.app.imactivity.ChatingActivity;
import com.mivenix.android.app.imactivity.SystemMessageInfoActivity;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre, the old inbox's lists and private messages, contacts and the IM chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Shared across tests, and rows persist between them. For that reason notice() filters by the
     * signed-in user and not only by source.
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

    static Activity open(Class<? extends Activity> screen) {
        // Screens.start builds the screen from the intent. The 1500 ms settle is long enough for
        // its first list request to be answered before the caller reads views.
        Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        Screens.settle(1500);
        return a;
    }

    /** The list of a message-centre page after its tab is tapped. */
    static ListView page(Activity centre, int tab, int list) {
        // The tab click sends that page's request. Without the settle, the list would be read
        // before the answer fills it.
        centre.findViewById(tab).performClick();
        Screens.settle(1500);
        return ((PullToRefreshListView) centre.findViewById(list)).getRefreshableView();
    }

    static View row(ListView list, int position) {
        // Builds the row from the adapter with no recycled view instead of taking a child of the
        // list, so any position works whether or not it has been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static Store.Row notice(Store.Row me, String source) {
        // Returns the first notice for this user whose source matches, for example t_sns_comment:
        // plus a comment id. get(0) throws when the store holds none, which fails the test at the
        // lookup.
        return server.store.notices.where(n -> me.id.equals(n.s("customer_id")) && source.equals(n.s("source"))).get(0);
    }

    @Test
    public void aCommentOnMyPostShowsInTheMessageCentreAndOpeningItMarksItRead() {
        Store.Row me = Screens.login(server, "13800000101", "小白");
        Store.Row post = server.store.posts.add("customer_id", me.id, "content", "今天的穿搭");
        // Only the comment is added, never a notice. notice() finding one by the comment's id
        // shows the store creates the notice itself when a comment is added.
        Store.Row c = server.store.comments.add("row_id", post.id, "customer_id", Users.add(server.store, "nickname", "阿May").id, "content", "裙子好好看");
        Activity main = open(MainActivity.class);
        main.findViewById(R.id.rb_main_street).performClick();
        Screens.settle(500);
        // With an unread comment waiting, the badge on the street tab must read ... rather than a
        // count.
        assertEquals("...", ((TextView) main.findViewById(R.id.unReadCounts)).getText().toString());
        main.findViewById(R.id.fragment_hip_but_message).performClick();
        Activity centre = Screens.next(main);
        ListView list = page(centre, R.id.message_center_dynamic, R.id.dynamic_listview);
        String texts = Screens.texts(centre);
        assertTrue(texts, texts.contains("阿May") && texts.contains("评论了你：裙子好好看"));

        // Opening the row starts CommentDynamic with the commented post's id and marks the
        // comment's notice read on the server. The settle lets that request finish before is_read
        // is checked.
        list.performItemClick(row(list, 0), 0, 0);
        Screens.settle(1000);
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(CommentDynamic.class.getName(), opened.getComponent().getClassName());
        assertEquals(post.id, opened.getStringExtra("id"));
        assertEquals("1", notice(me, "t_sns_comment:" + c.id).s("is_read"));
    }

    @Test
    public void aNoticeOpensItsPageAndCanBeDeleted() {
        Store.Row me = Screens.login(server, "13800000102", "小米");
        Activity centre = open(MessageCenterActivity.class);
        ListView list = page(centre, R.id.message_center_notice, R.id.notice_listview);
        // This test adds no notice, yet row 1 is titled 春日穿搭秀. So the notice list comes from
        // notices the server already holds for the user, stored with sources such as notice:0.
        assertEquals("春日穿搭秀", ((TextView) row(list, 1).findViewById(R.id.notice11_title)).getText().toString());
        // the newest first: the wallet notice (0301) opens the wallet, the others their page
        row(list, 0).findViewById(R.id.notice11_read_now).performClick();
        assertTrue(Screens.next(centre) instanceof WalletActivity);
        row(list, 1).findViewById(R.id.notice11_read_now).performClick();
        Activity info = Screens.next(centre);
        assertTrue(info instanceof SystemMessageInfoActivity);

        // The edit button shows the delete controls. Deleting row 1 must set is_del on the user's
        // notice:0 row, toast 删除成功 and leave one row in the adapter.
        centre.findViewById(R.id.message_center_edit_and_cancle).performClick();
        row(list, 1).findViewById(R.id.notice11_delete).performClick();
        Screens.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", notice(me, "notice:0").s("is_del"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void atMeCommentsAnswersAndInvitationsListWhatOthersDid() {
        // Coco does four things, each meant for a different list. She posts a mention of 小林,
        // comments on 小林's post, answers 小林's question (a post typed ask), and invites 小林 to
        // answer her own question.
        Store.Row me = Screens.login(server, "13800000103", "小林"), her = Users.add(server.store, "nickname", "Coco");
        server.store.posts.add("customer_id", her.id, "content", "@小林 周末一起逛街");
        server.store.comments.add("row_id", server.store.posts.add("customer_id", me.id, "content", "新外套").id, "customer_id", her.id, "content", "外套在哪买的");
        Store.Row ask = server.store.posts.add("customer_id", me.id, "type", "ask", "content", "小个子怎么穿风衣");
        Store.Row answer = server.store.comments.add("row_id", ask.id, "customer_id", her.id, "content", "选短款的");
        Store.Row invite = server.store.invitations.add("ask_id", server.store.posts.add("customer_id", her.id, "type", "ask", "content", "通勤包怎么选").id,
                "customer_id", her.id, "getmsg_uid", me.id);
        String[] shown = {"周末一起逛街", "外套在哪买的", "选短款的", "通勤包怎么选"};
        List<Class<? extends Activity>> classes = Arrays.asList(ATMeListActivity.class, CommentMeActivity.class, AnswerMeActivity.class, QuestionListActivity.class);
        Activity screen = null;
        // shown[i] is the text expected on classes.get(i), so the two lists must stay in the same
        // order. screen ends as the last one opened, the invitation list, which the tap below
        // uses.
        for (int i = 0; i < shown.length; i++) {
            String texts = Screens.texts(screen = open(classes.get(i)));
            assertTrue(texts, texts.contains(shown[i]) && texts.contains("Coco"));
        }
        // Opening the answer and invitation lists marks their notices read. The notices are found
        // by the sources t_sns_comment: plus the answer's id and invitation: plus the invitation's
        // id.
        assertEquals("1", notice(me, "t_sns_comment:" + answer.id).s("is_read"));
        assertEquals("1", notice(me, "invitation:" + invite.id).s("is_read"));
        // a tap on the invitation opens its question, once
        ListView invitations = (ListView) screen.findViewById(R.id.activity_question_list_list);
        // The tap must start QuestionInfo carrying the invited question's id. The second
        // getNextStartedActivity returning null shows one tap starts it only once.
        invitations.performItemClick(invitations.getAdapter().getView(0, null, invitations), 0, 0);
        Screens.settle(1000);
        assertEquals(invite.s("ask_id"), shadowOf(screen).getNextStartedActivity().getStringExtra(QuestionInfo.QUESTION_INFO_ID));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPrivateMessageIsSentAndShowsInTheConversationButAnEmptyOneIsNot() {
        Store.Row me = Screens.login(server, "13800000104", "小白"), her = Users.add(server.store, "nickname", "Coco");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class)
                .putExtra(SendMessageActivity.SEND_MESSAGE_NAME, "Coco").putExtra(SendMessageActivity.SEND_MESSAGE_USER_ID, her.id);
        Activity chat = Screens.start(intent);
        // Submitting with the field empty must toast 请输入内容 and send nothing. That is checked by
        // finding no message from this user in the store.
        chat.findViewById(R.id.activity_send_message_but_submit).performClick();
        Screens.settle(1000);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.messages.where(m -> me.id.equals(m.s("from_customer_id"))).isEmpty());

        ((EditText) chat.findViewById(R.id.activity_send_message_edit_content)).setText("周六有空吗");
        chat.findViewById(R.id.activity_send_message_but_submit).performClick();
        Screens.settle(1000);
        // The server gives the sent message a list_id naming the conversation. The reply is stored
        // with the same list_id so it joins that conversation.
        Store.Row sent = server.store.messages.find("content", "周六有空吗");
        assertEquals(her.id, sent.s("to_customer_id"));
        Store.Row reply = server.store.messages.add("list_id", sent.s("list_id"), "from_customer_id", her.id, "to_customer_id", me.id, "content", "有空呀");
        // Reopening with the list id loads the whole conversation: both messages show in order,
        // and loading it sets is_read on the reply.
        Activity again = Screens.start(intent.putExtra(SendMessageActivity.SEND_MESSAGE_LIST_ID, sent.s("list_id")));
        Screens.settle(1500);
        assertTrue(Screens.texts(again), Screens.texts(again).contains("周六有空吗\n有空呀"));
        assertEquals("1", reply.s("is_read"));
    }

    @Test
    public void contactsListFriendsInPinyinOrderAndATapOpensTheChat() {
        Store.Row me = Screens.login(server, "13800000105", "小米");
        List<Store.Row> friends = new ArrayList<>();
        for (String name : new String[] {"张三", "Coco", "阿May", "李四"}) {
            // Each of the four users follows the signed-in user and is followed back. The fifth
            // user below is only followed, and the expected list of exactly four names shows
            // contacts hold mutual follows only.
            friends.add(Users.add(server.store, "nickname", name));
            server.store.follows.add(me.id, friends.get(friends.size() - 1).id);
            server.store.follows.add(friends.get(friends.size() - 1).id, me.id);
        }
        server.store.follows.add(me.id, Users.add(server.store, "nickname", "只关注了她").id);
        Activity centre = open(MessageCenterActivity.class);
        centre.findViewById(R.id.message_center_chat_start_chat).performClick();
        Activity contacts = Screens.next(centre);
        Screens.settle(1500);
        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.listview)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ContactsBean) list.getAdapter().getItem(i)).getName());
        // The order goes by the first letter of each name in pinyin, with Latin names sorted among
        // them: 阿 as a, Coco as c, 李 as l, 张 as z.
        assertEquals(Arrays.asList("阿May", "Coco", "李四", "张三"), names);
        // at the end of the list a pull-up asks for the next page; there is none, and the footer closes again
        PullToRefreshListView pull = (PullToRefreshListView) contacts.findViewById(R.id.listview);
        // Selecting the last row puts the list at its end so the drag counts as a pull-up. The
        // four events go down at y 500, move to 300 and then 100, and go up at 100, all with one
        // time stamp.
        list.setSelection(3);
        Screens.settle(100);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        Screens.settle(1000);
        // The empty next page is reported with 无更多数据, and a scroll position of 0 shows the footer
        // closed again.
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pull.getScrollY());

        // Row 0 is 阿May, which is friends.get(2). The chat screen must show im followed by that
        // user's store id.
        list.performItemClick(row(list, 0), 0, 0);
        Activity chat = Screens.next(contacts);
        Screens.settle(300);
        assertTrue(chat instanceof ChatingActivity);
        assertTrue(Screens.texts(chat).contains("im" + friends.get(2).id));
    }
}

/*
 * Drives question-and-answer flows against a stub server: asking with an empty-text check,
 * answering from the question list, praising and commenting on an answer, inviting a followed
 * user, and listing the user's own answers. Questions are posts of type ask, and answers are
 * comments whose row_id is the question. ask() seeds them under a separate asker. Each test signs
 * in, opens a screen, waits for loads with Screens.settle, and checks toasts, screen texts and the
 * store's rows.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mivenix.android.app.activity.AskActivity;
import com.mivenix.android.app.activity.FastionQuestion;
import com.mivenix.android.app.activity.MyAnswer;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ask, answer, comment on an answer, invite, my answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    static StubServer server;

    @BeforeClass
    public static void up() {
        server = StubServer.startForApp();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** Someone else's question, with an answer when one is given. */
    private static Store.Row ask(String question, String answer) {
        Store.Row asker = server.store.users.add("nickname", "阿May");
        Store.Row q = server.store.posts.add("customer_id", asker.id, "type", "ask", "content", question);
        // The seeded answer is by the asker, so it is never one of the signed-in user's answers.
        if (answer != null) server.store.comments.add("row_id", q.id, "customer_id", asker.id, "content", answer);
        return q;
    }

    private static Activity open(Store.Row question) {
        // Opens the detail screen by the question id extra and waits for its load.
        Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), QuestionInfo.class).putExtra(QuestionInfo.QUESTION_INFO_ID, question.id));
        Screens.settle(1500);
        return a;
    }

    @Test
    public void askAQuestionButNotAnEmptyOne() {
        Store.Row me = Screens.login(server, "13700000001", "小白");
        Activity ask = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AskActivity.class));
        // Publishing with an empty box only shows the prompt toast.
        ask.findViewById(R.id.bt_topbar_rightbutton).performClick();
        assertEquals("说出你的问题吧!", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_ask_edit)).setText("小个子怎么穿大衣？");
        ask.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.settle(1500);
        assertTrue(ShadowToast.showedToast("发布成功"));
        Store.Row q = server.store.posts.find("customer_id", me.id);
        assertEquals(Arrays.asList("ask", "小个子怎么穿大衣？"), Arrays.asList(q.s("type"), q.s("content")));
    }

    @Test
    public void answerAQuestionFromTheQAndAListAndSeeItListed() {
        Store.Row me = Screens.login(server, "13700000002", "小林");
        ask("梨形身材选什么裤子？", null);
        Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FastionQuestion.class));
        Screens.settle(1500);
        String rows = Screens.texts(list);
        // Rows show the question and a time formatted like 2024-05-01 12:30. The (?s) flag lets
        // the pattern match across line breaks.
        assertTrue(rows, rows.contains("梨形身材选什么裤子？") && rows.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        ((ListView) list.findViewById(R.id.activity_fastion_question_list)).performItemClick(null, 0, 0);
        Activity question = Screens.next(list);
        Screens.settle(1500);
        question.findViewById(R.id.activity_questioninfo_text_add_answer).performClick();
        Activity answer = Screens.next(question);
        ((EditText) answer.findViewById(R.id.et_comment_comment)).setText("高腰阔腿裤");
        answer.findViewById(R.id.tv_comment_send).performClick();
        Screens.settle(1500);
        assertTrue(ShadowToast.showedToast("回答成功！"));
        // Back on the detail screen after the reload, the header shows the question with 刚刚, and
        // the new answer appears in the list.
        Screens.back(question, answer);
        Screens.settle(1500);
        String shown = Screens.texts(question);
        assertTrue(shown, shown.contains("梨形身材选什么裤子？ \n刚刚\n") && shown.contains("高腰阔腿裤"));
        // The answer row is stored under the signed-in user.
        assertEquals(me.id, server.store.comments.find("content", "高腰阔腿裤").s("customer_id"));
    }

    @Test
    public void praiseAndCommentOnAnAnswer() {
        Store.Row me = Screens.login(server, "13700000003", "Coco");
        Store.Row q = ask("约会穿什么？", "碎花裙");
        Activity question = open(q);
        ((ListView) question.findViewById(R.id.activity_questioninfo_list)).performItemClick(null, 0, 0);
        Activity answer = Screens.next(question);
        Screens.settle(1500);
        String answerId = server.store.comments.find("content", "碎花裙").id;
        answer.findViewById(R.id.cb_answerinfo_parise).performClick();
        Screens.settle(1000);
        // Praises are keyed by user and by the comment table name joined to the answer id.
        assertTrue(server.store.praises.has(me.id, "t_sns_comment:" + answerId));
        answer.findViewById(R.id.tv_answerinfo_comment).performClick();
        Activity comments = Screens.next(answer);
        ((EditText) comments.findViewById(R.id.et_comment_comment)).setText("同意，很显气质");
        comments.findViewById(R.id.tv_comment_send).performClick();
        Screens.settle(2000);
        assertTrue(ShadowToast.showedToast("评论成功！"));
        assertTrue(Screens.texts(comments).contains("Coco\n同意，很显气质"));
        // The comment on the answer is stored with to_comment_id pointing to that answer.
        assertEquals(answerId, server.store.comments.find("customer_id", me.id).s("to_comment_id"));
    }

    @Test
    public void inviteAFollowedUserToAnswer() {
        Store.Row me = Screens.login(server, "13700000004", "小周");
        Store.Row friend = server.store.users.add("nickname", "搭配师小林");
        server.store.follows.add(me.id, friend.id);
        Store.Row q = ask("西装配什么鞋？", null);
        Activity question = open(q);
        question.findViewById(R.id.activity_questioninfo_text_invitation_answer).performClick();
        Activity invite = Screens.next(question);
        Screens.settle(1500);
        ((PullToRefreshListView) invite.findViewById(R.id.lv_invitation_list)).getRefreshableView().performItemClick(null, 0, 0);
        invite.findViewById(R.id.bt_topbar_rightbutton).performClick();
        Screens.back(question, invite);
        Screens.settle(1500);
        assertTrue(ShadowToast.showedToast("邀请成功"));
        Store.Row i = server.store.invitations.find("ask_id", q.id);
        // The invitation row, found by the question id, pairs the inviter with the invited user.
        assertEquals(Arrays.asList(me.id, friend.id), Arrays.asList(i.s("customer_id"), i.s("getmsg_uid")));
    }

    @Test
    public void myAnswersListWhatIAnswered() {
        Store.Row me = Screens.login(server, "13700000005", "Lily");
        server.store.comments.add("row_id", ask("夏天穿什么凉快？", null).id, "customer_id", me.id, "content", "亚麻衬衫");
        // This question also carries the asker's own answer, which must not show among the user's
        // answers.
        server.store.comments.add("row_id", ask("面试穿什么？", "西装").id, "customer_id", me.id, "content", "简洁的套装");
        Activity mine = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MyAnswer.class));
        Screens.settle(1500);
        String shown = Screens.texts(mine);
        assertTrue(shown, shown.contains("简洁的套装") && shown.contains("亚麻衬衫") && !shown.contains("西装\n"));
    }
}

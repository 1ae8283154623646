// Stand-in for the app's backend server (test code): questions and answers (the Q&A list, one answer, invitations, my answers).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A question is a post of type "ask"; its answers are store.comments rows with row_id the question's feed_id,
 * table t_sns_feed and to_comment_id "0"; comments on an answer have table t_sns_comment and to_comment_id the
 * answer's comment_id (PostApi's add_comment/get_comment). /Api/ask_answer_list lists the visible questions, newest
 * first, each with its most praised answer; /Api/feed_detail with a comment_id (PostApi) answers {answerDetail}.
 * Invitations go to store.invitations, one row per invitee.
 */
public final class QuestionApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/ask_answer_list", req -> {
			Store.Row me = req.user();
			String word = req.str("keyword");
			List<Store.Row> asks = req.store.posts.where(p -> "ask".equals(p.s("type")) && Feeds.visible(req.store, p, me));
			Collections.reverse(asks);
			List<Object> out = new ArrayList<>();
			for (Store.Row q : asks) {
				List<Store.Row> answers = answers(req.store, q.id);
				Store.Row a = answers.isEmpty() ? new Store.Row("") : answers.get(0);
				if (!q.s("content").contains(word) && !a.s("content").contains(word)) continue;
				out.add(Json.obj("feed_id", q.id, "feed_content", q.s("content"), "comment_id", a.id, "content", a.s("content"),
						"customer_id", a.s("customer_id"), "digg_count", String.valueOf(req.store.praises.to("t_sns_comment:" + a.id).size()),
						"answerHeadPic", user(req.store, a.s("customer_id")).s("head_pic"), "publish_time", Store.date((a.id.isEmpty() ? q : a).s("publish_time"))));
			}
			return Response.ok(req.page(out));
		});
		routes.put("/Api/add_inviter", req -> {
			Store.Row me = req.me(), q = req.store.posts.get(req.str("ask_id"));
			if (q == null || Feeds.deleted(q) || !"ask".equals(q.s("type"))) return Response.fail("201", "问题不存在");
			for (String uid : req.str("getmsg_uid").split(","))
				if (req.store.users.get(uid.trim()) != null && req.store.invitations.where(i -> q.id.equals(i.s("ask_id"))
						&& me.id.equals(i.s("customer_id")) && uid.trim().equals(i.s("getmsg_uid"))).isEmpty())
					req.store.invitations.add("ask_id", q.id, "customer_id", me.id, "getmsg_uid", uid.trim());
			return Response.ok("邀请成功", "");
		});
		// the signed-in user's answers, newest first
		routes.put("/Api/user_anwser_list", req -> {
			Store.Row me = req.me();
			List<Object> out = new ArrayList<>();
			for (Store.Row a : req.store.comments.where(c -> me.id.equals(c.s("customer_id")) && "0".equals(c.s("to_comment_id")))) {
				Store.Row q = req.store.posts.get(a.s("row_id"));
				if (q == null || Feeds.deleted(q) || !"ask".equals(q.s("type"))) continue;
				out.add(0, Json.obj("comment_id", a.id, "content", a.s("content"), "uid", me.id, "head_pic", me.s("head_pic"),
						"digg_count", String.valueOf(req.store.praises.to("t_sns_comment:" + a.id).size()), "feed_id", q.id,
						"feed_content", q.s("content"), "app_uid", q.s("customer_id"), "publish_time", Store.date(a.s("publish_time"))));
			}
			return Response.ok(req.page(out));
		});
	}

	/** /Api/feed_detail {token, comment_id}: one answer with its question, as the viewer sees it. */
	static Response answerDetail(Request req) {
		Store.Row me = req.user(), a = req.store.comments.get(req.str("comment_id"));
		Store.Row q = a == null ? null : req.store.posts.get(a.s("row_id"));
		if (q == null || !Feeds.visible(req.store, q, me)) return Response.fail("201", "该回答已被删除");
		String v = me == null ? "" : me.id, key = "t_sns_comment:" + a.id;
		Store.Row u = user(req.store, a.s("customer_id"));
		return Response.ok(Json.obj("answerDetail", Json.obj("answerContent", a.s("content"), "askContent", q.s("content"),
				"uid", a.s("customer_id"), "comment_id", a.id, "askId", q.id, "askUid", q.s("customer_id"),
				"answerHeadPic", u.s("head_pic"), "answerNickName", u.s("nickname"), "answerTimestamp", a.s("publish_time"),
				"diggCount", String.valueOf(req.store.praises.to(key).size()), "isDigg", req.store.praises.has(v, key) ? "1" : "0",
				"isCollected", req.store.collections.has(v, "2:" + a.id) ? "1" : "0",
				"replyCount", String.valueOf(req.store.comments.where(c -> a.id.equals(c.s("to_comment_id"))).size()),
				"isOwn", v.equals(a.s("customer_id")) ? "1" : "0")));
	}

	/** The question's answers, most praised first. */
	private static List<Store.Row> answers(Store store, String questionId) {
		List<Store.Row> answers = store.comments.where(c -> questionId.equals(c.s("row_id")) && "t_sns_feed".equals(c.s("table"))
				&& "0".equals(c.s("to_comment_id")));
		answers.sort((x, y) -> store.praises.to("t_sns_comment:" + y.id).size() - store.praises.to("t_sns_comment:" + x.id).size());
		return answers;
	}

	private static Store.Row user(Store store, String id) {
		Store.Row u = store.users.get(id);
		return u != null ? u : new Store.Row(id);
	}
}

// Stand-in for the app's backend server (test code): "my collections" (posts, questions, answers).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * store.collections holds user -> "type:id" (0 post, 1 question, 2 answer). get_my_collect lists
 * them newest first, typed post|repost, ask or answer, with isDel "1" once the post or answer is gone.
 */
public final class CollectApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/get_my_collect", req -> {
			List<String> targets = req.store.collections.of(req.me().id);
			Collections.reverse(targets);
			List<Map<String, Object>> items = new ArrayList<>();
			for (String t : req.page(targets)) items.add(item(req, t.substring(0, t.indexOf(':')), t.substring(t.indexOf(':') + 1)));
			return items.isEmpty() ? Response.fail("201", "暂无收藏") : Response.ok(items);
		});
	}

	private static Map<String, Object> item(Request req, String type, String id) {
		Store s = req.store;
		String me = req.me().id;
		if (type.equals("2")) {
			Store.Row a = s.comments.get(id), q = a == null ? null : s.posts.get(a.s("row_id"));
			Store.Row who = user(s, a);
			return Json.obj("type", "answer", "isDel", a == null || a.s("is_del").equals("1") ? "1" : "0", "comment_id", id,
					"uid", who.s("customer_id"), "feed_id", q == null ? "" : q.id, "app_uid", q == null ? "" : q.s("customer_id"),
					"askContent", q == null ? "" : q.s("content"), "answerContent", a == null ? "" : a.s("content"),
					"answerDiggCnt", digg(s, id), "nickName", who.s("nickname"), "answerHeadPic", who.s("head_pic"),
					"answerTimestamp", a == null ? "" : a.s("publish_time"), "answerIsAnnoy", a == null ? "0" : a.s("is_annoy"));
		}
		Store.Row p = s.posts.get(id), who = user(s, p);
		boolean del = p == null || p.s("is_del").equals("1");
		if (type.equals("1")) {
			Store.Row a = s.comments.find("row_id", id);
			return Json.obj("type", "ask", "isDel", del ? "1" : "0", "feed_id", id, "comment_id", a == null ? "" : a.id,
					"app_uid", who.s("customer_id"), "uid", a == null ? "" : a.s("customer_id"),
					"askContent", p == null ? "" : p.s("content"), "answerContent", a == null ? "" : a.s("content"),
					"answerDiggCnt", a == null ? "0" : digg(s, a.id), "nickName", who.s("nickname"), "headUrl", who.s("head_pic"),
					"askTimestamp", p == null ? "" : p.s("publish_time"));
		}
		Store.Row src = p == null ? null : s.posts.get(p.s("source_id"));
		List<String> imgs = new ArrayList<>();
		if (p != null) for (Object pic : (List<?>) p.get("pics")) imgs.add(String.valueOf(((Map<?, ?>) pic).get("imgurl")));
		String reposts = String.valueOf(s.posts.where(r -> r.s("type").equals("repost") && r.s("source_id").equals(id)).size());
		return Json.obj("type", p != null && p.s("type").equals("repost") ? "repost" : "post", "isDel", del ? "1" : "0",
				"feed_id", id, "customer_id", who.s("customer_id"), "content", p == null ? "" : p.s("content"),
				"publish_timestamp", p == null ? "" : p.s("publish_time"), "nickName", who.s("nickname"), "gender", who.s("gender"),
				"certificate_status", who.s("fashion_certificate_status"), "headUrl", who.s("head_pic"),
				"isForward", src == null ? "0" : "1", "forwardContent", src == null ? "" : src.s("content"),
				"forwardNickName", user(s, src).s("nickname"), "forwardUserId", user(s, src).s("customer_id"),
				"forwardIsDel", src != null && src.s("is_del").equals("1") ? "1" : "0", "forwardNumber", reposts, "repost_count", reposts,
				"commentNumber", String.valueOf(s.comments.where(r -> r.s("row_id").equals(id) && r.s("table").equals("t_sns_feed")).size()),
				"praiseNumber", String.valueOf(s.praises.to("t_sns_feed:" + id).size()),
				"isPraise", s.praises.has(me, "t_sns_feed:" + id) ? "1" : "0",
				"isAttention", s.follows.has(me, who.s("customer_id")) ? "1" : "0", "isOwn", me.equals(who.s("customer_id")) ? "1" : "0",
				"imgUrls", imgs);
	}

	/** The author of the row, or an empty row. */
	private static Store.Row user(Store s, Store.Row row) {
		Store.Row u = row == null ? null : s.users.get(row.s("customer_id"));
		return u != null ? u : new Store.Row("");
	}

	private static String digg(Store s, String commentId) {
		return String.valueOf(s.praises.to("t_sns_comment:" + commentId).size());
	}
}

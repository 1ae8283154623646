// Stand-in for the app's backend server (test code): the message centre, the old inbox's lists and private messages.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * /ApiMessage/: the message centre. Each user's store.notices rows are made when the user's messages are asked for,
 * one per thing that happened to the user (category 2 "dynamics": 0200 a comment on my post, 0203 an answer to my
 * question, 0202 an @ of me in a post, 0201 an invitation to answer, 0207 a follow; category 1 notices: data.json
 * "notices"), found again by their "source" key, so each keeps its read and deleted state.
 * message_center_list counts the unread notices (assistant) and dynamics (pending matters).
 * /Api/atme_list, message_comment_list, my_question (answers to my questions), inviter_list list what others did;
 * set_message_read marks the answers (3) or invitations (4) read. Private messages are store.messages rows, one
 * list_id per pair of users.
 */
public final class MessageApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/ApiMessage/message_center_list", req -> {
			Store.Row me = req.me();
			return Response.ok(Json.obj("unread_assistant_count", unread(req.store, me, "1").size(),
					"unread_pending_matters_count", unread(req.store, me, "2").size()));
		});
		routes.put("/ApiMessage/message_detail", req -> {
			Store.Row me = req.me();
			List<Store.Row> rows = mine(req.store, me, n -> n.s("message_category").equals(req.str("message_category", "1")) && "0".equals(n.s("is_del")));
			rows.sort(Comparator.comparing((Store.Row n) -> Long.parseLong(n.s("add_time"))).thenComparing(n -> Integer.parseInt(n.id)).reversed());
			List<Object> out = new ArrayList<>();
			for (Store.Row n : req.page(rows)) {
				Map<String, Object> m = n.pick("message_id", "customer_id", "message_category", "message_type", "message_type_name", "title",
						"content_new", "pic", "go_url", "row_id", "table", "add_customer_id", "add_time", "is_read");
				Store.Row u = req.store.users.get(n.s("add_customer_id"));
				m.putAll(Json.obj("content", n.s("content_new"), "app", "sns", "is_del", "0", "row_id_is_del", "0",
						"nickname", u == null ? "" : u.s("nickname"), "head_pic", u == null ? "" : u.s("head_pic")));
				out.add(m);
			}
			return Response.ok(out);
		});
		routes.put("/ApiMessage/set_new_message_read", req -> mark(req, "is_read"));
		routes.put("/ApiMessage/del_message", req -> mark(req, "is_del"));

		routes.put("/Api/atme_list", req -> {
			Store.Row me = req.me();
			return Response.ok(req.page(Feeds.feeds(req.store, atMe(req.store, me), me)));
		});
		routes.put("/Api/message_comment_list", req -> {
			List<Object> out = new ArrayList<>();
			for (Store.Row c : newestFirst(onMyPosts(req.store, req.me(), false))) {
				Store.Row u = req.store.users.get(c.s("customer_id"));
				out.add(Json.obj("comment_id", c.id, "row_id", c.s("row_id"), "uid", c.s("customer_id"), "customer_id", c.s("customer_id"),
						"nickname", u == null ? "" : u.s("nickname"), "head_pic", u == null ? "" : u.s("head_pic"), "content", c.s("content"),
						"publish_time", Store.date(c.s("publish_time")), "publish_timestamp", c.s("publish_time")));
			}
			return Response.ok(req.page(out));
		});
		routes.put("/Api/my_question", req -> {
			List<Object> out = new ArrayList<>();
			for (Store.Row c : newestFirst(onMyPosts(req.store, req.me(), true))) {
				Store.Row u = req.store.users.get(c.s("customer_id"));
				out.add(Json.obj("comment_id", c.id, "content", c.s("content"), "app_uid", c.s("customer_id"), "row_id", c.s("row_id"),
						"app_detail_summary", req.store.posts.get(c.s("row_id")).s("content"), "digg_count", req.store.praises.to("t_sns_comment:" + c.id).size(),
						"client_type", c.s("type"), "nickname", u == null ? "" : u.s("nickname"), "head_pic", u == null ? "" : u.s("head_pic")));
			}
			return Response.ok(req.page(out));
		});
		routes.put("/Api/inviter_list", req -> {
			Store.Row me = req.me();
			List<Object> out = new ArrayList<>();
			for (Store.Row i : newestFirst(req.store.invitations.where(i -> me.id.equals(i.s("getmsg_uid"))))) {
				Store.Row u = req.store.users.get(i.s("customer_id")), q = req.store.posts.get(i.s("ask_id"));
				out.add(Json.obj("feed_id", i.s("ask_id"), "askContent", q == null ? "" : q.s("content"),
						"nickname", u == null ? "" : u.s("nickname"), "headUrl", u == null ? "" : u.s("head_pic")));
			}
			return Response.ok(req.page(out));
		});
		routes.put("/Api/set_message_read", req -> {
			Store.Row me = req.me();
			String type = "3".equals(req.str("message_type")) ? "0203" : "4".equals(req.str("message_type")) ? "0201" : null;
			for (Store.Row n : mine(req.store, me, n -> n.s("message_type").equals(type))) n.set("is_read", "1");
			return Response.ok("");
		});

		routes.put("/Api/message_send", req -> {
			Store.Row me = req.me(), to = req.store.users.get(req.str("to"));
			if (to == null) return Response.fail("201", "用户不存在");
			if (req.str("content").trim().isEmpty() && !req.has("attach_ids")) return Response.fail("201", "请输入内容");
			Store.Row m = req.store.messages.add("list_id", listId(req.store, me.id, to.id), "from_customer_id", me.id, "to_customer_id", to.id,
					"content", req.str("content"), "type", req.str("type"), "attach_ids", req.str("attach_ids"));
			return Response.ok("发送成功", Json.obj("message_id", m.id, "list_id", m.s("list_id")));
		});
		routes.put("/Api/private_message_list_detail", req -> {
			Store.Row me = req.me();
			List<Store.Row> msgs = conversation(req);
			List<Object> out = new ArrayList<>();
			for (Store.Row m : msgs) {
				Store.Row u = req.store.users.get(m.s("from_customer_id"));
				Map<String, Object> o = m.pick("list_id", "message_id", "from_customer_id", "to_customer_id", "content", "mtime", "attach_ids");
				o.putAll(Json.obj("nickname", u == null ? "" : u.s("nickname"), "head_pic", u == null ? "" : u.s("head_pic"),
						"message_num", msgs.size(), "list_ctime", msgs.get(msgs.size() - 1).s("mtime"),
						"unread_num", msgs.stream().filter(x -> me.id.equals(x.s("to_customer_id")) && "0".equals(x.s("is_read"))).count()));
				out.add(o);
			}
			return Response.ok(Json.obj("data", out));
		});
		routes.put("/Api/set_private_message_read", req -> {
			Store.Row me = req.me();
			for (Store.Row m : conversation(req)) if (me.id.equals(m.s("to_customer_id"))) m.set("is_read", "1");
			return Response.ok("");
		});
	}

	/** The user's notices that pass the test, after making the rows of what has happened since. */
	static List<Store.Row> mine(Store s, Store.Row me, java.util.function.Predicate<Store.Row> test) {
		sync(s, me);
		return s.notices.where(n -> me.id.equals(n.s("customer_id")) && test.test(n));
	}

	/** The user's unread, undeleted notices (1) or dynamics (2). */
	static List<Store.Row> unread(Store s, Store.Row me, String category) {
		return mine(s, me, n -> category.equals(n.s("message_category")) && "0".equals(n.s("is_read")) && "0".equals(n.s("is_del")));
	}

	/** How many of the user's dynamics of that type are unread (the old inbox's counts). */
	static int unreadOf(Store s, Store.Row me, String type) {
		return (int) unread(s, me, "2").stream().filter(n -> type.equals(n.s("message_type"))).count();
	}

	/** Sets the flag on the user's own rows among "message_id" (comma separated). */
	private static Response mark(Request req, String flag) {
		Store.Row me = req.me();
		List<String> ids = Arrays.asList(req.str("message_id").split(","));
		List<Store.Row> rows = mine(req.store, me, n -> ids.contains(n.id));
		if (rows.isEmpty()) return Response.fail("201", "消息不存在");
		for (Store.Row n : rows) n.set(flag, "1");
		return Response.ok("");
	}

	private static void sync(Store s, Store.Row me) {
		for (Store.Row c : onMyPosts(s, me, false))
			event(s, me, "2", "t_sns_comment:" + c.id, "0200", "评论", c.s("row_id"), c.s("customer_id"), "评论了你：" + c.s("content"), c.s("publish_time"));
		for (Store.Row c : onMyPosts(s, me, true))
			event(s, me, "2", "t_sns_comment:" + c.id, "0203", "回答", c.id, c.s("customer_id"), "回答了你的问题：" + c.s("content"), c.s("publish_time"));
		for (Store.Row p : atMe(s, me))
			event(s, me, "2", "t_sns_feed:" + p.id, "0202", "@我", p.id, p.s("customer_id"), "在动态中提到了你：" + p.s("content"), p.s("publish_time"));
		for (Store.Row i : s.invitations.where(i -> me.id.equals(i.s("getmsg_uid")))) {
			Store.Row q = s.posts.get(i.s("ask_id"));
			event(s, me, "2", "invitation:" + i.id, "0201", "邀请回答", i.s("ask_id"), i.s("customer_id"), "邀请你回答：" + (q == null ? "" : q.s("content")), i.s("add_time"));
		}
		for (String f : s.follows.to(me.id)) event(s, me, "2", "follow:" + f, "0207", "关注", f, f, "关注了你", Store.now());
		List<Object> notices = s.dataList("notices");
		for (int i = 0; i < notices.size(); i++) {
			Map<?, ?> n = (Map<?, ?>) notices.get(i);
			Store.Row r = event(s, me, "1", "notice:" + i, String.valueOf(n.get("message_type")), "通知", "", "", String.valueOf(n.get("content_new")), Store.now());
			if (r != null) r.set("title", n.get("title"), "pic", n.get("pic"), "go_url", n.get("go_url"));
		}
	}

	/** A new row for what happened, or null when the user has one for that source already. */
	private static Store.Row event(Store s, Store.Row me, String category, String source, String type, String name, String rowId, String actor, String text, String time) {
		for (Store.Row n : s.notices.all()) if (me.id.equals(n.s("customer_id")) && source.equals(n.s("source"))) return null;
		Store.Row u = s.users.get(actor);
		return s.notices.add("customer_id", me.id, "message_category", category, "message_type", type, "message_type_name", name, "title", name,
				"content_new", (u == null ? "" : u.s("nickname") + " ") + text, "row_id", rowId, "table", source.substring(0, source.indexOf(':')),
				"add_customer_id", actor, "source", source, "add_time", time.isEmpty() ? Store.now() : time);
	}

	/** Others' comments on the user's posts: the answers to the user's questions, or the other comments. */
	private static List<Store.Row> onMyPosts(Store s, Store.Row me, boolean answers) {
		return s.comments.where(c -> {
			Store.Row p = s.posts.get(c.s("row_id"));
			return p != null && "t_sns_feed".equals(c.s("table")) && me.id.equals(p.s("customer_id")) && !me.id.equals(c.s("customer_id"))
					&& answers == ("ask".equals(p.s("type")) && "0".equals(c.s("to_comment_id")));
		});
	}

	/** Posts by others that name the user ("@nickname"). */
	private static List<Store.Row> atMe(Store s, Store.Row me) {
		return s.posts.where(p -> !me.id.equals(p.s("customer_id")) && !me.s("nickname").isEmpty()
				&& p.s("content").contains("@" + me.s("nickname")) && Feeds.visible(s, p, me));
	}

	private static List<Store.Row> newestFirst(List<Store.Row> rows) {
		rows.sort(Comparator.comparing((Store.Row r) -> Integer.parseInt(r.id)).reversed());
		return rows;
	}

	/** The list the two users already write in, else a new one named by their ids. */
	private static String listId(Store s, String a, String b) {
		for (Store.Row m : s.messages.all())
			if (a.equals(m.s("from_customer_id")) && b.equals(m.s("to_customer_id")) || b.equals(m.s("from_customer_id")) && a.equals(m.s("to_customer_id")))
				return m.s("list_id");
		return Math.min(Integer.parseInt(a), Integer.parseInt(b)) + "_" + Math.max(Integer.parseInt(a), Integer.parseInt(b));
	}

	/** The messages of "list_id" the signed-in user sent or received, oldest first. */
	private static List<Store.Row> conversation(Request req) {
		Store.Row me = req.me();
		return req.store.messages.where(m -> req.str("list_id").equals(m.s("list_id"))
				&& (me.id.equals(m.s("from_customer_id")) || me.id.equals(m.s("to_customer_id"))));
	}
}

// Stand-in for the app's backend server (test code): what the older screens ask (HotFragment, FindFragment, MessageFragment).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * /Api/ad_list: the ads of data.json "ads" for the type (11 banners, 12 brands).
 * /Api/hot_topic_pic: data.json "hot_topics", the most used "#topic#" first; /Api/hot_question_pic: questions, most answered
 * first, each with its most praised answer; /Api/hot_member_pic: users, most fans first; /Api/hot_feed_pic: posts with
 * pictures, most praised first. /Api/recommend_person: people the user does not follow yet, most fans first.
 * /Api/message_list: the user's inbox: @me, comments on my posts, answers to my questions, invitations to answer (unread
 * counts of each, MessageApi's read state), then one
 * row per private conversation (store.messages by list_id) with its unread count and last message.
 */
public final class OldApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/ad_list", req -> Response.ok(req.store.dataMap("ads").getOrDefault(req.str("type"), new ArrayList<>())));
		routes.put("/Api/hot_topic_pic", req -> {
			List<Object> topics = new ArrayList<>(req.store.dataList("hot_topics"));
			topics.sort(Comparator.comparing(t -> -posts(req, p -> p.s("content").contains("#" + ((Map<?, ?>) t).get("topic_name") + "#")).size()));
			return Response.ok(topics);
		});
		routes.put("/Api/hot_question_pic", req -> {
			List<Store.Row> asks = posts(req, p -> "ask".equals(p.s("type")));
			asks.sort(Comparator.comparing(q -> -answers(req.store, q.id).size()));
			List<Object> out = new ArrayList<>();
			for (Store.Row q : asks) {
				List<Store.Row> answers = answers(req.store, q.id);
				answers.sort(Comparator.comparing(a -> -req.store.praises.to("t_sns_comment:" + a.id).size()));
				out.add(Json.obj("feed_id", q.id, "feed_content", q.s("content"), "app_uid", q.s("customer_id"),
						"digg_count", req.store.praises.to("t_sns_feed:" + q.id).size(), "answer", answers.isEmpty() ? ""
								: Json.obj("content", answers.get(0).s("content"), "comment_id", answers.get(0).id, "uid", answers.get(0).s("customer_id"))));
			}
			return Response.ok(out);
		});
		routes.put("/Api/hot_member_pic", req -> {
			List<Object> out = new ArrayList<>();
			for (Store.Row u : byFans(req.store, req.store.users.all()))
				out.add(Json.obj("customer_id", u.id, "nickname", u.s("nickname"), "thumb", u.s("head_pic")));
			return Response.ok(out);
		});
		routes.put("/Api/hot_feed_pic", req -> {
			List<Store.Row> posts = posts(req, p -> !((List<?>) p.get("pics")).isEmpty());
			posts.sort(Comparator.comparing(p -> -req.store.praises.to("t_sns_feed:" + p.id).size()));
			List<Object> out = new ArrayList<>();
			for (Store.Row p : posts) out.add(Json.obj("feed_id", p.id, "thumb", ((Map<?, ?>) ((List<?>) p.get("pics")).get(0)).get("imgurl")));
			return Response.ok(out);
		});
		routes.put("/Api/recommend_person", req -> {
			Store.Row me = req.me();
			List<Object> out = new ArrayList<>();
			for (Store.Row u : req.page(byFans(req.store, req.store.users.where(u -> !u.id.equals(me.id) && !req.store.follows.has(me.id, u.id)))))
				out.add(Json.obj("customer_id", u.id, "nickname", u.s("nickname"), "head_pic", u.s("head_pic"), "gender", u.s("gender"), "is_follow", "0"));
			return Response.ok(out);
		});
		routes.put("/Api/message_list", req -> {
			Store s = req.store;
			Store.Row me = req.me();
			List<Store.Row> atme = posts(req, p -> !p.s("customer_id").equals(me.id) && p.s("content").contains("@" + me.s("nickname")));
			List<Store.Row> comments = new ArrayList<>(), answers = new ArrayList<>();
			for (Store.Row c : s.comments.all()) {
				Store.Row p = s.posts.get(c.s("row_id"));
				if (p != null && "t_sns_feed".equals(c.s("table")) && p.s("customer_id").equals(me.id) && !c.s("customer_id").equals(me.id))
					("ask".equals(p.s("type")) && "0".equals(c.s("to_comment_id")) ? answers : comments).add(c);
			}
			List<Object> rows = new ArrayList<>();
			rows.add(Json.obj("atme_head_pic", head(s, atme), "unread_num", MessageApi.unreadOf(s, me, "0202")));
			rows.add(Json.obj("comment_head_pic", head(s, comments), "unread_num", MessageApi.unreadOf(s, me, "0200")));
			rows.add(Json.obj("answer_head_pic", head(s, answers), "unread_num", MessageApi.unreadOf(s, me, "0203")));
			rows.add(Json.obj("inviter_head_pic", head(s, s.invitations.where(i -> me.id.equals(i.s("getmsg_uid")))), "unread_num", MessageApi.unreadOf(s, me, "0201")));
			List<String> lists = new ArrayList<>();
			for (Store.Row m : s.messages.all())
				if ((me.id.equals(m.s("from_customer_id")) || me.id.equals(m.s("to_customer_id"))) && !lists.contains(m.s("list_id"))) lists.add(0, m.s("list_id"));
			for (String list : lists) {
				List<Store.Row> msgs = s.messages.where(m -> list.equals(m.s("list_id")));
				Store.Row last = msgs.get(msgs.size() - 1);
				Store.Row other = s.users.get(me.id.equals(last.s("from_customer_id")) ? last.s("to_customer_id") : last.s("from_customer_id"));
				rows.add(Json.obj("list_id", list, "to_customer_id", other == null ? "" : other.id, "nickname", other == null ? "" : other.s("nickname"),
						"head_pic", other == null ? "" : other.s("head_pic"), "message_num", msgs.size(),
						"unread_num", s.messages.where(m -> list.equals(m.s("list_id")) && me.id.equals(m.s("to_customer_id")) && "0".equals(m.s("is_read"))).size(),
						"list_ctime", last.s("mtime"), "content", last.s("content")));
			}
			return Response.ok(req.page(rows));
		});
	}

	/** The posts the signed-in user (or anybody) may see that pass the test. */
	private static List<Store.Row> posts(Request req, java.util.function.Predicate<Store.Row> test) {
		Store.Row viewer = req.user();
		return req.store.posts.where(p -> Feeds.visible(req.store, p, viewer) && test.test(p));
	}

	private static List<Store.Row> answers(Store s, String questionId) {
		return s.comments.where(c -> questionId.equals(c.s("row_id")) && "0".equals(c.s("to_comment_id")));
	}

	private static List<Store.Row> byFans(Store s, List<Store.Row> users) {
		users.sort(Comparator.comparing(u -> -s.follows.to(u.id).size()));
		return users;
	}

	/** The head picture of whoever wrote the newest of the rows, "" when there is none. */
	private static String head(Store s, List<Store.Row> rows) {
		Store.Row u = rows.isEmpty() ? null : s.users.get(rows.get(rows.size() - 1).s("customer_id"));
		return u == null ? "" : u.s("head_pic");
	}
}

// Stand-in for the app's backend server (test code): feed lists, praise, collect, delete; the street and D2C shop pages.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /Api/new_feed_list: one user's posts (customer_id), a topic (topic_keywords, "#topic#" in the text), a keyword,
 * or else the viewer's own and followed users' posts ("201" when that page is empty: follows nobody or nothing new).
 * /Api/show_pinwei_discover: every visible post, most praised first, by the author's gender when sex is 1 or 2.
 * Praises go to store.praises ("table:rowId"), collections to store.collections ("type:id").
 * The street (/Api/new_fashion_street) and the shop (/ApiD2c/search_good_clothes) come from data.json.
 */
public final class FeedApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/new_feed_list", req -> {
			Store.Row me = req.user();
			String uid = req.str("customer_id"), topic = req.str("topic_keywords"), word = req.str("keyword");
			if (me == null && uid.isEmpty() && topic.isEmpty() && word.isEmpty()) me = req.me();
			Store.Row viewer = me;
			List<String> follows = me == null ? new ArrayList<String>() : req.store.follows.of(me.id);
			List<Store.Row> posts = req.store.posts.where(p -> Feeds.visible(req.store, p, viewer)
					&& (!uid.isEmpty() ? uid.equals(p.s("customer_id"))
					: !topic.isEmpty() ? p.s("content").contains("#" + topic + "#")
					: !word.isEmpty() ? p.s("content").contains(word)
					: viewer.id.equals(p.s("customer_id")) || follows.contains(p.s("customer_id"))));
			List<Object> page = req.page(Feeds.feeds(req.store, posts, viewer));
			return page.isEmpty() ? Response.fail("201", "暂无动态") : Response.ok(page);
		});
		routes.put("/Api/show_pinwei_discover", req -> {
			Store.Row me = req.user();
			String sex = req.str("sex", "0");
			List<Store.Row> posts = req.store.posts.where(p -> Feeds.visible(req.store, p, me)
					&& ("0".equals(sex) || req.store.users.get(p.s("customer_id")) != null && sex.equals(req.store.users.get(p.s("customer_id")).s("gender"))));
			List<Object> feeds = Feeds.feeds(req.store, posts, me);
			feeds.sort((a, b) -> Integer.parseInt((String) ((Map<?, ?>) b).get("praiseNumber")) - Integer.parseInt((String) ((Map<?, ?>) a).get("praiseNumber")));
			return Response.ok(Json.obj("recommend_ad_url", req.store.dataList("discover_ads"), "hot_data", Json.obj("result", req.page(feeds))));
		});
		routes.put("/Api/do_praise", req -> req.store.praises.add(req.me().id, req.str("table", "t_sns_feed") + ":" + req.str("rowId"))
				? Response.ok("点赞成功", "") : Response.fail("201", "已经赞过了"));
		routes.put("/Api/do_un_praise", req -> req.store.praises.remove(req.me().id, req.str("table", "t_sns_feed") + ":" + req.str("rowId"))
				? Response.ok("取消点赞成功", "") : Response.fail("201", "还没有赞过"));
		routes.put("/Api/do_collect", req -> req.store.collections.add(req.me().id, req.str("type", "0") + ":" + req.str("id"))
				? Response.ok("收藏成功", "") : Response.fail("201", "已经收藏过了"));
		routes.put("/Api/do_un_collect", req -> req.store.collections.remove(req.me().id, req.str("type", "0") + ":" + req.str("id"))
				? Response.ok("取消收藏成功", "") : Response.fail("201", "还没有收藏"));
		routes.put("/Api/del_feed", req -> {
			Store.Row post = req.store.posts.get(req.str("feed_id"));
			if (post == null || Feeds.deleted(post)) return Response.fail("201", "动态不存在");
			if (!req.me().id.equals(post.s("customer_id"))) return Response.fail("201", "只能删除自己的动态");
			post.set("is_del", "1");
			return Response.ok("删除成功", "");
		});
		routes.put("/Api/new_fashion_street", req -> {
			Map<String, Object> street = new LinkedHashMap<>(req.store.dataMap("street"));
			Map<String, Object> assist = new LinkedHashMap<>((Map<String, Object>) street.get("clotheAssist"));
			assist.put("address", req.str("city"));
			street.put("clotheAssist", assist);
			// how many people have answered questions so far
			List<String> answerers = new ArrayList<>();
			for (Store.Row c : req.store.comments.all()) {
				Store.Row q = req.store.posts.get(c.s("row_id"));
				if (q != null && "ask".equals(q.s("type")) && "0".equals(c.s("to_comment_id")) && !answerers.contains(c.s("customer_id"))) answerers.add(c.s("customer_id"));
			}
			street.put("fashionQA", String.valueOf(answerers.size()));
			return Response.ok(street);
		});
		routes.put("/ApiD2c/search_good_clothes", req -> Response.ok(req.store.dataMap("d2c_shop")));
	}
}

// Stand-in for the app's backend server (test code): the discover area: hot topics, same city, nearby people, popular users, search.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A request that carries a fix (lng, lat, province, city) stores it as the user's last position on the user row;
 * /Api/user_clear_position drops it. Same city: posts whose author was last seen in the requested city.
 * Nearby: other users with a position, nearest first, distance in whole metres (haversine).
 * Popular users: most fans first. Search: search_type 1 posts, 2 questions (type "ask"), 3 users, by keyword.
 */
public final class DiscoverApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/hot_topic", req -> {
			position(req);
			return Response.ok(Json.obj("interest_tribe_list", req.store.dataList("interest_tribes"),
					"recommend_topic_list", req.store.dataList("hot_topics")));
		});
		routes.put("/Api/user_same_city", req -> {
			Store.Row me = position(req);
			String city = req.str("city");
			List<Store.Row> posts = req.store.posts.where(p -> Feeds.visible(req.store, p, me) && !city.isEmpty()
					&& req.store.users.get(p.s("customer_id")) != null && city.equals(req.store.users.get(p.s("customer_id")).s("city")));
			return Response.ok(req.page(Feeds.feeds(req.store, posts, me)));
		});
		routes.put("/Api/user_near_person", req -> {
			Store.Row me = position(req);
			if (me == null) me = req.me();
			double lat = coord(req.str("lat")), lng = coord(req.str("lng"));
			String type = req.str("type", "0"), gender = req.str("gender", "0"), self = me.id;
			List<Store.Row> near = req.store.users.where(u -> !u.id.equals(self) && !Double.isNaN(coord(u.s("lat")))
					&& ("0".equals(gender) || gender.equals(u.s("gender")))
					&& ("0".equals(type) || String.valueOf(Users.cust(req.store, u, null).get("vocation")).contains("1".equals(type) ? "设计" : "模特")));
			near.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
			List<Object> out = new ArrayList<>();
			for (Store.Row u : req.page(near)) {
				Map<String, Object> m = u.pick("customer_id", "nickname", "head_pic", "gender");
				m.put("customered_id", u.id);
				m.put("distance", String.valueOf(Math.round(distance(lat, lng, u))));
				out.add(m);
			}
			return Response.ok(out);
		});
		routes.put("/Api/user_clear_position", req -> {
			req.me().set("lat", "", "lng", "", "province", "", "city", "");
			return Response.ok("位置已清除", "");
		});
		// cpp_id names the recommendation slot; the answer is people the viewer does not follow yet, most fans first
		routes.put("/Api/recommend_user_list", req -> {
			Store.Row me = req.user();
			String self = me == null ? "" : me.id;
			List<Object> out = new ArrayList<>();
			for (Store.Row u : req.page(popular(req.store, u -> !u.id.equals(self) && !req.store.follows.has(self, u.id))))
				out.add(Json.obj("customer_id", u.id, "customered_id", u.id, "nickname", u.s("nickname"), "thumb", u.s("head_pic")));
			return Response.ok(out);
		});
		routes.put("/Api/user_list", req -> {
			Store.Row me = req.user();
			String self = me == null ? "" : me.id, gender = req.str("gender", "0");
			List<Object> out = new ArrayList<>();
			for (Store.Row u : req.page(popular(req.store, u -> !u.id.equals(self) && ("0".equals(gender) || gender.equals(u.s("gender")))))) {
				Map<String, Object> m = u.pick("customer_id", "head_pic", "nickname", "gender", "signature");
				m.put("customered_id", u.id);
				m.put("is_follow", req.store.follows.has(self, u.id) ? "1" : "0");
				m.put("value", String.valueOf(req.store.follows.to(u.id).size()));
				out.add(m);
			}
			return Response.ok(out);
		});
		routes.put("/SearchData/get_search_data", req -> {
			Store.Row me = req.user();
			String word = req.str("keywords"), type = req.str("search_type", "1");
			String[] limit = req.str("limit", "0,10").split(",");
			List<Object> found = new ArrayList<>();
			if ("3".equals(type)) {
				for (Store.Row u : req.store.users.where(u -> !word.isEmpty() && u.s("nickname").contains(word)))
					found.add(u.pick("customer_id", "nickname", "head_pic"));
			} else {
				found = Feeds.feeds(req.store, req.store.posts.where(p -> Feeds.visible(req.store, p, me) && !word.isEmpty()
						&& p.s("content").contains(word) && "ask".equals(p.s("type")) == "2".equals(type)), me);
			}
			int from = Math.min(found.size(), Integer.parseInt(limit[0].trim())), count = Integer.parseInt(limit[1].trim());
			return Response.ok(Json.obj("list", new ArrayList<>(found.subList(from, Math.min(found.size(), from + count)))));
		});
	}

	/** Keeps the fix the request carries (not 0,0: no fix) as the signed-in user's position; the user or null. */
	private static Store.Row position(Request req) {
		Store.Row me = req.user();
		double lat = coord(req.str("lat")), lng = coord(req.str("lng"));
		if (me != null && !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0))
			me.set("lat", req.str("lat"), "lng", req.str("lng"), "province", req.str("province"), "city", req.str("city"));
		return me;
	}

	private static double coord(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Metres between the point and the user's position, on a sphere of the earth's mean radius. */
	private static double distance(double lat, double lng, Store.Row u) {
		double p1 = Math.toRadians(lat), p2 = Math.toRadians(coord(u.s("lat")));
		double dp = p2 - p1, dl = Math.toRadians(coord(u.s("lng")) - lng);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Users that pass the test, most fans first. */
	private static List<Store.Row> popular(Store store, java.util.function.Predicate<Store.Row> test) {
		List<Store.Row> users = store.users.where(test);
		users.sort((a, b) -> store.follows.to(b.id).size() - store.follows.to(a.id).size());
		return users;
	}
}

// Stand-in for the app's backend server (test code): the shapes the app reads for a user.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A user as the app reads one: {@link #cust} is protocol.md's CUST shape (beans/Customer.java),
 * seen by a viewer (is_follow, in_blacklist, same_hobby); {@link #login} the LOGIN answer.
 */
public final class Users {
	private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座"};
	private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	private Users() {
	}

	/** The CUST shape of the user as the viewer (may be null) sees it. */
	public static Map<String, Object> cust(Store store, Store.Row user, Store.Row viewer) {
		Map<String, Object> m = user.pick("customer_id", "nickname", "head_pic", "gender", "signature", "district_id",
				"birthday_str", "hobby", "constellation_id", "umeng_user_id", "certificate", "fashion_certificate_status",
				"vocation_id", "position", "company");
		String v = viewer == null ? "" : viewer.id, sign = sign(user.s("birthday_str"));
		List<String> same = new ArrayList<>(names(user.s("hobby")));
		same.retainAll(names(viewer == null ? "" : viewer.s("hobby")));
		m.put("customered_id", user.id);
		m.put("same_hobby", String.join(",", same));
		m.put("desc", "");
		m.put("constellation_id_str", sign);
		m.put("is_follow", store.follows.has(v, user.id) ? "1" : "0");
		m.put("in_blacklist", store.blacklist.has(v, user.id) ? "1" : "0");
		m.put("is_common", store.follows.has(v, user.id) && store.follows.has(user.id, v) ? "1" : "0");
		m.put("service_cnt", PeopleApi.services(store, user).size());
		m.put("vocation", vocation(store.dataList("vocations"), user.s("vocation_id")));
		int friends = 0;
		for (String f : store.follows.of(user.id)) if (store.follows.has(f, user.id)) friends++;
		Map<String, Object> sns = Json.obj("fans_count", store.follows.to(user.id).size(),
				"following_count", store.follows.of(user.id).size(), "feed_post_cnt", posts(store, user, "post"),
				"feed_repost_cnt", posts(store, user, "repost"), "ask_cnt", posts(store, user, "ask"),
				"order_cnt", posts(store, user, "order"), "answer_cnt", store.comments.where(c -> user.id.equals(c.s("customer_id")) && "0".equals(c.s("to_comment_id"))
						&& store.posts.get(c.s("row_id")) != null && "ask".equals(store.posts.get(c.s("row_id")).s("type"))).size(),
				"circle_count", friends);
		String[] kinds = {"feed", "ask", "answer"};
		for (int i = 0; i < kinds.length; i++) {
			int n = 0;
			for (String c : store.collections.of(user.id)) if (c.startsWith(i + ":")) n++;
			sns.put("collect_" + kinds[i] + "_cnt", n);
		}
		m.put("sns", sns);
		List<Object> work = new ArrayList<>(), education = new ArrayList<>();
		for (Store.Row j : store.jobs.where(r -> user.id.equals(r.s("customer_id")) && PeopleApi.visible(store, r, viewer)))
			work.add(j.pick("id", "position", "company", "start_time", "end_time", "visibility", "status", "add_time"));
		for (Store.Row e : store.educations.where(r -> user.id.equals(r.s("customer_id")) && PeopleApi.visible(store, r, viewer)))
			education.add(e.pick("id", "school", "start_school_time", "visibility", "status"));
		m.put("work", work);
		m.put("education", education);
		return m;
	}

	/** The LOGIN answer: a new session for the user, top-level "session" and "need_oldpassword". */
	public static Response login(Store store, Store.Row user, String desc) {
		String needOld = user.s("password").isEmpty() ? "0" : "1";
		Map<String, Object> result = user.pick("customer_id", "nickname", "head_pic", "first_login", "umeng_user_id",
				"umeng_password", "fashion_certificate_status");
		result.put("need_oldpassword", needOld);
		user.set("first_login", "0");
		return Response.envelope("200", desc, result, "session", store.login(user), "need_oldpassword", needOld);
	}

	/** A new user with a nickname and IM account of its own. */
	public static Store.Row add(Store store, Object... kv) {
		Store.Row u = store.users.add(kv);
		if (u.s("nickname").isEmpty()) u.set("nickname", "用户" + u.id);
		return u.set("umeng_user_id", "im" + u.id, "umeng_password", Long.toHexString(Double.doubleToLongBits(Math.random())));
	}

	/** Hobby names of a "a,b" field. */
	static List<String> names(String hobby) {
		List<String> out = new ArrayList<>(Arrays.asList(hobby.split(",")));
		out.removeIf(String::isEmpty);
		return out;
	}

	private static int posts(Store store, Store.Row user, String type) {
		return store.posts.where(p -> user.id.equals(p.s("customer_id")) && type.equals(p.s("type")) && "0".equals(p.s("is_del"))).size();
	}

	/** The sign of a "yyyy-m-d" birthday, "" when none. */
	private static String sign(String birthday) {
		String[] p = birthday.split("-");
		if (p.length < 3) return "";
		try {
			int month = Integer.parseInt(p[1].trim()) - 1, day = Integer.parseInt(p[2].trim().split(" ")[0]);
			return SIGNS[(day < SIGN_START[month] ? month : month + 1) % 12];
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String vocation(List<Object> list, String id) {
		for (Object o : list) {
			Map<?, ?> v = (Map<?, ?>) o;
			if (id.equals(v.get("id"))) return String.valueOf(v.get("name"));
			if (v.get("sub") instanceof List) {
				String s = vocation(new ArrayList<Object>((List<?>) v.get("sub")), id);
				if (!s.isEmpty()) return s;
			}
		}
		return "";
	}
}

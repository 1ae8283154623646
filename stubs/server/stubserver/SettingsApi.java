// Stand-in for the app's backend server (test code): settings (bind accounts, log out, version check, password, feedback), privacy, blacklist.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Privacy lives in store.privacy per user under the app's keys: "3" who may comment on my posts and
 * "4" who may @ me ("1" everyone, "0" only people who follow me; shown as cant_comment_feed / receive_atme),
 * "2" the users whose posts I don't see and "1" the users who don't see mine (lists of user ids,
 * shown as CUST). The blacklist is store.blacklist (owner -> blocked user).
 */
public final class SettingsApi implements Api {
	/** bind_account's account_type as user_third_login numbers it (1 QQ, 2 Weibo, 3 WeChat). */
	private static final Map<String, Object> THIRD = Json.obj("qq", "1", "weibo", "2", "weixin", "3");

	/** The user's privacy setting of that key ("" when unset). */
	static Object privacy(Store store, String user, String key) {
		Map<String, Object> p = store.privacy.get(user);
		return p == null || !p.containsKey(key) ? "" : p.get(key);
	}

	/** The user id list of a shield key ("2" or "1"). */
	@SuppressWarnings("unchecked")
	static List<String> shield(Store store, String user, String key) {
		return (List<String>) store.privacy.computeIfAbsent(user, k -> new HashMap<>()).computeIfAbsent(key, k -> new ArrayList<String>());
	}

	/** Whether the viewer's shield list or the author's "don't let them see" list hides the author's posts from the viewer. */
	static boolean shielded(Store store, String viewer, String author) {
		return listed(store, viewer, "2", author) || listed(store, author, "1", viewer);
	}

	private static boolean listed(Store store, String owner, String key, String id) {
		Object v = privacy(store, owner, key);
		return v instanceof List && ((List<?>) v).contains(id);
	}

	@Override
	public void register(Map<String, Handler> routes) {
		// openid as user_third_login knows it; the nickname from the platform's profile ("data", JSON text)
		routes.put("/Api/bind_account", req -> {
			Store.Row me = req.me();
			Object type = THIRD.get(req.str("account_type"));
			if (type == null || !req.has("openid")) return Response.fail("400", "绑定失败");
			Store.Row other = req.store.users.find("openid_" + type, req.str("openid"));
			if (other != null && other != me) return Response.fail("400", "该账号已绑定其他用户");
			Map<String, Object> data = req.map("data");
			Object name = data.containsKey("screen_name") ? data.get("screen_name") : data.get("nickname");
			me.set("openid_" + type, req.str("openid"), req.str("account_type") + "_nickname", name == null ? "" : name);
			return Response.ok("绑定成功", "");
		});
		// a GET without a token: the app forgets its session itself
		routes.put("/Api/user_logout", req -> Response.ok("退出成功", ""));
		// compares the sent version with the stand-in's own record (data.json "app_version")
		routes.put("/Api/app_version", req -> {
			Map<String, Object> m = new LinkedHashMap<>(req.store.dataMap("app_version"));
			boolean newer = compare(String.valueOf(m.get("new_version")), req.str("version", "0")) > 0;
			m.put("have_new_version", String.valueOf(newer));
			if (!newer) m.put("force_update", "false");
			return Response.ok(m);
		});
		routes.put("/Api/user_change_password_v2", req -> {
			Store.Row me = req.me();
			if (!req.has("password")) return Response.fail("400", "请输入新密码");
			me.set("password", req.str("password"));
			return Response.ok("密码修改成功", "");
		});
		routes.put("/Api/user_feedback", req -> {
			Store.Row me = req.me();
			if (!req.has("content")) return Response.fail("400", "请输入反馈内容");
			req.store.feedbacks.add("customer_id", me.id, "content", req.str("content"));
			return Response.ok("感谢您的反馈", "");
		});
		routes.put("/Api/user_privacy_show", req -> {
			Store.Row me = req.me();
			String key = req.str("key");
			List<Object> out = new ArrayList<>();
			if ("1".equals(key) || "2".equals(key)) {
				for (String id : shield(req.store, me.id, key))
					if (req.store.users.get(id) != null) out.add(Users.cust(req.store, req.store.users.get(id), me));
			} else if ("3".equals(key) || "4".equals(key)) {
				Object v = privacy(req.store, me.id, key);
				out.add(Json.obj("key", "3".equals(key) ? "cant_comment_feed" : "receive_atme", "value", "".equals(v) ? "1" : v));
			} else return Response.fail("400", "参数错误");
			return Response.ok(out);
		});
		routes.put("/Api/user_privacy_set", req -> {
			Store.Row me = req.me();
			String key = req.str("key");
			if ("1".equals(key) || "2".equals(key)) {
				List<String> ids = req.list("value"), list = shield(req.store, me.id, key);
				if (ids.isEmpty()) return Response.fail("400", "请选择用户");
				for (String id : ids) if (req.store.users.get(id) == null) return Response.fail("400", "用户不存在");
				for (String id : ids) if (!list.contains(id) && !id.equals(me.id)) list.add(id);
			} else if (("3".equals(key) || "4".equals(key)) && ("1".equals(req.str("value")) || "0".equals(req.str("value"))))
				req.store.privacy.computeIfAbsent(me.id, k -> new HashMap<>()).put(key, req.str("value"));
			else return Response.fail("400", "参数错误");
			return Response.ok("设置成功", "");
		});
		routes.put("/Api/user_privacy_del", req -> {
			Store.Row me = req.me();
			String key = req.str("key");
			if (!"1".equals(key) && !"2".equals(key)) return Response.fail("400", "参数错误");
			return shield(req.store, me.id, key).remove(req.str("value")) ? Response.ok("删除成功", "") : Response.fail("201", "不在列表中");
		});
		routes.put("/Api/user_blacklist_show", req -> {
			Store.Row me = req.me();
			List<Object> out = new ArrayList<>();
			for (String id : req.store.blacklist.of(me.id))
				if (req.store.users.get(id) != null) out.add(Users.cust(req.store, req.store.users.get(id), me));
			return Response.ok(req.page(out));
		});
		// customered_id: a list (SelectUserActivity) or one id (PersionPage)
		routes.put("/Api/user_blacklist_add", req -> {
			Store.Row me = req.me();
			List<String> ids = req.list("customered_id");
			if (ids.isEmpty()) return Response.fail("400", "请选择用户");
			for (String id : ids) if (req.store.users.get(id) == null) return Response.fail("400", "用户不存在");
			for (String id : ids) if (!id.equals(me.id)) req.store.blacklist.add(me.id, id);
			return Response.ok("已加入黑名单", "");
		});
		routes.put("/Api/user_blacklist_del", req -> req.store.blacklist.remove(req.me().id, req.str("customered_id"))
				? Response.ok("已移出黑名单", "") : Response.fail("201", "该用户不在黑名单中"));
		// whom the user (customer_id, else the signed-in user) follows, filtered by nickname
		routes.put("/Api/follow_list", req -> {
			Store.Row me = req.me(), user = req.has("customer_id") ? req.store.users.get(req.str("customer_id")) : me;
			if (user == null) return Response.fail("400", "用户不存在");
			List<Object> out = new ArrayList<>();
			for (String id : req.store.follows.of(user.id)) {
				Store.Row u = req.store.users.get(id);
				if (u != null && u.s("nickname").contains(req.str("nickname"))) out.add(Users.cust(req.store, u, me));
			}
			List<Object> page = req.page(out);
			return page.isEmpty() ? Response.fail("201", "暂无关注") : Response.ok(page);
		});
	}

	/** Dotted version numbers compared part by part ("1.10" > "1.9"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0) return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

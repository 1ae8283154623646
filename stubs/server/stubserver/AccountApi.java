// Stand-in for the app's backend server (test code): accounts (SMS codes, register, log in, reset), profiles, follows.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Register: user_get_checkcode sends a code, user_register_first checks it (and marks the number
 * verified), user_register_second makes the account of a verified, untaken number. Password
 * recovery checks the code with user_register_first too, then user_reset_password sets the
 * password of the verified number. Passwords are kept as typed.
 */
public final class AccountApi implements Api {
	/** Mobile numbers whose SMS code was checked and not yet used to register or reset. */
	private final Set<String> verified = new HashSet<>();

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/user_get_checkcode", req -> {
			if (!req.has("mobile")) return Response.fail("400", "请输入手机号");
			req.store.sendSms(req.str("mobile"));
			return Response.ok("验证码已发送", "");
		});
		routes.put("/Api/user_register_first", req -> {
			if (!req.store.checkSms(req.str("mobile"), req.str("checkcode"))) return Response.fail("400", "验证码错误");
			verified.add(req.str("mobile"));
			return Response.ok("验证成功", "");
		});
		routes.put("/Api/user_register_second", req -> {
			String mobile = req.str("mobile");
			if (req.store.users.find("mobile", mobile) != null) return Response.fail("400", "该手机号已注册");
			if (!req.has("password")) return Response.fail("400", "请输入密码");
			if (!verified.remove(mobile)) return Response.fail("400", "请先验证手机号");
			return Users.login(req.store, Users.add(req.store, "mobile", mobile, "password", req.str("password")), "注册成功");
		});
		routes.put("/Api/user_reset_password", req -> {
			Store.Row user = req.store.users.find("mobile", req.str("mobile"));
			if (user == null) return Response.fail("400", "该手机号未注册");
			if (!req.has("password")) return Response.fail("400", "请输入密码");
			if (!verified.remove(user.s("mobile"))) return Response.fail("400", "请先验证手机号");
			user.set("password", req.str("password"));
			return Response.ok("密码修改成功", "");
		});
		routes.put("/Api/user_login", req -> {
			Store.Row user = req.store.users.find("mobile", req.str("mobile"));
			if (user == null) return Response.fail("400", "该手机号未注册");
			if (user.s("password").isEmpty() || !user.s("password").equals(req.str("password")))
				return Response.fail("400", "密码错误");
			return Users.login(req.store, user, "登录成功");
		});
		routes.put("/Api/user_checkcode_login", req -> {
			if (!req.store.checkSms(req.str("mobile"), req.str("checkcode"))) return Response.fail("400", "验证码错误");
			Store.Row user = req.store.users.find("mobile", req.str("mobile"));
			return user == null ? Response.fail("400", "该手机号未注册") : Users.login(req.store, user, "登录成功");
		});
		// access_token/openid from QQ (1), Weibo (2), WeChat (3): the first sign-in makes the account
		routes.put("/Api/user_third_login", req -> {
			if (!req.has("openid")) return Response.fail("400", "授权失败");
			String key = "openid_" + req.str("third_account_type");
			Store.Row user = req.store.users.find(key, req.str("openid"));
			return Users.login(req.store, user != null ? user : Users.add(req.store, key, req.str("openid")), "登录成功");
		});
		// Alipay's H5 sign-in: a page that hands the LOGIN answer of the Alipay account to the app's bridge
		routes.put("/Api/user_ali_login", req -> {
			Store.Row user = req.store.users.find("alipay_account", "alipay_user");
			if (user == null) user = Users.add(req.store, "alipay_account", "alipay_user");
			String login = new String(Users.login(req.store, user, "登录成功").body, "UTF-8").replace("\\", "\\\\").replace("'", "\\'");
			return Response.ok("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付宝登录</title></head><body><p>支付宝账号 "
					+ user.s("nickname") + " 登录中……</p><script>htmlInterface.aliLogin('" + login + "');</script></body></html>");
		});
		routes.put("/Api/user_umeng_token", req -> {
			req.me().set("umeng_token", req.str("umeng_token"));
			return Response.ok("");
		});
		routes.put("/Api/user_recommend_hoby_list", req -> Response.ok(req.store.dataList("hobbies")));
		// the picked hobbies become the user's; the answer is the people who share one of them
		routes.put("/Api/user_common_hoby_list", req -> {
			Store.Row me = req.me();
			List<String> ids = Users.names(req.str("interest_ids")), names = new ArrayList<>();
			for (Object o : req.store.dataList("hobbies"))
				if (ids.contains(((Map<?, ?>) o).get("interest_id"))) names.add(String.valueOf(((Map<?, ?>) o).get("name")));
			if (names.isEmpty()) return Response.fail("400", "请选择兴趣");
			me.set("hobby", String.join(",", names));
			List<Object> people = new ArrayList<>();
			for (Store.Row u : req.store.users.all()) {
				List<String> hers = Users.names(u.s("hobby"));
				hers.retainAll(names);
				if (u != me && !hers.isEmpty()) people.add(Users.cust(req.store, u, me));
			}
			return Response.ok("提交成功", people);
		});
		routes.put("/Api/user_info", req -> {
			Store.Row viewer = req.user(), user = req.has("customer_id") ? req.store.users.get(req.str("customer_id"))
					: req.has("nickname") ? req.store.users.find("nickname", req.str("nickname")) : req.me();
			if (user == null) return Response.fail("400", "用户不存在");
			Map<String, Object> m = Users.cust(req.store, user, viewer);
			m.put("name", user.s("nickname"));
			m.put("user_type", m.get("constellation_id_str"));
			m.put("style", "");
			if (user == viewer) m.putAll(user.pick("mobile", "qq_nickname", "weibo_nickname", "weixin_nickname"));
			return Response.ok(m);
		});
		routes.put("/Api/user_update_info", req -> {
			Store.Row me = req.me();
			for (String k : new String[] {"nickname", "signature", "gender", "district_id", "vocation_id"})
				if (req.has(k)) me.set(k, req.str(k));
			if (req.has("birthday")) me.set("birthday_str", req.str("birthday"));
			return Response.ok("修改成功", "");
		});
		// customered_id: one id, or several joined by commas (PeopleRecommendActivity)
		routes.put("/Api/do_follow", req -> {
			Store.Row me = req.me();
			if (ids(req).isEmpty()) return Response.fail("400", "请选择要关注的人");
			for (String id : ids(req)) if (req.store.users.get(id) == null) return Response.fail("400", "用户不存在");
			for (String id : ids(req)) if (!id.equals(me.id)) req.store.follows.add(me.id, id);
			return Response.ok("关注成功", "");
		});
		routes.put("/Api/do_unfollow", req -> {
			Store.Row me = req.me();
			for (String id : ids(req)) req.store.follows.remove(me.id, id);
			return Response.ok("取消关注成功", "");
		});
	}

	private static List<String> ids(Request req) {
		List<String> out = new ArrayList<>();
		for (String s : req.list("customered_id")) out.addAll(Users.names(s));
		return out;
	}
}

// Stand-in for the app's backend server (test code): people and profile (avatar, industries, work and education, fans, people to follow).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Work and education rows are the user's own (get_user_job_edu type job|edu, one row when id is given);
 * their visibility (1 everyone, 2 mutual follows, 3 only the user) is kept on the user as job_visibility /
 * edu_visibility and on each row. do_vocation keeps the industries a user follows (follow_vocations):
 * colleague_list lists the people of those industries. Lists of people are CUST maps (Users.cust).
 */
public final class PeopleApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Upload/app_upload_face", req -> {
			Store.Row me = req.me();
			if (req.files.isEmpty()) return Response.fail("400", "请选择头像");
			String url = req.store.saveFile(req.files.get(0).data).url;
			me.set("head_pic", url);
			return Response.ok("上传成功", url);
		});
		routes.put("/Api/vocation_list", req -> Response.ok(req.store.dataList("vocations")));
		routes.put("/Api/do_vocation", req -> {
			if (req.list("vocation_id").isEmpty()) return Response.fail("400", "请选择行业");
			req.me().set("follow_vocations", req.list("vocation_id"));
			return Response.ok("保存成功", "");
		});
		routes.put("/Api/get_user_job_edu", req -> {
			Store.Row me = req.me();
			boolean job = "job".equals(req.str("type"));
			Store.Table t = job ? req.store.jobs : req.store.educations;
			String[] keys = job ? new String[] {"id", "customer_id", "position", "company", "start_time", "end_time", "visibility", "status", "add_time"}
					: new String[] {"id", "customer_id", "school", "start_school_time", "visibility", "status", "add_time"};
			if (req.has("id")) {
				Store.Row r = own(t, req.str("id"), me);
				return r == null ? Response.fail("201", "记录不存在") : Response.ok(r.pick(keys));
			}
			List<Object> out = new ArrayList<>();
			for (Store.Row r : t.where(r -> me.id.equals(r.s("customer_id")))) out.add(r.pick(keys));
			return Response.ok(out);
		});
		routes.put("/Api/user_job", req -> {
			Store.Row me = req.me();
			if (!req.has("position") || !req.has("company") || !req.has("start_time")) return Response.fail("400", "请填写完整的工作信息");
			Store.Row r = req.has("job_id") ? own(req.store.jobs, req.str("job_id"), me)
					: req.store.jobs.add("customer_id", me.id, "visibility", me.s("job_visibility").isEmpty() ? "1" : me.s("job_visibility"));
			if (r == null) return Response.fail("400", "记录不存在");
			r.set("position", req.str("position"), "company", req.str("company"), "start_time", req.str("start_time"), "end_time", req.str("end_time", "0"));
			return Response.ok("保存成功", "");
		});
		routes.put("/Api/user_edu", req -> {
			Store.Row me = req.me();
			if (!req.has("school") || !req.has("start_school_time")) return Response.fail("400", "请填写完整的教育信息");
			Store.Row r = req.has("edu_id") ? own(req.store.educations, req.str("edu_id"), me)
					: req.store.educations.add("customer_id", me.id, "visibility", me.s("edu_visibility").isEmpty() ? "1" : me.s("edu_visibility"));
			if (r == null) return Response.fail("400", "记录不存在");
			r.set("school", req.str("school"), "start_school_time", req.str("start_school_time"));
			return Response.ok("保存成功", "");
		});
		routes.put("/Api/del_job_edu", req -> {
			Store.Table t = "job".equals(req.str("type")) ? req.store.jobs : req.store.educations;
			Store.Row r = own(t, req.str("id"), req.me());
			if (r == null) return Response.fail("400", "记录不存在");
			t.remove(r.id);
			return Response.ok("删除成功", "");
		});
		routes.put("/Api/set_jobedu_visibility", req -> {
			Store.Row me = req.me();
			boolean job = "job".equals(req.str("type"));
			String v = req.str("visibility");
			if (!v.matches("[123]")) return Response.fail("400", "参数错误");
			me.set(job ? "job_visibility" : "edu_visibility", v);
			for (Store.Row r : (job ? req.store.jobs : req.store.educations).where(r -> me.id.equals(r.s("customer_id")))) r.set("visibility", v);
			return Response.ok("设置成功", "");
		});
		// a user's fans and follows (customer_id, else the signed-in user's), optionally by nickname
		routes.put("/Api/fans_list", req -> Response.ok(people(req, req.store.follows.to(owner(req).id), u -> true)));
		routes.put("/Api/friend_list", req -> {
			Store.Row me = req.me();
			return Response.ok(people(req, req.store.follows.of(me.id), u -> req.store.follows.has(u.id, me.id)));
		});
		// people to follow: of the industries the user follows (vocation_id "0") or of one industry
		routes.put("/Api/colleague_list", req -> {
			Store.Row me = req.me();
			List<String> ids = new ArrayList<>(), names = new ArrayList<>(), all = new ArrayList<>();
			for (Object id : "0".equals(req.str("vocation_id", "0")) ? listOf(me.get("follow_vocations")) : req.list("vocation_id")) ids.add((String) id);
			collect(req.store.dataList("vocations"), ids, false, names, all);
			Map<String, Object> m = Json.obj("follow_vocation", String.join(" ", names),
					"result", people(req, ids(req.store), u -> u != me && all.contains(u.s("vocation_id")) && !req.store.follows.has(me.id, u.id)));
			if (ids.isEmpty()) m.put("follow_type", "0");
			return Response.ok(m);
		});
		routes.put("/Api/interest_list", req -> {
			Store.Row me = req.me();
			return Response.ok(people(req, ids(req.store), u -> {
				List<String> same = Users.names(u.s("hobby"));
				same.retainAll(Users.names(me.s("hobby")));
				return u != me && !same.isEmpty() && !req.store.follows.has(me.id, u.id);
			}));
		});
		routes.put("/Api/search_member_list", req -> {
			Store.Row me = req.me();
			return Response.ok(people(req, ids(req.store), u -> u != me));
		});
		// the numbers of the phone book: its registered users to follow, the others to invite by SMS
		routes.put("/Api/know_list", req -> {
			Store.Row me = req.me();
			List<Object> out = new ArrayList<>();
			for (String phone : req.list("phone_list")) {
				Store.Row u = req.store.users.find("mobile", phone.replaceAll("[^0-9]", ""));
				if (u == me || u != null && req.store.follows.has(me.id, u.id)) continue;
				out.add(u == null ? Json.obj("customer_id", "", "nickname", phone, "head_pic", "", "desc", "", "relation", "通讯录好友", "is_registered", "0")
						: Json.obj("customer_id", u.id, "nickname", u.s("nickname"), "head_pic", u.s("head_pic"), "desc", u.s("signature"),
						"relation", "通讯录好友", "is_registered", "1"));
			}
			return Response.ok(req.page(out));
		});
		routes.put("/Api/fashion_service", req -> {
			Store.Row u = req.store.users.get(req.str("customer_id"));
			if (u == null) return Response.fail("400", "用户不存在");
			return Response.ok(services(req.store, u));
		});
	}

	/** The services a certified fashion counsellor offers (data.json "fashion_services"); none for others. */
	@SuppressWarnings("unchecked")
	static List<Object> services(Store store, Store.Row user) {
		List<Object> out = new ArrayList<>();
		if (!"1".equals(user.s("fashion_certificate_status"))) return out;
		for (Object o : store.dataList("fashion_services")) {
			Map<String, Object> s = Json.obj("s_id", user.id + "-" + ((Map<?, ?>) o).get("goods_id"), "customer_id", user.id, "num", "0", "status", "1",
					"add_time", user.s("add_time"));
			s.putAll((Map<String, Object>) o);
			out.add(s);
		}
		return out;
	}

	/** Whether the viewer may see the user's work or education row (visibility 1 everyone, 2 mutual follows, 3 the user only). */
	static boolean visible(Store store, Store.Row row, Store.Row viewer) {
		String owner = row.s("customer_id"), me = viewer == null ? "" : viewer.id, v = row.s("visibility");
		return me.equals(owner) || !"3".equals(v) && (!"2".equals(v) || store.follows.has(me, owner) && store.follows.has(owner, me));
	}

	private static Store.Row own(Store.Table t, String id, Store.Row me) {
		Store.Row r = t.get(id);
		return r != null && me.id.equals(r.s("customer_id")) ? r : null;
	}

	/** The user of "customer_id", else the signed-in one. */
	private static Store.Row owner(Request req) {
		Store.Row u = req.has("customer_id") ? req.store.users.get(req.str("customer_id")) : null;
		return u != null ? u : req.me();
	}

	private static List<String> ids(Store store) {
		List<String> out = new ArrayList<>();
		for (Store.Row u : store.users.all()) out.add(u.id);
		return out;
	}

	/** A page of the users (by id) that pass the test and match the "nickname" field, as the signed-in user sees them. */
	private static List<Object> people(Request req, List<String> ids, Predicate<Store.Row> test) {
		Store.Row viewer = req.user();
		List<Object> out = new ArrayList<>();
		for (String id : ids) {
			Store.Row u = req.store.users.get(id);
			if (u != null && test.test(u) && u.s("nickname").contains(req.str("nickname"))) out.add(Users.cust(req.store, u, viewer));
		}
		return req.page(out);
	}

	/** Names of the chosen industries, and the ids of those and of their sub-industries. */
	private static void collect(List<Object> vocations, List<String> chosen, boolean in, List<String> names, List<String> ids) {
		for (Object o : vocations) {
			Map<?, ?> v = (Map<?, ?>) o;
			boolean here = in || chosen.contains(String.valueOf(v.get("id")));
			if (chosen.contains(String.valueOf(v.get("id")))) names.add(String.valueOf(v.get("name")));
			if (here) ids.add(String.valueOf(v.get("id")));
			collect(listOf(v.get("sub")), chosen, here, names, ids);
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> listOf(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}
}

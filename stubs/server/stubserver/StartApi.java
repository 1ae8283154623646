// Stand-in for the app's backend server (test code): start-up data (the launch ad) and plain pages.
package stubserver;

import java.util.Map;

/** /Api/ad_launch answers the ad of the requested type from data.json; /pages/<name> are data.json's pages; /register and /launch take push tracking. */
public final class StartApi implements Api {
	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/ad_launch", req -> {
			for (Object o : req.store.dataList("launch_ads")) {
				Map<?, ?> ad = (Map<?, ?>) o;
				if (req.str("type").equals(ad.get("type")))
					return Response.ok(Json.obj("ad_id", ad.get("ad_id"), "picture", ad.get("picture"), "url", ad.get("url")));
			}
			return Response.fail("201", "暂无广告");
		});
		// Push tracking (com.umeng.openim's UTrack posts here): a plain answer; policy 0 keeps the stored ones.
		routes.put("/register", req -> Response.json(Json.obj("success", "ok")));
		routes.put("/launch", req -> Response.json(Json.obj("success", "ok", "launch_policy", 0, "tag_policy", 0)));
		routes.put("/pages/", req -> {
			Object page = req.store.dataMap("pages").get(req.path.substring("/pages/".length()));
			if (!(page instanceof Map)) return Response.notFound(req.path);
			Map<?, ?> p = (Map<?, ?>) page;
			return Response.html(String.valueOf(p.get("title")), "<p>" + p.get("text") + "</p>");
		});
	}
}

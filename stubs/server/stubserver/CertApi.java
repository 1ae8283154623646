// Stand-in for the app's backend server (test code): real-name and counsellor certification, H5 screens' picture uploads, WeChat orders.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * /Certification/: the real-name state follows what the user has done (301 bind a mobile, 304 bind Alipay,
 * 305 upload the ID card, then 302 under review until staff set 303). /Hapi/: scenarios, counsellor
 * certification (50000 reviewing, 50001 passed), wardrobe, plan, archive and DIY uploads.
 * /NfashionAdviser/ and /ApiD2c/apply_uploads answer outside the envelope; /ApiOrder/user_wx_order signs a WeChat order.
 */
public final class CertApi implements Api {
	static final String WX_APPID = "wx8a1c2d3e4f5a6b7c", WX_MCH_ID = "1300000101";

	/** The user's certification of that kind ("identity" or "fashion"), made on first use when create is set. */
	static Store.Row cert(Request req, String kind, boolean create) {
		Store.Row me = req.me();
		for (Store.Row r : req.store.certifications.where(r -> r.s("customer_id").equals(me.id) && r.s("kind").equals(kind)))
			return r;
		return create ? req.store.certifications.add("customer_id", me.id, "kind", kind) : null;
	}

	/** What the state screens read: the bound accounts, the ID and its two pictures (front, back). */
	static Map<String, Object> identity(Store.Row c) {
		Map<String, Object> m = c.pick("certificate_no", "mobile", "realname", "alipay_account");
		List<?> files = (List<?>) c.get("files");
		m.put("zm_pic", files.size() > 0 ? files.get(0) : "");
		m.put("fm_pic", files.size() > 1 ? files.get(1) : "");
		return m;
	}

	/** Keeps the uploaded files; their URLs in body order. */
	static List<Object> save(Request req) {
		List<Object> urls = new ArrayList<>();
		for (Request.Part p : req.files) urls.add(req.store.saveFile(p.data).url);
		return urls;
	}

	/** Keeps the uploaded files as one upload of the user, under "files" the paths on the host, as H5 pages use them. */
	static Store.Row upload(Request req, String kind, Object... kv) {
		List<Object> paths = new ArrayList<>();
		for (Object url : save(req)) paths.add(String.valueOf(url).substring(Store.HOST.length()));
		return req.store.uploads.add("customer_id", req.me().id, "kind", kind, "files", paths).set(kv);
	}

	@SuppressWarnings("unchecked")
	static List<Object> files(Store.Row upload) {
		return (List<Object>) upload.get("files");
	}

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Certification/get_certification_status", req -> {
			Store.Row c = cert(req, "identity", true);
			if (c.s("mobile").isEmpty()) return Response.fail("301", "请先绑定手机");
			if (c.s("alipay_account").isEmpty()) return Response.fail("304", "请先绑定支付宝");
			if (c.s("realname").isEmpty()) return Response.fail("305", "请提交身份信息");
			return Response.envelope(c.s("status"), "302".equals(c.s("status")) ? "认证审核中" : "已认证", identity(c));
		});
		routes.put("/Certification/get_mobile_status", req -> {
			if (!req.store.checkSms(req.str("mobile"), req.str("mobilecode"))) return Response.fail("400", "验证码错误");
			Store.Row owner = req.store.users.find("mobile", req.str("mobile"));
			if (owner != null && owner != req.me()) return Response.fail("400", "该手机号已被其他账号绑定");
			// an account without a number (signed in through QQ, WeChat, Weibo) takes it as its own (SetBindingMobile)
			if (req.me().s("mobile").isEmpty()) req.me().set("mobile", req.str("mobile"));
			cert(req, "identity", true).set("mobile", req.str("mobile"));
			return Response.ok("绑定成功", "");
		});
		// The Alipay authorisation page: the user is signed in to Alipay with the bound mobile, so the account binds at once.
		routes.put("/Certification/get_alipay_status", req -> {
			Store.Row c = cert(req, "identity", true);
			Map<String, Object> answer = Json.obj("status", "301", "desc", "请先绑定手机");
			if (!c.s("mobile").isEmpty()) {
				c.set("alipay_account", c.s("mobile"));
				answer = Json.obj("status", "200", "desc", "绑定成功", "alipay_account", c.s("mobile"));
			}
			return Response.ok("<html><body><p>支付宝授权</p><script>htmlInterface.bindingALiPay('" + Json.write(answer)
					+ "');</script></body></html>");
		});
		routes.put("/Certification/save_certification_info", req -> {
			// an ID number is 15 or 18 characters, digits with a final X allowed
			if (!req.str("certificate_no").matches("(\\d{14}|\\d{17})[\\dXx]")) return Response.fail("400", "身份证号码格式不正确");
			Store.Row c = cert(req, "identity", true);
			c.set("realname", req.str("realname"), "certificate_no", req.str("certificate_no"), "files", save(req), "status", "302");
			return Response.ok("提交成功", identity(c));
		});
		routes.put("/Hapi/get_scenario", req -> Response.ok(req.store.dataList("scenarios")));
		routes.put("/Hapi/get_fashion_status", req -> {
			Store.Row f = cert(req, "fashion", false);
			if (f == null) return Response.fail("50005", "您还没有申请时尚顾问认证");
			return Response.envelope(f.s("status"), "50000".equals(f.s("status")) ? "您的认证申请正在审核中" : "您已通过时尚顾问认证",
					f.pick("realname", "mobile", "certificate_no", "job", "special"));
		});
		// type 1 wardrobe pictures, 2 an order's outfit plan, 3 counsellor certification papers
		routes.put("/Hapi/fashion_uploads", req -> {
			if (!"3".equals(req.str("type"))) {
				upload(req, "1".equals(req.str("type")) ? "wardrobe" : "plan", "category", req.str("category"),
						"order_id", req.str("order_id"), "content", req.str("content"));
				return Response.ok("上传成功", "");
			}
			Store.Row id = cert(req, "identity", true);
			if (!"303".equals(id.s("status"))) return Response.fail("400", "请先通过实名认证");
			cert(req, "fashion", true).set("status", "50000", "job", req.str("job"), "special", req.str("special"),
					"service_type", req.str("service_type"), "files", save(req), "realname", id.s("realname"),
					"mobile", id.s("mobile"), "certificate_no", id.s("certificate_no"));
			return Response.ok("提交成功", "");
		});
		routes.put("/Hapi/clothe_uploads", req -> Response.ok("上传成功", files(upload(req, "clothe"))));
		// obj: the archive as the page holds it; "pic" its pictures, "del" those the user removed
		routes.put("/Hapi/archive_uploads", req -> {
			Map<String, Object> obj = req.map("obj");
			List<Object> pics = listOf(obj.remove("pic"));
			pics.removeAll(listOf(obj.remove("del")));
			Store.Row me = req.me();
			for (Store.Row old : req.store.uploads.where(r -> r.s("customer_id").equals(me.id) && r.s("kind").equals("archive")))
				req.store.uploads.remove(old.id);
			Store.Row archive = upload(req, "archive", "content", Json.write(obj));
			pics.addAll(files(archive));
			archive.set("files", pics);
			return Response.ok("保存成功", Json.obj("pic", pics));
		});
		routes.put("/NfashionAdviser/uploadImage", req -> {
			List<Object> data = new ArrayList<>();
			for (Object p : files(upload(req, "image"))) data.add(Json.obj("save_path", p));
			return Response.json(Json.obj("status", "200", "desc", "上传成功", "message", "上传成功", "data", data));
		});
		routes.put("/NfashionAdviser/uploadCover", req -> {
			List<Object> paths = files(upload(req, "cover"));
			return Response.json(Json.obj("status", "200", "desc", "上传成功", "message", "上传成功", "data", paths.isEmpty() ? "" : paths.get(0)));
		});
		routes.put("/ApiD2c/apply_uploads", req -> Response.json(Json.obj("status", "200", "desc", "上传成功",
				"result", Json.write(files(upload(req, "sold"))))));
		routes.put("/ApiOrder/user_wx_order", req -> {
			req.me();
			boolean known = false;
			for (Object o : req.store.dataList("orders")) known |= req.str("order_num").equals(((Map<?, ?>) o).get("order_num"));
			if (!known) return Response.fail("400", "订单不存在");
			String time = Store.now(), nonce = UUID.randomUUID().toString().replace("-", ""), prepay = "wx" + time + req.str("order_num");
			String sign = md5("appid=" + WX_APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + WX_MCH_ID
					+ "&prepayid=" + prepay + "&timestamp=" + time);
			return Response.ok(Json.obj("appid", WX_APPID, "mch_id", WX_MCH_ID, "prepay_id", prepay, "nonce_str", nonce, "time", time, "sign", sign));
		});
	}

	private static List<Object> listOf(Object v) {
		List<Object> out = new ArrayList<>();
		if (v instanceof List) out.addAll((List<?>) v);
		return out;
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, d));
	}
}

// Stand-in for the app's backend server (test code): the H5 pages the app opens in its WebViews.
package stubserver;

import java.util.List;
import java.util.Map;

/**
 * Plain pages computed from the store for the user of their ?token=. They call the bridge of the screen
 * that shows them: "htmlInterface" (WebActivity, WalletActivity, OrderWebContainerActivity) or
 * "MobileWebViewInterface" (WebViewUI). Orders come from data.json.
 */
public final class PagesApi implements Api {
	static String button(String label, String js) {
		return "<p><button onclick=\"" + js.replace("\"", "&quot;") + "\">" + label + "</button></p>";
	}

	static String link(String label, String href) {
		return "<p><a href=\"" + href + "\">" + label + "</a></p>";
	}

	static String pictures(Object paths) {
		StringBuilder sb = new StringBuilder();
		for (Object p : (List<?>) paths) sb.append("<img src=\"").append(p).append("\" width=\"100\">");
		return sb.length() == 0 ? "<p>暂无图片</p>" : "<p>" + sb + "</p>";
	}

	static Map<?, ?> order(Request req, String num) {
		for (Object o : req.store.dataList("orders")) if (num.equals(((Map<?, ?>) o).get("order_num"))) return (Map<?, ?>) o;
		return null;
	}

	static List<Store.Row> uploads(Request req, String customerId, String kind) {
		return req.store.uploads.where(r -> r.s("customer_id").equals(customerId) && r.s("kind").equals(kind));
	}

	@Override
	public void register(Map<String, Handler> routes) {
		Handler wallet = req -> {
			String rest = req.path.replaceFirst("^/Wallet/?", ""), t = "?token=" + req.str("token");
			Map<?, ?> o = order(req, rest.replaceFirst("^(orderPay|alipay)/order_num/", ""));
			if (req.user() == null) return Response.html("我的钱包", button("登录", "htmlInterface.midLogin('请先登录')"));
			if (o != null && rest.startsWith("alipay/")) // Alipay's H5 cashier: it sends the page on to Alipay at once
				return Response.html("支付宝收银台", "<p>" + o.get("goods_name") + " ¥" + o.get("price") + "</p><a id=\"pay\" href=\"https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no="
						+ o.get("order_num") + "&total_fee=" + o.get("price") + "\">确认付款</a><script>location.href=document.getElementById('pay').href;</script>");
			if (o != null)
				return Response.html("订单支付", "<p>" + o.get("goods_name") + " ¥" + o.get("price") + "</p><p id=\"r\"></p>"
						+ link("支付宝网页支付", "/Wallet/alipay/order_num/" + o.get("order_num") + t)
						+ button("支付宝支付", "htmlInterface.alipay('" + o.get("goods_name") + "','" + o.get("goods_name") + "','" + o.get("price") + "')")
						+ button("微信支付", "htmlInterface.weiXinPay('" + o.get("order_num") + "')")
						+ "<script>function resultForPayFunction(type, code, ext) { document.getElementById('r').innerText = code == '9000' || code == '0' ? '支付成功' : '未支付'; }</script>");
			StringBuilder sb = new StringBuilder("<p>余额 ¥0.00</p>" + button("实名认证", "htmlInterface.realNameCertificate()"));
			for (Object x : req.store.dataList("orders"))
				sb.append(link("待支付：" + ((Map<?, ?>) x).get("goods_name"), "/Wallet/orderPay/order_num/" + ((Map<?, ?>) x).get("order_num") + t));
			return Response.html("我的钱包", sb + button("返回", "htmlInterface.back()"));
		};
		routes.put("/Wallet", wallet);
		routes.put("/Wallet/", wallet);
		routes.put("/MyOrder", req -> {
			StringBuilder sb = new StringBuilder();
			for (Object x : req.store.dataList("orders")) {
				Object num = ((Map<?, ?>) x).get("order_num");
				sb.append("<p>").append(((Map<?, ?>) x).get("goods_name")).append(" ¥").append(((Map<?, ?>) x).get("price")).append("</p>")
						.append(link("去支付", "/Wallet/orderPay/order_num/" + num + "?token=" + req.str("token")))
						.append(button("提交购衣方案", "htmlInterface.buyClothesPlan('" + num + "')"))
						.append(link("查看方案", "/Hfashion/shareScheme/order_id/" + num + ".html"));
			}
			return Response.html("我的订单", sb + button("返回", "htmlInterface.back()"));
		});
		routes.put("/D2cMember/", req -> Response.html(req.path.endsWith("profit") ? "分成收益" : "原创定制",
				"<p>暂无记录</p>" + button("返回", "htmlInterface.back()")));
		routes.put("/Hfashion/", req -> {
			String rest = req.path.substring("/Hfashion/".length());
			Store.Row me = req.user();
			if (rest.startsWith("service/"))
				return Response.html("时尚顾问法律声明及隐私政策", "<p>时尚顾问须如实提交身份与资质信息；平台仅将其用于认证与服务撮合。</p>");
			if (rest.startsWith("shareScheme/order_id/")) {
				StringBuilder sb = new StringBuilder();
				for (Store.Row p : req.store.uploads.where(r -> r.s("kind").equals("plan") && rest.equals("shareScheme/order_id/" + r.s("order_id") + ".html")))
					sb.append("<p>").append(p.s("content")).append("</p>").append(pictures(p.get("files")));
				return Response.html("购衣方案", sb.length() == 0 ? "<p>顾问还没有提交方案</p>" : sb.toString());
			}
			if (rest.startsWith("fashionFile/")) {
				String uid = rest.substring("fashionFile/".length());
				List<Store.Row> a = uploads(req, uid, "archive");
				Object pics = a.isEmpty() ? new java.util.ArrayList<Object>() : a.get(0).get("files");
				// the stored values (height, weight, style...), then "pic" last, as FashionRecordActivity reads them
				@SuppressWarnings("unchecked")
				Map<String, Object> archive = a.isEmpty() ? Json.obj() : (Map<String, Object>) Json.parse(a.get(0).s("content"));
				StringBuilder values = new StringBuilder();
				for (Map.Entry<String, Object> v : archive.entrySet()) values.append("<p>").append(v.getKey()).append("：").append(v.getValue()).append("</p>");
				archive.put("pic", pics);
				return Response.html("时尚档案", values + pictures(pics) + (me != null && me.id.equals(uid)
						? button("编辑档案", "htmlInterface.userArchive('" + Json.write(archive) + "')") : ""));
			}
			if (me == null) return Response.html("品味时尚", button("登录", "htmlInterface.midLogin()"));
			return Response.html("品味时尚", "<p id=\"city\">" + req.str("city") + "</p>"
					+ button("选择城市", "htmlInterface.selectCity()") + button("实名认证", "htmlInterface.realNameCertificate()")
					+ button("时尚顾问认证", "htmlInterface.goCertificateCounselor()") + link("时尚档案", "/Hfashion/fashionFile/" + me.id + "?token=" + req.str("token"))
					+ button("我的订单", "htmlInterface.goOrder()")
					+ "<script>var token = htmlInterface.getToken(); function updateCity(c) { document.getElementById('city').innerText = c; }</script>");
		});
		routes.put("/HfashionOrder/", req -> Response.html("顾问评价", "<p>暂无评价</p>"));
		routes.put("/Closet/", req -> {
			Store.Row me = req.user();
			if (me == null) return Response.html("我的衣橱", button("登录", "htmlInterface.midLogin()"));
			StringBuilder sb = new StringBuilder();
			for (Store.Row u : uploads(req, me.id, "wardrobe")) sb.append(pictures(u.get("files")));
			return Response.html("我的衣橱", (sb.length() == 0 ? "<p>衣橱还是空的</p>" : sb.toString())
					+ button("上传衣服", "htmlInterface.uploadImageToWardrobe('1')") + button("搭配DIY", "htmlInterface.clotheDiyUpload()")
					+ "<script>function clotheDiyUploadFinish(s) { }</script>");
		});
		routes.put("/PayPwd/coupon", req -> Response.html("我的优惠券", "<p>" + (req.user() == null ? "请先登录" : "暂无可用优惠券") + "</p>"
				+ button("返回", "MobileWebViewInterface.goBack()")));
	}
}

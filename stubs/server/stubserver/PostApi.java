// Stand-in for the app's backend server (test code): one post and its comments; publishing, reposting, reporting; the @ picker's follow list.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * /Api/feed_detail answers [FEED] of a post the viewer may see. Comments are store.comments rows (row_id, table,
 * to_comment_id/to_uid for replies); /Api/get_comment lists those of a row, oldest first ("1" as to_comment_id: only
 * the top-level ones; without row_id, the comments on the answer to_comment_id). /Api/feed_detail with a comment_id
 * answers one answer (QuestionApi). /Api/feed_publish takes type 0 post (ImgDownloader's body: pictures with their tag JSON,
 * written last first), 1 repost of sid, 2 ask, 3 status, 4 location. Reports go to store.reports.
 */
public final class PostApi implements Api {
	private static final String[] TYPES = {"post", "repost", "ask", "status", "address"};

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("/Api/feed_detail", req -> {
			if (req.has("comment_id")) return QuestionApi.answerDetail(req);
			Store.Row post = req.store.posts.get(req.str("feed_id"));
			if (post == null || !Feeds.visible(req.store, post, req.user())) return Response.fail("201", "该动态已被删除");
			return Response.ok(Collections.singletonList(Feeds.feed(req.store, post, req.user())));
		});
		routes.put("/Api/get_comment", req -> {
			String row = req.str("row_id"), to = req.str("to_comment_id");
			boolean top = "1".equals(to);
			List<Object> out = new ArrayList<>();
			// without a row_id: the comments on one answer (to_comment_id the answer's id)
			for (Store.Row c : req.store.comments.where(c -> row.isEmpty() ? to.equals(c.s("to_comment_id"))
					: row.equals(c.s("row_id")) && (!top || "0".equals(c.s("to_comment_id"))))) {
				Store.Row u = req.store.users.get(c.s("customer_id"));
				String head = u == null ? "" : u.s("head_pic");
				out.add(Json.obj("comment_id", c.id, "content", c.s("content"), "uid", c.s("customer_id"), "customer_id", c.s("customer_id"),
						"nickname", u == null ? "" : u.s("nickname"), "head_pic", head, "answerHeadPic", head,
						"to_comment_id", c.s("to_comment_id"), "to_uid", c.s("to_uid"), "publish_time", Store.date(c.s("publish_time")),
						"publish_timestamp", c.s("publish_time"), "digg_count", String.valueOf(req.store.praises.to("t_sns_comment:" + c.id).size()),
						"askIsAnnoy", c.s("is_annoy")));
			}
			return Response.ok(out);
		});
		routes.put("/Api/add_comment", req -> {
			Store.Row me = req.me();
			String table = req.str("table", "t_sns_feed");
			Store.Row post = req.store.posts.get(req.str("row_id"));
			if ("t_sns_feed".equals(table) && (post == null || Feeds.deleted(post))) return Response.fail("201", "该动态已被删除");
			Store.Row c = req.store.comments.add("row_id", req.str("row_id"), "table", table, "customer_id", me.id, "content", req.str("content"),
					"to_comment_id", req.str("to_comment_id", "0"), "to_uid", req.str("to_uid", "0"), "type", req.str("type", "0"),
					"is_annoy", req.str("is_annoy", "0"));
			return Response.ok("评论成功", Json.obj("comment_id", c.id));
		});
		routes.put("/Api/del_comment", req -> {
			Store.Row me = req.me(), c = req.store.comments.get(req.str("comment_id"));
			if (c == null) return Response.fail("201", "评论不存在");
			Store.Row post = req.store.posts.get(c.s("row_id"));
			if (!me.id.equals(c.s("customer_id")) && (post == null || !me.id.equals(post.s("customer_id"))))
				return Response.fail("201", "只能删除自己的评论");
			req.store.comments.remove(c.id);
			return Response.ok("删除成功", "");
		});
		routes.put("/Api/feed_publish", req -> {
			Store.Row me = req.me();
			int type = req.num("type", 0);
			String sid = req.str("sid", "0");
			if (type == 1) {
				Store.Row source = req.store.posts.get(sid);
				if (source == null || Feeds.deleted(source)) return Response.fail("201", "原动态已被删除");
				if ("repost".equals(source.s("type"))) sid = source.s("source_id"); // a repost of a repost shows the original
			}
			List<Object> pics = new ArrayList<>(), urls = new ArrayList<>();
			for (Request.Part p : req.files) {
				Store.StoredFile f = req.store.saveFile(p.data);
				BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.data));
				pics.add(0, Json.obj("imgurl", f.url, "width", img == null ? "600" : String.valueOf(img.getWidth()),
						"height", img == null ? "600" : String.valueOf(img.getHeight()), "tag", p.tag.isEmpty() ? new ArrayList<>() : Json.parse(p.tag)));
				urls.add(0, f.url);
			}
			Store.Row post = req.store.posts.add("customer_id", me.id, "content", req.str("content"), "type", TYPES[Math.min(Math.max(type, 0), 4)],
					"scope", req.str("scope", "0"), "source_id", sid, "address", req.str("address"), "lat", req.str("lat"), "lng", req.str("lng"),
					"is_annoy", req.str("is_annoy", "0"), "pics", pics);
			return Response.ok("发布成功", Json.obj("feed_id", post.id, "publish_time", Store.date(post.s("publish_time")), "customer_id", me.id,
					"sns_feed_data", Json.obj("feed_content", post.s("content")), "sns_attach_url", urls));
		});
		routes.put("/Api/user_denounce_add", req -> {
			req.store.reports.add("customer_id", req.me().id, "table", req.str("table"), "type", req.str("type"), "row_id", req.str("row_id"),
					"denounce_type", req.str("denounce_type"));
			return Response.ok("举报成功", "");
		});
	}
}

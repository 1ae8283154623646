// Stand-in for the app's backend server (test code): the inspiration cloud (/ApiCloud/).
package stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Folders and pictures of each user in store.folders / store.pictures. "table" 1 is the collected
 * pictures (collect_pic_add, get_mycollect), 5/6 folders of files/works holding pictures of table 4/2.
 * Capacity is the bytes of the user's stored picture files against a fixed quota.
 */
public final class CloudApi implements Api {
	static final long QUOTA = 1L << 30;
	static final String[] AFF = {"id", "folder_id", "thumb_path", "orig_path", "width", "height", "new_name", "old_name",
			"detail", "address", "add_time", "update_time", "file_id", "customer_id", "sort_id"};
	static final String[] FOLDER = {"folder_id", "folder_name", "files_num", "folder_size", "detail", "tags", "add_time",
			"update_time", "customer_id", "is_del", "parent_id", "sort_id", "comment_num", "praise_num"};

	@Override
	public void register(Map<String, Handler> routes) {
		String p = "/ApiCloud/";
		routes.put(p + "get_capacity", req -> {
			long use = bytes(req.store, req.store.pictures.where(r -> r.s("customer_id").equals(req.me().id)));
			return Response.ok(Json.obj("use", size(use), "totle", size(QUOTA), "percent", String.valueOf((double) use / QUOTA)));
		});
		routes.put(p + "get_mycollect", req -> Response.ok(affs(pictures(req, "1", null))));
		routes.put(p + "get_collect_detail", req -> Response.ok(picture(req).pick(AFF)));
		routes.put(p + "pic_detail", req -> Response.ok(picture(req).pick(AFF)));
		routes.put(p + "collect_pic_add", req -> {
			Request.Part img = req.file("files[0]"), sign = req.file("files[1]");
			if (img == null) return Response.fail("400", "请选择图片");
			Store.Row pic = add(req, img, "0", "1", req.str("title"));
			pic.set("detail", req.str("detail"));
			if (sign != null) pic.set("thumb_path", req.store.saveFile(sign.data).url);
			return Response.ok("采集成功", pic.id);
		});
		routes.put(p + "pic_add", req -> {
			folder(req, req.str("folder_id"));
			List<String> ids = new ArrayList<>();
			for (Request.Part f : req.files) {
				String name = f.filename.contains(".") ? f.filename.substring(0, f.filename.indexOf('.')) : f.filename;
				ids.add(add(req, f, req.str("folder_id"), req.str("table"), name).id);
			}
			if (ids.isEmpty()) return Response.fail("400", "请选择图片");
			return Response.ok("上传成功", ids);
		});
		routes.put(p + "pic_edit", req -> {
			picture(req).set("new_name", req.str("new_name"), "detail", req.str("detail"), "update_time", Store.now());
			return Response.ok("修改成功", "");
		});
		routes.put(p + "pic_delete", req -> {
			req.store.pictures.remove(picture(req).id);
			return Response.ok("删除成功", "");
		});
		routes.put(p + "pic_move", req -> {
			Store.Row pic = picture(req);
			if ("1".equals(req.str("action"))) {
				folder(req, req.str("folder_id"));
				Store.Row copy = req.store.pictures.add();
				for (String k : pic.keySet()) if (!k.equals("id") && !k.endsWith("_time")) copy.put(k, pic.get(k));
				copy.set("folder_id", req.str("folder_id"), "table", req.str("table"));
				return Response.ok("复制成功", copy.id);
			}
			folder(req, req.str("to_folder_id"));
			pic.set("folder_id", req.str("to_folder_id"), "table", req.str("to_cate_id", pic.s("table")), "update_time", Store.now());
			return Response.ok("移动成功", "");
		});
		routes.put(p + "get_folder", req -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Store.Row f : req.store.folders.where(r -> r.s("customer_id").equals(req.me().id)
					&& r.s("table").equals(req.str("table")) && r.s("is_del").equals("0"))) {
				List<Store.Row> pics = req.store.pictures.where(r -> r.s("folder_id").equals(f.id));
				Map<String, Object> m = f.pick(FOLDER);
				m.put("files_num", String.valueOf(pics.size()));
				m.put("folder_size", String.valueOf(bytes(req.store, pics)));
				out.add(m);
			}
			return Response.ok(out);
		});
		routes.put(p + "add_folder", req -> Response.ok("创建成功", req.store.folders.add("customer_id", req.me().id,
				"folder_name", req.str("folder_name"), "table", req.str("table")).id));
		routes.put(p + "edit_folder", req -> {
			folder(req, req.str("folder_id")).set("folder_name", req.str("folder_name"), "detail", req.str("detail"),
					"update_time", Store.now());
			return Response.ok("修改成功", "");
		});
		routes.put(p + "delete_folder", req -> {
			Store.Row f = folder(req, req.str("folder_id"));
			f.set("is_del", "1");
			for (Store.Row pic : req.store.pictures.where(r -> r.s("folder_id").equals(f.id))) req.store.pictures.remove(pic.id);
			return Response.ok("删除成功", "");
		});
		routes.put(p + "piclist_folder", req -> Response.ok(affs(pictures(req, null, folder(req, req.str("folder_id")).id))));
		routes.put(p + "pic_tofeed", req -> {
			List<Object> pics = new ArrayList<>();
			for (String path : req.list("pic")) {
				String url = path.startsWith("/") ? Store.HOST + path : path;
				Store.Row pic = req.store.pictures.find("thumb_path", url);
				if (pic == null) pic = req.store.pictures.find("orig_path", url);
				pics.add(Json.obj("imgurl", url, "tag", new ArrayList<>(), "width", pic == null ? "" : pic.s("width"),
						"height", pic == null ? "" : pic.s("height")));
			}
			if (pics.isEmpty()) return Response.fail("400", "请选择图片");
			Store.Row post = req.store.posts.add("customer_id", req.me().id, "content", req.str("content"),
					"address", req.str("address"), "pics", pics);
			return Response.ok("分享成功", post.id);
		});
	}

	/** A picture row from the uploaded part, its size read from the image. */
	private static Store.Row add(Request req, Request.Part part, String folderId, String table, String name) {
		Store.StoredFile f = req.store.saveFile(part.data);
		String w = "0", h = "0";
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(part.data));
			if (img != null) {
				w = String.valueOf(img.getWidth());
				h = String.valueOf(img.getHeight());
			}
		} catch (Exception ignored) {
		}
		return req.store.pictures.add("customer_id", req.me().id, "folder_id", folderId, "table", table, "file_id", f.id,
				"orig_path", f.url, "thumb_path", f.url, "width", w, "height", h, "new_name", name, "old_name", name,
				"address", req.str("address"));
	}

	private static List<Store.Row> pictures(Request req, String table, String folderId) {
		String me = req.me().id;
		return req.store.pictures.where(r -> r.s("customer_id").equals(me)
				&& (table == null || r.s("table").equals(table)) && (folderId == null || r.s("folder_id").equals(folderId)));
	}

	private static List<Map<String, Object>> affs(List<Store.Row> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.Row r : rows) out.add(r.pick(AFF));
		return out;
	}

	/** The user's picture of the "id" field, else the answer "400". */
	private static Store.Row picture(Request req) {
		Store.Row pic = req.store.pictures.get(req.str("id"));
		if (pic == null || !pic.s("customer_id").equals(req.me().id)) throw new Response.Halt(Response.fail("400", "图片不存在"));
		return pic;
	}

	private static Store.Row folder(Request req, String id) {
		Store.Row f = req.store.folders.get(id);
		if (f == null || !f.s("customer_id").equals(req.me().id) || f.s("is_del").equals("1"))
			throw new Response.Halt(Response.fail("400", "文件夹不存在"));
		return f;
	}

	/** Bytes of the distinct stored files the pictures point at. */
	private static long bytes(Store store, List<Store.Row> pics) {
		Set<String> urls = new LinkedHashSet<>();
		for (Store.Row r : pics) {
			urls.add(r.s("orig_path"));
			urls.add(r.s("thumb_path"));
		}
		long n = 0;
		for (String u : urls) {
			Store.StoredFile f = u.isEmpty() ? null : store.file(u);
			if (f != null) n += f.data.length;
		}
		return n;
	}

	static String size(long bytes) {
		return bytes >= 1L << 30 ? String.format("%.2fG", bytes / (double) (1L << 30))
				: bytes >= 1L << 20 ? String.format("%.2fM", bytes / (double) (1L << 20)) : String.format("%.2fK", bytes / 1024.0);
	}
}

// Stand-in for the app's backend server (test code): the in-memory data of the stand-in.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Everything the stand-in knows: tables of rows keyed by the app's own field names (defaults
 * below list each table's fields), relations between users and rows, tokens, SMS codes, stored
 * files and the fixed data of data.json. Handlers run one at a time under this object's lock.
 */
public final class Store {
	public static final String HOST = "http://api.example";
	public static final String DATA_FILE = "stubs/server/stubserver/data.json";

	/** One record; its id is also under the table's id key. */
	public static final class Row extends LinkedHashMap<String, Object> {
		public final String id;

		Row(String id) {
			this.id = id;
		}

		public String s(String key) {
			Object v = get(key);
			return v == null ? "" : String.valueOf(v);
		}

		public Row set(Object... kv) {
			putAll(Json.obj(kv));
			return this;
		}

		/** A copy with just these keys ("" where absent), for answers. */
		public Map<String, Object> pick(String... keys) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : keys) m.put(k, containsKey(k) ? get(k) : "");
			return m;
		}
	}

	/** Rows with ids "1", "2", ... in insertion order; new rows start from the table's defaults. */
	public static final class Table {
		public final String idKey;
		private final Object[] defaults;
		private final Map<String, Row> rows = new LinkedHashMap<>();
		private int next = 1;

		Table(String idKey, Object... defaults) {
			this.idKey = idKey;
			this.defaults = defaults;
		}

		/** A new row: defaults, then kv; "add_time"/"publish_time"/"mtime" defaults get the time now. */
		public Row add(Object... kv) {
			Row r = new Row(String.valueOf(next++));
			r.put(idKey, r.id);
			for (int i = 0; i + 1 < defaults.length; i += 2) {
				Object v = defaults[i + 1];
				r.put((String) defaults[i], v instanceof List ? new ArrayList<>((List<?>) v) : v);
			}
			for (String t : new String[] {"add_time", "update_time", "publish_time", "mtime"})
				if (r.containsKey(t)) r.put(t, now());
			r.set(kv);
			rows.put(r.id, r);
			return r;
		}

		public Row get(String id) {
			return rows.get(id);
		}

		public Row remove(String id) {
			return rows.remove(id);
		}

		public List<Row> all() {
			return new ArrayList<>(rows.values());
		}

		public List<Row> where(Predicate<Row> test) {
			List<Row> out = new ArrayList<>();
			for (Row r : rows.values()) if (test.test(r)) out.add(r);
			return out;
		}

		/** The first row whose key holds the value, or null. */
		public Row find(String key, String value) {
			for (Row r : rows.values()) if (value != null && value.equals(r.s(key))) return r;
			return null;
		}
	}

	/** Owner id -> set of target keys (user ids, or "table:id" for rows), in the order added. */
	public static final class Rel {
		private final Map<String, Set<String>> map = new HashMap<>();

		public boolean add(String owner, String target) {
			return map.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(target);
		}

		public boolean remove(String owner, String target) {
			return map.containsKey(owner) && map.get(owner).remove(target);
		}

		public boolean has(String owner, String target) {
			return map.containsKey(owner) && map.get(owner).contains(target);
		}

		/** What the owner holds (whom a user follows). */
		public List<String> of(String owner) {
			return map.containsKey(owner) ? new ArrayList<>(map.get(owner)) : new ArrayList<String>();
		}

		/** Who holds the target (a user's fans, who praised a post). */
		public List<String> to(String target) {
			List<String> out = new ArrayList<>();
			for (Map.Entry<String, Set<String>> e : map.entrySet()) if (e.getValue().contains(target)) out.add(e.getKey());
			return out;
		}
	}

	/** A stored file served at its url (GET /files/<id>.<ext>). */
	public static final class StoredFile {
		public final String id, url, type;
		public final byte[] data;

		StoredFile(String id, String url, String type, byte[] data) {
			this.id = id;
			this.url = url;
			this.type = type;
			this.data = data;
		}
	}

	public final Table users = new Table("customer_id", "mobile", "", "password", "", "nickname", "", "head_pic", "",
			"gender", "1", "signature", "", "district_id", "", "birthday_str", "", "hobby", "", "constellation_id", "",
			"vocation_id", "", "position", "", "company", "", "umeng_user_id", "", "umeng_password", "", "certificate", "0",
			"fashion_certificate_status", "0", "first_login", "1", "qq_nickname", "", "weibo_nickname", "", "weixin_nickname", "",
			"add_time", "");
	public final Table jobs = new Table("id", "customer_id", "", "position", "", "company", "", "start_time", "",
			"end_time", "0", "visibility", "1", "status", "1", "add_time", "");
	public final Table educations = new Table("id", "customer_id", "", "school", "", "start_school_time", "",
			"visibility", "1", "status", "1", "add_time", "");
	/** type post|repost|ask|address|order|status|service|d2c; pics: [{imgurl, tag:[..], width, height}]. */
	public final Table posts = new Table("feed_id", "customer_id", "", "content", "", "type", "post", "scope", "0",
			"source_id", "0", "address", "", "lat", "", "lng", "", "is_annoy", "0", "pics", new ArrayList<Object>(),
			"is_del", "0", "publish_time", "");
	/** On a post (table t_sns_feed, row_id = feed_id) or an answer to a question; to_comment_id / to_uid for replies. */
	public final Table comments = new Table("comment_id", "row_id", "", "table", "t_sns_feed", "customer_id", "",
			"content", "", "to_comment_id", "0", "to_uid", "0", "type", "0", "is_annoy", "0", "publish_time", "");
	public final Table messages = new Table("message_id", "list_id", "", "from_customer_id", "", "to_customer_id", "",
			"content", "", "type", "", "attach_ids", "", "is_read", "0", "mtime", "");
	/** /ApiMessage notices (message_category 1) and dynamics (2) for customer_id. */
	public final Table notices = new Table("message_id", "customer_id", "", "message_category", "1", "message_type", "",
			"message_type_name", "", "title", "", "content_new", "", "pic", "", "go_url", "", "row_id", "", "is_read", "0",
			"is_del", "0", "add_time", "");
	public final Table folders = new Table("folder_id", "customer_id", "", "table", "1", "folder_name", "", "detail", "",
			"tags", "", "parent_id", "0", "sort_id", "0", "is_del", "0", "comment_num", "0", "praise_num", "0",
			"add_time", "", "update_time", "");
	public final Table pictures = new Table("id", "customer_id", "", "folder_id", "", "table", "1", "file_id", "",
			"thumb_path", "", "orig_path", "", "width", "", "height", "", "new_name", "", "old_name", "", "detail", "",
			"address", "", "sort_id", "0", "add_time", "", "update_time", "");
	/** kind identity|fashion; status is the app's code (302 reviewing, 303 done; 50000/50001 for fashion). */
	public final Table certifications = new Table("id", "customer_id", "", "kind", "identity", "status", "",
			"realname", "", "certificate_no", "", "mobile", "", "alipay_account", "", "job", "", "special", "",
			"service_type", "", "files", new ArrayList<Object>(), "add_time", "");
	/** Pictures sent from H5 pages' screens: kind wardrobe|plan|archive|clothe|image|cover|sold; files are their paths on the host. */
	public final Table uploads = new Table("id", "customer_id", "", "kind", "", "category", "", "order_id", "", "content", "",
			"files", new ArrayList<Object>(), "add_time", "");

	/** What users sent through FeedBackActivity. */
	public final Table feedbacks = new Table("id", "customer_id", "", "content", "", "add_time", "");

	/** Reports (user_denounce_add): table t_sns_feed|t_sns_comment|t_member, type 0 post|1 question|2 comment|3 user, denounce_type the reason. */
	public final Table reports = new Table("id", "customer_id", "", "table", "", "type", "", "row_id", "", "denounce_type", "", "add_time", "");

	/** Invitations to answer (add_inviter): question ask_id, inviter customer_id, invitee getmsg_uid; one row per invitee. */
	public final Table invitations = new Table("id", "ask_id", "", "customer_id", "", "getmsg_uid", "", "add_time", "");

	/** user -> followed user. */
	public final Rel follows = new Rel();
	/** user -> blocked user. */
	public final Rel blacklist = new Rel();
	/** user -> "table:rowId" (t_sns_feed:3, t_sns_comment:5). */
	public final Rel praises = new Rel();
	/** user -> "type:id" (0 post, 1 question, 2 answer). */
	public final Rel collections = new Rel();
	/** user -> privacy key -> value (cant_comment_feed, receive_atme, shield lists). */
	public final Map<String, Map<String, Object>> privacy = new HashMap<>();

	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Map<String, StoredFile> files = new LinkedHashMap<>();
	private final Map<String, String> generated = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** data.json, with each "png:RRGGBB[:WxH]" string replaced by the URL of such a picture. */
	public final Map<String, Object> data;

	public Store() {
		this(Paths.get(System.getProperty("stubserver.data", DATA_FILE)));
	}

	@SuppressWarnings("unchecked")
	public Store(Path dataFile) {
		try {
			data = (Map<String, Object>) resolve(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new IllegalStateException("server stand-in data not found: " + dataFile.toAbsolutePath()
					+ " (run from the project root or set -Dstubserver.data)", e);
		}
		// the shop's designers are users of their own; the shop answers their ids
		for (Object o : (List<Object>) dataMap("d2c_shop").getOrDefault("original_designer", new ArrayList<>())) {
			Map<String, Object> d = (Map<String, Object>) o;
			d.put("content_id", Users.add(this, "nickname", d.get("title"), "head_pic", d.get("thumb"), "signature", d.get("description")).id);
		}
	}

	/** Unix seconds as the app reads times. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Stored seconds as the date text that answers' "publish_time" carry; empty stays empty. */
	public static String date(String seconds) {
		return seconds.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}

	// ---- sessions ----

	/** A new token for the user (the "session" of a login answer). */
	public synchronized String login(Row user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.id);
		return token;
	}

	public synchronized void logout(String token) {
		tokens.remove(token);
	}

	public synchronized Row userByToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	// ---- SMS gateway stand-in ----

	/** Makes a 6-digit code for the number, keeps it and logs it as the SMS gateway would send it. */
	public String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[stub-sms] to " + mobile + ": " + code);
		return code;
	}

	/** The last code sent to the number, or null (for tests). */
	public String lastSms(String mobile) {
		return smsCodes.get(mobile);
	}

	public boolean checkSms(String mobile, String code) {
		return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
	}

	// ---- files ----

	/** Keeps the bytes and gives them an absolute URL http://api.example/files/<id>.jpg (.png for PNGs). */
	public synchronized StoredFile saveFile(byte[] bytes) {
		String id = String.valueOf(files.size() + 1);
		boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		boolean gif = bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
		String ext = png ? "png" : gif ? "gif" : "jpg";
		StoredFile f = new StoredFile(id, HOST + "/files/" + id + "." + ext, png ? "image/png" : gif ? "image/gif" : "image/jpeg", bytes);
		files.put(id, f);
		return f;
	}

	/** The stored file of "/files/<id>..." or of its full URL, or null. */
	public synchronized StoredFile file(String pathOrUrl) {
		String name = pathOrUrl.substring(pathOrUrl.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		return files.get(dot < 0 ? name : name.substring(0, dot));
	}

	/** The URL of a generated solid-colour PNG, the same URL for the same colour and size. */
	public synchronized String picture(int rgb, int width, int height) {
		String key = rgb + ":" + width + "x" + height;
		if (!generated.containsKey(key)) generated.put(key, saveFile(png(width, height, rgb)).url);
		return generated.get(key);
	}

	@SuppressWarnings("unchecked")
	private Object resolve(Object o) {
		if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(resolve(e.getValue()));
		if (o instanceof List) ((List<Object>) o).replaceAll(this::resolve);
		if (o instanceof String && ((String) o).startsWith("png:")) {
			String[] p = ((String) o).split(":");
			String[] size = (p.length > 2 ? p[2] : "200x200").split("x");
			return picture(Integer.parseInt(p[1], 16), Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		}
		return o;
	}

	@SuppressWarnings("unchecked")
	public List<Object> dataList(String key) {
		Object v = data.get(key);
		return v instanceof List ? (List<Object>) v : Collections.emptyList();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> dataMap(String key) {
		Object v = data.get(key);
		return v instanceof Map ? (Map<String, Object>) v : Collections.<String, Object>emptyMap();
	}

	/** A PNG of one colour: signature, IHDR (8-bit RGB), one deflated IDAT, IEND. */
	static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] line = new byte[1 + 3 * w];
			for (int x = 0; x < w; x++) {
				line[1 + 3 * x] = (byte) (rgb >> 16);
				line[2 + 3 * x] = (byte) (rgb >> 8);
				line[3 + 3 * x] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) z.write(line);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
		out.write(b.putInt((int) crc.getValue()).array(), 0, 12 + data.length);
	}
}

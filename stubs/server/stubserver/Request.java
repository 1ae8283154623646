// Stand-in for the app's backend server (test code): one request, its fields normalised to one map.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's four encodings (notes/protocol.md) end in the same {@link #params} map: query string,
 * url-encoded form, multipart text parts (CRLF or "\n" framing, ImageUpload's headers), a raw JSON
 * body, and ImgDownloader's "k=v&..&file=" body; then a "params" key holding an object (or JSON
 * text of one) is merged in, repeatedly, and "params[x]" keys become "x". Values are Strings,
 * Lists or Maps. Uploaded files are in {@link #files} in body order.
 */
public final class Request {
	/** An uploaded file: multipart part name ("files[0]", "pic[0]"), or "file[i]" for ImgDownloader bodies with their tag JSON. */
	public static final class Part {
		public final String name, filename, contentType, tag;
		public final byte[] data;

		Part(String name, String filename, String contentType, byte[] data, String tag) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
			this.tag = tag;
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
	private static final Pattern WRAPPED = Pattern.compile("^params\\[([^\\]]+)\\](.*)$");

	public final String method, path, contentType;
	public final byte[] body;
	public final Store store;
	public final Map<String, Object> params = new LinkedHashMap<>();
	public final List<Part> files = new ArrayList<>();

	public Request(String method, String path, String rawQuery, String contentType, byte[] body, Store store) {
		this.method = method;
		this.path = path;
		this.contentType = contentType == null ? "" : contentType;
		this.body = body;
		this.store = store;
		Map<String, Object> raw = new LinkedHashMap<>();
		if (rawQuery != null) form(rawQuery, raw, true);
		String ct = this.contentType.toLowerCase();
		String text = new String(body, StandardCharsets.UTF_8);
		int file = indexOf(body, bytes("&file="), 0);
		if (ct.startsWith("multipart/")) multipart(raw);
		else if (ct.contains("json") || text.trim().startsWith("{")) {
			if (!text.trim().isEmpty()) raw.put("params", Json.parse(text));
		} else if (file >= 0) imgDownloader(file, raw);
		else if (body.length > 0) form(text, raw, true);
		for (Map.Entry<String, Object> e : raw.entrySet()) params.put(e.getKey(), e.getValue());
		normalise(params);
	}

	static Request read(HttpExchange ex, Store store) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[16384];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
				ex.getRequestHeaders().getFirst("Content-Type"), out.toByteArray(), store);
	}

	@SuppressWarnings("unchecked")
	private static void normalise(Map<String, Object> m) {
		for (String k : new ArrayList<>(m.keySet())) {
			Matcher w = WRAPPED.matcher(k);
			if (w.matches()) m.put(w.group(1) + w.group(2), m.remove(k));
		}
		Object p;
		while ((p = m.get("params")) != null) {
			if (p instanceof String && ((String) p).trim().startsWith("{")) p = Json.parse((String) p);
			if (!(p instanceof Map)) break;
			m.remove("params");
			m.putAll((Map<String, Object>) p);
		}
	}

	private static void form(String s, Map<String, Object> into, boolean decode) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode ? decode(k) : k, decode ? decode(v) : v);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** ImgDownloader.uploadFile: raw "k=v&..&file=", then per image its bytes, ["---tag---" json], "---flag---". */
	private void imgDownloader(int file, Map<String, Object> into) {
		form(new String(body, 0, file, StandardCharsets.UTF_8), into, false);
		byte[] flag = bytes("---flag---"), tagMark = bytes("---tag---");
		int start = file + 6;
		for (int end; (end = indexOf(body, flag, start)) >= 0; start = end + flag.length) {
			int tag = lastIndexOf(body, tagMark, start, end);
			byte[] img = Arrays.copyOfRange(body, start, tag < 0 ? end : tag);
			String json = tag < 0 ? "" : new String(body, tag + tagMark.length, end - tag - tagMark.length, StandardCharsets.UTF_8);
			files.add(new Part("file[" + files.size() + "]", "", "application/octet-stream", img, json));
		}
	}

	/** multipart/form-data, tolerant of "\n" line ends and "Content-Disposition:form-data" (ImageUpload). */
	private void multipart(Map<String, Object> into) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!b.find()) return;
		byte[] delim = bytes("--" + b.group(1));
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int end = next;
			if (end > start && body[end - 1] == '\n') end--;
			if (end > start && body[end - 1] == '\r') end--;
			if (start < end && body[start] == '\r') start++;
			if (start < end && body[start] == '\n') start++;
			int crlf = indexOf(body, bytes("\r\n\r\n"), start), lf = indexOf(body, bytes("\n\n"), start);
			boolean useLf = lf >= 0 && (crlf < 0 || lf < crlf);
			int headEnd = useLf ? lf : crlf, dataStart = headEnd + (useLf ? 2 : 4);
			if (headEnd < 0 || dataStart > end) {
				at = next;
				continue;
			}
			String name = null, filename = null, type = "";
			for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) continue;
				String h = line.substring(0, colon).trim().toLowerCase(), v = line.substring(colon + 1).trim();
				if (h.equals("content-type")) type = v;
				if (!h.equals("content-disposition")) continue;
				Matcher n = NAME.matcher(v), f = FILENAME.matcher(v);
				if (n.find()) name = n.group(1);
				if (f.find()) filename = f.group(1);
			}
			byte[] data = Arrays.copyOfRange(body, dataStart, end);
			if (name != null && filename == null) into.put(name, new String(data, StandardCharsets.UTF_8));
			else if (name != null) files.add(new Part(name, filename, type, data, ""));
			at = next;
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static int lastIndexOf(byte[] a, byte[] p, int from, int to) {
		int found = -1;
		for (int i = indexOf(a, p, from); i >= 0 && i + p.length <= to; i = indexOf(a, p, i + 1)) found = i;
		return found;
	}

	// ---- reading the fields ----

	public boolean has(String key) {
		return params.containsKey(key) && !"".equals(params.get(key));
	}

	/** The field as text, "" when absent. */
	public String str(String key) {
		return str(key, "");
	}

	public String str(String key, String def) {
		Object v = params.get(key);
		return v == null || "".equals(v) ? def : String.valueOf(v);
	}

	public int num(String key, int def) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A list field: a JSON array, JSON text of one, or a single value. */
	public List<String> list(String key) {
		Object v = params.get(key);
		if (v instanceof String && ((String) v).trim().startsWith("[")) v = Json.parse((String) v);
		if (v == null || "".equals(v)) return Collections.emptyList();
		List<String> out = new ArrayList<>();
		if (v instanceof List) for (Object x : (List<?>) v) out.add(String.valueOf(x));
		else out.add(String.valueOf(v));
		return out;
	}

	/** An object field ("obj"): a JSON object or JSON text of one; empty when absent. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> map(String key) {
		Object v = params.get(key);
		if (v instanceof String && ((String) v).trim().startsWith("{")) v = Json.parse((String) v);
		return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<String, Object>();
	}

	/** The uploaded file of that part name, or null. */
	public Part file(String name) {
		for (Part p : files) if (p.name.equals(name)) return p;
		return null;
	}

	/** The page the app asks for ("page" from 1, "page_size", default 10) out of a whole list. */
	public <T> List<T> page(List<T> all) {
		int size = Math.max(1, num("page_size", 10)), from = (Math.max(1, num("page", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The user of the "token" field, or null. */
	public Store.Row user() {
		return store.userByToken(str("token"));
	}

	/** The user of the "token" field; without one the request is answered "300" (token expired). */
	public Store.Row me() {
		Store.Row u = user();
		if (u == null) throw new Response.Halt(Response.fail("300", "请重新登录"));
		return u;
	}
}

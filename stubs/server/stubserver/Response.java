// Stand-in for the app's backend server (test code): what a handler answers.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP answer. API answers use the app's envelope {"status":"200","desc":"..","result":..}
 * with every scalar as a string; pages are text/html, pictures their bytes.
 */
public final class Response {
	public final int code;
	public final String type;
	public final byte[] body;

	public Response(int code, String type, byte[] body) {
		this.code = code;
		this.type = type;
		this.body = body;
	}

	public static Response ok(Object result) {
		return envelope("200", "ok", result);
	}

	public static Response ok(String desc, Object result) {
		return envelope("200", desc, result);
	}

	/** An outcome other than success: "201" no data, "300" token expired, or the endpoint's own codes. */
	public static Response fail(String status, String desc) {
		return envelope(status, desc, "");
	}

	/** The envelope plus extra top-level pairs (e.g. "session", token, "need_oldpassword", "0"). */
	public static Response envelope(String status, String desc, Object result, Object... extra) {
		Map<String, Object> m = Json.obj("status", status, "desc", desc, "result", result);
		m.putAll(Json.obj(extra));
		return json(m);
	}

	/** Any JSON value, for the few answers outside the envelope. */
	public static Response json(Object value) {
		return text(200, "application/json; charset=utf-8", Json.write(value));
	}

	public static Response html(String title, String bodyHtml) {
		return text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + bodyHtml + "</body></html>");
	}

	public static Response bytes(String type, byte[] data) {
		return new Response(200, type, data);
	}

	public static Response notFound(String path) {
		return text(404, "text/plain; charset=utf-8", "no such path: " + path);
	}

	static Response text(int code, String type, String s) {
		return new Response(code, type, s.getBytes(StandardCharsets.UTF_8));
	}

	/** Thrown by a handler (e.g. through Request.me()) to answer at once with the response it carries. */
	public static final class Halt extends RuntimeException {
		public final Response response;

		public Halt(Response response) {
			super(null, null, false, false);
			this.response = response;
		}
	}
}

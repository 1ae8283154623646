// Stand-in for the app's backend server (test code): JSON reading and writing on gson.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON as the app reads it: objects are Maps, arrays Lists, and every scalar a String. */
public final class Json {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Json() {
	}

	/** Parses JSON text into LinkedHashMap / ArrayList / String (null becomes ""). */
	public static Object parse(String text) {
		return toJava(JsonParser.parseString(text));
	}

	private static Object toJava(JsonElement e) {
		if (e == null || e.isJsonNull()) return "";
		if (e.isJsonPrimitive()) return e.getAsString();
		if (e.isJsonArray()) {
			List<Object> list = new ArrayList<>();
			for (JsonElement x : e.getAsJsonArray()) list.add(toJava(x));
			return list;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) map.put(x.getKey(), toJava(x.getValue()));
		return map;
	}

	/** Writes Maps, Iterables, arrays and objects (by their fields) with every scalar as a string. */
	public static String write(Object value) {
		return GSON.toJson(tree(value));
	}

	static JsonElement tree(Object o) {
		if (o == null) return new JsonPrimitive("");
		if (o instanceof JsonElement) {
			JsonElement e = (JsonElement) o;
			if (e.isJsonNull()) return new JsonPrimitive("");
			if (e.isJsonPrimitive()) return new JsonPrimitive(e.getAsString());
			if (e.isJsonArray()) {
				JsonArray a = new JsonArray();
				for (JsonElement x : e.getAsJsonArray()) a.add(tree(x));
				return a;
			}
			JsonObject obj = new JsonObject();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) obj.add(x.getKey(), tree(x.getValue()));
			return obj;
		}
		if (o instanceof Map) {
			JsonObject obj = new JsonObject();
			for (Map.Entry<?, ?> x : ((Map<?, ?>) o).entrySet()) obj.add(String.valueOf(x.getKey()), tree(x.getValue()));
			return obj;
		}
		if (o instanceof Iterable || (o.getClass().isArray() && !(o instanceof byte[]))) {
			JsonArray a = new JsonArray();
			if (o instanceof Iterable) for (Object x : (Iterable<?>) o) a.add(tree(x));
			else for (int i = 0; i < Array.getLength(o); i++) a.add(tree(Array.get(o, i)));
			return a;
		}
		if (o instanceof CharSequence || o instanceof Number || o instanceof Boolean || o instanceof Character)
			return new JsonPrimitive(String.valueOf(o));
		return tree(GSON.toJsonTree(o));
	}

	/** An ordered map from key, value pairs: obj("status", "200", "result", list). */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
		return m;
	}
}

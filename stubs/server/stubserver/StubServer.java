// Stand-in for the app's backend server (test code): the HTTP server, its routes and its start-up.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's backend on loopback. The app keeps its host names (api.example) and reaches this
 * server through the JVM proxy properties, so requests come with absolute URIs; the route is the
 * URI's path, whatever its host. Run alone: java stubserver.StubServer [port] (prints the port).
 */
public final class StubServer {
	/** The areas of the API; add each new area class here. */
	static List<Api> areas() {
		return Arrays.<Api>asList(new StartApi(),
				new CertApi(),
				new PagesApi(),
				new FeedApi(),
				new AccountApi(),
				new CollectApi(),
				new CloudApi(),
				new DiscoverApi(),
				new SettingsApi(),
				new OldApi(),
				new PeopleApi(),
				new PostApi(),
				new QuestionApi(),
				new MessageApi());
	}

	public final Store store;
	private final Map<String, Api.Handler> routes = new HashMap<>();
	private HttpServer http;

	public StubServer() {
		this(new Store());
	}

	public StubServer(Store store) {
		this.store = store;
		routes.put("/files/", req -> {
			Store.StoredFile f = req.store.file(req.path);
			return f == null ? Response.notFound(req.path) : Response.bytes(f.type, f.data);
		});
		for (Api area : areas()) area.register(routes);
	}

	/** Starts on a free loopback port. */
	public StubServer start() {
		return start(0);
	}

	public StubServer start(int port) {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		http.createContext("/", this::exchange);
		http.start();
		return this;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Stops the server and drops the proxy properties that point at it. */
	public void stop() {
		if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		http.stop(0);
	}

	/** Starts a server and points every HttpURLConnection of this JVM at it (for runs and tests). */
	public static StubServer startForApp() {
		StubServer s = new StubServer().start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return s;
	}

	public static void main(String[] args) {
		StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("server stand-in on 127.0.0.1:" + s.getPort());
	}

	/** The handler of the exact path, else of the longest "prefix/" route. */
	private Api.Handler route(String path) {
		Api.Handler h = routes.get(path);
		String best = "";
		for (String k : routes.keySet())
			if (h == null && k.endsWith("/") && path.startsWith(k) && k.length() > best.length()) best = k;
		return h != null ? h : routes.get(best);
	}

	private void exchange(HttpExchange ex) throws IOException {
		Response r;
		String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
		try {
			Request req = Request.read(ex, store);
			line += " " + req.params + (req.files.isEmpty() ? "" : " +" + req.files.size() + " file(s)");
			Api.Handler h = route(req.path);
			synchronized (store) {
				try {
					r = h == null ? Response.notFound(req.path) : h.handle(req);
				} catch (Response.Halt halt) {
					r = halt.response;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = Response.text(500, "text/plain; charset=utf-8", String.valueOf(e));
		}
		String json = r.type.contains("json") ? " " + new String(r.body, "UTF-8") : "";
		System.out.println("[stub] " + line + " -> " + r.code + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}
}

// Stand-in for the app's backend server (test code): one area of the API registers its routes here.
package stubserver;

import java.util.Map;

/**
 * An area of the server stand-in (account, feed, cloud, ...). Each area class puts its handlers
 * into the route table under the path the app calls ("/Api/user_login"); a key ending in "/"
 * ("/files/") serves every path below it. Area classes are listed in {@link StubServer#AREAS}.
 */
public interface Api {
	void register(Map<String, Handler> routes);

	/** Answers one request; runs while holding the store's lock. */
	interface Handler {
		Response handle(Request req) throws Exception;
	}
}

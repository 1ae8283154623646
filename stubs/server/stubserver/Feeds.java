// Stand-in for the app's backend server (test code): the FEED shape every feed list answers (notes/protocol.md "FEED").
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One post as the app's feed parsers read it, seen by a user (null when nobody is signed in). */
public final class Feeds {
	private Feeds() {
	}

	/** The FEED map of the post for the viewer: author, counts, the viewer's praise/collect/follow flags, pictures. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> feed(Store store, Store.Row post, Store.Row viewer) {
		String me = viewer == null ? "" : viewer.id, id = post.id, type = post.s("type");
		Store.Row author = user(store, post.s("customer_id"));
		Store.Row source = "repost".equals(type) ? store.posts.get(post.s("source_id")) : null;
		List<Object> pics = (List<Object>) (source != null && ((List<?>) post.get("pics")).isEmpty() ? source : post).get("pics");
		List<Object> urls = new ArrayList<>();
		for (Object p : pics) urls.add(((Map<?, ?>) p).get("imgurl"));
		String reposts = String.valueOf(store.posts.where(r -> id.equals(r.s("source_id")) && "repost".equals(r.s("type")) && !deleted(r)).size());
		Map<String, Object> m = Json.obj("feed_id", id, "customer_id", author.id, "content", post.s("content"), "type", type,
				"publish_time", Store.date(post.s("publish_time")), "publish_timestamp", post.s("publish_time"),
				"nickName", author.s("nickname"), "headUrl", author.s("head_pic"), "gender", author.s("gender"),
				"certificate", author.s("certificate"), "certificate_status", author.s("certificate"),
				"isForward", flag(source != null), "source_id", post.s("source_id"),
				"forwardContent", source == null ? "" : source.s("content"),
				"forwardNickName", source == null ? "" : user(store, source.s("customer_id")).s("nickname"),
				"forwardUserId", source == null ? "" : source.s("customer_id"),
				"forwardIsDel", flag("repost".equals(type) && (source == null || deleted(source))),
				"forwardNumber", reposts, "repost_count", reposts,
				"commentNumber", String.valueOf(store.comments.where(c -> id.equals(c.s("row_id")) && "t_sns_feed".equals(c.s("table"))).size()),
				"praiseNumber", String.valueOf(store.praises.to("t_sns_feed:" + id).size()),
				"isPraise", flag(store.praises.has(me, "t_sns_feed:" + id)),
				"isCollected", flag(store.collections.has(me, ("ask".equals(type) ? "1:" : "0:") + id)),
				"isAttention", flag(store.follows.has(me, author.id)), "isOwn", flag(me.equals(author.id)),
				"address", post.s("address"), "imgUrls", urls, "imgUrlsNew", pics,
				"feed_status_icon", post.s("feed_status_icon"), "serviceUrl", post.s("serviceUrl"),
				"serviceName", post.s("serviceName"), "d2cUrl", post.s("d2cUrl"), "isAnnoy", post.s("is_annoy"));
		if (!pics.isEmpty()) {
			Map<?, ?> first = (Map<?, ?>) pics.get(0);
			m.put("pic_width", String.valueOf(first.get("width")).matches("\\d+") ? first.get("width") : "600");
			m.put("pic_height", String.valueOf(first.get("height")).matches("\\d+") ? first.get("height") : "600");
		}
		// a question shows its most praised answer
		List<Store.Row> answers = store.comments.where(c -> id.equals(c.s("row_id")) && "0".equals(c.s("to_comment_id")));
		answers.sort((a, b) -> store.praises.to("t_sns_comment:" + b.id).size() - store.praises.to("t_sns_comment:" + a.id).size());
		Store.Row answer = "ask".equals(type) && !answers.isEmpty() ? answers.get(0) : null;
		m.put("answerContent", answer == null ? "" : answer.s("content"));
		m.put("answerHeadUrl", answer == null ? "" : user(store, answer.s("customer_id")).s("head_pic"));
		m.put("answerDiggCnt", answer == null ? "0" : String.valueOf(store.praises.to("t_sns_comment:" + answer.id).size()));
		return m;
	}

	/** FEED maps of the posts, newest first. */
	public static List<Object> feeds(Store store, List<Store.Row> posts, Store.Row viewer) {
		List<Store.Row> sorted = new ArrayList<>(posts);
		sorted.sort(Collections.reverseOrder((a, b) -> Integer.parseInt(a.id) - Integer.parseInt(b.id)));
		List<Object> out = new ArrayList<>();
		for (Store.Row p : sorted) out.add(feed(store, p, viewer));
		return out;
	}

	/** Whether the viewer may see the post: not deleted; scope 0 everyone, 1 whom the author follows, 2 the author only; not shielded either way (privacy "2"/"1"). */
	public static boolean visible(Store store, Store.Row post, Store.Row viewer) {
		String me = viewer == null ? "" : viewer.id, author = post.s("customer_id"), scope = post.s("scope");
		return !deleted(post) && (me.equals(author) || !SettingsApi.shielded(store, me, author)
				&& ("0".equals(scope) || "".equals(scope) || "1".equals(scope) && store.follows.has(author, me)));
	}

	public static boolean deleted(Store.Row post) {
		return "1".equals(post.s("is_del"));
	}

	private static Store.Row user(Store store, String id) {
		Store.Row u = store.users.get(id);
		return u != null ? u : new Store.Row(id);
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}
}

package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the magazine's backend server, which cannot be had. It serves on 127.0.0.1:80
 * (stubs/hosts points every host the app names here) and computes each reply from the request
 * and stubs/backend/data.json: feed, category and search pages of ten from shown_post_limit,
 * counts, post content, details by slug and author details, the thumbnails in
 * stubs/backend/thumbs, and the GCM registration ids it is sent (kept, dropped on stop).
 * A path that a test puts in failing answers {"success":0} instead.
 * Links and image paths in the data are relative and are answered on the host that was asked.
 */
public class BackendStandIn implements HttpHandler {

	static final File DIR = new File("stubs/backend");
	static final int PAGE = 10;

	private static BackendStandIn running;

	final List<JSONObject> posts = new ArrayList<JSONObject>();
	final Map<String, JSONObject> authors = new HashMap<String, JSONObject>();
	public final Set<String> regIds = Collections.synchronizedSet(new LinkedHashSet<String>());
	/** Paths that a test makes fail: they answer {"success":0}, as the server does when it cannot serve a request. */
	public final Set<String> failing = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** Starts the server once per class loader and returns it. */
	public static synchronized BackendStandIn start() throws IOException, JSONException {
		if (running == null) {
			BackendStandIn backend = new BackendStandIn();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", backend);
			server.start();
			running = backend;
		}
		return running;
	}

	BackendStandIn() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), "UTF-8"));
		JSONArray list = data.getJSONArray("authors");
		for (int i = 0; i < list.length(); i++) {
			authors.put(list.getJSONObject(i).getString("slug"), list.getJSONObject(i));
		}
		list = data.getJSONArray("posts");
		for (int i = 0; i < list.length(); i++) {
			posts.add(list.getJSONObject(i));
		}
		// newest first
		Collections.sort(posts, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("post_date").compareTo(a.optString("post_date"));
			}
		});
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int status = 200;
		byte[] reply;
		String replyType = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("/thumbs/")) {
				File file = new File(new File(DIR, "thumbs"), new File(path).getName());
				reply = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				status = file.isFile() ? 200 : 404;
				replyType = "image/png";
			} else {
				Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
				if (type != null && type.startsWith("application/json")) {
					JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
					for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						params.put(key, json.getString(key));
					}
				} else {
					params.putAll(form(body));
				}
				String answer = failing.contains(path) ? new JSONObject().put("success", 0).toString() : answer(path, params, base);
				if (answer == null) {
					status = 404;
					answer = "";
				}
				if (path.equals("/get-post-content")) {
					replyType = "text/html; charset=UTF-8";
				}
				reply = answer.getBytes("UTF-8");
			}
		} catch (JSONException e) {
			status = 500;
			reply = String.valueOf(e).getBytes("UTF-8");
		}
		System.out.println("Backend stand-in " + exchange.getRequestMethod() + " " + base + path + " -> " + status);
		exchange.getResponseHeaders().set("Content-Type", replyType);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** The reply for a path, or null when the path is unknown. */
	String answer(String path, Map<String, String> params, String base) throws JSONException {
		switch (path) {
			case "/get_number_of_posts.php":
				return count(posts.size());
			case "/mobile":
				return page(posts, params, base);
			case "/get-number-of-category-posts":
				return count(inCategory(params.get("category_id")).size());
			case "/get-category-posts":
				return page(inCategory(params.get("category_id")), params, base);
			case "/get_number_of_posts_search.php":
				return count(matching(params.get("searchkey")).size());
			case "/get-searched-posts":
				return page(matching(params.get("searchkey")), params, base);
			case "/get-post-content": {
				JSONObject post = post("post_id", params.get("post_id"));
				return post == null ? "" : absolute(post.getString("post_content"), base);
			}
			case "/get-post-details-by-slug": {
				JSONObject post = post("post_name", params.get("post_slug_name"));
				if (post == null) {
					return new JSONObject().put("success", 0).put("message", "No post found").toString();
				}
				JSONObject details = new JSONObject()
						.put("post_title", post.getString("post_title"))
						.put("post_author", authorName(post))
						.put("post_id", post.getString("post_id"))
						.put("post_author_slug", post.getString("post_author_slug"))
						.put("post_date", post.getString("post_date"));
				return new JSONObject().put("success", 1).put("nlt_post_details", new JSONArray().put(details)).toString();
			}
			case "/get-author-details": {
				JSONObject author = params.get("author_slug_name") == null ? null : authors.get(params.get("author_slug_name"));
				if (author == null) {
					return new JSONObject().put("success", 0).put("message", "No author found").toString();
				}
				JSONObject details = new JSONObject()
						.put("author_name", author.getString("author_name"))
						.put("author_description", author.getString("author_description"))
						.put("author_role", author.getString("author_role"))
						.put("author_thumbnail_url", absolute(author.getString("author_thumbnail"), base));
				return new JSONObject().put("success", 1).put("nlt_author_details", new JSONArray().put(details)).toString();
			}
			case "/gcm/send_notification.php":
				regIds.add(params.get("regId"));
				return new JSONObject().put("success", 1).toString();
			case "/gcm/stop_notifications.php":
				return new JSONObject().put("success", regIds.remove(params.get("regId")) ? 1 : 0).toString();
			default:
				return null;
		}
	}

	List<JSONObject> inCategory(String categoryId) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject post : posts) {
			JSONArray categories = post.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				if (categories.getString(i).equals(categoryId)) {
					found.add(post);
				}
			}
		}
		return found;
	}

	/** Posts whose title or content holds the key, ignoring case; all posts when there is no key. */
	List<JSONObject> matching(String key) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String needle = key == null ? "" : key.toLowerCase(Locale.ENGLISH);
		for (JSONObject post : posts) {
			if ((post.getString("post_title") + " " + post.getString("post_content")).toLowerCase(Locale.ENGLISH).contains(needle)) {
				found.add(post);
			}
		}
		return found;
	}

	JSONObject post(String field, String value) throws JSONException {
		for (JSONObject post : posts) {
			if (post.getString(field).equals(value)) {
				return post;
			}
		}
		return null;
	}

	String authorName(JSONObject post) throws JSONException {
		return authors.get(post.getString("post_author_slug")).getString("author_name");
	}

	String page(List<JSONObject> list, Map<String, String> params, String base) throws JSONException {
		String limit = params.get("shown_post_limit");
		int from = Math.min(limit == null ? 0 : Integer.parseInt(limit), list.size());
		JSONArray items = new JSONArray();
		for (JSONObject post : list.subList(from, Math.min(from + PAGE, list.size()))) {
			items.put(new JSONObject()
					.put("post_id", post.getString("post_id"))
					.put("post_title", post.getString("post_title"))
					.put("post_thumbnail", absolute(post.getString("post_thumbnail"), base))
					.put("post_name", post.getString("post_name"))
					.put("post_author", authorName(post))
					.put("post_author_slug", post.getString("post_author_slug"))
					.put("post_date", post.getString("post_date")));
		}
		return new JSONObject().put("success", 1).put("nlt_post_title", items).toString();
	}

	static String count(int n) throws JSONException {
		return new JSONObject().put("success", 1).put("number_of_posts", n).toString();
	}

	/** Site-relative links and paths made absolute on the host that was asked; empty stays empty. */
	static String absolute(String html, String base) {
		if (html.startsWith("/")) {
			return base + html;
		}
		return html.replace("href='/", "href='" + base + "/");
	}

	static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty()) {
			return params;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}

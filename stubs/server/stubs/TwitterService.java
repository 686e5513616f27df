package stubs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for Twitter, which can't be had here: the OAuth 1.0a sign-in (request token, the
 * authorize page where the user gives their screen name, access token) and posting a status with
 * a picture. The app's client is the real twitter4j, pointed here by the setting. Signatures are
 * not checked; tokens are.
 */
public class TwitterService {

	/** A posted status: who, what, and the picture's bytes. */
	public static class Tweet {
		public String screenName, text;
		public byte[] media;
	}

	private final String baseUrl;
	private final AtomicLong ids = new AtomicLong(1);
	/** Request token -> its callback, then its verifier and screen name once authorized. */
	private final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
	/** Access token -> screen name. */
	private final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
	final List<Tweet> tweets = Collections.synchronizedList(new ArrayList<Tweet>());

	TwitterService(StubServer server) {
		baseUrl = server.baseUrl();
		server.route("POST", "/oauth/request_token", this::requestToken);
		server.route("GET", "/oauth/authorize", this::authorizePage);
		server.route("POST", "/oauth/authorize", this::authorize);
		server.route("POST", "/oauth/access_token", this::accessToken);
		server.route("POST", "/1\\.1/statuses/(update|update_with_media)\\.json", this::updateStatus);
	}

	/** What was posted so far. */
	public List<Tweet> tweets() {
		return new ArrayList<Tweet>(tweets);
	}

	/** An OAuth parameter, from the Authorization header or else the form body. */
	static String oauth(Request request, String name) throws Exception {
		String header = request.header("Authorization");
		Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
		if (matcher.find()) {
			return URLDecoder.decode(matcher.group(1), "UTF-8");
		}
		String type = request.header("Content-Type");
		return type != null && type.startsWith("application/x-www-form-urlencoded") ? request.form().get(name) : null;
	}

	private String newToken() {
		return Long.toString(ids.getAndIncrement()) + "-" + Backend.newId();
	}

	Response requestToken(Request request) throws Exception {
		String callback = oauth(request, "oauth_callback");
		if (oauth(request, "oauth_consumer_key") == null || callback == null) {
			return Response.text(401, "Bad authentication data");
		}
		String token = newToken();
		requestTokens.put(token, new String[] { callback, null, null });
		return Response.text(200, "oauth_token=" + token + "&oauth_token_secret=" + Backend.newId()
				+ "&oauth_callback_confirmed=true");
	}

	/** The sign-in page: the user gives their screen name to let the app post for them. */
	Response authorizePage(Request request) {
		String token = request.param("oauth_token");
		if (token == null || !requestTokens.containsKey(token)) {
			return Response.text(400, "This page is no longer valid.");
		}
		String page = "<html><body><form method=\"post\" action=\"" + baseUrl + "/oauth/authorize\">"
				+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\">"
				+ "Screen name <input name=\"screen_name\"><input type=\"submit\" value=\"Authorize app\">"
				+ "</form></body></html>";
		return new Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** The user authorized the app: back to its callback with the verifier. */
	Response authorize(Request request) throws Exception {
		Map<String, String> form = request.form();
		String[] pending = requestTokens.get(String.valueOf(form.get("oauth_token")));
		String screenName = form.get("screen_name");
		if (pending == null || screenName == null || screenName.trim().isEmpty()) {
			return Response.text(400, "Sign in to authorize the app.");
		}
		pending[1] = Backend.newId();
		pending[2] = screenName.trim();
		return Response.redirect(pending[0] + "?oauth_token=" + form.get("oauth_token")
				+ "&oauth_verifier=" + pending[1]);
	}

	Response accessToken(Request request) throws Exception {
		String token = oauth(request, "oauth_token");
		String[] pending = token == null ? null : requestTokens.get(token);
		if (pending == null || pending[1] == null || !pending[1].equals(oauth(request, "oauth_verifier"))) {
			return Response.text(401, "Invalid request token");
		}
		requestTokens.remove(token);
		String access = newToken();
		accessTokens.put(access, pending[2]);
		return Response.text(200, "oauth_token=" + access + "&oauth_token_secret=" + Backend.newId()
				+ "&user_id=" + ids.getAndIncrement() + "&screen_name=" + pending[2]);
	}

	/** A status, with the picture of a multipart "media[]" part when there is one. */
	Response updateStatus(Request request) throws Exception {
		String screenName = accessTokens.get(String.valueOf(oauth(request, "oauth_token")));
		if (screenName == null) {
			return Response.json(401, error(89, "Invalid or expired token."));
		}
		Tweet tweet = new Tweet();
		tweet.screenName = screenName;
		String type = request.header("Content-Type");
		if (type != null && type.contains("boundary=")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
			tweet.media = StubServer.part(request.bytes, boundary, "media[]");
			byte[] status = StubServer.part(request.bytes, boundary, "status");
			tweet.text = status == null ? null : new String(status, StandardCharsets.UTF_8);
		} else {
			tweet.text = request.form().get("status");
		}
		if (tweet.text == null) {
			return Response.json(400, error(170, "Missing required parameter: status."));
		}
		tweets.add(tweet);
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("id", 1);
		user.put("screen_name", screenName);
		user.put("name", screenName);
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		status.put("id", ids.getAndIncrement());
		status.put("text", tweet.text);
		status.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date()));
		status.put("user", user);
		return Response.ok(status);
	}

	private static Map<String, Object> error(int code, String message) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("code", code);
		error.put("message", message);
		return Collections.singletonMap("errors", Collections.singletonList(error));
	}
}

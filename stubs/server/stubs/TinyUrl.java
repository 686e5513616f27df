package stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for TinyURL, which can't be had here: api-create.php?url= keeps the long address and
 * answers, as plain text, a short one on this server that redirects to it.
 */
class TinyUrl {

	private final String baseUrl;
	private final Map<String, String> links = new ConcurrentHashMap<String, String>();
	private final AtomicLong next = new AtomicLong(1000);

	TinyUrl(StubServer server) {
		baseUrl = server.baseUrl();
		server.route("GET", "/api-create\\.php", this::create);
		server.route("GET", "/([0-9a-z]+)", this::follow);
	}

	Response create(Request request) {
		String url = request.query.get("url");
		if (url == null || !url.matches("https?://.+")) {
			return Response.text(400, "Error");
		}
		String code = Long.toString(next.getAndIncrement(), 36);
		links.put(code, url);
		return Response.text(200, baseUrl + "/" + code);
	}

	Response follow(Request request) {
		String url = links.get(request.group(1));
		return url == null ? Response.text(404, "Not found") : Response.redirect(url);
	}
}

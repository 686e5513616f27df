package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the services the app talks to, which can't be had here: the app's REST backend
 * (see Backend), TinyURL (TinyUrl) and Twitter (TwitterService) on one HTTP port, and Pusher
 * (see PusherServer) on the port after it. State lives in memory.
 *
 * Start: mvn -q compile exec:java@stubs [-Dstubs.port=8089]
 */
public class StubServer {

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	/** One route: method, path pattern with groups, and what answers it. */
	interface Handler {
		Response handle(Request request) throws Exception;
	}

	private final List<Object[]> routes = new ArrayList<Object[]>();
	private final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer http;
	final Backend backend;
	final PusherServer pusher;
	final TwitterService twitter;

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::dispatch);
		backend = new Backend(this);
		new TinyUrl(this);
		twitter = new TwitterService(this);
		pusher = new PusherServer(port + 1);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("stubs.port", "8089"));
		StubServer server = new StubServer(port).start();
		System.out.println("Stand-in services on " + server.baseUrl()
				+ "; start the app with -Ducrush.server=" + server.baseUrl());
	}

	public StubServer start() {
		http.start();
		pusher.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		try {
			pusher.stop();
		} catch (Exception e) {
			// already stopped
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public Backend backend() {
		return backend;
	}

	public TwitterService twitter() {
		return twitter;
	}

	/** "METHOD path" of every request so far, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	void route(String method, String regex, Handler handler) {
		routes.add(new Object[] { method, Pattern.compile(regex), handler });
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = new Request(exchange);
			requests.add(request.method + " " + request.path);
			response = Response.json(404, Backend.error("Not found"));
			for (Object[] route : routes) {
				Matcher matcher = ((Pattern) route[1]).matcher(request.path);
				if (route[0].equals(request.method) && matcher.matches()) {
					request.groups = matcher;
					response = ((Handler) route[2]).handle(request);
					break;
				}
			}
		} catch (Exception e) {
			response = Response.json(500, Backend.error("Server error: " + e));
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		if (response.location != null) {
			exchange.getResponseHeaders().set("Location", response.location);
		}
		exchange.sendResponseHeaders(response.status, response.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response.body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	/** The content of the named part of a multipart body. */
	static byte[] part(byte[] body, String boundary, String name) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String marker = "--" + boundary;
		int start = text.indexOf(marker);
		while (start >= 0) {
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + marker, headersEnd);
			if (headersEnd < 0 || next < 0) {
				return null;
			}
			if (text.substring(start, headersEnd).contains("name=\"" + name + "\"")) {
				return java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
			}
			start = next + 2;
		}
		return null;
	}

	/** What came in: the path, the decoded query, the body, the headers. */
	static class Request {
		final String method;
		final String path;
		final Map<String, String> query = new LinkedHashMap<String, String>();
		final byte[] bytes;
		final HttpExchange exchange;
		Matcher groups;

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			query.putAll(pairs(exchange.getRequestURI().getRawQuery()));
			bytes = readAll(exchange.getRequestBody());
		}

		/** The name=value pairs of a query or a form body, decoded. */
		static Map<String, String> pairs(String raw) throws IOException {
			Map<String, String> pairs = new LinkedHashMap<String, String>();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						pairs.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			return pairs;
		}

		/** The fields of a form body. */
		Map<String, String> form() throws IOException {
			return pairs(body());
		}

		String group(int i) {
			return groups.group(i);
		}

		String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		String body() {
			return new String(bytes, StandardCharsets.UTF_8);
		}

		<T> T body(Class<T> type) {
			String text = body().trim();
			return text.isEmpty() ? null : GSON.fromJson(text, type);
		}

		String param(String name) {
			String value = query.get(name);
			return value == null || value.isEmpty() || value.equals("null") ? null : value;
		}
	}

	/** What goes back. */
	static class Response {
		final int status;
		final String contentType;
		final byte[] body;

		Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Response json(int status, Object body) {
			return new Response(status, "application/json; charset=utf-8",
					GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
		}

		static Response ok(Object body) {
			return json(200, body);
		}

		static Response text(int status, String text) {
			return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		/** A redirect to the address. */
		static Response redirect(String location) {
			Response response = text(302, "");
			response.location = location;
			return response;
		}

		String location;
	}
}

package stubs;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for the app's REST backend: the routes under /api, with users, sessions and
 * everything they post kept in memory. Success is HTTP 200 (a payload, or {"type":"SUCCESS",
 * "message"}), a refusal is 400 with {"type":"Error","messages":[{code,message}]}, an unknown or
 * missing x-api-key on a route that needs one is 401 with code 401.
 */
public class Backend {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The Android version the store offers; older versions are told to update. */
	volatile String latestAndroidVersion = "1.0";

	final Map<String, User> users = new ConcurrentHashMap<String, User>();
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Push messages sent to each device token, in order, until the host takes them. */
	final Map<String, List<Map<String, String>>> pushes = new ConcurrentHashMap<String, List<Map<String, String>>>();

	static class User {
		String userId, username, fullName, email, password;
		String gender, hair, height, clothing, quote, defaultCrushType, coverPicture;
		String primaryUniversity, city;
		Long birthYear;
		boolean isStudent;
		int inviteFrndsCnt;
		final Map<String, String> devices = new LinkedHashMap<String, String>();
	}

	Backend(StubServer server) {
		server.route("POST", "/api/user\\.json", this::register);
		server.route("POST", "/api/login\\.json", this::login);
		server.route("POST", "/api/forgot-password/(.+)\\.json", this::forgotPassword);
		server.route("POST", "/api/user/register-device\\.json", authed(this::registerDevice));
		server.route("DELETE", "/api/logout\\.json", authed(this::logout));
		server.route("GET", "/api/version/android/(.+)\\.json", authed(this::checkVersion));
		server.route("PUT", "/api/user/update-daily\\.json", authed(this::updateDaily));
	}

	// ---- conventions

	interface AuthedHandler {
		Response handle(Request request, User user) throws Exception;
	}

	/** The route answers only a known session; anything else is told the session expired. */
	StubServer.Handler authed(AuthedHandler handler) {
		return request -> {
			String key = request.header("x-api-key");
			String userId = key == null ? null : sessions.get(key);
			if (userId == null) {
				return Response.json(401, businessError(401, "Session expired"));
			}
			return handler.handle(request, users.get(userId));
		};
	}

	static Map<String, Object> envelope(String type, String message) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("type", type);
		body.put("message", message);
		return body;
	}

	static Map<String, Object> error(String message) {
		return envelope("Error", message);
	}

	static Map<String, Object> businessError(int code, String message) {
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("code", code);
		entry.put("message", message);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("type", "Error");
		body.put("messages", Collections.singletonList(entry));
		return body;
	}

	static Response success(String message) {
		return Response.ok(envelope("SUCCESS", message));
	}

	static Response refuse(String message) {
		return Response.json(400, businessError(400, message));
	}

	static String newId() {
		byte[] bytes = new byte[12];
		RANDOM.nextBytes(bytes);
		StringBuilder id = new StringBuilder();
		for (byte b : bytes) {
			id.append(String.format("%02x", b));
		}
		return id.toString();
	}

	static String string(JsonObject json, String name) {
		return json != null && json.has(name) && !json.get(name).isJsonNull()
				? json.get(name).getAsString() : null;
	}

	// ---- accounts

	User findUser(String usernameOrEmail) {
		for (User user : users.values()) {
			if (usernameOrEmail.equalsIgnoreCase(user.username)
					|| usernameOrEmail.equalsIgnoreCase(user.email)) {
				return user;
			}
		}
		return null;
	}

	/** The user as login and sign-up give it; unset fields are null. */
	Map<String, Object> userModel(User user) {
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		model.put("userId", user.userId);
		model.put("username", user.username);
		model.put("fullName", user.fullName);
		model.put("inviteFrndsCnt", String.valueOf(user.inviteFrndsCnt));
		model.put("isStudent", user.isStudent);
		model.put("primaryUniversity", user.primaryUniversity);
		model.put("city", user.city);
		model.put("gender", user.gender);
		model.put("hair", user.hair);
		model.put("height", user.height);
		model.put("clothing", user.clothing);
		model.put("coverProfileImage", user.coverPicture);
		model.put("quote", user.quote);
		model.put("birthYear", user.birthYear);
		model.put("defaultCrushType", user.defaultCrushType);
		return model;
	}

	private Response signedIn(User user, String deviceUid) {
		String token = newId() + newId();
		sessions.put(token, user.userId);
		if (deviceUid != null && !user.devices.containsKey(deviceUid)) {
			user.devices.put(deviceUid, null);
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("authToken", token);
		body.put("userModel", userModel(user));
		return Response.ok(body);
	}

	private static String deviceUid(JsonObject body, String deviceField) {
		JsonObject device = body.has(deviceField) && body.get(deviceField).isJsonObject()
				? body.getAsJsonObject(deviceField) : null;
		return string(device, "deviceUid");
	}

	Response register(Request request) {
		JsonObject body = request.body(JsonObject.class);
		String username = string(body, "username");
		String email = string(body, "email");
		String password = string(body, "password");
		if (username == null || email == null || password == null) {
			return refuse("Username, email and password are required.");
		}
		synchronized (users) {
			for (User other : users.values()) {
				if (username.equalsIgnoreCase(other.username)) {
					return refuse("This username is already taken.");
				}
				if (email.equalsIgnoreCase(other.email)) {
					return refuse("This email is already registered.");
				}
			}
			User user = new User();
			user.userId = newId();
			user.username = username;
			user.email = email;
			user.password = password;
			user.fullName = string(body, "fullName");
			users.put(user.userId, user);
			return signedIn(user, deviceUid(body, "apnsDeviceModel"));
		}
	}

	Response login(Request request) {
		JsonObject body = request.body(JsonObject.class);
		String name = string(body, "userName") != null ? string(body, "userName")
				: string(body, "username");
		User user = name == null ? null : findUser(name);
		if (user == null || !user.password.equals(string(body, "password"))) {
			return refuse("Invalid username or password.");
		}
		return signedIn(user, deviceUid(body, "deviceModel"));
	}

	Response forgotPassword(Request request) {
		User user = findUser(request.group(1));
		if (user == null || user.email == null || !user.email.equalsIgnoreCase(request.group(1))) {
			return refuse("No account uses this email.");
		}
		System.out.println("Password reset link for " + user.email + ": /reset-password/" + newId());
		return success("A link to reset your password has been sent to " + user.email + ".");
	}

	Response registerDevice(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		String deviceUid = string(body, "deviceUid");
		String token = string(body, "pushNotificationToken");
		if (deviceUid == null || token == null || token.isEmpty()) {
			return refuse("A device and its push token are required.");
		}
		synchronized (user.devices) {
			user.devices.put(deviceUid, token);
		}
		return success("Device registered successfully.");
	}

	Response logout(Request request, User user) {
		sessions.remove(request.header("x-api-key"));
		synchronized (user.devices) {
			user.devices.clear();
		}
		return success("User logged out successfully");
	}

	/** Today's outfit becomes the user's clothing style. */
	Response updateDaily(Request request, User user) {
		String clothing = string(request.body(JsonObject.class), "clothing");
		if (clothing == null) {
			return refuse("Please select clothing style.");
		}
		user.clothing = clothing;
		return success("Your style for today is saved.");
	}

	Response checkVersion(Request request, User user) {
		String version = request.group(1);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("latestVersion", latestAndroidVersion);
		body.put("updateAvailable", compareVersions(version, latestAndroidVersion) < 0);
		return Response.ok(body);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseOrZero(x[i]) : 0, q = i < y.length ? parseOrZero(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseOrZero(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- pushes

	/** Records a push to each device of the user; the host delivers it. */
	void push(User to, Map<String, String> data) {
		synchronized (to.devices) {
			for (String token : to.devices.values()) {
				if (token != null) {
					pushes.computeIfAbsent(token, t -> Collections.synchronizedList(new ArrayList<Map<String, String>>())).add(data);
				}
			}
		}
	}

	// ---- for the host and tests

	/** An account made outside the app, as by another phone; gives its user id. */
	public String createUser(String username, String email, String password) {
		User user = new User();
		user.userId = newId();
		user.username = username;
		user.fullName = username;
		user.email = email;
		user.password = password;
		users.put(user.userId, user);
		return user.userId;
	}

	/** Fills in the profile fields a complete profile has. */
	public void completeProfile(String userId, String gender, String hair, String height,
			String clothing) {
		User user = users.get(userId);
		user.gender = gender;
		user.hair = hair;
		user.height = height;
		user.clothing = clothing;
	}

	public void setLatestAndroidVersion(String version) {
		latestAndroidVersion = version;
	}

	/** Ends every session, as their expiry does. */
	public void expireSessions() {
		sessions.clear();
	}

	/** The pushes waiting for a device token, taken off the queue. */
	public List<Map<String, String>> takePushes(String token) {
		List<Map<String, String>> waiting = pushes.remove(token);
		return waiting == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(waiting);
	}

	public String userId(String username) {
		User user = findUser(username);
		return user == null ? null : user.userId;
	}

	/** The push tokens the user's devices registered. */
	public List<String> deviceTokens(String username) {
		User user = findUser(username);
		List<String> tokens = new ArrayList<String>();
		if (user != null) {
			synchronized (user.devices) {
				for (String token : user.devices.values()) {
					if (token != null) {
						tokens.add(token);
					}
				}
			}
		}
		return tokens;
	}
}

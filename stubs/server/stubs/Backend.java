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

	final Map<String, Place> places = new ConcurrentHashMap<String, Place>();
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	final Map<String, Crush> crushes = new ConcurrentHashMap<String, Crush>();
	private final String baseUrl;
	final Chats chats;

	static class User {
		String userId, username, fullName, email, password;
		String gender, hair, height, clothing, quote, defaultCrushType, coverPicture;
		String primaryUniversity, city;
		Long birthYear;
		Integer rangeFrom, rangeTo;
		boolean isStudent;
		int inviteFrndsCnt;
		/** Where the user's phone last was: latitude, longitude. */
		double[] location;
		/** When the user last looked at their notifications, ms. */
		long notificationsReadAt;
		final Map<String, String> devices = new LinkedHashMap<String, String>();
		final java.util.Set<String> likedBy = ConcurrentHashMap.newKeySet();
		final List<Integer> ratings = Collections.synchronizedList(new ArrayList<Integer>());
	}

	/** A university (type 2), city (1) or venue (3); a deleted one stays to be synced away. */
	static class Place {
		String id, name, createdBy;
		int type;
		long createdAt, updatedAt;
		boolean deleted;
		double lat, lng;
	}

	/** A posted crush; "life" crushes have an image and can be joined. */
	static class Crush {
		String id, type, userId, text, gender, hair, clothing, height, placename, place, image;
		long dateTime;
		boolean active = true;
		Double lat, lng;
		final List<Map<String, String>> comments = Collections.synchronizedList(new ArrayList<Map<String, String>>());
		final Map<String, String> likes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		final Map<String, String> joins = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		final java.util.Set<String> reportedBy = ConcurrentHashMap.newKeySet();
	}

	/** The places the backend starts with: universities, cities and venues with their positions. */
	private static final Object[][] SEED_PLACES = {
			{ 2, "Stanford University", 37.4275, -122.1697 }, { 2, "Harvard University", 42.3770, -71.1167 },
			{ 2, "University of Michigan", 42.2780, -83.7382 }, { 1, "Palo Alto", 37.4419, -122.1430 },
			{ 1, "Boston", 42.3601, -71.0589 }, { 1, "Ann Arbor", 42.2808, -83.7430 },
			{ 3, "Green Library", 37.4265, -122.1675 }, { 3, "Blue Bottle Coffee", 37.4450, -122.1610 },
			{ 3, "Harvard Square Cafe", 42.3732, -71.1190 }, { 3, "Zingerman's Deli", 42.2847, -83.7453 } };

	Backend(StubServer server) {
		baseUrl = server.baseUrl();
		chats = new Chats(this, server);
		reset();
		server.route("POST", "/api/user\\.json", this::register);
		server.route("POST", "/api/login\\.json", this::login);
		server.route("POST", "/api/forgot-password/(.+)\\.json", this::forgotPassword);
		server.route("POST", "/api/user/register-device\\.json", authed(this::registerDevice));
		server.route("DELETE", "/api/logout\\.json", authed(this::logout));
		server.route("GET", "/api/version/android/(.+)\\.json", authed(this::checkVersion));
		server.route("PUT", "/api/user/update-daily\\.json", authed(this::updateDaily));
		server.route("PUT", "/api/user\\.json", authed(this::editProfile));
		server.route("PUT", "/api/user/filter\\.json", authed(this::updateFilter));
		server.route("GET", "/api/user/([0-9a-f]+)\\.json", authed(this::viewProfile));
		server.route("PUT", "/api/user/(like|unlike)/([0-9a-f]+)\\.json", authed(this::likeUser));
		server.route("POST", "/api/user/quote\\.json", authed(this::addQuote));
		server.route("PUT", "/api/user/update-invites\\.json", authed(this::updateInvites));
		server.route("PUT", "/api/user/update-location\\.json", authed(this::updateLocation));
		server.route("GET", "/api/places/sync/(-?\\d+)\\.json", this::syncPlaces);
		server.route("POST", "/api/crushes/crush\\.json", authed(this::postCrush));
		server.route("POST", "/api/crushes/life\\.json", authed(this::postLifeCrush));
		server.route("POST", "/api/nearbyplaces\\.json", authed(this::nearbyPlaces));
		server.route("GET", "/api/crushes/details/([0-9a-f]+)\\.json", authed(this::crushDetails));
		server.route("PUT", "/api/crushes/comment\\.json", authed(this::comment));
		server.route("PUT", "/api/crushes/(like|unlike|join|unjoin)/([0-9a-f]+)\\.json", authed(this::likeOrJoin));
		server.route("PUT", "/api/crushes/report-abuse/([0-9a-f]+)\\.json", authed(this::reportCrush));
		server.route("DELETE", "/api/crushes/([0-9a-f]+)\\.json", authed(this::deleteCrush));
		server.route("GET", "/api/crush-card/([0-9a-f]+)\\.json", authed(this::crushCardOf));
		server.route("GET", "/api/crushes/(\\d+)/(\\d+)\\.json", authed((r, u) -> crushList(r, u, "latest")));
		server.route("GET", "/api/crushes/mostFav/(\\d+)/(\\d+)\\.json", authed((r, u) -> crushList(r, u, "place")));
		server.route("GET", "/api/crushes/mostFavFromApp/(\\d+)/(\\d+)\\.json", authed((r, u) -> crushList(r, u, "app")));
		server.route("POST", "/api/places/(university|city)/(.+)\\.json", authed(this::addPlace));
		server.route("GET", "/api/push/messages\\.json", authed(this::notificationList));
		server.route("POST", "/api/notification-time-record\\.json", authed(this::readNotifications));
		server.route("GET", "/api/badge-count\\.json", authed(this::badgeCount));
		server.route("POST", "/api/push/messages/notification/delete/([0-9a-f]+)\\.json", authed(this::deleteNotification));
		server.route("POST", "/api/push/messages/notification/clear\\.json", authed(this::clearNotifications));
		server.route("POST", "/file\\.json", this::upload);
		server.route("GET", "/file/([A-Za-z0-9_]+)\\.media", this::download);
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
		// Nothing is mailed by this stub: the reset link is only printed to standard output,
		// though the reply says it was sent.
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

	// ---- profile

	String fileUrl(String fileId) {
		return baseUrl + "/file/" + fileId + ".media";
	}

	/** The profile fields the body has; a cover picture comes as the id of an uploaded file. */
	Response editProfile(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		if (body == null) {
			return refuse("Nothing to save.");
		}
		for (String field : new String[] { "gender", "hair", "height", "clothing", "quote",
				"defaultCrushType" }) {
			if (body.has(field)) {
				String value = string(body, field);
				switch (field) {
				case "gender": user.gender = value; break;
				case "hair": user.hair = value; break;
				case "height": user.height = value; break;
				case "clothing": user.clothing = value; break;
				case "quote": user.quote = value; break;
				default: user.defaultCrushType = value;
				}
			}
		}
		if (body.has("birthYear")) {
			user.birthYear = body.get("birthYear").getAsLong();
		}
		String student = body.has("isStudent") ? "isStudent" : body.has("student") ? "student" : null;
		if (student != null) {
			user.isStudent = body.get(student).getAsBoolean();
		}
		user.primaryUniversity = string(body, "primaryUniversity");
		user.city = string(body, "city");
		String cover = string(body, "coverProfileImage");
		if (cover != null && files.containsKey(cover)) {
			user.coverPicture = fileUrl(cover);
		}
		return success("Profile updated successfully.");
	}

	Response updateFilter(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		if (body != null && body.has("defaultCrushType")) {
			user.defaultCrushType = string(body, "defaultCrushType");
		}
		user.rangeFrom = body != null && body.has("rangeFrom") ? body.get("rangeFrom").getAsInt() : null;
		user.rangeTo = body != null && body.has("rangeTo") ? body.get("rangeTo").getAsInt() : null;
		return success("Filter settings updated successfully.");
	}

	/** A user's profile; another user sees only their life crushes, the rest stay anonymous. */
	Response viewProfile(Request request, User viewer) {
		User user = users.get(request.group(1));
		if (user == null) {
			return refuse("No such user.");
		}
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		model.put("id", user.userId);
		model.put("username", user.username);
		model.put("fullName", user.fullName);
		model.put("age", user.birthYear == null || user.birthYear <= 0 ? null
				: String.valueOf(java.time.Year.now().getValue() - user.birthYear));
		model.put("birthYear", user.birthYear == null ? null : String.valueOf(user.birthYear));
		model.put("gender", user.gender);
		model.put("hair", user.hair);
		model.put("height", user.height);
		model.put("clothing", user.clothing);
		model.put("quote", user.quote);
		model.put("coverPicture", user.coverPicture);
		model.put("isStudent", user.isStudent);
		model.put("universityId", user.primaryUniversity);
		model.put("cityId", user.city);
		model.put("defaultCrushType", user.defaultCrushType);
		model.put("rangeFrom", user.rangeFrom == null ? null : String.valueOf(user.rangeFrom));
		model.put("rangeTo", user.rangeTo == null ? null : String.valueOf(user.rangeTo));
		model.put("currentAvg", averageRating(user));
		model.put("userLikesCount", String.valueOf(user.likedBy.size()));
		model.put("isLike", user.likedBy.contains(viewer.userId));
		List<Object> crushList = new ArrayList<Object>();
		for (Crush crush : crushesNewestFirst()) {
			if (crush.userId.equals(user.userId) && crush.active
					&& (user == viewer || "life".equals(crush.type))) {
				crushList.add(crushModel(crush, viewer));
			}
		}
		model.put("crushList", crushList);
		return Response.ok(model);
	}

	Response likeUser(Request request, User user) {
		User liked = users.get(request.group(2));
		if (liked == null || liked == user) {
			return refuse("You can like only another user.");
		}
		if (request.group(1).equals("unlike")) {
			liked.likedBy.remove(user.userId);
			return success("Unliked successfully.");
		}
		likeProfile(liked, user);
		return success("Liked successfully.");
	}

	/** The first like of a profile tells its user. */
	void likeProfile(User liked, User user) {
		if (liked.likedBy.add(user.userId)) {
			notify(liked, user, "PROFILELIKE", "Someone liked your profile.", null);
		}
	}

	Response addQuote(Request request, User user) {
		String quote = string(request.body(JsonObject.class), "quote");
		if (quote == null || quote.trim().isEmpty()) {
			return refuse("Please write something about you.");
		}
		user.quote = quote.trim();
		return success("About me saved successfully.");
	}

	/** Where the user's phone is now, as its background tracking reports it. */
	Response updateLocation(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		if (body == null || !body.has("lattitude") || !body.has("longitude")) {
			return refuse("The location is missing.");
		}
		user.location = new double[] { body.get("lattitude").getAsDouble(), body.get("longitude").getAsDouble() };
		return success("Location updated successfully.");
	}

	/** The number of friends the user has invited so far, as the app counts them. */
	Response updateInvites(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		if (body == null || !body.has("inviteFrndsCnt")) {
			return refuse("The invite count is missing.");
		}
		user.inviteFrndsCnt = body.get("inviteFrndsCnt").getAsInt();
		return success("Invites updated successfully.");
	}

	static int averageRating(User user) {
		synchronized (user.ratings) {
			if (user.ratings.isEmpty()) {
				return 0;
			}
			int sum = 0;
			for (int rating : user.ratings) {
				sum += rating;
			}
			return Math.round((float) sum / user.ratings.size());
		}
	}

	List<Crush> crushesNewestFirst() {
		List<Crush> list = new ArrayList<Crush>(crushes.values());
		list.sort((a, b) -> Long.compare(b.dateTime, a.dateTime));
		return list;
	}

	/** The crush as the app's lists and details read it, for this viewer. */
	Map<String, Object> crushModel(Crush crush, User viewer) {
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		User owner = users.get(crush.userId);
		model.put("_id", crush.id);
		model.put("type", crush.type);
		model.put("user", crush.userId);
		model.put("userName", owner == null ? null : owner.username);
		model.put("text", crush.text);
		model.put("gender", crush.gender);
		model.put("hair", crush.hair);
		model.put("clothing", crush.clothing);
		model.put("height", crush.height);
		model.put("placename", crush.placename);
		model.put("place", crush.place);
		model.put("image", crush.image);
		model.put("dateTime", crush.dateTime);
		model.put("time", new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US)
				.format(new java.util.Date(crush.dateTime)));
		model.put("crushLikeCount", crush.likes.size());
		model.put("crushJoinCount", crush.joins.size());
		model.put("isFavourite", viewer != null && crush.likes.containsKey(viewer.userId));
		model.put("isJoined", viewer != null && crush.joins.containsKey(viewer.userId));
		model.put("isActive", crush.active);
		model.put("comments", new ArrayList<Object>(crush.comments));
		model.put("likes", userList(crush.likes));
		model.put("joins", userList(crush.joins));
		return model;
	}

	private static List<Object> userList(Map<String, String> users) {
		List<Object> list = new ArrayList<Object>();
		synchronized (users) {
			for (Map.Entry<String, String> entry : users.entrySet()) {
				Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("userId", entry.getKey());
				item.put("username", entry.getValue());
				list.add(item);
			}
		}
		return list;
	}

	// ---- posting

	/** A crush from the body of a post: its text, place and where it was seen. */
	private Crush crushFromBody(User user, String type, JsonObject body) {
		Crush crush = newCrush(user, type);
		crush.text = string(body, "text");
		crush.place = string(body, "place");
		crush.placename = string(body, "placename");
		JsonObject seen = body.has("locModel") && body.get("locModel").isJsonObject()
				? body.getAsJsonObject("locModel") : null;
		if (seen != null && seen.has("lattitude") && !seen.get("lattitude").isJsonNull()) {
			crush.lat = seen.get("lattitude").getAsDouble();
			crush.lng = seen.get("longitude").getAsDouble();
		}
		return crush;
	}

	Response postCrush(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		if (string(body, "text") == null || string(body, "gender") == null) {
			return refuse("A crush needs its text and whether it is a guy or a girl.");
		}
		Crush crush = crushFromBody(user, "personal", body);
		crush.gender = string(body, "gender");
		crush.hair = string(body, "hair");
		crush.clothing = string(body, "clothing");
		crush.height = string(body, "height");
		return success("Crush created successfully.");
	}

	/** A life crush: the text and the uploaded photo; shared ones get their crush cards. */
	Response postLifeCrush(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		String image = string(body, "image");
		if (string(body, "text") == null || image == null || !files.containsKey(image)) {
			return refuse("A life crush needs its text and its photo.");
		}
		Crush crush = crushFromBody(user, "life", body);
		crush.image = fileUrl(image);
		Map<String, Object> answer = envelope("SUCCESS", "Crush created successfully.");
		answer.putAll(crushCard(crush));
		return Response.ok(answer);
	}

	/** The places with a position, nearest first, at most twenty. */
	Response nearbyPlaces(Request request, User user) {
		double lat = Double.parseDouble(request.param("lat"));
		double lng = Double.parseDouble(request.param("lng"));
		List<Place> known = new ArrayList<Place>();
		for (Place place : places.values()) {
			if (!place.deleted && (place.lat != 0 || place.lng != 0)) {
				known.add(place);
			}
		}
		known.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
		List<Object> nearby = new ArrayList<Object>();
		for (Place place : known.subList(0, Math.min(20, known.size()))) {
			Map<String, Object> model = new LinkedHashMap<String, Object>();
			model.put("placeName", place.name);
			model.put("lat", place.lat);
			model.put("lng", place.lng);
			nearby.add(model);
		}
		return Response.ok(nearby);
	}

	/** Kilometres between the point and the place, on the sphere. */
	static double distance(double lat, double lng, Place place) {
		double dLat = Math.toRadians(place.lat - lat), dLng = Math.toRadians(place.lng - lng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(place.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The crush's cards for sharing, made once: its text on a plain picture, square for
	 * Instagram and wide for Facebook.
	 */
	synchronized Map<String, Object> crushCard(Crush crush) {
		String wide = "card_fb_" + crush.id, square = "card_ig_" + crush.id;
		if (!files.containsKey(wide)) {
			files.put(wide, cardPicture(crush.text, 600, 315));
			files.put(square, cardPicture(crush.text, 600, 600));
		}
		Map<String, Object> card = new LinkedHashMap<String, Object>();
		card.put("facebook", fileUrl(wide));
		card.put("instagram", fileUrl(square));
		return card;
	}

	static byte[] cardPicture(String text, int width, int height) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new java.awt.Color(0xF8BBD0));
		g.fillRect(0, 0, width, height);
		g.setColor(new java.awt.Color(0x212121));
		g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
		g.drawString("uCrush", 24, 48);
		g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 24));
		int y = 100;
		StringBuilder line = new StringBuilder();
		for (String word : String.valueOf(text).split(" ")) {
			if (g.getFontMetrics().stringWidth(line + word) > width - 48 && line.length() > 0) {
				g.drawString(line.toString(), 24, y);
				y += 32;
				line.setLength(0);
			}
			line.append(word).append(' ');
		}
		g.drawString(line.toString(), 24, y);
		g.dispose();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// ---- a crush

	/** A deleted crush still answers, inactive, so that links to it can say so. */
	Response crushDetails(Request request, User user) {
		Crush crush = crushes.get(request.group(1));
		return crush == null ? refuse("No such crush.") : Response.ok(crushModel(crush, user));
	}

	Response comment(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		Crush crush = crushes.get(String.valueOf(string(body, "crushId")));
		String text = string(body, "text");
		if (crush == null || !crush.active) {
			return refuse("This crush has been deleted.");
		}
		if (text == null || text.trim().isEmpty()) {
			return refuse("Please write a comment.");
		}
		addComment(crush, user, text.trim());
		return success("Comment posted successfully.");
	}

	/** The comment is kept and its crush's owner told. */
	void addComment(Crush crush, User user, String text) {
		Map<String, String> comment = new LinkedHashMap<String, String>();
		comment.put("username", user.username);
		comment.put("text", text);
		crush.comments.add(comment);
		notify(users.get(crush.userId), user, "CRUSHCOMMENT", "Someone commented on your crush.", crush);
	}

	/** A like or a join, kept per user; the first one tells the crush's owner. */
	void addLikeOrJoin(Crush crush, User user, boolean join) {
		Map<String, String> users = join ? crush.joins : crush.likes;
		if (users.put(user.userId, user.username) == null) {
			notify(this.users.get(crush.userId), user, join ? "JOINCRUSH" : "CRUSHLIKE",
					join ? "Someone wants to join your life crush." : "Someone crushed on your crush.", crush);
		}
	}

	/** Likes and joins are kept per user, so doing one twice changes nothing. */
	Response likeOrJoin(Request request, User user) {
		String action = request.group(1);
		Crush crush = crushes.get(request.group(2));
		if (crush == null || !crush.active) {
			return refuse("This crush has been deleted.");
		}
		boolean join = action.endsWith("join");
		if (join && !"life".equals(crush.type)) {
			return refuse("Only life crushes can be joined.");
		}
		if (action.startsWith("un")) {
			(join ? crush.joins : crush.likes).remove(user.userId);
		} else {
			addLikeOrJoin(crush, user, join);
		}
		String done = action.substring(0, 1).toUpperCase() + action.substring(1) + (join ? "ed" : "d");
		return success(done + " successfully.");
	}

	Response reportCrush(Request request, User user) {
		Crush crush = crushes.get(request.group(1));
		if (crush == null) {
			return refuse("No such crush.");
		}
		crush.reportedBy.add(user.userId);
		return success("Crush reported successfully.");
	}

	Response deleteCrush(Request request, User user) {
		Crush crush = crushes.get(request.group(1));
		if (crush == null || !crush.userId.equals(user.userId)) {
			return refuse("You can delete only your own crushes.");
		}
		crush.active = false;
		return success("Crush deleted successfully.");
	}

	Response crushCardOf(Request request, User user) {
		Crush crush = crushes.get(request.group(1));
		return crush == null ? refuse("No such crush.") : Response.ok(crushCard(crush));
	}

	// ---- crush lists

	/**
	 * A page of crushes for the viewer: "latest" newest first at the place, "place" the most
	 * liked at the place, "app" the most liked anywhere. The latest list pages by the time of the
	 * last crush the viewer has (createdAt), the others by offset.
	 */
	Response crushList(Request request, User viewer, String kind) {
		int offset = Integer.parseInt(request.group(1));
		int limit = Integer.parseInt(request.group(2));
		String search = request.param("searchText");
		String placeName = request.param("placeName");
		String place = request.param("university") != null ? request.param("university")
				: request.param("city") != null ? request.param("city") : request.param("venue");
		String before = request.param("createdAt");
		List<Crush> list = new ArrayList<Crush>();
		for (Crush crush : crushesNewestFirst()) {
			if (!crush.active || crush.reportedBy.contains(viewer.userId) || !passesFilter(crush, viewer)) {
				continue;
			}
			if (!kind.equals("app") && place != null && !place.equals(crush.place)) {
				continue;
			}
			if (placeName != null && !placeName.equalsIgnoreCase(crush.placename)) {
				continue;
			}
			if (search != null && !contains(crush.text, search) && !contains(crush.placename, search)) {
				continue;
			}
			if (kind.equals("latest") && before != null && crush.dateTime >= Long.parseLong(before)) {
				continue;
			}
			list.add(crush);
		}
		if (!kind.equals("latest")) {
			list.sort((a, b) -> a.likes.size() != b.likes.size() ? b.likes.size() - a.likes.size()
					: Long.compare(b.dateTime, a.dateTime));
		}
		int from = kind.equals("latest") && before != null ? 0 : Math.min(offset, list.size());
		List<Object> page = new ArrayList<Object>();
		for (Crush crush : list.subList(from, Math.min(from + limit, list.size()))) {
			page.add(crushModel(crush, viewer));
		}
		return Response.ok(page);
	}

	private static boolean contains(String text, String part) {
		return text != null && text.toLowerCase().contains(part.toLowerCase());
	}

	/**
	 * The viewer's filter: guy and girl crushes of the chosen gender, posted by people in the
	 * chosen age range. Life crushes pass the gender part.
	 */
	boolean passesFilter(Crush crush, User viewer) {
		String wanted = viewer.defaultCrushType;
		if (!"life".equals(crush.type) && wanted != null && !wanted.equalsIgnoreCase("both")
				&& crush.gender != null && !crush.gender.equalsIgnoreCase(wanted)) {
			return false;
		}
		User owner = users.get(crush.userId);
		if (viewer.rangeFrom != null && viewer.rangeTo != null && owner != null
				&& owner.birthYear != null && owner.birthYear > 0) {
			long age = java.time.Year.now().getValue() - owner.birthYear;
			return age >= viewer.rangeFrom && age <= viewer.rangeTo;
		}
		return true;
	}

	/** A new crush, its time after every other's so the times stay unique. */
	synchronized Crush newCrush(User owner, String type) {
		Crush crush = new Crush();
		crush.id = newId();
		crush.type = type;
		crush.userId = owner.userId;
		long now = System.currentTimeMillis();
		for (Crush other : crushes.values()) {
			now = Math.max(now, other.dateTime + 1);
		}
		crush.dateTime = now;
		crushes.put(crush.id, crush);
		return crush;
	}

	// ---- places

	Place addPlace(int type, String name, String createdBy, double lat, double lng) {
		Place place = new Place();
		place.id = newId();
		place.type = type;
		place.name = name;
		place.createdBy = createdBy;
		place.createdAt = place.updatedAt = System.currentTimeMillis();
		place.lat = lat;
		place.lng = lng;
		places.put(place.id, place);
		return place;
	}

	Response addPlace(Request request, User user) {
		int type = request.group(1).equals("university") ? 2 : 1;
		String name = request.group(2).trim();
		if (name.isEmpty()) {
			return refuse("Please enter a name.");
		}
		for (Place place : places.values()) {
			if (!place.deleted && place.type == type && place.name.equalsIgnoreCase(name)) {
				return refuse(name + " is already there.");
			}
		}
		addPlace(type, name, user.userId, 0, 0);
		return success((type == 2 ? "University" : "City") + " added successfully.");
	}

	/** The places created, changed and removed since the time, by kind. */
	Response syncPlaces(Request request) {
		long since = Long.parseLong(request.group(1));
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		String[] names = { null, "cityList", "universityList", "venuesList" };
		for (int type = 1; type <= 3; type++) {
			List<Object> inserted = new ArrayList<Object>(), updated = new ArrayList<Object>(),
					deleted = new ArrayList<Object>();
			for (Place place : places.values()) {
				if (place.type != type) {
					continue;
				}
				boolean isNew = since <= 0 || place.createdAt > since;
				if (place.deleted) {
					if (!isNew && place.updatedAt > since) {
						deleted.add(placeModel(place));
					}
				} else if (isNew) {
					inserted.add(placeModel(place));
				} else if (place.updatedAt > since) {
					updated.add(placeModel(place));
				}
			}
			Map<String, Object> lists = new LinkedHashMap<String, Object>();
			lists.put("insertList", inserted);
			lists.put("updateList", updated);
			lists.put("deleteList", deleted);
			body.put(names[type], lists);
		}
		return Response.ok(body);
	}

	private static Map<String, Object> placeModel(Place place) {
		Map<String, Object> model = new LinkedHashMap<String, Object>();
		model.put("_id", place.id);
		model.put("name", place.name);
		model.put("createdAt", place.createdAt);
		model.put("createdBy", place.createdBy);
		model.put("updatedAt", place.updatedAt);
		model.put("updatedBy", place.createdBy);
		model.put("recordStatus", place.deleted ? "DELETED" : "ACTIVE");
		return model;
	}

	// ---- files

	/** A multipart upload of one part named "file"; anyone may upload, so ids are unguessable. */
	Response upload(Request request) {
		String type = request.header("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return Response.json(400, error("A multipart upload is expected."));
		}
		byte[] data = StubServer.part(request.bytes, type.substring(at + 9).replace("\"", "").trim(), "file");
		if (data == null) {
			return Response.json(400, error("The upload has no file."));
		}
		String fileId = newId();
		files.put(fileId, data);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("fileId", fileId);
		return Response.ok(body);
	}

	Response download(Request request) {
		byte[] data = files.get(request.group(1));
		if (data == null) {
			return Response.json(404, error("No such file."));
		}
		boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		return new Response(200, png ? "image/png" : "image/jpeg", data);
	}

	// ---- notifications

	/** What one user did to another: kept for the list and pushed to their devices. */
	static class Notification {
		String id, type, message, eventId, crushType, createdBy;
		long updatedAt;
	}

	final Map<String, List<Notification>> notifications = new ConcurrentHashMap<String, List<Notification>>();

	void notify(User to, User from, String type, String message, Crush crush) {
		if (to == null || to == from) {
			return;
		}
		Notification notification = new Notification();
		notification.id = newId();
		notification.type = type;
		notification.message = message;
		notification.eventId = crush == null ? null : crush.id;
		notification.crushType = crush == null ? null : crush.type;
		notification.createdBy = from.userId;
		notification.updatedAt = System.currentTimeMillis();
		notificationsOf(to).add(notification);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("message", message);
		data.put("notificationType", type);
		if (crush != null) {
			data.put("crushId", crush.id);
			data.put("crushType", crush.type);
		}
		data.put("fromUserId", from.userId);
		data.put("username", from.username);
		push(to, data);
	}

	List<Notification> notificationsOf(User user) {
		return notifications.computeIfAbsent(user.userId, k -> Collections.synchronizedList(new ArrayList<Notification>()));
	}

	/** The user's notifications, newest first. */
	Response notificationList(Request request, User user) {
		List<Object> list = new ArrayList<Object>();
		List<Notification> mine = notificationsOf(user);
		synchronized (mine) {
			for (int i = mine.size() - 1; i >= 0; i--) {
				Notification notification = mine.get(i);
				Map<String, Object> model = new LinkedHashMap<String, Object>();
				model.put("messageId", notification.id);
				model.put("messageType", notification.type);
				model.put("eventId", notification.eventId);
				model.put("crushType", notification.crushType);
				model.put("createdBy", notification.createdBy);
				model.put("message", notification.message);
				model.put("updatedAt", notification.updatedAt);
				list.add(model);
			}
		}
		return Response.ok(list);
	}

	Response readNotifications(Request request, User user) {
		user.notificationsReadAt = System.currentTimeMillis();
		return success("Notifications read.");
	}

	/** How many notifications came since the user last looked. */
	int unread(User user) {
		int count = 0;
		List<Notification> mine = notificationsOf(user);
		synchronized (mine) {
			for (Notification notification : mine) {
				if (notification.updatedAt > user.notificationsReadAt) {
					count++;
				}
			}
		}
		return count;
	}

	Response badgeCount(Request request, User user) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("badgeCount", unread(user));
		return Response.ok(body);
	}

	Response deleteNotification(Request request, User user) {
		List<Notification> mine = notificationsOf(user);
		boolean removed = mine.removeIf(notification -> notification.id.equals(request.group(1)));
		return removed ? success("Notification deleted successfully.") : refuse("No such notification.");
	}

	Response clearNotifications(Request request, User user) {
		notificationsOf(user).clear();
		return success("Notifications cleared successfully.");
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

	/** Back to the state the backend starts in: no users, the seed places. */
	public synchronized void reset() {
		latestAndroidVersion = "1.0";
		users.clear();
		sessions.clear();
		pushes.clear();
		places.clear();
		files.clear();
		crushes.clear();
		notifications.clear();
		chats.conversations.clear();
		for (Object[] seed : SEED_PLACES) {
			addPlace((Integer) seed[0], (String) seed[1], "admin", (Double) seed[2], (Double) seed[3]);
		}
	}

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

	/** Fills in the profile a complete one has: the four looks, born in 2000, living in the city. */
	public void completeProfile(String userId, String gender, String hair, String height,
			String clothing, String city) {
		User user = users.get(userId);
		user.gender = gender;
		user.hair = hair;
		user.height = height;
		user.clothing = clothing;
		user.birthYear = 2000L;
		user.city = placeId(city);
	}

	/** The id of the place with this name. */
	public String placeId(String name) {
		for (Place place : places.values()) {
			if (place.name.equals(name)) {
				return place.id;
			}
		}
		return null;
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

	/** The user's profile as the backend keeps it: the fields a login gives. */
	public Map<String, Object> profile(String username) {
		return userModel(findUser(username));
	}

	/** A crush posted by that user, as from their phone; gives its id. */
	public String postCrush(String username, String type, String text, String place,
			String placename, String gender) {
		Crush crush = newCrush(findUser(username), type);
		crush.text = text;
		crush.place = placeId(place);
		crush.placename = placename;
		crush.gender = gender;
		return crush.id;
	}

	/** The user's crushes as the backend keeps them, newest first. */
	public List<Map<String, Object>> crushesOf(String username) {
		User user = findUser(username);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Crush crush : crushesNewestFirst()) {
			if (crush.userId.equals(user.userId)) {
				Map<String, Object> model = crushModel(crush, user);
				model.put("lat", crush.lat);
				model.put("lng", crush.lng);
				list.add(model);
			}
		}
		return list;
	}

	/** A life crush with a plain photo, posted by that user as from their phone. */
	public String postLifeCrush(String username, String text, String place) {
		Crush crush = newCrush(findUser(username), "life");
		crush.text = text;
		crush.place = placeId(place);
		String fileId = newId();
		files.put(fileId, cardPicture(text, 320, 320));
		crush.image = fileUrl(fileId);
		return crush.id;
	}

	/** The user comments, as from their phone. */
	public void comment(String crushId, String username, String text) {
		addComment(crushes.get(crushId), findUser(username), text);
	}

	public void joinCrush(String crushId, String username) {
		addLikeOrJoin(crushes.get(crushId), findUser(username), true);
	}

	/** The owner deletes the crush, as from their phone. */
	public void deleteCrush(String crushId) {
		crushes.get(crushId).active = false;
	}

	public List<Map<String, String>> comments(String crushId) {
		return new ArrayList<Map<String, String>>(crushes.get(crushId).comments);
	}

	/** The usernames of those who liked the crush. */
	public List<String> likers(String crushId) {
		return new ArrayList<String>(crushes.get(crushId).likes.values());
	}

	public List<String> joiners(String crushId) {
		return new ArrayList<String>(crushes.get(crushId).joins.values());
	}

	/** The usernames of those who reported the crush. */
	public List<String> reporters(String crushId) {
		List<String> names = new ArrayList<String>();
		for (String userId : crushes.get(crushId).reportedBy) {
			names.add(users.get(userId).username);
		}
		return names;
	}

	/** Someone rates the user, as after a chat on their phone. */
	public void rate(String username, int stars) {
		findUser(username).ratings.add(stars);
	}

	/** The usernames of those who liked the user's profile. */
	public List<String> profileLikers(String username) {
		List<String> names = new ArrayList<String>();
		for (String userId : findUser(username).likedBy) {
			names.add(users.get(userId).username);
		}
		return names;
	}

	/** The user likes the crush, as from their phone. */
	public void likeCrush(String crushId, String username) {
		addLikeOrJoin(crushes.get(crushId), findUser(username), false);
	}

	/** The user takes the like back, as from their phone. */
	public void unlikeCrush(String crushId, String username) {
		crushes.get(crushId).likes.remove(findUser(username).userId);
	}

	/** The age range of the user's crush filter: from, to. */
	public Integer[] ageRange(String username) {
		User user = findUser(username);
		return new Integer[] { user.rangeFrom, user.rangeTo };
	}

	public int fileCount() {
		return files.size();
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

	/** The user logs in on another phone; gives that session's key. */
	public String signIn(String username) {
		String key = newId() + newId();
		sessions.put(key, findUser(username).userId);
		return key;
	}

	/** A picture uploaded as from a phone; gives its file id. */
	public String storeFile(byte[] data) {
		String fileId = newId();
		files.put(fileId, data);
		return fileId;
	}

	public boolean hasFile(String fileId) {
		return files.containsKey(fileId);
	}

	/** A chat message sent through the server from the first user's phone, as when the other is away. */
	public void sendMessage(String from, String to, String type, String message, int timer) {
		User sender = findUser(from);
		JsonObject body = new JsonObject();
		body.addProperty("messageId", java.util.UUID.randomUUID().toString());
		body.addProperty("sender", sender.userId);
		body.addProperty("message", message);
		body.addProperty("type", type);
		body.addProperty("timer", timer);
		chats.deliver(chatOf(from, to), sender, "0", body);
	}

	/** The messages the server keeps for the chat of the two users: sender's username, type, message, timer. */
	public List<String[]> chatMessages(String username, String otherUsername) {
		List<String[]> list = new ArrayList<String[]>();
		for (Chats.Message message : chatOf(username, otherUsername).messages) {
			list.add(new String[] { users.get(message.sender).username, message.type, message.message,
					String.valueOf(message.timer) });
		}
		return list;
	}

	/** The viewer has held each snap from the sender for its seconds, as on their phone. */
	public void openSnaps(String viewer, String sender) {
		User user = findUser(viewer);
		Chats.Conversation chat = chatOf(viewer, sender);
		for (Chats.Message message : new ArrayList<Chats.Message>(chat.messages)) {
			if ("i".equals(message.type) && !message.sender.equals(user.userId)) {
				JsonObject body = new JsonObject();
				body.addProperty("messageId", message.messageId);
				body.addProperty("sender", message.sender);
				body.addProperty("message", message.message);
				body.addProperty("type", "o");
				body.addProperty("timer", -1);
				chats.deliver(chat, user, "0", body);
			}
		}
	}

	/** The liker likes the user's profile, as from their phone. */
	public void likeUser(String username, String liker) {
		likeProfile(findUser(username), findUser(liker));
	}

	/** Where the user's phone last reported being, or null. */
	public double[] lastLocation(String username) {
		return findUser(username).location;
	}

	public int unreadNotifications(String username) {
		return unread(findUser(username));
	}

	/** The types of the user's notifications, oldest first. */
	public List<String> notificationTypes(String username) {
		List<String> types = new ArrayList<String>();
		for (Notification notification : new ArrayList<Notification>(notificationsOf(findUser(username)))) {
			types.add(notification.type);
		}
		return types;
	}

	/** Whether the chat of the two users has been reported. */
	public boolean isBlocked(String username, String otherUsername) {
		return chatOf(username, otherUsername).abused;
	}

	/** The chat of the two users. */
	Chats.Conversation chatOf(String username, String otherUsername) {
		User user = findUser(username);
		return chats.conversation(Chats.channel(user.userId, findUser(otherUsername).userId), user);
	}
}

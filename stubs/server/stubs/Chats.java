package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.Backend.User;
import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * The backend stand-in's chat part. Live messages go between the phones over Pusher; the backend
 * signs who may join a chat's presence channel, keeps the messages that come through it when the
 * other user is away (with a push to them), serves them back as the history, deletes opened
 * snaps, blocks reported pairs and takes the ratings asked for after a chat.
 */
class Chats {

	/** The chat of two users, on channel "presence-" + the smaller id + "-" + the larger. */
	static class Conversation {
		String channel, userA, userB, crushId;
		boolean abused;
		final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
		/** Per user: the rating prompts (30 and 100 messages) they have answered. */
		final Map<String, boolean[]> flags = new ConcurrentHashMap<String, boolean[]>();

		String other(String userId) {
			return userId.equals(userA) ? userB : userA;
		}
	}

	/** A message as the server keeps it; times in seconds. */
	static class Message {
		String messageId, sender, message, type;
		long at, updatedAt;
		int timer;
	}

	private final Backend backend;
	final Map<String, Conversation> conversations = new ConcurrentHashMap<String, Conversation>();

	Chats(Backend backend, StubServer server) {
		this.backend = backend;
		server.route("POST", "/api/pusher\\.json", backend.authed(this::authorize));
		server.route("POST", "/api/pusher/notification/([^/]+)\\.json", backend.authed(this::send));
		server.route("GET", "/api/pusher/history\\.json", backend.authed(this::history));
		server.route("PUT", "/api/pusher/snap-chat\\.json", backend.authed(this::deleteSnaps));
		server.route("PUT", "/api/pusher/report-abuse\\.json", backend.authed(this::report));
		server.route("PUT", "/api/user/rating\\.json", backend.authed(this::rate));
	}

	static String channel(String userId, String otherUserId) {
		return userId.compareTo(otherUserId) < 0 ? "presence-" + userId + "-" + otherUserId
				: "presence-" + otherUserId + "-" + userId;
	}

	/** The user's chat on that channel, made on first use; null when they are not one of its two. */
	Conversation conversation(String channel, User user) {
		if (channel == null || !channel.matches("presence-[0-9a-f]+-[0-9a-f]+")) {
			return null;
		}
		String[] ids = channel.substring("presence-".length()).split("-");
		if (!ids[0].equals(user.userId) && !ids[1].equals(user.userId)
				|| !channel.equals(channel(ids[0], ids[1])) || !backend.users.containsKey(ids[0])
				|| !backend.users.containsKey(ids[1])) {
			return null;
		}
		return conversations.computeIfAbsent(channel, name -> {
			Conversation chat = new Conversation();
			chat.channel = name;
			chat.userA = ids[0];
			chat.userB = ids[1];
			return chat;
		});
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Pusher's channel auth, for the two users of a chat that is not blocked. */
	Response authorize(Request request, User user) throws Exception {
		Map<String, String> form = request.form();
		Conversation chat = conversation(form.get("channel_name"), user);
		if (chat == null || chat.abused || form.get("socket_id") == null) {
			return new Response(403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
		}
		JsonObject info = new JsonObject();
		info.addProperty("name", user.username);
		JsonObject member = new JsonObject();
		member.addProperty("user_id", user.userId);
		member.add("user_info", info);
		String channelData = member.toString();
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("auth", PusherServer.sign(form.get("socket_id"), chat.channel, channelData));
		body.put("channel_data", channelData);
		return Response.ok(body);
	}

	/** A message through the server, for a user away from the chat: kept, pushed, echoed. */
	Response send(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		Conversation chat = conversation(Backend.string(body, "channel"), user);
		if (chat == null) {
			return Backend.refuse("You are not in this chat.");
		}
		return Response.ok(deliver(chat, user, request.group(1), body));
	}

	Map<String, Object> deliver(Conversation chat, User user, String crushId, JsonObject body) {
		User to = backend.users.get(chat.other(user.userId));
		if (chat.crushId == null && crushId != null && !crushId.equals("0") && !crushId.equals("null")) {
			chat.crushId = crushId;
		}
		String type = Backend.string(body, "type");
		String messageId = Backend.string(body, "messageId");
		Message message = find(chat, messageId);
		if (!chat.abused) {
			if ("o".equals(type)) {
				// The opened image belongs to the one who sent it, which is also what "sender" says.
				if (message == null) {
					message = newMessage(chat, messageId, Backend.string(body, "sender"), body);
				}
				message.type = "o";
				message.updatedAt = now();
			} else if (message == null) {
				message = newMessage(chat, messageId, user.userId, body);
				backend.notify(to, user, "in".equals(type) ? "CHATINVITATION" : "CRUSHMESSAGE",
						"in".equals(type) ? message.message : "Someone sent you a message.", null);
			}
		}
		Map<String, Object> echo = new LinkedHashMap<String, Object>();
		echo.put("messageId", messageId);
		echo.put("channel", chat.channel);
		echo.put("sender", Backend.string(body, "sender"));
		echo.put("message", Backend.string(body, "message"));
		echo.put("type", type);
		echo.put("at", message == null ? now() : message.at);
		echo.put("timer", body.has("timer") ? body.get("timer").getAsInt() : 0);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("frmUserName", user.username);
		reply.put("toUserName", to.username);
		reply.put("crushId", chat.crushId);
		reply.put("isAbuse", chat.abused);
		reply.put("userChatModel", echo);
		return reply;
	}

	private Message newMessage(Conversation chat, String messageId, String sender, JsonObject body) {
		Message message = new Message();
		message.messageId = messageId;
		message.sender = sender;
		message.message = Backend.string(body, "message");
		message.type = Backend.string(body, "type");
		message.timer = body.has("timer") ? body.get("timer").getAsInt() : 0;
		message.at = now();
		message.updatedAt = message.at;
		chat.messages.add(message);
		return message;
	}

	private static Message find(Conversation chat, String messageId) {
		synchronized (chat.messages) {
			for (Message message : chat.messages) {
				if (message.messageId.equals(messageId)) {
					return message;
				}
			}
		}
		return null;
	}

	/** What changed in the chat since the user last looked, oldest first. */
	Response history(Request request, User user) {
		Conversation chat = conversation(request.param("channel_name"), user);
		if (chat == null) {
			return Backend.refuse("You are not in this chat.");
		}
		String since = request.param("updatedAt");
		long after = since == null ? 0 : Long.parseLong(since);
		List<Message> changed = new ArrayList<Message>();
		synchronized (chat.messages) {
			for (Message message : chat.messages) {
				if (message.updatedAt > after) {
					changed.add(message);
				}
			}
		}
		changed.sort(Comparator.comparingLong(message -> message.at));
		List<Object> list = new ArrayList<Object>();
		for (Message message : changed) {
			Map<String, Object> model = new LinkedHashMap<String, Object>();
			model.put("messageId", message.messageId);
			model.put("channel", chat.channel);
			model.put("sender", message.sender);
			model.put("message", message.message);
			model.put("type", message.type);
			model.put("at", message.at);
			model.put("timer", message.timer);
			list.add(model);
		}
		boolean[] flags = chat.flags.getOrDefault(user.userId, new boolean[2]);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("username", backend.users.get(chat.other(user.userId)).username);
		body.put("crushId", chat.crushId);
		body.put("abused", chat.abused);
		body.put("thirtyFlag", flags[0]);
		body.put("hundredFlag", flags[1]);
		body.put("userchatmodelList", list);
		return Response.ok(body);
	}

	/** The sender's opened snaps go, and with them their pictures. */
	Response deleteSnaps(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		if (body == null || !body.has("snapchatMessages")) {
			return Backend.refuse("No snaps given.");
		}
		for (JsonElement element : body.getAsJsonArray("snapchatMessages")) {
			String messageId = Backend.string(element.getAsJsonObject(), "messageId");
			for (Conversation chat : conversations.values()) {
				Message message = find(chat, messageId);
				if (message != null && user.userId.equals(message.sender) && "o".equals(message.type)) {
					chat.messages.remove(message);
					dropFileUnlessInAChat(message.message);
				}
			}
			String fileId = Backend.string(element.getAsJsonObject(), "fileId");
			if (fileId != null) {
				dropFileUnlessInAChat(fileId);
			}
		}
		return Backend.success("Snaps deleted successfully.");
	}

	/** A snap's picture goes once no kept message shows it. */
	private void dropFileUnlessInAChat(String fileId) {
		if (!isInAChat(fileId)) {
			backend.files.remove(fileId);
		}
	}

	private boolean isInAChat(String fileId) {
		for (Conversation chat : conversations.values()) {
			synchronized (chat.messages) {
				for (Message message : chat.messages) {
					if (fileId != null && fileId.equals(message.message)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** The user reports the other: the pair is blocked both ways. */
	Response report(Request request, User user) {
		String otherId = request.param("userId");
		Conversation chat = otherId == null ? null : conversation(channel(user.userId, otherId), user);
		if (chat == null) {
			return Backend.refuse("No such user.");
		}
		chat.abused = true;
		return Backend.success("User reported successfully.");
	}

	/** The rating asked for after 30 or 100 messages; a cancelled one records only the flags. */
	Response rate(Request request, User user) {
		JsonObject body = request.body(JsonObject.class);
		Conversation chat = conversation(Backend.string(body, "channel"), user);
		String toUserId = Backend.string(body, "toUserId");
		if (chat == null || toUserId == null || !toUserId.equals(chat.other(user.userId))) {
			return Backend.refuse("You can rate only the user you chat with.");
		}
		chat.flags.put(user.userId, new boolean[] { body.get("thirtyFlag").getAsBoolean(),
				body.get("hundredFlag").getAsBoolean() });
		int stars = body.has("rateCount") ? body.get("rateCount").getAsInt() : 0;
		if (stars > 0) {
			backend.users.get(toUserId).ratings.add(stars);
		}
		return Backend.success("Thank you for rating.");
	}
}

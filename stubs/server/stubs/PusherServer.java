package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Pusher, which can't be had here: a small server of Pusher's WebSocket protocol
 * (version 5) on its own port. A socket connects under the app key; it joins a private or
 * presence channel only with an auth that the backend signed for that socket and channel
 * (Backend's /api/pusher.json). The other members of a presence channel are told when a member
 * comes or goes, and a client event is relayed to the other sockets of its channel.
 */
public class PusherServer extends WebSocketServer {

	/** The key the app connects with. */
	static final String APP_KEY = "YOUR_PUSHER_APP_KEY";
	private static final byte[] SECRET = new byte[32];
	static {
		new SecureRandom().nextBytes(SECRET);
	}

	/** A socket's id and, per channel it joined, its presence member (user_id, user_info). */
	private static class Socket {
		String id;
		final Map<String, JsonObject> channels = new LinkedHashMap<String, JsonObject>();
	}

	private final Map<WebSocket, Socket> sockets = new HashMap<WebSocket, Socket>();
	private final SecureRandom random = new SecureRandom();

	PusherServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port));
	}

	/** The auth a member gives for a channel: the app key and the signature of what it joins. */
	static String sign(String socketId, String channel, String channelData) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
			String text = socketId + ":" + channel + (channelData == null ? "" : ":" + channelData);
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return APP_KEY + ":" + hex;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
		String path = handshake.getResourceDescriptor();
		if (!path.startsWith("/app/" + APP_KEY + "?") && !path.equals("/app/" + APP_KEY)) {
			send(conn, "pusher:error", null, error(4001, "App key not in use"));
			conn.close();
			return;
		}
		Socket socket = new Socket();
		socket.id = random.nextInt(1000000) + "." + random.nextInt(1000000);
		sockets.put(conn, socket);
		JsonObject data = new JsonObject();
		data.addProperty("socket_id", socket.id);
		data.addProperty("activity_timeout", 120);
		send(conn, "pusher:connection_established", null, data);
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String message) {
		Socket socket = sockets.get(conn);
		JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
		String event = frame.get("event").getAsString();
		JsonElement data = frame.get("data");
		if (socket == null) {
			return;
		}
		if (event.equals("pusher:ping")) {
			send(conn, "pusher:pong", null, new JsonObject());
		} else if (event.equals("pusher:subscribe")) {
			subscribe(conn, socket, data.getAsJsonObject());
		} else if (event.equals("pusher:unsubscribe")) {
			leave(conn, socket, data.getAsJsonObject().get("channel").getAsString());
		} else if (event.startsWith("client-")) {
			String channel = frame.get("channel").getAsString();
			if (!socket.channels.containsKey(channel) || !channel.matches("^(private|presence)-.*")) {
				send(conn, "pusher:error", null, error(null, "Client events need a private or presence channel you joined"));
				return;
			}
			JsonObject relayed = frame(event, channel, data);
			JsonObject member = socket.channels.get(channel);
			if (member != null) {
				relayed.add("user_id", member.get("user_id"));
			}
			toOthers(conn, channel, relayed);
		}
	}

	private void subscribe(WebSocket conn, Socket socket, JsonObject data) {
		String channel = data.get("channel").getAsString();
		boolean presence = channel.startsWith("presence-");
		String channelData = presence && data.has("channel_data") ? data.get("channel_data").getAsString() : null;
		if (presence || channel.startsWith("private-")) {
			String auth = data.has("auth") ? data.get("auth").getAsString() : "";
			if (!auth.equals(sign(socket.id, channel, channelData))) {
				send(conn, "pusher:error", null, error(4009, "Invalid signature for " + channel));
				return;
			}
		}
		JsonObject member = presence ? JsonParser.parseString(channelData).getAsJsonObject() : null;
		socket.channels.put(channel, member);
		if (!presence) {
			send(conn, "pusher_internal:subscription_succeeded", channel, new JsonObject());
			return;
		}
		Map<String, JsonElement> members = members(channel);
		JsonObject hash = new JsonObject();
		List<String> ids = new ArrayList<String>(members.keySet());
		com.google.gson.JsonArray idArray = new com.google.gson.JsonArray();
		for (String id : ids) {
			idArray.add(id);
			hash.add(id, members.get(id));
		}
		JsonObject presenceData = new JsonObject();
		presenceData.add("ids", idArray);
		presenceData.add("hash", hash);
		presenceData.addProperty("count", ids.size());
		JsonObject succeeded = new JsonObject();
		succeeded.add("presence", presenceData);
		send(conn, "pusher_internal:subscription_succeeded", channel, succeeded);
		if (socketsOf(channel, member.get("user_id").getAsString()) == 1) {
			JsonObject added = new JsonObject();
			added.add("user_id", member.get("user_id"));
			added.add("user_info", member.has("user_info") ? member.get("user_info") : new JsonObject());
			toOthers(conn, channel, frame("pusher_internal:member_added", channel, added));
		}
	}

	/** The socket leaves the channel; when the member has no socket left there, the others are told. */
	private void leave(WebSocket conn, Socket socket, String channel) {
		if (!socket.channels.containsKey(channel)) {
			return;
		}
		JsonObject member = socket.channels.remove(channel);
		if (member != null && socketsOf(channel, member.get("user_id").getAsString()) == 0) {
			JsonObject removed = new JsonObject();
			removed.add("user_id", member.get("user_id"));
			toOthers(conn, channel, frame("pusher_internal:member_removed", channel, removed));
		}
	}

	@Override
	public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Socket socket = sockets.get(conn);
		if (socket != null) {
			for (String channel : new ArrayList<String>(socket.channels.keySet())) {
				leave(conn, socket, channel);
			}
			sockets.remove(conn);
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			ex.printStackTrace();
		}
	}

	/** The user ids in the channel, each with its user_info. */
	private Map<String, JsonElement> members(String channel) {
		Map<String, JsonElement> members = new LinkedHashMap<String, JsonElement>();
		for (Socket socket : sockets.values()) {
			JsonObject member = socket.channels.get(channel);
			if (member != null) {
				members.put(member.get("user_id").getAsString(),
						member.has("user_info") ? member.get("user_info") : new JsonObject());
			}
		}
		return members;
	}

	private int socketsOf(String channel, String userId) {
		int count = 0;
		for (Socket socket : sockets.values()) {
			JsonObject member = socket.channels.get(channel);
			if (member != null && member.get("user_id").getAsString().equals(userId)) {
				count++;
			}
		}
		return count;
	}

	/** The frame goes to every other socket in the channel. */
	private void toOthers(WebSocket conn, String channel, JsonObject frame) {
		for (Map.Entry<WebSocket, Socket> other : sockets.entrySet()) {
			if (other.getKey() != conn && other.getValue().channels.containsKey(channel)) {
				other.getKey().send(frame.toString());
			}
		}
	}

	private static JsonObject error(Integer code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		return error;
	}

	/** A frame as Pusher sends it: the data is a JSON string, even when it holds an object. */
	private static JsonObject frame(String event, String channel, JsonElement data) {
		JsonObject frame = new JsonObject();
		frame.addProperty("event", event);
		if (channel != null) {
			frame.addProperty("channel", channel);
		}
		frame.addProperty("data", data == null || data.isJsonNull() ? null
				: data.isJsonPrimitive() ? data.getAsString() : data.toString());
		return frame;
	}

	private static void send(WebSocket conn, String event, String channel, JsonElement data) {
		conn.send(frame(event, channel, data).toString());
	}
}

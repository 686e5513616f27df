/*
 * Holds subscribed channel names in a list and Pusher presence channels keyed by name. The list
 * allows duplicates and keeps insertion order; the map keeps one channel per name, a second add
 * with the same name replacing the first, and getPresenceChannelByName returns null for an unknown
 * name. Getters return the live collections, so changes made through them affect this object.
 */
package com.app.ucrush.model;

import com.pusher.client.channel.PresenceChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelStatus {
	private List<String> subscribedChannelsList;
	private HashMap<String, PresenceChannel> presenceChannelsHashMap;
	
	public ChannelStatus() {
		subscribedChannelsList = new ArrayList<String>();
		presenceChannelsHashMap = new HashMap<String, PresenceChannel>();
	}
	
	public List<String> getSubscribedChannelsList() {
		return subscribedChannelsList;
	}
	
	public HashMap<String, PresenceChannel> getPresenceChannelsHashMap() {
		return presenceChannelsHashMap;
	}

	public void setPresenceChannelsHashMap(
			HashMap<String, PresenceChannel> presenceChannelsHashMap) {
		this.presenceChannelsHashMap = presenceChannelsHashMap;
	}
	
	public PresenceChannel getPresenceChannelByName(String channelName) {
		PresenceChannel pc = presenceChannelsHashMap.get(channelName);
		return pc;
	}
	
	public void addPresenceChannel(String channelName, PresenceChannel channel) {
		presenceChannelsHashMap.put(channelName, channel);
	}
	
	public void addSubscribedChannel(String channelName) {
		subscribedChannelsList.add(channelName);
	}
}

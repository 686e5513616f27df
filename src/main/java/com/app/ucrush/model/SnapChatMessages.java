/*
 * Wraps a list of SnapChatModel under the field snapchatMessages; the list is null until set.
 */
package com.app.ucrush.model;

import java.util.List;

public class SnapChatMessages {
	private List<SnapChatModel> snapchatMessages;

	public List<SnapChatModel> getSnapchatMessages() {
		return snapchatMessages;
	}

	public void setSnapchatMessages(List<SnapChatModel> snapchatMessages) {
		this.snapchatMessages = snapchatMessages;
	}

}

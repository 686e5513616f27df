package com.app.ucrush.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.listeners.ChatRow;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.utils.ChatRowType;
import com.app.ucrush.views.FriendChatView;
import com.app.ucrush.views.FriendImageChatView;
import com.app.ucrush.views.MyChatView;
import com.app.ucrush.views.MyImageChatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * It's used by the MessageActivity. This class holds the chat messages in it
 * with ArrayList and inflates the every single message in different Views. This
 * is an Adapter class for ListView of MessageActivity
 */
public class UserChatAdapter extends BaseAdapter {

	/**
	 * This is the value that indicates a timer has completed
	 */
	public static final int TIMER_COMPLETED_VALUE = -1;

	/**
	 * List of {@link ChatRow} for which this adapter will be reading data to
	 * show in ListView
	 */
	private List<ChatRow> chatRowsList;

	/**
	 * Layout inflater
	 */
	private LayoutInflater inflater;

	/**
	 * Instance of MessageActivity
	 */
	private MessageActivity messageActivity;

	/**
	 * This map is static, so it is shared by every adapter instance and outlives each
	 * MessageActivity. It is created once and filled by callers through getTimerViews, keyed by
	 * message id.
	 */
	private static HashMap<String, FriendImageChatView> timerViews;

	public HashMap<String, FriendImageChatView> getTimerViews() {
		return timerViews;
	}

	// Constructor
	public UserChatAdapter(MessageActivity messageActivity, List<ChatModel> friendChatList) {
		super();
		this.messageActivity = messageActivity;
		inflater = LayoutInflater.from(messageActivity);
		chatRowsList = new ArrayList<ChatRow>();

		if (timerViews == null) {
			timerViews = new HashMap<String, FriendImageChatView>();
		}

		// A null list gives an empty adapter. Each model goes through addItem, so duplicates are
		// dropped.
		if (friendChatList != null) {
			for (ChatModel friendChatModel : friendChatList) {
				addItem(friendChatModel);
			}
		}

	}

	/**
	 * Adds the ChatModel at the specified position
	 * 
	 * @param position
	 *            , position of the ChatModel
	 * 
	 * @param chatModel
	 *            , ChatModel to be added
	 */
	public void addPositionItem(int position, ChatModel chatModel) {
		// Check if it is IN chat
		if (chatModel.getInoutType().equals(1)) {
			// Chat message
			if (chatModel.getType().equalsIgnoreCase("t")) {
				// Unlike addItem, this inserts without checking for duplicates or using the image
				// cache. Position must be between 0 and the current size, or List.add throws.
				chatRowsList.add(position, new FriendChatView(inflater, messageActivity, chatModel));
			} else {
				// Chat image
				chatRowsList.add(position, new FriendImageChatView(inflater, messageActivity, chatModel));
			}
		} else {
			// OUT message
			// Chat message
			if (chatModel.getType().equalsIgnoreCase("t")) {
				chatRowsList.add(position, new MyChatView(inflater, messageActivity, chatModel));
			} else {
				// Chat image
				chatRowsList.add(position, new MyImageChatView(inflater, messageActivity, chatModel));
			}
		}
	}

	/**
	 * Adds the ChatModel to the list
	 * 
	 * @param chatModel
	 *            , ChatModel to be added
	 */
	public void addItem(ChatModel chatModel) {
		// Check if it is IN chat
		if (chatModel.getInoutType().equals(1)) {
			// Chat message
			if (chatModel.getType().equalsIgnoreCase("t")) {
				// An inout type equal to 1 is incoming and any other value is outgoing. A type of
				// "t" in any case is text; anything else is an image.
				FriendChatView friendChatView = new FriendChatView(inflater, messageActivity, chatModel);
				// Chat
				if (!chatRowsList.contains(friendChatView)) {
					chatRowsList.add(friendChatView);
				}
			} else {
				FriendImageChatView friendImageChatView;
				String refMsgID = chatModel.getMessageId();
				if (timerViews.get(refMsgID) == null) {
					friendImageChatView = new FriendImageChatView(inflater, messageActivity, chatModel);
				} else {
					friendImageChatView = timerViews.get(refMsgID);
					// A cached view may hold an earlier MessageActivity, so it is rebound to the
					// current one before reuse.
					friendImageChatView.setCurrentActivityInstance(messageActivity);
				}

				// indexOf and contains compare rows with equals, so duplicate detection depends on
				// how each row class defines equality. For a duplicate image message, only the
				// type on the existing row's model is updated and the new row is dropped.
				int index = chatRowsList.indexOf(friendImageChatView);

				if (index != -1) {
					// Already created so update this
					ChatRow chatRow = chatRowsList.get(index);
					if (chatRow instanceof FriendImageChatView) {
						FriendImageChatView fICV = (FriendImageChatView) chatRow;
						fICV.getViewModel().setType(chatModel.getType());
					}
				} else {
					// Chat image
					chatRowsList.add(friendImageChatView);
				}
			}
		} else {
			// OUT message
			// Chat message
			if (chatModel.getType().equalsIgnoreCase("t")) {
				MyChatView myChatView = new MyChatView(inflater, messageActivity, chatModel);
				if (!chatRowsList.contains(myChatView)) {
					chatRowsList.add(myChatView);
				}
			} else {

				// Chat image
				MyImageChatView myImageChatView = new MyImageChatView(inflater, messageActivity, chatModel);
				int index = chatRowsList.indexOf(myImageChatView);

				if (index != -1) {
					// Already created so update this
					ChatRow chatRow = chatRowsList.get(index);
					if (chatRow instanceof MyImageChatView) {
						MyImageChatView mICV = (MyImageChatView) chatRow;
						mICV.getViewModel().setType(chatModel.getType());
					}
				} else {
					chatRowsList.add(myImageChatView);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return chatRowsList.size();
	}

	@Override
	public ChatModel getItem(int position) {
		return chatRowsList.get(position).getViewModel();
	}

	/**
	 * Gets the ChatRow at the specified position
	 * 
	 * @param position
	 * @return the ChatRow at that position
	 */
	public ChatRow getItemView(int position) {
		return chatRowsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType delegates to each row, which must return a value from 0 to
		// ChatRowType.values().length - 1 for the list to recycle views.
		return ChatRowType.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		return chatRowsList.get(position).getView(convertView);
	}

	@Override
	public int getItemViewType(int position) {
		return chatRowsList.get(position).getViewType();
	}
}

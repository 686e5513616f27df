/*
 * Shows the chat users stored in the local database as a list inside MessageActivity, and opens a
 * MessageDetailsFragment for a tapped row. Rows are loaded from ChatDao by doFetchAndShow when the
 * view is first built and again each time the fragment is unhidden. Before being copied into
 * chatUserModelsList, each row gets its unknown flag from the DAO. The "chat_to_channel"
 * preference holds "is_on_chat_list" while the list is shown and is removed when the fragment is
 * hidden.
 */
package com.app.ucrush.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.MessageListAdapter;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements AppConstants {

	private MessageActivity messageActivity;
	private View view;
	private ListView lvMessages;
	/**
	 * Created once in initUI and then refilled in place by doFetchAndShow with clear and addAll
	 * rather than replaced.
	 */
	private List<ChatUserModel> chatUserModelsList;
	private MessageListAdapter adapter;

	public MessageListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be MessageActivity, whose txtNoRecord view and navigation
		// methods are used throughout.
		messageActivity = (MessageActivity) getActivity();
		view = inflater.inflate(R.layout.fragment_message_list, container, false);
		initUI();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reset on each show, because hiding the fragment removes this key.
			AppPreference.getAppPreferences(messageActivity).putString("chat_to_channel", "is_on_chat_list");
			ChatDao chatDao = new ChatDao();
			doFetchAndShow(chatDao);
			chatDao.closeDatabase();
		}
		else {
			AppPreference.getAppPreferences(messageActivity).remove("chat_to_channel");
		}
	}

	private void initUI() {
		chatUserModelsList = new ArrayList<ChatUserModel>();
		lvMessages = (ListView)view.findViewById(R.id.lv_messages);
		lvMessages.setOnItemClickListener(new MessageItemClickListener());

		// Initialised with the activity before the first ChatDao in this fragment is built.
		DbHelper.init(messageActivity);
		ChatDao chatDao = new ChatDao();
		doFetchAndShow(chatDao);
		chatDao.closeDatabase();

		AppPreference.getAppPreferences(messageActivity).putString("chat_to_channel", "is_on_chat_list");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("onResume");
		Logger.debug("MessageList Resumed");
		// The locked-screen check runs only when the app was not just brought back from the
		// background, and either the locked screen is not showing or isFbInvitesFailed is false.
		if(!messageActivity.isAppBroughtToForegndFromBackgrn && ((!messageActivity.isLockedScreenVisible || !messageActivity.isFbInvitesFailed))) {
			messageActivity.checkWhetherToShowLockedScreen();
		}
	}

	public void doFetchAndShow(ChatDao chatDao) {
		ChatDao dao = new ChatDao();
		List<ChatUserModel> list = dao.getChatUsersList();
		// A null result leaves the previous rows in place, while an empty list clears them and
		// leads to the empty-state branch below.
		if (list != null) {
			for(ChatUserModel chatUserModel : list) {
				chatUserModel.setUnknown(dao.isUnknownToUser(chatUserModel.getOtherUserId()));
			}
			chatUserModelsList.clear();
			chatUserModelsList.addAll(list);
		}
		dao.closeDatabase();

		if(chatUserModelsList != null && chatUserModelsList.size() > 0) {
			messageActivity.txtNoRecord.setVisibility(View.GONE);
			lvMessages.setVisibility(View.VISIBLE);
			setAdapter();
		}
		else {
			// With no rows, the empty text shows in place of the list, which is told of the change.
			messageActivity.txtNoRecord.setVisibility(View.VISIBLE);
			lvMessages.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		Logger.debug("in do fetch");


	}

	private void setAdapter() {
		// The adapter is built once on the first non-empty fetch, and later fetches only notify
		// it.
		if(adapter == null) {
			adapter = new MessageListAdapter(messageActivity, chatUserModelsList);
			lvMessages.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private class MessageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
			if(messageActivity.isNetworkAvailable(messageActivity)) {

				// The row at the clicked position supplies the other user's id and name, passed on
				// as the "userId" and "username" arguments.
				ChatUserModel chatUserModel = adapter.getItem(position);

				Bundle bundle = new Bundle();
				bundle.putString("userId", chatUserModel.getOtherUserId());
				bundle.putString("username", chatUserModel.getUserName());

				MessageDetailsFragment messageDetailsFragment = new MessageDetailsFragment();
				messageDetailsFragment.setArguments(bundle);
				messageActivity.switchContent(messageDetailsFragment);
				messageActivity.setMessageDetailsFragment(messageDetailsFragment);
			}
			else {
				Toast.makeText(messageActivity, "Network error! Please try after some time.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
}

/*
 * Shows one conversation with another user. Stored messages come from the local ChatDao database,
 * and newer history and crush details come through ApiContainer. A message is sent as a realtime
 * event over the ChatHelper channel, or as a chat invitation API call when the other user is
 * offline or the channel is not ready. onCreateView reads the arguments and builds the channel
 * name, and onResume posts HistoryRunnable, which runs fetchAndSet only while the fragment is
 * visible. API answers come back through ApiCallResultListener, whose callbacks fill the list
 * adapter, update the stored user row and may offer a rating dialog once the other user has sent
 * 30 or 100 messages.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.UserChatAdapter;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dao.ChatDao;
import com.app.ucrush.dialog.RateUserDialog;
import com.app.ucrush.dialog.ZoomImageDialog;
import com.app.ucrush.listeners.ChatRow;
import com.app.ucrush.model.ChatHistoryModel;
import com.app.ucrush.model.ChatInvitationModel;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.model.ErrorModel;
import com.app.ucrush.model.MessagingModel;
import com.app.ucrush.model.RateModel;
import com.app.ucrush.networking.ProfileImageUploadTask;
import com.app.ucrush.pusher.ChatHelper;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreference;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.ImagePickerHelper;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.views.CrushCardView;
import com.app.ucrush.views.FriendImageChatView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailsFragment extends Fragment implements AppConstants {

    /**
     * Root view inflated in onCreateView; initUI looks every widget up from it, so initUI must run
     * after the inflate call.
     */
    private View view;
    private TextView txtUsername, txtReportAbuse, txtAbuseMessage;
    private ListView lvUserChat;
    private ImageView imgCamera, imgSendMessage;
    private EditText etMessage;
    private Handler handler;
    /**
     * Posted from onResume; it loads the conversation only if the fragment is visible when it
     * runs.
     */
    private HistoryRunnable historyRunnable;
    /**
     * otherUserId and otherUserName come from the arguments. channelName is built by
     * ChatHelper.createChannel from otherUserId and is also stored under "chat_to_channel" while
     * the fragment is shown.
     */
    private String otherUserId, otherUserName, channelName;
    private boolean isAnonymous;
    private UserChatAdapter userChatAdapter;
    /**
     * Set from the chat history answer. When true, the list is hidden and sending, camera and
     * report actions only show the abuse toast.
     */
    private boolean isAbused;
    /**
     * Chooses the send path in doSendMessage and openStatus. It is read from the stored user row
     * and can be changed later through changeOnlineStatus.
     */
    private boolean otherUserOnlineStatus;
    /**
     * Whether the 30-message and 100-message rating prompts are already done. They are filled from
     * chat history or setFlagsAfterSuccess, and showPopupforGenuineRating reads them.
     */
    private boolean isThirtyMessages, isHundredMessages;
    private ApiContainer apiContainer;
    /**
     * Crush id for this conversation; null or "0" means no crush card data is fetched.
     */
    private String crushIdToFetch;
    private CrushModel crushModelToFetch;
    /**
     * Seconds since the epoch, taken when the history request starts; updateLastViewedTimestamp
     * stores it as the user's last viewed time.
     */
    private long lastApiCalledTimestamp;
    /**
     * List header that holds the crush details and the Load More button;
     * setAdapterDetailsAfterCrushcard replaces it on each load.
     */
    private CrushCardView crushCard;
    private AppPreference appPreference;
    private ChatUserModel otherChatUserModel;
    /**
     * Last rating dialog created; it is checked so a second prompt is not opened while one is
     * showing.
     */
    private RateUserDialog dialog;
    private ZoomImageDialog zoomImageDialog;
    /**
     * Created on each camera click; onActivityResult reads its camera URI for cropping and upload,
     * so it must outlive the camera and crop activities.
     */
    private ImagePickerHelper imagePickerHelper;
    private MessageActivity messageActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The cast means only a MessageActivity can host this fragment. Clearing the picture flag
        // lets the next onResume load history.
        messageActivity = (MessageActivity) getActivity();
        messageActivity.setPictureTaking(false);
        handler = new Handler();
        historyRunnable = new HistoryRunnable();
        view = inflater.inflate(R.layout.fragment_message_details, container, false);
        Logger.debug("onCreateView..........");
        appPreference = AppPreference.getAppPreferences(messageActivity);
        // Network answers for this fragment's requests arrive in ApiCallResultListener, which
        // calls back into the private methods below.
        apiContainer = new ApiContainer(messageActivity, new ApiCallResultListener(messageActivity));
        initUI();
        // Must run before the preference write below, because it sets channelName.
        getUserDetailsFromBundle();
        appPreference.putString("chat_to_channel", channelName);
        return view;
    }

    public UserChatAdapter getUserChatAdapter() {
        return userChatAdapter;
    }

    public String getOtherUserId() {
        return otherUserId;
    }
    /**
     * Returns the open zoom dialog only when it was opened for the same chat row, otherwise null.
     */
    public ZoomImageDialog getExistingZoomImageDialog(ChatRow chatRow){
        ZoomImageDialog dialog=null;
        if (zoomImageDialog!=null && zoomImageDialog.isInstanceOfChatRow(chatRow))  {
            Logger.debug("isInstanceOfChatRow");
            dialog=zoomImageDialog;
        }
        return dialog;
    }

    /**
     * Lets callers mark the rating milestones done, so showPopupforGenuineRating stops offering
     * them.
     */
    public void setFlagsAfterSuccess(boolean thirtyFlag, boolean hundredFlag) {

        this.isThirtyMessages = thirtyFlag;
        this.isHundredMessages = hundredFlag;

    }

    /**
     * Offers at most one prompt per call, and the 100-message prompt only after the 30-message
     * flag is set. Example: count 120 with both flags false shows the 30 prompt carrying
     * hundredFlag false. Once the thirty flag is true, a later call with count at least 100 shows
     * the 100 prompt.
     */
    private void showPopupforGenuineRating(ChatDao chatDao) {

        int count = chatDao.getOtherUserMessageCount(otherUserId);

        if (!isThirtyMessages) {
            if (count >= 30) {
                RateModel rateModel = new RateModel();
                rateModel.setChannel(channelName);
                rateModel.setToUserId(otherUserId);
                rateModel.setThirtyFlag(true);
                rateModel.setHundredFlag(isHundredMessages);
                dialog = new RateUserDialog(messageActivity, rateModel);
                dialog.show();
            }
        } else {
            if (!isHundredMessages) {
                if (count >= 100) {
                    RateModel rateModel = new RateModel();
                    rateModel.setChannel(channelName);
                    rateModel.setToUserId(otherUserId);
                    rateModel.setThirtyFlag(isThirtyMessages);
                    rateModel.setHundredFlag(true);
                    dialog = new RateUserDialog(messageActivity, rateModel);
                    dialog.show();
                }
            }
        }


    }

    /**
     * Keeps "chat_to_channel" holding this channel only while the fragment is visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            appPreference.putString("chat_to_channel", channelName);
        } else {
            appPreference.remove("chat_to_channel");
        }
    }

    @Override
    public void onResume() {
        Logger.debug("MessageDetails Resumed");
        super.onResume();
        // The picture flag stays true while the camera and crop activities are open, so returning
        // from them does not reload the conversation. onActivityResult clears it on a crop result
        // or a cancel.
        if (!messageActivity.getPictureTaking()) {
            handler.postDelayed(historyRunnable, 50);
        }
    }

    /**
     * "crush_model" is read only when "crush_id" is also present; createChannel needs otherUserId,
     * so it runs last.
     */
    private void getUserDetailsFromBundle() {
        Bundle bundle = getArguments();
        otherUserId = bundle.getString("userId");
        otherUserName = bundle.getString("username");
        if (bundle.containsKey("crush_id")) {
            crushIdToFetch = bundle.getString("crush_id");
            if (bundle.containsKey("crush_model")) {
                crushModelToFetch = (CrushModel) bundle.getSerializable("crush_model");
            }
        }
        ChatHelper chatHelper = messageActivity.getChatHelper();
        channelName = chatHelper.createChannel(otherUserId);
    }

    /**
     * The stored user row picks one of three paths. With no crush, or with a crush model already
     * known, the stored messages are shown and newer history is requested. With a crush id but no
     * model, only fetchCrushDetail is called, and processAfterSuccessdulCrushDetails later shows
     * the list and requests history. With no row and no abuse flag, the user is shown as anonymous
     * and history is requested with a progress indicator.
     */
    private void fetchAndSet() {

        ChatDao chatDao = new ChatDao();
        otherChatUserModel = chatDao.getChatUserUsingId(otherUserId);
        if (otherUserName==null  && otherChatUserModel!=null)
            otherUserName=otherChatUserModel.getUserName();

        long lastViewedAt = 0;
        if (otherChatUserModel != null) {
            otherUserOnlineStatus = otherChatUserModel.isOnlineStatus();
            subscribeToChannel();
            checkUnknownStatus(chatDao);
            lastViewedAt = otherChatUserModel.getLastViewedAt();
            crushIdToFetch = otherChatUserModel.getCrushId();
            // "0" is treated the same as a missing crush id.
            if (crushIdToFetch == null || crushIdToFetch.equalsIgnoreCase("0")) {
                setAdapterDetailsAfterCrushcard(chatDao, null);
                getChatHistory(lastViewedAt, false);
            } else {
                if (crushModelToFetch != null) {
                    setAdapterDetailsAfterCrushcard(chatDao, crushModelToFetch);
                    getChatHistory(lastViewedAt, false);
                } else {
                    apiContainer.fetchCrushDetail(messageActivity, crushIdToFetch);
                }
            }
        } else if (!isAbused) {
            isAnonymous = true;
            txtUsername.setText("@" + "anonymous");
            getChatHistory(lastViewedAt, true);
        }
        // The crush and history requests answer later, so their callbacks open their own ChatDao
        // rather than using this one.
        chatDao.closeDatabase();
    }

    /**
     * The user is anonymous when the database marks them unknown, or when no name is known.
     */
    private void checkUnknownStatus(ChatDao dao) {
        isAnonymous = dao.isUnknownToUser(otherUserId);
        if (isAnonymous) {
            isAnonymous = true;
            txtUsername.setText("@" + "anonymous");
        } else {
            if (otherUserName != null) {
                txtUsername.setText("@" + otherUserName);
            } else {
                isAnonymous = true;
                txtUsername.setText("@" + "anonymous");
            }
        }
    }

    /**
     * Wires the widget listeners and fonts; it expects the inflated view and the activity's
     * typeface fields to be ready.
     */
    private void initUI() {
        txtUsername = (TextView) view.findViewById(R.id.txt_username);
        txtReportAbuse = (TextView) view.findViewById(R.id.txt_report_abuse);
        txtAbuseMessage = (TextView) view.findViewById(R.id.txt_abuse_message);

        lvUserChat = (ListView) view.findViewById(R.id.lv_user_chat);
        lvUserChat.setOnItemLongClickListener(new ListItemLongClickListener());
        lvUserChat.setOnTouchListener(listTouchListener);
        imgCamera = (ImageView) view.findViewById(R.id.img_camera);
        imgCamera.setOnClickListener(new CameraClickListener());
        etMessage = (EditText) view.findViewById(R.id.et_msg);
        imgSendMessage = (ImageView) view.findViewById(R.id.img_send_msg);

        txtReportAbuse.setOnClickListener(new ReportAbuseClickListener());
        imgSendMessage.setOnClickListener(new SendClickListener());

        txtUsername.setTypeface(messageActivity.typefaceMyriadProSemibold);
        txtReportAbuse.setTypeface(messageActivity.typefaceProximaNovaRegular);
        txtAbuseMessage.setTypeface(messageActivity.typefaceMyriadProSemibold);
        etMessage.setTypeface(messageActivity.typefaceProximaNovaRegular);
        messageActivity.ivBack.setVisibility(View.VISIBLE);
    }



    private void setAdapterDetailsAfterCrushcard(ChatDao chatDao, CrushModel crushModel) {
        // A card from an earlier load gives way to this one, so the field is the card shown.
        if (crushCard != null) {
            lvUserChat.removeHeaderView(crushCard);
        }
        // crushModel may be null; a card is still created because it carries the Load More button.
        crushCard = new CrushCardView(messageActivity, crushModel);
        crushCard.getLoadMoreButton().setOnClickListener(new LoadMoreClickListener());
        // Add Header before Setting Adapter to ListView
        if (lvUserChat.getHeaderViewsCount() == 0) {
            lvUserChat.addHeaderView(crushCard);
        }

        // Uses now as the timestamp for the stored page, the same call LoadMoreClickListener makes
        // with the first shown message's time.
        long lastMessageTimestamp = new Date().getTime();
        List<ChatModel> chatModelsList = chatDao.getChatMessageList(otherUserId, lastMessageTimestamp);
        if (chatModelsList != null) {
            // Ordered by ChatModel's own compareTo before it reaches the adapter.
            Collections.sort(chatModelsList);
        }
        setAdapter(chatModelsList);
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Re-reads the unknown flag and only ever reveals the name; it never switches the label back
     * to anonymous.
     */
    public void changeAnonymous() {
        ChatDao chatDao = new ChatDao();
        isAnonymous = chatDao.isUnknownToUser(otherUserId);
        chatDao.closeDatabase();

        if (!isAnonymous) {
            if (otherUserName != null) {
                txtUsername.setText("@" + otherUserName);
            }
        }

    }

    /**
     * Before adding the message, it may reveal the name and may offer a rating. The rating check
     * runs while either milestone is open and no rating dialog is showing. Without an adapter yet,
     * one is created around a list holding just this message.
     */
    public void addItemToAdapter(ChatModel chatModel) {

        if (isAnonymous) {
            changeAnonymous();
        }
        if (!isThirtyMessages || !isHundredMessages) {
            if (dialog == null || !dialog.isShowing()) {
                ChatDao chatDao = new ChatDao();
                showPopupforGenuineRating(chatDao);
                chatDao.closeDatabase();
            }
        }
        if (userChatAdapter == null) {
            List<ChatModel> chatModelsList = new ArrayList<ChatModel>();
            chatModelsList.add(chatModel);
            userChatAdapter = new UserChatAdapter(messageActivity, chatModelsList);
            lvUserChat.setAdapter(userChatAdapter);
        } else {
            userChatAdapter.addItem(chatModel);
            userChatAdapter.notifyDataSetChanged();
        }
    }

    public void refreshListView() {
        if (userChatAdapter != null) {
            userChatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The realtime path needs the other user online, the connection up and the channel subscribed.
     * It then stores and shows the message at once. Any other case goes through the invitation
     * API, and processAfterSuccessChatInvitation stores the message when the server answers. The
     * input box is cleared first, on both paths.
     */
    private void doSendMessage(final String messageId, final String msg, final String msgType,final int timer) {
        String userId = appPreference.getString("userId", null);
        etMessage.setText("");
        if (otherUserOnlineStatus) {
            ChatHelper chatHelper = messageActivity.getChatHelper();
            if (chatHelper.isPusherConnected()) {
                if (chatHelper.isSubscribed(channelName)) {
                    // Integer division turns milliseconds into whole seconds, so 5,250 ms becomes
                    // 5.
                    long sendAt = new Date().getTime() / 1000;
                    sendMessageThroughPusher(messageId, userId, msg, msgType, sendAt,timer);
                    ChatDao chatDao = new ChatDao();
                    insertIntoTable(chatDao, messageId, msg, msgType, sendAt,timer);
                    chatDao.closeDatabase();
                } else {
                    sendMessageThroughNotification(messageId, userId, msg, msgType,timer);
                }
            } else {
                sendMessageThroughNotification(messageId, userId, msg, msgType,timer);
            }
        } else {
            sendMessageThroughNotification(messageId, userId, msg, msgType,timer);
        }
    }

    /**
     * Resends an existing message with its own id, sender, time and timer. Unlike doSendMessage,
     * it checks only the connection, not the subscription. On the realtime path it updates the
     * stored message and sets the user's last viewed time to one second after now.
     */
    public void openStatus(ChatModel chatModel) {

        if (otherUserOnlineStatus) {
            ChatHelper chatHelper = messageActivity.getChatHelper();
            if (chatHelper.isPusherConnected()) {
                sendMessageThroughPusher(chatModel.getMessageId(),chatModel.getSender(), chatModel.getMessage(), chatModel.getType(), chatModel.getAt(),chatModel.getTimer());
                ChatDao chatDao = new ChatDao();
                chatDao.updateMessage(chatModel);
                long sendAt = (new Date().getTime() / 1000)+1;
                insertUserChatModel(chatDao, sendAt);
                chatDao.closeDatabase();
            } else {
                sendMessageThroughNotification(chatModel.getMessageId(),chatModel.getSender(), chatModel.getMessage(), chatModel.getType(),chatModel.getTimer());
            }
        } else {
            sendMessageThroughNotification(chatModel.getMessageId(),chatModel.getSender(), chatModel.getMessage(), chatModel.getType(),chatModel.getTimer());
        }
    }

    private void sendMessageThroughPusher(String messageId, String userId, String msg, String msgType, long sendAt,int timerVal) {
        MessagingModel messagingModel = new MessagingModel();
        messagingModel.setMessageId(messageId);
        messagingModel.setChannelName(channelName);
        messagingModel.setUserId(userId);
        messagingModel.setMessage(msg);
        messagingModel.setType(msgType);
        messagingModel.setTimestamp(sendAt);
        messagingModel.setSeconds(timerVal);
        messageActivity.getChatHelper().triggerEvent(messagingModel);
    }

    private void sendMessageThroughNotification(String messageId, String userId, String msg, String msgType,int timerVal) {
        ChatModel chatModel = new ChatModel();
        chatModel.setMessageId(messageId);
        chatModel.setChannel(channelName);
        chatModel.setSender(userId);
        chatModel.setMessage(msg);
        chatModel.setType(msgType);
        chatModel.setTimer(timerVal);
        boolean showProgress = true;
        // Messages of type "o" are sent without a progress indicator.
        if (msgType.equalsIgnoreCase("o")){
            showProgress=false;
        }
            apiContainer.sendChatInvitation(chatModel, crushIdToFetch, showProgress);
    }

    /**
     * Outgoing messages are stored with inout type 2 and sender set to otherUserId, the same form
     * insertChatHistory gives the current user's messages from the server. The row is then
     * appended to the list and the list scrolls to the end.
     */
    private void insertIntoTable(ChatDao chatDao, String messageId, String msg, String msgType, long sendAt,int timerVal) {
        ChatModel chatModel = new ChatModel();
        chatModel.setMessageId(messageId);
        chatModel.setChannel(channelName);
        chatModel.setMessage(msg);
        chatModel.setType(msgType);
        chatModel.setInoutType(2);
        chatModel.setAt(sendAt);
        chatModel.setSender(otherUserId);
        chatModel.setTimer(timerVal);
        chatDao.insertMessage(chatModel);
        addItemToAdapter(chatModel);
        scrollListView();
    }

    /**
     * The crush id comes from the stored user row when one was loaded, otherwise from
     * crushIdToFetch. The unread count is reset to 0.
     */
    private void insertUserChatModel(ChatDao chatDao, long sendAt) {
        ChatUserModel chatUserModel = new ChatUserModel();
        chatUserModel.setOtherUserId(otherUserId);
        chatUserModel.setUserName(otherUserName);
        if (otherChatUserModel == null) {
            chatUserModel.setCrushId(crushIdToFetch);
        } else {
            chatUserModel.setCrushId(otherChatUserModel.getCrushId());
        }
        chatUserModel.setLastViewedAt(sendAt);
        chatUserModel.setCount(0);
        chatUserModel.setOnlineStatus(otherUserOnlineStatus);
        chatDao.insertOrUpdate(chatUserModel);
    }

    private void getChatHistory(long lastViewedAt,boolean showProgress) {
        // Taken when the request is made, in seconds, not when the answer arrives.
        lastApiCalledTimestamp = new Date().getTime() / 1000;
        Logger.debug("lastApiCalledTimestamp" + lastApiCalledTimestamp);
        apiContainer.getChatHistory(channelName, lastViewedAt,showProgress);
    }

    /**
     * Subscribes only with a known channel and a live connection, and only if no subscription was
     * started, so repeated loads do not subscribe twice.
     */
    private void subscribeToChannel() {
        Logger.debug("subscribeToChannel");
        ChatHelper chatHelper = messageActivity.getChatHelper();
        if (channelName != null) {
            Logger.debug("channelName != null");
            if (chatHelper.isPusherConnected()) {
                Logger.debug("channelName>>>>>>>>>" + channelName);
                if (!chatHelper.isSubscribeInitiated(channelName)) {
                    chatHelper.subscribePresenceChannel(channelName);
                }
            }
        }
    }



    public void changeOnlineStatus(boolean onlineStatus) {
        otherUserOnlineStatus = onlineStatus;
    }

    /**
     * An empty or null list never shows Load More. When an adapter already exists, this only calls
     * notifyDataSetChanged and then scrolls to the end.
     */
    public void setAdapter(List<ChatModel> chatModelsList) {
        if (chatModelsList != null && chatModelsList.size() > 0) {
            int size = chatModelsList.size();
            // A full page of 10 means older messages may still exist
            if (size % CHAT_LIMIT == 0) {
                addLoadMoreHeader();
            }
        }
        if (userChatAdapter == null) {
            userChatAdapter = new UserChatAdapter(messageActivity, chatModelsList);
            lvUserChat.setAdapter(userChatAdapter);
        } else {
            userChatAdapter.notifyDataSetChanged();
        }
        scrollListView();
    }

    /**
     * crushCard must already exist; setAdapterDetailsAfterCrushcard creates it before calling
     * setAdapter.
     */
    private void addLoadMoreHeader() {
        crushCard.getLoadMoreButton().setVisibility(View.VISIBLE);
    }

    /**
     * Posted 80 ms later on the list. Selecting getCount, which includes the header row, moves to
     * the last row.
     */
    public void scrollListView() {
        lvUserChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvUserChat.setSelection(lvUserChat.getCount());
            }
        }, 80);
    }

    /**
     * A crush of type "life" always shows the real name; any other case falls back to the
     * unknown-user check used by checkUnknownStatus.
     */
    private void checkFirstTimeUnknownStatus(ChatDao dao) {
        if (crushModelToFetch != null && crushModelToFetch.getType().equalsIgnoreCase("life")) {
            txtUsername.setText("@" + otherUserName);
        } else {
            isAnonymous = dao.isUnknownToUser(otherUserId);
            if (isAnonymous) {
                txtUsername.setText("@" + "anonymous");
            } else {
                if (otherUserName != null) {
                    txtUsername.setText("@" + otherUserName);
                } else {
                    isAnonymous = true;
                    txtUsername.setText("@" + "anonymous");
                }
            }
        }
    }

    /**
     * Handles a history answer, which may be null. It applies the name, abuse and rating flags,
     * upserts the messages, and then either builds the list or fetches crush details. It also
     * refreshes the activity badge and may offer a rating. A user with no stored row gets
     * subscribed here, since fetchAndSet skipped that.
     */
    private void doChatHistoryTasks(ChatHistoryModel chatHistoryModel) {
        if (chatHistoryModel != null) {
            if (chatHistoryModel.getUsername() != null) {
                otherUserName = chatHistoryModel.getUsername();
            }
            isAbused = chatHistoryModel.isAbused();
            isThirtyMessages = chatHistoryModel.isThirtyFlag();
            isHundredMessages = chatHistoryModel.isHundredFlag();
        }

        if (isAbused) {
            lvUserChat.setVisibility(View.GONE);
            txtAbuseMessage.setVisibility(View.VISIBLE);
        } else if (otherChatUserModel == null) {
                subscribeToChannel();
        }

        ChatDao dao = new ChatDao();
        // A null answer gives no list, and nothing is inserted.
        List<ChatModel> chatHistoryList = chatHistoryModel != null ? chatHistoryModel.getUserchatmodelList() : null;
        if (chatHistoryList != null) {
            insertChatHistory(dao, chatHistoryList);
        }
        // For a new conversation with no crush, the list is built here. If a crush id came back,
        // the crush detail callback builds it instead, unless the chat is abused.
        if (otherChatUserModel == null) {
            if (chatHistoryModel == null || chatHistoryModel.getCrushId() == null || chatHistoryModel.getCrushId().equals("0")) {
                // With messages, the user row is saved without a crush id. Without messages, the
                // label is set by the first-time rule and an empty list with a card is shown.
                if (chatHistoryList != null && chatHistoryList.size() > 0) {
                    isAnonymous = dao.isUnknownToUser(otherUserId);
                    if (!isAnonymous) {
                        txtUsername.setText("@" + otherUserName);
                    }
                    setAdapterDetailsAfterCrushcard(dao, null);
                    updateLastViewedTimestamp(dao, null);
                    scrollListView();
                } else {
                    ChatDao chatDao = new ChatDao();
                    checkFirstTimeUnknownStatus(chatDao);
                    setAdapterDetailsAfterCrushcard(chatDao, crushModelToFetch);
                    chatDao.closeDatabase();
                }
            } else {
                if (!isAbused) {
                    crushIdToFetch = chatHistoryModel.getCrushId();
                    apiContainer.fetchCrushDetail(messageActivity, crushIdToFetch);
                }
            }
        } else {
            // For a known user the adapter was built in fetchAndSet, so the new rows are sorted
            // and appended.
            if (chatHistoryList != null && chatHistoryList.size() > 0) {
                Collections.sort(chatHistoryList);
                for (ChatModel chatModel : chatHistoryList) {
                    userChatAdapter.addItem(chatModel);
                }
                userChatAdapter.notifyDataSetChanged();
                if (lvUserChat != null) {
                    lvUserChat.setSelection(lvUserChat.getCount());
                }
            }
            updateLastViewedTimestamp(dao, chatHistoryModel.getCrushId());
        }
        // Read after the inserts and updates above, so the badge reflects this history.
        int badgeCount = dao.getChatBadgeCount();

        if (dialog == null || !dialog.isShowing()) {
            showPopupforGenuineRating(dao);
        }

        messageActivity.setBadgeCount(badgeCount);
        dao.closeDatabase();
    }

    /**
     * Saves the user row with unread count 0 and lastApiCalledTimestamp as last viewed time. The
     * crush id is left unset when it is null or "0".
     */
    private void updateLastViewedTimestamp(ChatDao dao, String crushId) {
        ChatUserModel chatUserModel = new ChatUserModel();
        chatUserModel.setOtherUserId(otherUserId);
        chatUserModel.setUserName(otherUserName);
        chatUserModel.setCount(0);
        chatUserModel.setLastViewedAt(lastApiCalledTimestamp);
        chatUserModel.setOnlineStatus(otherUserOnlineStatus);
        if (!(crushId == null || crushId.equals("0"))) {
            chatUserModel.setCrushId(crushId);
        }
        dao.insertOrUpdate(chatUserModel);
    }

    /**
     * Rewrites each server message into local form. Messages sent by the current user get sender
     * otherUserId and inout type 2, and all others get type 1. Each is then inserted or updated by
     * message id, so a repeated history answer updates rows rather than duplicating them.
     */
    private void insertChatHistory(ChatDao dao, List<ChatModel> chatHistoryList) {
        for (ChatModel chatModel : chatHistoryList) {
            chatModel.setChannel(channelName);
            String userId = appPreference.getString("userId", null);
            if (userId.equals(chatModel.getSender())) {
                chatModel.setSender(otherUserId);
                chatModel.setInoutType(2);
            } else {
                chatModel.setInoutType(1);
            }
            if (!dao.isMessageExist(chatModel.getMessageId())) {
                dao.insertMessage(chatModel);
            } else {
                dao.updateMessage(chatModel);
            }
        }
    }

    /**
     * Takes the upload answer JSON and sends its "fileId" as a type "i" message with the given
     * timer. Null or empty input is ignored, and a JSON error such as a missing fileId is only
     * logged, with nothing sent.
     */
    public void uploadPicture(String json,int timerVal) {
        if (json != null && !json.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {
                    String fileId = jsonObject.getString("fileId");
                    Logger.debug("fileId" + ": " + fileId);
                    String messageId=CommonUtils.getInstance().generateUUID();
                    doSendMessage(messageId, fileId, "i", timerVal);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs camera, then crop, then upload. A camera shot or gallery pick goes to cropping, and a
     * crop result uploads the file from the helper's camera URI with the "key_timer" extra. A
     * cancel only clears the picture flag, so history loads on the next resume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The camera code is the one CameraClickListener starts the camera with. The shot is
            // passed on to cropping.
            if (requestCode == ImagePickerHelper.REQUEST_CODE_CAMERA) {
                if (imagePickerHelper != null && imagePickerHelper.getCameraUri() != null) {
                    imagePickerHelper.cropPicture(ImagePickerHelper.REQUEST_CODE_CROP, imagePickerHelper.getCameraUri(), true,"from_chat");
                }
            } else if (requestCode == ImagePickerHelper.REQUEST_CODE_GALLERY) {
                Uri uri = data.getData();
                String path = CommonUtils.getInstance().getpathFromUri(messageActivity, uri);
                // A gallery path containing "http" hands the whole intent to cropping instead of a
                // local URI.
                if (path != null && path.contains("http")) {
                    imagePickerHelper.cropPicture(data, true,"from_chat");
                } else {
                    imagePickerHelper.cropPicture(ImagePickerHelper.REQUEST_CODE_CROP, data.getData(), true,"from_chat");
                }
            } else if (requestCode == ImagePickerHelper.REQUEST_CODE_CROP) {
                // Cleared before the upload starts, so a later onResume reloads the conversation.
                messageActivity.setPictureTaking(false);
                Uri selectedImageUri = imagePickerHelper.getCameraUri();
                if (selectedImageUri != null) {
                      int timerVal=data.getExtras().getInt("key_timer");
                    Logger.debug("Crop image Uri:" + selectedImageUri);
                    String uri = selectedImageUri.toString();
                    File f = null;
                    try {
                        // The URI string is turned back into a file path; on a syntax error it is
                        // logged and nothing is uploaded.
                        f = new File(new URI(uri));
                        Logger.debug("File Path:" + f.getAbsolutePath());
                        ProfileImageUploadTask uploadTask = new ProfileImageUploadTask(messageActivity, f.getAbsolutePath(),timerVal);
                        uploadTask.execute();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            messageActivity.setPictureTaking(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calling Garbage Collector
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling Garbage Collector
        System.gc();
    }

    /**
     * This class handles the sendClick event
     */
    private class SendClickListener implements View.OnClickListener {
        /**
         * The trimmed text is sent as type "t" with timer 0, under a fresh UUID message id.
         * Whitespace-only input sends nothing.
         */
        @Override
        public void onClick(View v) {
            if (!isAbused) {
                if (messageActivity.isNetworkAvailable(messageActivity)) {
                    String msg = etMessage.getText().toString().trim();
                    if (msg.length() > 0) {
                        String messageId=CommonUtils.getInstance().generateUUID();
                        doSendMessage(messageId, msg, "t",0);
                    }
                } else {
                    Toast.makeText(messageActivity, "Network error! Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            } else {
                String msg = messageActivity.getResources().getString(R.string.report_abuse_message);
                Toast.makeText(messageActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives ApiContainer answers. Each override calls super first, then updates this fragment's
     * fields, database rows and list.
     */
    private class ApiCallResultListener extends ApiResultListner {

        public ApiCallResultListener(Activity activity) {
            super(activity);
        }

        @Override
        public void processAfterSuccessChatInvitation(ChatInvitationModel chatInvitationModel) {
            super.processAfterSuccessChatInvitation(chatInvitationModel);
            if (chatInvitationModel != null) {
                if (chatInvitationModel.getToUserName() != null) {
                    otherUserName = chatInvitationModel.getToUserName();
                }
                ChatModel chatModel = chatInvitationModel.getUserChatModel();
                Logger.debug("chatModel"+(chatModel != null ? chatModel.getType() : null));
                if (chatModel != null) {
                    ChatDao chatDao = new ChatDao();
                       if (chatModel.getType().equalsIgnoreCase("o")){
                           chatDao.updateMessage(chatModel);
                           long sendAt = new Date().getTime() / 1000;
                           insertUserChatModel(chatDao, sendAt);
                      }
                       else{
                        insertIntoTable(chatDao, chatModel.getMessageId(), chatModel.getMessage(), chatModel.getType(), chatModel.getAt(), chatModel.getTimer());
                       }
                    chatDao.closeDatabase();
                }
            } else {
                AlertMessage.showAlert(messageActivity, "Error", "Problem while sending message, Please try after sometime.", true);
            }
        }

        @Override
        public void processAfterSuccessChatHistory(ChatHistoryModel chatHistoryModel) {
            super.processAfterSuccessChatHistory(chatHistoryModel);
            // Runs before the activity's locked-screen check, which is skipped when either listed
            // activity condition holds.
            doChatHistoryTasks(chatHistoryModel);
            Logger.debug("in SuccessChatHistory");
            if(!messageActivity.isAppBroughtToForegndFromBackgrn && !(messageActivity.isLockedScreenVisible && messageActivity.isFbInvitesFailed)){
                messageActivity.checkWhetherToShowLockedScreen();
            }
        }

        @Override
        public void processAfterSuccessdulCrushDetails(CrushModel crushDetailsModel) {
            super.processAfterSuccessdulCrushDetails(crushDetailsModel);
            crushModelToFetch = crushDetailsModel;
            if (MessageDetailsFragment.this.crushModelToFetch != null) {
                if (otherChatUserModel != null) {
                    ChatDao chatDao = new ChatDao();
                    setAdapterDetailsAfterCrushcard(chatDao, crushModelToFetch);
                    Logger.debug("Closed database from processAfterSuccessdulCrushDetails");
                    chatDao.closeDatabase();
                    getChatHistory(otherChatUserModel.getLastViewedAt(),false);
                } else {
                    ChatDao chatDao = new ChatDao();
                    checkFirstTimeUnknownStatus(chatDao);
                    setAdapterDetailsAfterCrushcard(chatDao, crushModelToFetch);
                    updateLastViewedTimestamp(chatDao, crushModelToFetch.get_id());
                    chatDao.closeDatabase();
                }
            }
        }

        @Override
        public void processAfterSuccessOfChatReportAbuse(ErrorModel errorModel) {
            super.processAfterSuccessOfChatReportAbuse(errorModel);
            Toast.makeText(messageActivity, errorModel.getMessage(), Toast.LENGTH_LONG).show();
            if (errorModel.getType().equalsIgnoreCase("SUCCESS")) {
                ChatDao chatDao = new ChatDao();
                chatDao.deleteUserChat(otherUserId);
                chatDao.closeDatabase();
                ChatHelper chatHelper = messageActivity.getChatHelper();
                chatHelper.unsubscribePresenceChannel(channelName);
                MessageListFragment messageListFragment = messageActivity.getMessageListFragment();
                if (messageListFragment == null) {
                    messageListFragment = new MessageListFragment();
                    messageActivity.setMessageListFragment(messageListFragment);
                }
                messageActivity.switchContent(messageListFragment);
            }
        }
    }

    /**
     * Builds the conversation and applies theme colours only while visible. The channel preference
     * is written both before and after fetchAndSet.
     */
    private class HistoryRunnable implements Runnable {
        @Override
        public void run() {
            Logger.debug("FragmentMessageDetails visible" + isVisible());
            if (isVisible()) {
                appPreference.putString("chat_to_channel", channelName);
                fetchAndSet();
                messageActivity.getThemeHelper().setViewTextColor(txtUsername, "color_chat_username");
                messageActivity.getThemeHelper().setViewTextColor(txtReportAbuse, "color_report_abuse");
                messageActivity.getThemeHelper().setViewTextColor(txtAbuseMessage, "color_chat_username");
                messageActivity.getThemeHelper().setViewTextColor(etMessage, "color_post_message");
                appPreference.putString("chat_to_channel", channelName);
                messageActivity.txtNoRecord.setVisibility(View.GONE);

            }
        }
    }

    private class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug("position" + position);
            // Skip the crush card header row
            position=position-1;
            if (position >= 0) {
                if (userChatAdapter != null) {
                    ChatRow chatRow = userChatAdapter.getItemView(position);

                    // Only image messages in FriendImageChatView rows open the zoom dialog. The
                    // method returns false, so the long click is not consumed.
                    if (chatRow instanceof FriendImageChatView && chatRow.getViewModel().getType().equalsIgnoreCase("i")) {
                             zoomImageDialog = new ZoomImageDialog(messageActivity, chatRow);
                            zoomImageDialog.show();

                    }
                }
            }
            return false;
        }
    }

    /**
     * Lifting the finger dismisses the zoom dialog, so the zoom lasts only while the press is
     * held. It returns false so the list still gets the touch.
     */
    private View.OnTouchListener listTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Logger.debug("onTouch"+event.getAction());
            if (event.getAction()==MotionEvent.ACTION_UP) {
                if (zoomImageDialog != null && zoomImageDialog.isShowing()) {
                    zoomImageDialog.dismiss();
                }
            }
            return false;
        }
    };
    /**
     * This class handles the reportAbuseClick event
     */
    private class ReportAbuseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A report sends otherUserId and otherUserName. processAfterSuccessOfChatReportAbuse
            // handles the answer.
            if (!isAbused) {
                apiContainer.reportChatAbuse(otherUserId, otherUserName);
            } else {
                String msg = messageActivity.getResources().getString(R.string.report_abuse_message);
                Toast.makeText(messageActivity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This class handles the loadmoreClick event
     */
    private class LoadMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The page boundary is the time of the first adapter row, or 0 when the adapter is
            // empty.
            long lastMessageTimestamp = 0;
            if (userChatAdapter != null && userChatAdapter.getCount() > 0) {
                ChatModel lastMessageModel = userChatAdapter.getItem(0);
                lastMessageTimestamp = lastMessageModel.getAt();
            }
            ChatDao chatDao = new ChatDao();
            List<ChatModel> pagedModelsList = chatDao.getChatMessageList(otherUserId, lastMessageTimestamp);
            chatDao.closeDatabase();
            if (pagedModelsList != null) {
                int size = pagedModelsList.size();
                // A short page hides the button, using the same multiple-of-CHAT_LIMIT rule as
                // setAdapter.
                if (size % CHAT_LIMIT != 0) {
                    v.setVisibility(View.GONE);
                }
                // Each row is inserted at index 0, so the page's last element ends up first in the
                // list.
                for (ChatModel p : pagedModelsList) {
                    userChatAdapter.addPositionItem(0, p);
                }
                userChatAdapter.notifyDataSetChanged();
                // Selects index size - 1, which keeps the rows that were shown before the load
                // near the top of the screen.
                lvUserChat.setSelection(size - 1);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This class handles the cameraClick event
     */
    private class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The picture flag is set before the camera opens, so onResume does not reload when
            // the camera returns. A new helper is kept for onActivityResult.
            if (!isAbused) {
                messageActivity.setPictureTaking(true);
                imagePickerHelper = new ImagePickerHelper((messageActivity));
                imagePickerHelper.takePictureFromCamera(ImagePickerHelper.REQUEST_CODE_CAMERA);
            } else {
                String msg = messageActivity.getResources().getString(R.string.report_abuse_message);
                Toast.makeText(messageActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

/*
 * Renders the chat list for MessageActivity, turning each ChatUserModel into a row with a handle,
 * a preview of the last message, a time and an unread count badge. Typefaces and theme colors from
 * the activity are applied only when a row view is inflated. The text fields are rebound on every
 * getView, so a recycled row is styled once and refilled each time. Times are formatted through
 * the shared DateUtils instance with its chat date format.
 */
package com.app.ucrush.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.model.ChatUserModel;
import com.app.ucrush.utils.DateUtils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private MessageActivity messageActivity;
    private LayoutInflater inflater;
    private List<ChatUserModel> chatModelsList;
    private DateUtils dateUtils;

    public MessageListAdapter(MessageActivity messageActivity, List<ChatUserModel> chatModelsList) {
        this.messageActivity = messageActivity;
        inflater = LayoutInflater.from(messageActivity);
        this.chatModelsList = chatModelsList;
        dateUtils = DateUtils.getInstance();
    }

    @Override
    public int getCount() {
        return chatModelsList.size();
    }

    @Override
    public ChatUserModel getItem(int i) {
        return chatModelsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is discarded when a recycled view supplies its stored one.
        ViewHolder viewHolder = new ViewHolder();

        final ChatUserModel chatModel = getItem(i);

        if (view == null) {
            view = inflater.inflate(R.layout.item_chat_list, null);
            viewHolder.txtUserName = (TextView) view.findViewById(R.id.txt_username);
            viewHolder.txtMessage = (TextView) view.findViewById(R.id.txt_message);
            viewHolder.txtCount = (TextView) view.findViewById(R.id.txt_count);
            viewHolder.txtTime = (TextView) view.findViewById(R.id.txt_time);
            viewHolder.txtUserName.setTypeface(messageActivity.typefaceProximaNovaRegular);
            viewHolder.txtMessage.setTypeface(messageActivity.typefaceProximaNovaLight);
            viewHolder.txtTime.setTypeface(messageActivity.typefaceProximaNovaRegular);
            viewHolder.txtCount.setTypeface(messageActivity.typefaceMyriadProSemibold);
            // Colors the gradient background of the unread count badge.
            messageActivity.getThemeHelper().setGradientDrawableColor(viewHolder.txtCount, "bg_evening_circle");
            messageActivity.getThemeHelper().setViewTextColor(viewHolder.txtUserName, "color_chat_list_username");
            messageActivity.getThemeHelper().setViewTextColor(viewHolder.txtMessage, "color_last_message");
            messageActivity.getThemeHelper().setViewTextColor(viewHolder.txtCount, "color_unread_count");
            messageActivity.getThemeHelper().setViewTextColor(viewHolder.txtTime, "color_last_message_time");
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The unknown flag wins over a username: an unknown chat shows "@anonymous" even when a
        // name is set. A known chat with name "sam" shows "@sam", and a known chat with a null
        // name falls back to "@anonymous".
        String name;
        if (chatModel.isUnknown()) {
            name = "@anonymous";
        } else if (chatModel.getUserName() != null) {
            name = "@" + chatModel.getUserName();
        } else {
            name = "@anonymous";
        }

        viewHolder.txtUserName.setText(name);

        // Types "i" and "o", in either case, show the text "Image" instead of the raw data;
        // getLastDataType must not be null, or the call throws.
        if (chatModel.getLastDataType().equalsIgnoreCase("i") ||
                chatModel.getLastDataType().equalsIgnoreCase("o")) {
            viewHolder.txtMessage.setText("Image");
        } else {
            viewHolder.txtMessage.setText(chatModel.getLastData());
        }

        // The stored last-message time goes straight to DateUtils without unit conversion.
        String date = dateUtils.getDateFromFromLong(chatModel.getLastDataTime(), dateUtils.CHAT_DATE_FORMAT);
        viewHolder.txtTime.setText(date);
        int count = chatModel.getCount();
        // A count of 4 shows "4"; zero hides the badge with INVISIBLE, which keeps its layout
        // space, and clears the text so a recycled row shows no old number.
        if (count != 0) {
            viewHolder.txtCount.setVisibility(View.VISIBLE);
            viewHolder.txtCount.setText("" + count);
        } else {
            viewHolder.txtCount.setVisibility(View.INVISIBLE);
            viewHolder.txtCount.setText("");
        }
        return view;
    }

    private static class ViewHolder {
        private TextView txtUserName;
        private TextView txtMessage;
        private TextView txtCount;
        private TextView txtTime;
    }
}

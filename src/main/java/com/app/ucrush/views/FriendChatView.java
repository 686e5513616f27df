/*
 * Builds the list row for a text message received from the other user. It inflates
 * item_friend_chat once and reuses the row's child views through a ViewHolder stored as the view's
 * tag. getView fills in the message and its formatted time from the ChatModel given at
 * construction, and getViewType reports the received-text row type. equals treats two text rows as
 * the same when their models carry the same message id, whichever side sent them.
 */
package com.app.ucrush.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.listeners.ChatRow;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.utils.ChatRowType;
import com.app.ucrush.utils.DateUtils;

/**
 * This class inflate the friend row
 */
public class FriendChatView implements ChatRow {
    private LayoutInflater inflater;

    private DateUtils      dateUtils;

    private ChatModel      chatModel;

    private MessageActivity messageActivity;

    
    /**
     * The activity supplies the typefaces and the theme helper used when a row is first inflated.
     * The model stays fixed for the life of this row object.
     */
    public FriendChatView(LayoutInflater inflater, MessageActivity messageActivity, ChatModel chatModel) {
        this.inflater = inflater;
        this.messageActivity = messageActivity;
        this.chatModel = chatModel;
        dateUtils = DateUtils.getInstance();
    }

    /**
     * A non-null convertView is returned as it is, so only a null one costs an inflate and the
     * findViewById lookups. Fonts and theme are applied only then, and a recycled view keeps the
     * styling it got when it was created.
     */
    @Override
    public View getView(View convertView) {
        ViewHolder holder = new ViewHolder();
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_friend_chat, null);
            holder.rltLayoutItem = (RelativeLayout) convertView.findViewById(R.id.rlt_layout_item);
            holder.txtUsrMessage = (TextView) convertView.findViewById(R.id.txt_frd_message);
            holder.txtUsrTime = (TextView) convertView.findViewById(R.id.txt_frd_time);
            
            /**
             * Font Setting
             */
            holder.txtUsrMessage.setTypeface(messageActivity.typefaceProximaNovaRegular);
            holder.txtUsrTime.setTypeface(messageActivity.typefaceProximaNovaLight);
            
            /**
             * setting Theme
             */
            messageActivity.getThemeHelper().setViewBackground(holder.rltLayoutItem, "bg_receive_text_msg");
            messageActivity.getThemeHelper().setViewTextColor(holder.txtUsrMessage, "color_chat_message");
            messageActivity.getThemeHelper().setViewTextColor(holder.txtUsrTime, "color_friend_chat_time");
            
            
            // The tag lets the else branch recover the same holder when the view is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and time are filled in only for type "t", compared ignoring case. Rows of any other
        // type keep whatever text was last set on the view.
        if (chatModel.getType().equalsIgnoreCase("t")) {
            holder.txtUsrMessage.setText(chatModel.getMessage());
            String receivedAt = dateUtils.getDateFromFromLong(chatModel.getAt(), dateUtils.CHAT_DATE_FORMAT);
            holder.txtUsrTime.setText(receivedAt); 
        }

        return convertView;
    }

    @Override
    public int getViewType() {
        return ChatRowType.CHAT_TEXT_LEFT_ROW.ordinal();
    }

    public ChatModel getViewModel() {
        return chatModel;
    }

    /**
     * To hold the view for later look up
     */
    
    private static class ViewHolder {
        private TextView txtUsrMessage;
        private TextView txtUsrTime;
        private RelativeLayout rltLayoutItem;
        
    }
    
    
    /**
     * Any object other than a FriendChatView or MyChatView, including null, leaves the model null
     * and gives false. A received text row and a sent text row are equal when their message ids
     * match.
     */
    public boolean equals(Object o){
        
        ChatModel existingChatModel=null;
        //Take the model from either kind of text row
        if(o instanceof FriendChatView) {
            FriendChatView fChatView = (FriendChatView) o;
            existingChatModel=fChatView.getViewModel();
        }else if(o instanceof MyChatView){
            MyChatView myChatView = (MyChatView) o;
            existingChatModel=myChatView.getViewModel();
        }
        if(existingChatModel!=null){
            if(existingChatModel.getMessageId().equals(chatModel.getMessageId())){
                return true;
            }
        }
        
        return false;
    }
    
}

/*
 * Builds the list row for a text message the user sent. It inflates item_my_chat once and reuses
 * the row's views through a ViewHolder kept in the view's tag. getView always writes the message
 * and its formatted time, and getViewType reports the sent-text row type. equals matches any text
 * row, sent or received, that has the same message id.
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
 * This class inflate the my chat view using item_my_chat
 */
public class MyChatView  implements ChatRow {
    private LayoutInflater inflater;
    private MessageActivity messageActivity;
    private DateUtils dateUtils;
    private ChatModel chatModel;
    
    public MyChatView(LayoutInflater inflater,MessageActivity messageActivity , ChatModel chatModel) {
        this.inflater = inflater;
        this.messageActivity = messageActivity;
        this.chatModel = chatModel;
        dateUtils = DateUtils.getInstance();
      
    } 
    /**
     * Only a null convertView is inflated and styled, using the activity's typefaces and the
     * send-side theme keys. A recycled view keeps that styling, and its holder is read back from
     * the tag.
     */
    @Override
    public View getView(View convertView) {
        
        ViewHolder holder=new ViewHolder();
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_my_chat, null);
            holder.rltLayoutItem = (RelativeLayout) convertView.findViewById(R.id.rlt_layout_item);
            holder.txtUsrMessage = (TextView) convertView.findViewById(R.id.txt_usr_message);
            holder.txtUsrTime = (TextView) convertView.findViewById(R.id.txt_usr_time);
            
            
            /**
             * for Font Setting
             */
            holder.txtUsrMessage.setTypeface(messageActivity.typefaceProximaNovaRegular);
            holder.txtUsrTime.setTypeface(messageActivity.typefaceProximaNovaLight);
            
            /**
             * setting Theme
             */
            messageActivity.getThemeHelper().setViewBackground(holder.rltLayoutItem, "bg_send_text_msg");
            messageActivity.getThemeHelper().setViewTextColor(holder.txtUsrMessage, "color_chat_message");
            messageActivity.getThemeHelper().setViewTextColor(holder.txtUsrTime, "color_friend_chat_time");
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike the received-text row, the message and time are set whatever the model's type is.
        holder.txtUsrMessage.setText(chatModel.getMessage());
        String receivedAt = dateUtils.getDateFromFromLong(chatModel.getAt(), dateUtils.CHAT_DATE_FORMAT);
        holder.txtUsrTime.setText(receivedAt);
        
        return convertView;
    }

    /**
     * Each of the four row classes returns a different ChatRowType ordinal, so rows with different
     * layouts report different numbers.
     */
    @Override
    public int getViewType() {
        return ChatRowType.CHAT_TEXT_RIGHT_ROW.ordinal();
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
     * Mirrors FriendChatView.equals: a MyChatView or FriendChatView with an equal message id
     * matches. Anything else, including null, does not.
     */
    public boolean equals(Object o){
        
        ChatModel existingChatModel=null;
        if(o instanceof MyChatView) {
            MyChatView mChatView = (MyChatView) o;
            existingChatModel=mChatView.getViewModel();
        }else if(o instanceof FriendChatView){
            FriendChatView fChatView = (FriendChatView) o;
            existingChatModel=fChatView.getViewModel();
        }
        if(existingChatModel!=null){
            if(existingChatModel.getMessageId().equals(chatModel.getMessageId())){
                return true;
            }
        }
        
        return false;
    }
}

/*
 * Builds the list row for an image the user sent, showing the model's timer value, a SENT or
 * OPENED label and the formatted time. Views are looked up once and cached in a ViewHolder kept as
 * the view's tag. Unlike the received-image row, this row runs no countdown and never changes the
 * model; it only displays what the model holds. getViewType reports the sent-image row type, and
 * equals matches any image row with the same message id.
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
 * This class inflate the my chat view using item_my_image_chat
 */
public class MyImageChatView implements ChatRow{
    private LayoutInflater inflater;
    private DateUtils      dateUtils;
    private ChatModel      chatModel;
    private MessageActivity messageActivity;
    
    
    public MyImageChatView(LayoutInflater inflater,MessageActivity messageActivity , ChatModel chatModel) {
        this.inflater = inflater;
        this.messageActivity = messageActivity;
        this.chatModel = chatModel;
        dateUtils = DateUtils.getInstance();
        
    } 
    
    
    /**
     * The inflate, the lookups, the fonts and the theme run only for a null convertView. The theme
     * sets the send-side background and the time color, and the label keeps its layout color.
     */
    @Override
    public View getView(View convertView) {
        ViewHolder holder=new ViewHolder();
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_my_image_chat, null);
            holder.rltLayoutItem = (RelativeLayout) convertView.findViewById(R.id.rlt_layout_item);
            holder.txtMyChat = (TextView) convertView.findViewById(R.id.txt_my_chat);
            holder.txtMyChatTimer = (TextView) convertView.findViewById(R.id.txt_my_chat_timer);
            /**
             * Font Setting
             */
            holder.txtMyChat.setTypeface(messageActivity.typefaceProximaNovaRegular);
            holder.txtMyChatTimer.setTypeface(messageActivity.typefaceProximaNovaRegular);
            
          
            holder.txtUsrTime = (TextView) convertView.findViewById(R.id.txt_usr_time);
            holder.txtUsrTime.setTypeface(messageActivity.typefaceProximaNovaLight);
            
            /**
             * setting Theme
             */
            messageActivity.getThemeHelper().setViewBackground(holder.rltLayoutItem, "bg_send_text_msg");
        
            messageActivity.getThemeHelper().setViewTextColor(holder.txtUsrTime, "color_friend_chat_time");
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The timer is shown exactly as stored, without the 0 and -1 mapping done for received
        // images. A stored 0 shows 0 and a stored -1 shows -1.
        int timerVal=0;
      
        timerVal=chatModel.getTimer();
        holder.txtMyChatTimer.setText(""+timerVal);
        
        String strFriendChat;
        // Type "o", in any case, reads as OPENED; every other type reads as SENT.
        if (chatModel.getType().equalsIgnoreCase("o")) {
            strFriendChat = "OPENED";
        } else {
            strFriendChat = "SENT";
        }
        holder.txtMyChat.setText(strFriendChat);
        
        // The time always comes from at, never from createdAt as in the received-image row.
        String receivedAt = dateUtils.getDateFromFromLong(chatModel.getAt(), dateUtils.CHAT_DATE_FORMAT);
        holder.txtUsrTime.setText(receivedAt);
        return convertView;
    }
   

    @Override
    public int getViewType() {
       return ChatRowType.CHAT_IMAGE_RIGHT_ROW.ordinal();
    }
    
    public ChatModel getViewModel() {
        return chatModel;
    }
    

  private static class ViewHolder {
      
      private TextView txtUsrTime;
      private RelativeLayout rltLayoutItem;
      private TextView txtMyChatTimer;
      private TextView txtMyChat;
  }
    /**
     * A FriendImageChatView or MyImageChatView with an equal message id matches. Null and text
     * rows leave the model null and give false.
     */
    public boolean equals(Object o) {
        ChatModel existingChatModel = null;
        if (o instanceof FriendImageChatView) {
            FriendImageChatView fChatView = (FriendImageChatView) o;
            existingChatModel = fChatView.getViewModel();
        } else if (o instanceof MyImageChatView) {
            MyImageChatView myChatView = (MyImageChatView) o;
            existingChatModel = myChatView.getViewModel();
        }
        if (existingChatModel != null) {
            if (existingChatModel.getMessageId().equals(chatModel.getMessageId())) {
                return true;
            }
        }

        return false;
    }

}

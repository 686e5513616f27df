/*
 * Builds the list row for an image received from the other user and runs a countdown that expires
 * the image once viewing starts. getView shows the seconds left, a prompt or an OPENED label, and
 * a time stamp taken from the ChatModel. startTimer registers this row in the adapter's timer map
 * and schedules a one-second TimerTask that decrements the model's timer. TextHandler carries each
 * tick to its Handler thread, where it updates any open ZoomImageDialog and refreshes the list. At
 * 0 it marks the model opened, removes the row from the map, passes the model to the fragment's
 * openStatus and closes the dialog.
 */
package com.app.ucrush.views;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.ucrush.MessageActivity;
import com.app.ucrush.R;
import com.app.ucrush.adapter.UserChatAdapter;
import com.app.ucrush.dialog.ZoomImageDialog;
import com.app.ucrush.fragments.MessageDetailsFragment;
import com.app.ucrush.listeners.ChatRow;
import com.app.ucrush.model.ChatModel;
import com.app.ucrush.utils.ChatRowType;
import com.app.ucrush.utils.DateUtils;
import com.app.ucrush.utils.Logger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class inflate the friend image row
 */
public class FriendImageChatView implements ChatRow {
	/**
	 * Holds the holder from the most recent getView call. TextHandler invalidates this holder's
	 * label, so it acts on whichever view this object last bound.
	 */
	private ViewHolder holder;
    private LayoutInflater inflater;
    /**
     * A new Timer is created by each startTimer call. Both the task and the handler cancel it when
     * the count runs out.
     */
    private Timer snapTimer;
    private TextHandler textHandler;
    private DateUtils dateUtils;
    private MessageActivity messageActivity;
    private ChatModel chatModel;
    /**
     * Set true by setCurrentActivityInstance and by startTimer, never set false here, and read
     * through isWhetherToCallDownload.
     */
    private boolean whetherToCallDowanload;
    public FriendImageChatView(LayoutInflater inflater,
			MessageActivity messageActivity, 
			ChatModel chatModel) {
        this.inflater = inflater;
        this.messageActivity = messageActivity;
        this.chatModel = chatModel;
        dateUtils = DateUtils.getInstance();
      
    }
    
    /**
     * Later fragment, dialog and theme lookups go through the activity given here.
     */
    public void setCurrentActivityInstance(MessageActivity messageActivity){
        this.messageActivity=messageActivity;
        whetherToCallDowanload = true;
    }
    public boolean isWhetherToCallDownload(){
    	return whetherToCallDowanload;
    }
	@Override
	public View getView(View convertView) {

		if (null == convertView) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_friend_image_chat,
					null);
			holder.rltLayoutItem = (CustomView) convertView
					.findViewById(R.id.rlt_layout_item);
			holder.txtFrdChat = (TextView) convertView
					.findViewById(R.id.txt_frd_chat);
			holder.txtFrdChatTimer = (TextView) convertView.findViewById(R.id.txt_frd_chat_timer);
			holder.txtUsrTime = (TextView) convertView
					.findViewById(R.id.txt_frd_time);
			/**
             * Font Setting
             */
            holder.txtFrdChat.setTypeface(messageActivity.typefaceProximaNovaRegular);
            holder.txtFrdChatTimer.setTypeface(messageActivity.typefaceProximaNovaRegular);
            holder.txtUsrTime.setTypeface(messageActivity.typefaceProximaNovaLight);
            /**
             * setting Theme
             */
            messageActivity.getThemeHelper().setViewBackground(holder.rltLayoutItem, "bg_receive_text_msg");
            messageActivity.getThemeHelper().setViewTextColor(holder.txtUsrTime, "color_friend_chat_time");
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

	
		// The model's timer encodes the state. A value of 0 means the countdown has not started,
		// so it is seeded to 10 seconds and written back. A value of -1 means expired and is shown
		// as 0. Any other value is the number of seconds left. For example, a fresh model shows 10
		// and stores 10, so a later startTimer counts down from 10.
		int timerVal=0;
		// 0 means not started yet, -1 means already expired
    	switch (chatModel.getTimer()) {
		case 0:
			timerVal = 10;
			chatModel.setTimer(timerVal);
			break;
		case -1:
			timerVal=0;
			break;
		default:
			timerVal = chatModel.getTimer();
			break;
		}
    	holder.txtFrdChatTimer.setText(timerVal+"");
    	   String strFriendChat;
           long lastTimeStamp;
    	
       // Opened images (type "o", any case) show OPENED and take their time from createdAt,
       // falling back to at when createdAt is null. Any other type shows the press-and-hold prompt
       // with at.
       if (chatModel.getType().equalsIgnoreCase("o")) {
           strFriendChat = "OPENED";
           if(chatModel.getCreatedAt() != null) {
               lastTimeStamp = chatModel.getCreatedAt();
           } else {
               lastTimeStamp = chatModel.getAt();
           }
           
       } else {
           strFriendChat = "PRESS AND HOLD TO VIEW IMAGE";
           lastTimeStamp =  chatModel.getAt(); 
       }
		   holder.txtFrdChat.setText(strFriendChat);
           String receivedAt = dateUtils.getDateFromFromLong(lastTimeStamp, dateUtils.CHAT_DATE_FORMAT);
           holder.txtUsrTime.setText(receivedAt); 

		return convertView;
	}

	@Override
	public int getViewType() {
		return ChatRowType.CHAT_IMAGE_LEFT_ROW.ordinal();
	}
	public ChatModel getViewModel() {
		return chatModel;
	}

    
    
    /**
     * To hold the view for later look up
     */
    
    private static class ViewHolder {
        private TextView txtUsrTime;
        private CustomView rltLayoutItem;
        private TextView txtFrdChatTimer;
        private TextView txtFrdChat;
    }
    
    /**
     * Does nothing unless the activity has a MessageDetailsFragment with a UserChatAdapter.
     * Otherwise it keys this row by message id in the adapter's timer map and ticks once a second
     * after a one-second delay. The TextHandler is created here, so its Handler binds to the
     * looper of the thread that calls startTimer.
     */
    public void startTimer() {
     
        MessageDetailsFragment messageDetailsFragment = messageActivity.getMessageDetailsFragment();
        UserChatAdapter userChatAdapter=null;
        if(messageDetailsFragment!=null){
        	userChatAdapter = messageDetailsFragment.getUserChatAdapter();
        	if(userChatAdapter!=null){
        		whetherToCallDowanload = true;
        		HashMap<String, FriendImageChatView> timerViews = userChatAdapter.getTimerViews();
        		textHandler = new TextHandler();
                SnapTimerTask snapTimerTask = new SnapTimerTask();
                snapTimer = new Timer();
                timerViews.put(chatModel.getMessageId(), this);
                Logger.debug("add FriendImageChatView"+timerViews.size());
                snapTimer.scheduleAtFixedRate(snapTimerTask, 1000, 1000);
        	}
        }

        
    }

    /**
     * Runs on the Timer's own thread and only touches the model. All view work is handed to
     * TextHandler.
     */
    private class SnapTimerTask extends TimerTask {
    	@Override
        public void run() {
            int timerVal = chatModel.getTimer();
    		// Starting from 10, successive ticks store 9, 8 and so on down to 0, each sending a
    		// message. A timer already at 0 or -1 when the task runs drops below zero. It is then
    		// expired here directly, with no handler message and no removal from the map.
    		if (--timerVal < 0) {
                chatModel.setTimer(-1);
                chatModel.setType("o");
                snapTimer.cancel();
                
               
            } else {
            	chatModel.setTimer(timerVal);
            	// At 0 the timer stops, so no later tick can expire the row before the handler
            	// does.
            	if (timerVal == 0) {
            		snapTimer.cancel();
            	}
                textHandler.sendEmptyMessage(0);
               
            }
        }

    }

    private class TextHandler extends Handler {
        /**
         * Runs once per tick on the handler's thread. It first pushes the remaining seconds to a
         * zoom dialog that is open for this row. When the stored timer is 0 it finishes the
         * countdown: it sets the timer to -1 and the type to "o", cancels the timer and removes
         * the row from the adapter's map. It then calls openStatus and dismisses the dialog if it
         * is showing.
         */
        public void handleMessage(Message msg) {
        	
        	Logger.debug("chatModel.getTimer()"+chatModel.getTimer());
            String text = chatModel.getTimer()+"";
            String stringExtra = text;
            // Get the MessageDetailsFragment currently shown by the activity
            MessageDetailsFragment messageDetailsFragment = messageActivity.getMessageDetailsFragment();
            if(messageDetailsFragment!=null){
            	 // Check if there is any ZoomImageDialog is associated with this
                ZoomImageDialog zoomImageDialog = messageDetailsFragment.getExistingZoomImageDialog(FriendImageChatView.this);
                if (zoomImageDialog != null) {
                    zoomImageDialog.setTextValue(stringExtra);
                    
                }
               
            }
           
            if (chatModel.getTimer() == 0) {
                Logger.debug("handleMessage" + text);
               
                chatModel.setTimer(-1);
                chatModel.setType("o");
                snapTimer.cancel();
                if(messageDetailsFragment!=null){
                    UserChatAdapter userChatAdapter = messageDetailsFragment.getUserChatAdapter();
                    if(userChatAdapter!=null){
                    	HashMap<String, FriendImageChatView> timerViews = userChatAdapter.getTimerViews();
                		timerViews.remove(chatModel.getMessageId());
                    }
                    messageDetailsFragment.openStatus(chatModel);
                    
                }
                if(messageDetailsFragment!=null){
                    ZoomImageDialog zoomImageDialog = messageDetailsFragment.getExistingZoomImageDialog(FriendImageChatView.this);
                    if (zoomImageDialog != null) {
                    	if(zoomImageDialog.isShowing()){
                    		zoomImageDialog.dismiss();
                    	}
                    	
                    }
                }
                
                
            }

          // Runs on every tick, expired or not, so the list redraws with the new count or the
          // OPENED label.
          holder.txtFrdChat.invalidate();
          MessageDetailsFragment currentFragment = messageActivity.getMessageDetailsFragment();
          if(currentFragment!=null){
              currentFragment.refreshListView();
          }
			
        }
    };
	
    

    /**
     * Matches any image row, received or sent, with the same message id. Text rows and null give
     * false.
     */
    public boolean equals(Object o){
        
        ChatModel existingChatModel=null;
        //Take the model from either kind of image row
        if(o instanceof FriendImageChatView) {
            FriendImageChatView fChatView = (FriendImageChatView) o;
            existingChatModel=fChatView.getViewModel();
        }else if(o instanceof MyImageChatView){
            MyImageChatView myChatView = (MyImageChatView) o;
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

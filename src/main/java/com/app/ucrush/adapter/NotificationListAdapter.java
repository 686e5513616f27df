/*
 * Lists NotificationModel entries for NotificationMessageListActivity, each row showing the
 * message text and a formatted time. Theme colors for the row background, text and divider, and
 * the typefaces, are applied only when a row view is inflated. The message and time are rebound on
 * every getView, so recycled rows show current data.
 */
package com.app.ucrush.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.NotificationMessageListActivity;
import com.app.ucrush.R;
import com.app.ucrush.model.NotificationModel;
import com.app.ucrush.utils.DateUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationListAdapter extends BaseAdapter {
    private NotificationMessageListActivity activity;
    private LayoutInflater inflater;
    private List<NotificationModel> chatModelsList;
    private DateUtils dateUtils;

    public NotificationListAdapter(NotificationMessageListActivity activity, List<NotificationModel> chatModelsList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.chatModelsList = chatModelsList;
        dateUtils = DateUtils.getInstance();
    }

    @Override
    public int getCount() {
        return chatModelsList.size();
    }

    @Override
    public NotificationModel getItem(int i) {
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

        final NotificationModel notificationmodel = getItem(i);

        if (view == null) {
            view = inflater.inflate(R.layout.item_notification_message_row, null);
            viewHolder.rltLayoutRowBg = (RelativeLayout)view.findViewById(R.id.rlt_layout_notification_row_bg);
            viewHolder.txtMessage = (TextView) view.findViewById(R.id.txt_notification_message);
            viewHolder.txtTime= (TextView)view.findViewById(R.id.txt_notification_time);
            // Kept as a plain View, since only its background color is set.
            viewHolder.imgDividerLine=view.findViewById(R.id.img_divider_line);
            activity.getThemeHelper().setViewBackgroundColor(viewHolder.rltLayoutRowBg,"key_options_bgcolor");
            activity.getThemeHelper().setViewTextColor(viewHolder.txtMessage,"notitication_message_text_color");
            activity.getThemeHelper().setViewBackgroundColor(viewHolder.imgDividerLine,"divider_line_color");
            activity.getThemeHelper().setViewTextColor(viewHolder.txtTime,"notitication_time_text_color");
            viewHolder.txtMessage.setTypeface(activity.typefaceProximaNovaRegular);
            viewHolder.txtTime.setTypeface(activity.typefaceMyriadProRegular);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txtMessage.setText(notificationmodel.getMessage());
        // getUpdatedAt is read as milliseconds and truncated to whole seconds; for example 90500
        // ms becomes 90.
        long unix_seconds = TimeUnit.MILLISECONDS.toSeconds(notificationmodel.getUpdatedAt());
        // The seconds value is formatted with the same chat date format the message list uses.
        String date = dateUtils.getDateFromFromLong(unix_seconds, dateUtils.CHAT_DATE_FORMAT);
        viewHolder.txtTime.setText(date);

        return view;
    }
    private static class ViewHolder {
        private RelativeLayout rltLayoutRowBg;
        private TextView txtMessage;
        private View imgDividerLine;
        private TextView txtTime;
    }
}

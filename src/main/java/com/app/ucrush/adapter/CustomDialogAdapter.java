/*
 * Fills a dialog list from a CustomeDialogModel list, each row showing an optional themed icon, a
 * text label and a selector image. The row at selectedIndex gets the checked selector and the
 * selected row background, and every other row gets the unchecked ones. Typefaces and themed
 * images come from the host activity, which is checked for AbstractActivity or
 * DailyPopupsActivity; any other activity skips those steps, and only the text and row backgrounds
 * are set. setSelectedIndex does not redraw anything itself, so rows change only on their next
 * getView.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ucrush.DailyPopupsActivity;
import com.app.ucrush.R;
import com.app.ucrush.model.CustomeDialogModel;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;

public class CustomDialogAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it refers to the current row only until that call
     * returns.
     */
    private ViewHolder holder;
    public LayoutInflater inflat;
    public ArrayList<CustomeDialogModel> modellist;
    private Activity activity;
    /**
     * Position of the highlighted row; a value outside 0 to getCount() - 1, such as -1, leaves
     * every row unselected.
     */
    private int selectedIndex;

    public CustomDialogAdapter(Activity activity, ArrayList<CustomeDialogModel> customModelList, int selectedIndex) {
        this.activity = activity;
        modellist = customModelList;
        this.selectedIndex = selectedIndex;
        // The activity must be non-null, since its inflater service is fetched here.
        inflat = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return modellist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model; the row data is read from modellist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        ImageView imgIcons;
        TextView txtSpinnerItem;
        ImageView imgSelector;
        LinearLayout llMainRowCustomeDialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflat.inflate(R.layout.custom_dialog_row, null);
            holder.imgIcons = (ImageView) convertView.findViewById(R.id.img_iteam_icon);
            holder.txtSpinnerItem = (TextView) convertView.findViewById(R.id.txt_iteam_name);
            holder.imgSelector = (ImageView) convertView.findViewById(R.id.img_iteam_selector);
            holder.llMainRowCustomeDialog = (LinearLayout) convertView.findViewById(R.id.ll_main_custom_dialog_row);

            // The typeface is set only when a row view is first built; a recycled view keeps it.
            if (activity instanceof AbstractActivity) {
                holder.txtSpinnerItem.setTypeface(((AbstractActivity) activity).typefaceProximaNovaRegular);
            } else if (activity instanceof DailyPopupsActivity) {
                holder.txtSpinnerItem.setTypeface(((DailyPopupsActivity) activity).typefaceProximaNovaRegular);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the selector image and the row background, so a recycled view that was
        // drawn as selected is reset when it shows another position.
        if (position == selectedIndex) {
            if (activity instanceof AbstractActivity) {
                ((AbstractActivity) activity).getThemeHelper().
                        setViewBackground(holder.imgSelector, "img_chk_male");
            } else if (activity instanceof DailyPopupsActivity) {
                ((DailyPopupsActivity) activity).getThemeHelper().
                        setViewBackground(holder.imgSelector, "img_chk_male");
            }
            holder.llMainRowCustomeDialog.setBackgroundResource(R.drawable.img_selected_row_item);

        } else {
            if (activity instanceof AbstractActivity) {
                ((AbstractActivity) activity).getThemeHelper().
                        setViewBackground(holder.imgSelector, "img_chk_both");
            } else if (activity instanceof DailyPopupsActivity) {
                ((DailyPopupsActivity) activity).getThemeHelper().
                        setViewBackground(holder.imgSelector, "img_chk_both");
            }
            holder.llMainRowCustomeDialog.setBackgroundResource(R.drawable.img_unselected_row_item);

        }

        // A null icon key leaves the icon view untouched, so it keeps whatever background it last
        // had.
        if (modellist.get(position).getStrIconkey() != null) {
            if (activity instanceof AbstractActivity) {
                ((AbstractActivity) activity).getThemeHelper().
                        setViewBackground(holder.imgIcons, modellist.get(position).getStrIconkey());
            } else if (activity instanceof DailyPopupsActivity) {
                ((DailyPopupsActivity) activity).getThemeHelper().
                        setViewBackground(holder.imgIcons, modellist.get(position).getStrIconkey());
            }
        }
        // The label is set on every call, whether the view is new or recycled.
        holder.txtSpinnerItem.setText(modellist.get(position).getStrTextName());
        return convertView;
    }
}

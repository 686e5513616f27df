/*
 * Shows place names from a list of GooglePlacesResponceModel and filters them by typed text.
 * placesList holds the full list, and selectedPlacesList holds what the list shows; getCount,
 * getItem and getView read only the latter. NamessFilter matches place names case-insensitively
 * against placesList in performFiltering, and publishResults swaps the matches into
 * selectedPlacesList, sorts them and tells the view to refresh. The context passed in must be an
 * AbstractActivity, because it is cast to one for the theme helper.
 */
package com.app.ucrush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.model.GooglePlacesResponceModel;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GooglePlaceListAdapter extends BaseAdapter implements Filterable {

    AbstractActivity abstractActivity;
    private LayoutInflater layoutInflater;
    private ViewHolder holder;
    private ArrayList<GooglePlacesResponceModel> placesList;
    /**
     * Starts as the same list object as placesList; each publishResults replaces it with a new
     * list, so sorting it leaves placesList unchanged.
     */
    private ArrayList<GooglePlacesResponceModel> selectedPlacesList;

    public GooglePlaceListAdapter(Context context, ArrayList<GooglePlacesResponceModel> places) {
        layoutInflater = LayoutInflater.from(context);
        abstractActivity = (AbstractActivity) context;
        selectedPlacesList = places;
        placesList = places;
    }

    @Override
    public int getCount() {
        return selectedPlacesList.size();
    }

    @Override
    public GooglePlacesResponceModel getItem(int position) {
        return selectedPlacesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new NamessFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but replaced by the stored tag when a recycled view
        // is passed in.
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_place_list, null);
            holder.txtPlacename = (TextView) convertView.findViewById(R.id.txt_place_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The themed text color is applied on each bind, not only when the row is inflated.
        abstractActivity.getThemeHelper().setViewTextColor(holder.txtPlacename, "key_university_text_color");
        holder.txtPlacename.setText(selectedPlacesList.get(position).getPlaceName());
        return convertView;
    }

    public class NamessFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // if constraint is empty return the original names
            if (constraint == null || constraint.length() == 0) {
                selectedPlacesList = new ArrayList<GooglePlacesResponceModel>(placesList);
                results.values = selectedPlacesList;
                results.count = selectedPlacesList.size();
                return results;
            }
            // Keeps each place whose upper-cased name contains the upper-cased constraint, in
            // placesList order; for example "lon" keeps both "London" and "Barcelona", since both
            // contain "LON".
            List<GooglePlacesResponceModel> namesList = new ArrayList<>();
            for (GooglePlacesResponceModel names : placesList) {
                if ((names.getPlaceName().toUpperCase()).contains((constraint.toString()).toUpperCase())) {
                    namesList.add(names);
                }
            }
            results.values = namesList;
            results.count = namesList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast works because both branches of performFiltering store an ArrayList in
            // results.values.
            selectedPlacesList = (ArrayList<GooglePlacesResponceModel>) results.values;
            // Sorting needs GooglePlacesResponceModel to be Comparable. After an empty constraint
            // this sorts a copy of placesList, which keeps its order.
            Collections.sort(selectedPlacesList);
            // Called after sorting, so the list redraws with the sorted matches.
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView txtPlacename;
    }
}

/*
 * Shows university names in a list and narrows them as text is typed. The adapter keeps two lists.
 * placesList is the full set that filtering always starts from. selectedPlacesList holds the rows
 * on screen, and getCount, getItem and getView all read it. Each filter request builds a new
 * on-screen list, and publishResults sorts it and tells the list to redraw.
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
import com.app.ucrush.model.UniversityModel;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlacesListAdapter extends BaseAdapter implements Filterable {
	private ArrayList<UniversityModel> placesList;
	private ArrayList<UniversityModel> selectedPlacesList;
	private AbstractActivity abstractActivity;
	private ViewHolder holder;
	/**
	 * Layout inflater used to create rows
	 */
	private LayoutInflater layoutInflater;

	/**
	 * Both fields start as the same list the caller passed. Until the first filter result arrives,
	 * the rows appear in the caller's order, and the caller's own list is what is shown.
	 */
	public PlacesListAdapter(Context context, ArrayList<UniversityModel> arrayList) {
		layoutInflater = LayoutInflater.from(context);
		abstractActivity = (AbstractActivity) context;
		this.selectedPlacesList = arrayList;
		this.placesList = arrayList;
	}

	@Override
	public int getCount() {
		return selectedPlacesList.size();
	}

	@Override
	public UniversityModel getItem(int position) {
		return selectedPlacesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public Filter getFilter() {
		return new NamessFilter();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_place_list, null);
			holder.txtPlacename = (TextView) convertView.findViewById(R.id.txt_place_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Color and typeface are set on every call, not only when a row is inflated, so recycled
		// rows get them too.
		abstractActivity.getThemeHelper().setViewTextColor(holder.txtPlacename, "key_university_text_color");
		holder.txtPlacename.setTypeface(abstractActivity.typefaceProximaNovaLight);

		UniversityModel placeListModel = selectedPlacesList.get(position);
		holder.txtPlacename.setText(placeListModel.getName());

		return convertView;
	}
	
	private class ViewHolder {
		TextView txtPlacename;
	}
	
	// Filter Class
			public class NamessFilter extends Filter {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();

					// A null or empty constraint restores every place. Otherwise matching is a
					// case-insensitive substring test, so "uni" and "UNI" both keep "Open
					// University".
					if ((constraint != null) && (constraint.length() != 0)){
						List<UniversityModel> namesList = new ArrayList<UniversityModel>();
						
						for (UniversityModel model : placesList) {
							if (model.getName().toUpperCase().contains(constraint.toString().toUpperCase()))
													 
								 namesList.add(model);
						}
						filterResults.values = namesList;
						filterResults.count = namesList.size();
					} else {
						// A copy is taken so that the sort in publishResults reorders only the
						// on-screen list and leaves placesList in its original order.
						selectedPlacesList = new ArrayList<UniversityModel>(placesList);
						filterResults.values = selectedPlacesList;
						filterResults.count = selectedPlacesList.size();
						
					}

					
					return filterResults;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					selectedPlacesList = (ArrayList<UniversityModel>) results.values;
					// Sorting uses the natural order of UniversityModel and applies to every
					// result, including the restored full list.
					Collections.sort(selectedPlacesList);
					notifyDataSetChanged();
				}
			   
			}

}

/*
 * Arranges a list of CrushModel into rows of up to three, each a RequestRow built on the profile
 * activity and its inflater, and serves those rows to a list view. getView and getItemViewType
 * pass through to the GalleryRow at the position, and getViewTypeCount reports one type per
 * RowType value, so the list view can recycle views separately for each row type. The image click
 * listener is only stored here, through its getter and setter.
 */
package com.app.ucrush.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.RowType;

import java.util.ArrayList;
import java.util.List;

public class LifeCrushListAdapter extends BaseAdapter {

    public List<GalleryRow> galleryRowsList;
    private LifeCrushImageListener lifeCrushImageListener;
    private MyProfileActivity myProfileActivity;

    public  LifeCrushImageListener getLifeCrushImageListener() {
        return lifeCrushImageListener;
    }
    public  void setLifeCrushImageListener(LifeCrushImageListener lifeCrushImageListener) {
        this.lifeCrushImageListener = lifeCrushImageListener;
    }

    public LifeCrushListAdapter(final MyProfileActivity activty, ArrayList<CrushModel> crushList) {
        myProfileActivity = activty;
        galleryRowsList = new ArrayList<GalleryRow>();
        // group the crushes into rows of three
        ArrayList<CrushModel> requestList = new ArrayList<CrushModel>();
        // For example, 7 crushes give rows of 3, 3 and 1.
        for (CrushModel crushModel : crushList) {
            requestList.add(crushModel);
            if (requestList.size() == 3) {
                RequestRow requestRow = new RequestRow(myProfileActivity,LayoutInflater.from(myProfileActivity), requestList);
                galleryRowsList.add(requestRow);
                // Clearing the list starts the next group of three.
                requestList.clear();
            }
        }
        // One or two leftover crushes form a final short row; an empty crush list gives no rows at
        // all.
        if (requestList.size() > 0) {
            RequestRow requestRow = new RequestRow(myProfileActivity,LayoutInflater.from(myProfileActivity), requestList);
            galleryRowsList.add(requestRow);
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the row object.
        return position;
    }

    @Override
    public int getCount() {
        return galleryRowsList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Each row's getViewType must lie between 0 and this count minus one, as the list view
        // requires.
        return RowType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug("getView: arg0"+position);
        // The row itself decides whether to reuse convertView or build a new view.
        return galleryRowsList.get(position).getView(convertView);
    }

    @Override
    public int getItemViewType(int position) {
        return galleryRowsList.get(position).getViewType();
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

 }

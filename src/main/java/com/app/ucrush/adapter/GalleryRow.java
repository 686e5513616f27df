/*
 * Contract for a list row that builds or reuses its own view and reports its view type.
 */
package com.app.ucrush.adapter;

import android.view.View;

public interface GalleryRow{

    public View getView(View convertView);
    public int getViewType();
}

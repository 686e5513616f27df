package com.app.ucrush.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.ucrush.MyProfileActivity;
import com.app.ucrush.R;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.RowType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a single gallery row. The row
 * consists of 3 {@link ImageView} for showing images on screen.
 * They represent a {@link RowType#LEFT_ROW}.
 * 
 */
public class RequestRow implements GalleryRow {
	/**
	 * The {@link List} of {@link CrushModel} drawn on this row
	 */
	private final List<CrushModel> galleryModels;
	/**
	 * This will be used to set onClick listener on each {@link ImageView}
	 * 
	 * @see ImageClickListener
	 */
	private MyProfileActivity myProfileActivity;
	/**
	 * Layout inflater used to inflate view for this row
	 */
	private final LayoutInflater inflater;

	/**
	 * Creates a new {@link RequestRow} with the given
	 * {@link LayoutInflater} and list of {@link CrushModel}
	 * 
	 * @param inflater
	 *            The {@link LayoutInflater} used for creating views
	 * @param galleryModel
	 *            The list of {@link CrushModel} used for creating single row.
	 * @param myProfileActivity
	 *            The {@link MyProfileActivity} that handles image clicks.
	 */
	public RequestRow(MyProfileActivity myProfileActivity, LayoutInflater inflater, List<CrushModel> galleryModel) {
		this.inflater = inflater;
		this.myProfileActivity = myProfileActivity;
		// The models are copied, so later changes to the caller's list do not alter this row.
		this.galleryModels = new ArrayList<CrushModel>();
		this.galleryModels.addAll(galleryModel);
	}

	@Override
	public View getView(View convertView) {
		View view = convertView;
		ViewHolder holder;
		/*
		 * Build View for creating
		 */
		if (convertView == null) {
			/* This code will be executes if convertView is null */

			view = (ViewGroup) inflater.inflate(R.layout.item_life_crush, null);

			// The scale type is set only at inflation and stays on the view when it is recycled.
			// FIT_XY stretches each image to fill its view without keeping the aspect ratio.
			ImageView imgImage1 = (ImageView) view.findViewById(R.id.img_profile1);
			imgImage1.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageView imgImage2 = (ImageView) view.findViewById(R.id.img_profile2);
			imgImage2.setScaleType(ImageView.ScaleType.FIT_XY);

			ImageView imgImage3 = (ImageView) view.findViewById(R.id.img_profile3);
			imgImage3.setScaleType(ImageView.ScaleType.FIT_XY);

			holder = new ViewHolder(imgImage1, imgImage2, imgImage3);

			view.setTag(holder);

		} else {
			/* Use view holder pattern */
			holder = (ViewHolder) view.getTag();
		}

		// Only sizes 1 to 3 are handled. For any other size the view is returned as it was,
		// including anything left from an earlier row.
		if (galleryModels.size() == 1) {
			// 1 image will be displayed in row
			holder.imgProfile1.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the space of the unused slots, so the shown images
			// stay in their positions.
			holder.imgProfile2.setVisibility(View.INVISIBLE);
			holder.imgProfile3.setVisibility(View.INVISIBLE);
			CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(myProfileActivity, galleryModels.get(0).getImage(),
					holder.imgProfile1);
			// Listeners are set on every bind because a recycled view still carries listeners for
			// the models of the row it last showed.
			holder.imgProfile1.setOnClickListener(new ImageClickListener(galleryModels.get(0)));
		} else if (galleryModels.size() == 2) {
			// 2 image will be displayed in row
			holder.imgProfile1.setVisibility(View.VISIBLE);
			holder.imgProfile2.setVisibility(View.VISIBLE);
			holder.imgProfile3.setVisibility(View.INVISIBLE);
			CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(myProfileActivity, galleryModels.get(0).getImage(),
					holder.imgProfile1);
			CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(myProfileActivity, galleryModels.get(1).getImage(),
					holder.imgProfile2);
			holder.imgProfile1.setOnClickListener(new ImageClickListener(galleryModels.get(0)));
			holder.imgProfile2.setOnClickListener(new ImageClickListener(galleryModels.get(1)));
		} else if (galleryModels.size() == 3) {
			// 3 image will be displayed in row
			holder.imgProfile1.setVisibility(View.VISIBLE);
			holder.imgProfile2.setVisibility(View.VISIBLE);
			holder.imgProfile3.setVisibility(View.VISIBLE);
			CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(myProfileActivity, galleryModels.get(0).getImage(),
					holder.imgProfile1);
			CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(myProfileActivity, galleryModels.get(1).getImage(),
					holder.imgProfile2);
			CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(myProfileActivity, galleryModels.get(2).getImage(),
					holder.imgProfile3);
			holder.imgProfile1.setOnClickListener(new ImageClickListener(galleryModels.get(0)));
			holder.imgProfile2.setOnClickListener(new ImageClickListener(galleryModels.get(1)));
			holder.imgProfile3.setOnClickListener(new ImageClickListener(galleryModels.get(2)));
		}
		return view;
	}

	/**
	 * ViewHolder which will be used to store view objects. This will be used in
	 * {@link #getView(View)} method. Using this view holder
	 * listView will become more efficient
	 * 
	 */
	private static class ViewHolder {

		private ImageView imgProfile1;
		private ImageView imgProfile2;
		private ImageView imgProfile3;

		private ViewHolder(ImageView imgProfile1, ImageView imgProfile2, ImageView imgProfile3) {
			this.imgProfile1 = imgProfile1;
			this.imgProfile2 = imgProfile2;
			this.imgProfile3 = imgProfile3;
		}
	}

	/**
	 * Click listener used for clicking images
	 * 
	 */
	private class ImageClickListener implements View.OnClickListener {
		/**
		 * Holds the model for one slot so that a click passes that item to doListItemClick.
		 */
		private CrushModel crushModel;

		public ImageClickListener(CrushModel crushModel) {
			this.crushModel = crushModel;
		}

		@Override
		public void onClick(View v) {
			myProfileActivity.doListItemClick(crushModel);
		}
	}

	/**
	 * Rows reporting the same type share recycled views, so any row returning LEFT_ROW must
	 * inflate this layout and tag it with this ViewHolder.
	 */
	@Override
	public int getViewType() {
		return RowType.LEFT_ROW.ordinal();
	}

}

/*
 * Holds one tutorial page and implements Parcelable, so pages can be passed between Android
 * components by writing and reading the title, then the image.
 */
package com.app.ucrush.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tutorial page: its title and the drawable it shows.
 */
public class TutorialModel implements Parcelable {

	private String title;
	private int image;

	public TutorialModel() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, string then int; changing one order without
	 * the other misreads every page.
	 */
	private TutorialModel(Parcel in) {
		title = in.readString();
		image = in.readInt();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(image);
	}

	/**
	 * Android looks up this static field, which must be named exactly CREATOR, to rebuild single
	 * pages and arrays of them from a parcel.
	 */
	public static final Parcelable.Creator<TutorialModel> CREATOR = new Parcelable.Creator<TutorialModel>() {
		@Override
		public TutorialModel createFromParcel(Parcel in) {
			return new TutorialModel(in);
		}

		@Override
		public TutorialModel[] newArray(int size) {
			return new TutorialModel[size];
		}
	};
}

/*
 * Binds a list of crush posts to rows of a list view, where each row holds two panels and only one
 * is shown. getView inflates item_crush only when no recycled row is given, and caches its child
 * views in a ViewHolder stored as the row's tag. Posts whose type is "life" fill the
 * photo-and-user panel, and all others fill the gender, height, clothing and hair panel. Taps are
 * passed to the join, favourite and venue callbacks with the row position or place name, and
 * binding the last row asks the load-more callback for more data. getTimeAgo turns each post's
 * timestamp into the relative label shown on both panels.
 */
package com.app.ucrush.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.listeners.FavouriteStateChangeListener;
import com.app.ucrush.listeners.JoinStateChangeListener;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * The adapter reads crushList on every call and never copies it, so the caller's own list is what
 * is shown, and changes to it appear once the list view rebinds.
 */
public class CrushListAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private ArrayList<CrushModel> crushList;
	private Typeface proximoRegular;
	private Typeface proxiSemibold;
	private Typeface proxiBold;
	private int width = 0;
	private DisplayMetrics metrics;
	/**
	 * Shared by every getView call and overwritten on each one, so it only points at the views of
	 * the row bound most recently.
	 */
	private ViewHolder holder;
	private JoinStateChangeListener joinStateChangeListener;
	private VenueClickListener venueClickListener;
	private FavouriteStateChangeListener favouriteStateChangeListener;
	/**
	 * The four time constants are in milliseconds, and the largest, DAY_MILLIS at 86,400,000,
	 * still fits in an int.
	 */
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
	private LoadMoreListener loadMoreListener;
	/**
	 * Both are derived once in the constructor from the screen width and size the crush photo in
	 * every inflated row.
	 */
	int tenPercent,eightyPercent;
	private AbstractActivity activity;

	/**
	 * Called from getView each time the last position is bound, so it must be non-null and can
	 * fire more than once for the same last row.
	 */
	public interface LoadMoreListener {
		void onLoadMore();
	}

	/**
	 * The place name comes straight from the post and can be null, since getView also handles
	 * posts with no place name.
	 */
	public interface VenueClickListener {
		void onVenueNameOnClickListener(String placeName);
	}


/**
 * Sets the join state callback.
 * 
 * @param joinStateChangeListener is callback .
 */
	public void setJoinStateChangeListener(
			JoinStateChangeListener joinStateChangeListener) {
		// This must be set before any join control is tapped, because CanIJoinClickListener calls
		// it without checking for null.
		this.joinStateChangeListener = joinStateChangeListener;
	}

/**
 * This function is used for getting joinStateChangeListener.
 * @return JoinStateChangeListener
 */
	public JoinStateChangeListener getJoinStateChangeListener() {
		return joinStateChangeListener;
	}

/**
 * Sets the venue click callback.
 * 
 * @param venueClickListener is callback .
 */
	public void setVenueClickListener(VenueClickListener venueClickListener) {
		this.venueClickListener = venueClickListener;
	}

/**
 * This function is used for getting venueClickListener.
 * @return VenueClickListener
 */
	public VenueClickListener getVenueClickListener() {
		return venueClickListener;
	}

/**
 * Sets the favourite state callback.
 * 
 * @param favouriteStateChangeListener is callback .
 */
	public void setFavouriteStateChangeListener(
			FavouriteStateChangeListener favouriteStateChangeListener) {
		// Only set through this setter, and FavouriteTextOnClickListener calls it without checking
		// for null, so it must be set before any favourite control is tapped.
		this.favouriteStateChangeListener = favouriteStateChangeListener;
	}

	/**
	 * Initializing all resources for creating the crush list adapter.
	 * 
	 * @param activity :
	 *            Activity hosting the list.
	 */
	public CrushListAdapter(Activity activity, ArrayList<CrushModel> profileMyCrushesModel, LoadMoreListener loadMoreListener,VenueClickListener venueClickListener) {
		layoutInflater = LayoutInflater.from(activity);
		// The hosting activity must be an AbstractActivity or this cast throws; getView needs its
		// theme helper and its Helvetica typefaces.
		this.activity = (AbstractActivity) activity;
		crushList = profileMyCrushesModel;
		this.venueClickListener = venueClickListener;
		// The three fonts are loaded once here and then reused for every row, so getView never
		// reloads font files.
		proximoRegular = UiUtils.createTypeFace(
				activity.getApplicationContext(), "ProximaNova-Regular.otf");
		proxiSemibold = UiUtils.createTypeFace(activity,
				"ProximaNovaCond-Semibold.otf");
		proxiBold = UiUtils.createTypeFace(activity, "ProximaNova-Bold.otf");
		this.loadMoreListener = loadMoreListener;


		// The screen width is read once, so the photo size does not follow later rotation unless
		// the adapter is rebuilt.
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		// With a 1080 px wide screen, tenPercent is 108 and eightyPercent is 864, which gives an
		// 864 px square photo with 54 px margins on each side.
		tenPercent = (int) (width * 0.1f);
		eightyPercent = (int) (width * 0.8f);
	}

/**
 * This function is used for getting count of crushes.
 */
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return crushList != null ? crushList.size() : 0;
	}

/**
 * This function is used for getting count of Item View Type.
 */
	@Override
	public int getViewTypeCount() {
		// getItemViewType is not overridden, so BaseAdapter reports type 0 for every row and all
		// rows share one recycle pool; the two panels are switched by visibility instead.
		return 2;
	}

/**
 * This function is used for getting Item.
 */
	@Override
	public Object getItem(int position) {
		// The position must lie between 0 and getCount() - 1, because it indexes the list
		// directly.
		return crushList.get(position);
	}

/**
 * This function is used for getting Item Id.
 */
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so a row's id changes whenever items are inserted or
		// removed before it.
		return position;
	}

/**
 * This function is used for getting Item by position.
 * @param position
 * @param convertView
 * @param parent
 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Logger.debug("Position is :================>" + position);
		holder = new ViewHolder();

		// With 20 posts, binding position 19 triggers onLoadMore, and scrolling back to that row
		// triggers it again.
		if(position == getCount()-1) {
			loadMoreListener.onLoadMore();
		}

		// The child lookups and photo sizing below run only on a fresh inflation; recycled rows
		// reuse the holder saved in the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_crush, null);

			holder.lnLayoutLinear = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			holder.lnLayoutLinear1 = (LinearLayout) convertView.findViewById(R.id.linearLayout11);
			holder.rltLayoutLifeCrush = (RelativeLayout) convertView.findViewById(R.id.rlt_layout_life_crush);
			holder.imgFavoriteIcon = (ImageView) convertView.findViewById(R.id.img_favourite);
			holder.imgFavoriteIcon1 = (ImageView) convertView.findViewById(R.id.img_favourite1);
			holder.imgCloth = (ImageView) convertView.findViewById(R.id.img_cloth);
			holder.imgHairColor = (ImageView) convertView.findViewById(R.id.img_hair);
			holder.imgHeight = (ImageView) convertView.findViewById(R.id.img_ht);
			holder.imgSex = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.rltLayoutMaleFemaleCrush = (RelativeLayout) convertView.findViewById(R.id.rlt_layout_male_crush);
			holder.txtSeenLocation = (TextView) convertView.findViewById(R.id.txt_seen_location);
			holder.txtPostedTime = (TextView) convertView.findViewById(R.id.txt_posted_time1);
			holder.txtFavourite = (TextView) convertView.findViewById(R.id.txt_favourite);
			holder.imgLocation = (ImageView) convertView.findViewById(R.id.img_location_icon);
			holder.txtCrushDescription  = (TextView) convertView.findViewById(R.id.txt_crush_description);
			holder.txtSeenLocation1 =(TextView) convertView.findViewById(R.id.txt_seen_location1);
			holder.txtPostedTime =(TextView) convertView.findViewById(R.id.txt_posted_time);
			holder.txtSex =(TextView) convertView.findViewById(R.id.txt_sex);
			holder.txtHeight =(TextView) convertView.findViewById(R.id.txt_height);
			holder.txtCloths =(TextView) convertView.findViewById(R.id.txt_cloths);
			holder.txtHair =(TextView) convertView.findViewById(R.id.txt_hair);
			holder.txtFavourite=(TextView) convertView.findViewById(R.id.txt_favourite);	
			holder.imgLocation1=(ImageView) convertView.findViewById(R.id.img_location_icon1);
			holder.txtPostedTime1=(TextView) convertView.findViewById(R.id.txt_posted_time1);
			holder.txtCrushDescription1  = (TextView) convertView.findViewById(R.id.txt_crush_description1);
			holder.txtSeenLocation1=(TextView) convertView.findViewById(R.id.txt_seen_location1);
			holder.txtFavourite1=(TextView) convertView.findViewById(R.id.txt_favourite1);
			holder.txtFavouriteCount = (TextView)convertView.findViewById(R.id.txt_item_favourite_count);
			holder.txtFavouriteCount1 = (TextView)convertView.findViewById(R.id.txt_favourite_count1);
			holder.lnFavouriteLayout = (LinearLayout)convertView.findViewById(R.id.ln_favourite_layout);
			holder.lnLayoutFav = (LinearLayout)convertView.findViewById(R.id.ln_layout_fav);
			
			holder.imgCrushImage = (ImageView) convertView.findViewById(R.id.img_crush_image);
			
			// The photo is forced to a square of 80% of the screen width, centred by half of the
			// 10% margin on each side, and placed below the life description.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(eightyPercent, eightyPercent);
			rlp.setMargins(tenPercent / 2, 0, tenPercent / 2, 0);
			rlp.addRule(RelativeLayout.BELOW, R.id.txt_crush_description);
			holder.imgCrushImage.setLayoutParams(rlp);

			holder.txtUsername = (TextView) convertView.findViewById(R.id.txt_username);
			holder.txtCanIJoin = (TextView) convertView.findViewById(R.id.txt_can_join);
			holder.txtUserCount = (TextView) convertView.findViewById(R.id.txt_user_count);
			holder.imgUser = (ImageView) convertView.findViewById(R.id.img_user);

			// Storing the holder as the tag lets the else branch below recover the cached views
			// without calling findViewById again.
			convertView.setTag(holder);
			holder.txtFavourite1.setTypeface(proximoRegular);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The type is compared ignoring case, and any value other than "life" falls into the
		// attribute panel; getType must not return null.
		if (crushList.get(position).getType().equalsIgnoreCase("life")) {
			activity.getThemeHelper().setViewBackground(holder.lnLayoutLinear,"key_linear_bg_new");
			activity.getThemeHelper().setViewTextColor(holder.txtPostedTime,"key_crush_textcolor");
			activity.getThemeHelper().setViewTextColor(holder.txtSeenLocation,"key_crush_textcolor");
			activity.getThemeHelper().setViewTextColor(holder.txtUsername,"key_username_text_color");
			
			// The join count is shown with a trailing space before the user icon.
			holder.txtUserCount.setText(String.valueOf(crushList.get(position).getCrushJoinCount()) + " ");
			
			holder.rltLayoutLifeCrush.setVisibility(View.VISIBLE);
			holder.rltLayoutMaleFemaleCrush.setVisibility(View.GONE);
			// The text is wrapped in typographic quotes through HTML entities, so Html.fromHtml
			// also interprets any markup inside the post text.
			holder.txtCrushDescription.setText(Html.fromHtml("&ldquo;" + crushList.get(position).getText() + "&rdquo;"));
			holder.txtCrushDescription.setTypeface(proximoRegular);
			holder.txtSeenLocation.setText(crushList.get(position).getPlacename());
			holder.txtSeenLocation.setTypeface(activity.typefaceHelveticaNeueItalic);
			
			// Only the pin icon is hidden for a missing place; the text view is still given the
			// null name and shows nothing.
			if(crushList.get(position).getPlacename() == null){
				holder.imgLocation.setVisibility(View.GONE);
			}else{
				holder.imgLocation.setVisibility(View.VISIBLE);
			}
			// A new listener is attached on every bind, so a recycled row opens the venue of its
			// current post, not of the one it showed before.
			holder.txtSeenLocation.setOnClickListener(new SeenLocationOnClickListener(crushList.get(position).getPlacename()));

			Date dt = new Date();
			dt.setTime(crushList.get(position).getDateTime());
			// getTimeAgo returns null for future or non-positive times, and a TextView shows null
			// text as empty.
			holder.txtPostedTime.setText(getTimeAgo(crushList.get(position).getDateTime()));
			holder.txtPostedTime.setTypeface(activity.typefaceHelveticaNeueBold);
			holder.txtFavourite.setTypeface(proximoRegular);
			holder.txtFavouriteCount.setTypeface(proximoRegular);
			activity.getThemeHelper().setViewTextColor(holder.txtFavourite,"key_favorite_color");
			activity.getThemeHelper().setViewTextColor(holder.txtFavouriteCount,"key_favorite_color");
			 // A count of 0 shows no number and the singular label. A count of 1 uses the singular
			 // label, and more uses the plural.
			 if(crushList.get(position).getCrushLikeCount()!=0)
			 {
				holder.txtFavouriteCount.setText(String.valueOf(crushList.get(position).getCrushLikeCount()));
				if(crushList.get(position).getCrushLikeCount()>1)
             		holder.txtFavourite.setText("Crushes");
            	else
                	holder.txtFavourite.setText("Crush");
			 }
			 else
			 {
				 holder.txtFavouriteCount.setText("");
				 holder.txtFavourite.setText("Crush");
			 }
			// The username is shown with an "@" prefix.
			holder.txtUsername.setText("@" + crushList.get(position).getUserName());
			holder.txtUsername.setTypeface(proxiBold);
			holder.txtCanIJoin.setTypeface(proxiSemibold);

			// The button, the user icon and the count all trigger the same join callback with the
			// position captured at bind time.
			holder.txtCanIJoin.setOnClickListener(new CanIJoinClickListener(position));
			holder.imgUser.setOnClickListener(new CanIJoinClickListener(position));
			holder.txtUserCount.setOnClickListener(new CanIJoinClickListener(position));

			// No download is started when the image is null, and a recycled row drops the photo
			// it showed.
			if (crushList.get(position).getImage() != null) {
				Logger.debug("Path++"+ crushList.get(position).getImage());
				CommonUtils.getInstance().callUniversalImageDownloaderWithCompleteUrl(activity, crushList.get(position).getImage(),holder.imgCrushImage);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.imgCrushImage);
				holder.imgCrushImage.setImageDrawable(null);
			}


			// The background is set on both outcomes, so a recycled row never keeps another post's
			// favourite state.
			if(crushList.get(position).isFavourite()){
				activity.getThemeHelper().setViewBackground(holder.imgFavoriteIcon,"key_favorite_icon_selected");
			} else {
				activity.getThemeHelper().setViewBackground(holder.imgFavoriteIcon,"key_favorite_icon");
			}

			// The join label comes from string resources and is reset on every bind for the same
			// recycling reason.
			if (crushList.get(position).isJoined()) {
				holder.txtCanIJoin.setText(activity.getResources().getString(R.string.joined));
			} else{
				holder.txtCanIJoin.setText(activity.getResources().getString(R.string.can_i_join));
			}

			// The whole favourite area, its icon and its label all report the same position to the
			// favourite callback.
			holder.lnFavouriteLayout.setOnClickListener(new FavouriteTextOnClickListener(position));
			holder.imgFavoriteIcon.setOnClickListener(new FavouriteTextOnClickListener(position));
			holder.txtFavourite.setOnClickListener(new FavouriteTextOnClickListener(position));


		}else{
			// Non-life posts use the same widgets with the 1 suffix, so each panel keeps its own
			// texts and listeners.
			activity.getThemeHelper().setViewBackground(holder.lnLayoutLinear1,"key_linear_bg_new");
			activity.getThemeHelper().setViewTextColor(holder.txtPostedTime1,"key_crush_textcolor");
			activity.getThemeHelper().setViewTextColor(holder.txtSeenLocation1,"key_crush_textcolor");
			
			holder.rltLayoutLifeCrush.setVisibility(View.GONE);
			holder.rltLayoutMaleFemaleCrush.setVisibility(View.VISIBLE);
			holder.txtCrushDescription1.setText(Html.fromHtml("&ldquo;"+crushList.get(position).getText()+"&rdquo;"));
			holder.txtCrushDescription1.setTypeface(proximoRegular);
			holder.txtSeenLocation1.setText(crushList.get(position).getPlacename());
			holder.txtSeenLocation1.setTypeface(activity.typefaceHelveticaNeueItalic);
				
			if(crushList.get(position).getPlacename() == null){
				holder.imgLocation1.setVisibility(View.GONE);
			}else{
				holder.imgLocation1.setVisibility(View.VISIBLE);
			}

			holder.txtSeenLocation1.setOnClickListener(new SeenLocationOnClickListener(crushList.get(position).getPlacename()));

			Date dt = new Date();
			dt.setTime(crushList.get(position).getDateTime());
			holder.txtPostedTime1.setText(getTimeAgo(crushList.get(position).getDateTime()));
			holder.txtPostedTime1.setTypeface(activity.typefaceHelveticaNeueBold);

			// getGender must not return null here, because it is compared again below without a
			// null check.
			holder.txtSex.setText(crushList.get(position).getGender());
			holder.txtSex.setTypeface(proxiSemibold); 
			
			holder.txtFavouriteCount1.setTypeface(proximoRegular);
			 if(crushList.get(position).getCrushLikeCount()!=0)
			 {
				holder.txtFavouriteCount1.setText(String.valueOf(crushList.get(position).getCrushLikeCount()));
				if(crushList.get(position).getCrushLikeCount()>1)
					holder.txtFavourite1.setText("Crushes");
				else
					holder.txtFavourite1.setText("Crush");	
			}
			 else
			 {
				 holder.txtFavouriteCount1.setText("");
				 holder.txtFavourite1.setText("Crush");
			 }
			
		
			// The raw height word is shown as text, while the chain below chooses the matching
			// icon.
			holder.txtHeight.setText(crushList.get(position).getHeight());
			holder.txtHeight.setTypeface(proxiSemibold);
			
			// The hair text is always the fixed word "Hair", and the colour is shown only by the
			// icon.
			holder.txtHair.setText("Hair");
			holder.txtHair.setTypeface(proxiSemibold); 
			
			holder.txtCloths.setText(crushList.get(position).getClothing());
			// Only the displayed text changes, and the icon chain below still compares the raw
			// value, so "Alternative" gets key_cloth_other while "Other" gets
			// key_cloth_professional.
			if("Alternative".equalsIgnoreCase(crushList.get(position).getClothing()))
			{
				holder.txtCloths.setText("Other");
			}
			holder.txtCloths.setTypeface(proxiSemibold); 
			
			holder.txtFavourite1.setTypeface(proximoRegular);
			activity.getThemeHelper().setViewTextColor(holder.txtFavourite1,"key_favorite_color");
			activity.getThemeHelper().setViewTextColor(holder.txtFavouriteCount1,"key_favorite_color");
			
			holder.txtUserCount.setTypeface(proximoRegular);
			
			activity.getThemeHelper().setViewTextColor(holder.txtSex,"key_homescreen_options_color");
			activity.getThemeHelper().setViewTextColor(holder.txtHeight,"key_homescreen_options_color");
			activity.getThemeHelper().setViewTextColor(holder.txtCloths,"key_homescreen_options_color");
			activity.getThemeHelper().setViewTextColor(holder.txtHair,"key_homescreen_options_color");
				
			Logger.debug("postion"+position+" favorite "+crushList.get(position).isFavourite());
			if(crushList.get(position).isFavourite()){
				activity.getThemeHelper().setViewBackground(holder.imgFavoriteIcon1,"key_favorite_icon_selected");
			} else {
				activity.getThemeHelper().setViewBackground(holder.imgFavoriteIcon1,"key_favorite_icon");
			}
			
			// Only "male", ignoring case, selects the male icon; every other gender value gets the
			// female icon.
			if(crushList.get(position).getGender().equalsIgnoreCase("male")){
				activity.getThemeHelper().setViewBackground(holder.imgSex,"key_gender_male");
			} else {
				activity.getThemeHelper().setViewBackground(holder.imgSex,"key_gender_female");
			}
			
			// A null or unrecognised height hides both the height icon and its text. A known one
			// shows them again on a recycled row.
			holder.imgHeight.setVisibility(View.VISIBLE);
			holder.txtHeight.setVisibility(View.VISIBLE);
			// Each height check tests for null first, so a missing height reaches the else branch
			// instead of throwing.
			if((crushList.get(position).getHeight() != null) && (crushList.get(position).getHeight().equalsIgnoreCase("Tall"))){
				activity.getThemeHelper().setViewBackground(holder.imgHeight,"key_height_tall");
			}else if((crushList.get(position).getHeight()!= null) && (crushList.get(position).getHeight().equalsIgnoreCase("Average"))) {
				activity.getThemeHelper().setViewBackground(holder.imgHeight,"key_height_average");
			}else if((crushList.get(position).getHeight()!= null) && (crushList.get(position).getHeight().equalsIgnoreCase("Short"))) {
				activity.getThemeHelper().setViewBackground(holder.imgHeight,"key_height_short");	
			}else {
				holder.imgHeight.setVisibility(View.GONE);
				holder.txtHeight.setVisibility(View.GONE);
			}
			
			// The clothing value is matched ignoring case against fixed names, and each match
			// picks a theme key for the clothing icon.
			if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Professional"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_professional");	
			}else if ((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Preppy"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_preppy");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Athletic"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_athletic");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Sweats"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_sweat");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("School pride"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_school");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("College"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_college");	
			}
			else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Hipsters"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_hipster");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Night Life"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_nightlife");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Greek Life"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_greeklife");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Other"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_professional");	
			}else if((crushList.get(position).getClothing() != null) && (crushList.get(position).getClothing().equalsIgnoreCase("Alternative"))){
				activity.getThemeHelper().setViewBackground(holder.imgCloth,"key_cloth_other");	
			}
			
			// Null or unknown hair values fall through to key_hair_other, so the hair icon always
			// gets a background.
			if((crushList.get(position).getHair() != null) && (crushList.get(position).getHair().equalsIgnoreCase("Black"))){
				activity.getThemeHelper().setViewBackground(holder.imgHairColor,"key_hair_black");
			}else if((crushList.get(position).getHair() != null)&& (crushList.get(position).getHair().equalsIgnoreCase("Brown"))) {
				activity.getThemeHelper().setViewBackground(holder.imgHairColor,"key_hair_brown");
			}else if((crushList.get(position).getHair() != null) && (crushList.get(position).getHair().equalsIgnoreCase("Blonde"))) {
				activity.getThemeHelper().setViewBackground(holder.imgHairColor,"key_hair_blonde");	
			}else if((crushList.get(position).getHair() != null) && (crushList.get(position).getHair().equalsIgnoreCase("Red"))) {
				activity.getThemeHelper().setViewBackground(holder.imgHairColor,"key_hair_red");	
			}else if((crushList.get(position).getHair() != null) && (crushList.get(position).getHair().equalsIgnoreCase("Bald"))) {
				activity.getThemeHelper().setViewBackground(holder.imgHairColor,"key_hair_bald");
			}else {
				activity.getThemeHelper().setViewBackground(holder.imgHairColor,"key_hair_other");
			}
			
			// These three favourite targets belong to the attribute panel and mirror the life
			// panel's handlers.
			holder.imgFavoriteIcon1.setOnClickListener(new FavouriteTextOnClickListener(position));
			holder.txtFavourite1.setOnClickListener(new FavouriteTextOnClickListener(position));
			holder.lnLayoutFav.setOnClickListener(new FavouriteTextOnClickListener(position));
		}
		Logger.debug("crush type"+ (crushList.get(position).getType().equalsIgnoreCase("life")));
		return convertView;
	}

	/**
	 * view holder
	 *
	 */
	private class ViewHolder {
		/**
		 * The holder caches the views of both panels; fields ending in 1, together with the
		 * gender, height, clothing and hair views, are filled on the non-life branch.
		 */
		private TextView txtCrushDescription;
		private TextView txtSeenLocation;
		private TextView txtUsername;
		private TextView txtCanIJoin;
		private TextView txtUserCount;
		private TextView txtSex;
		private TextView txtHeight;
		private TextView txtCloths;
		private TextView txtHair;
		private TextView txtFavourite;
		private TextView txtPostedTime;
		private TextView txtCrushDescription1;
		private TextView txtSeenLocation1;
		private TextView txtFavourite1;
		private TextView txtPostedTime1;
		private TextView txtFavouriteCount;
		private TextView txtFavouriteCount1;

		private ImageView imgCrushImage;
		private ImageView imgUser;
		private ImageView imgSex;
		private ImageView imgHeight;
		private ImageView imgHairColor;
		private ImageView imgCloth;
		private ImageView imgFavoriteIcon;
		private ImageView imgFavoriteIcon1;
		private ImageView imgLocation;
		private ImageView imgLocation1;
		
		private LinearLayout lnFavouriteLayout;
		private LinearLayout lnLayoutFav;

		private RelativeLayout rltLayoutLifeCrush;
		private RelativeLayout rltLayoutMaleFemaleCrush;
		private LinearLayout lnLayoutLinear,lnLayoutLinear1;
		
	}

	/**
	 * CanIJOin onclickListener
	 *
	 */
	private class CanIJoinClickListener implements View.OnClickListener {
		/**
		 * The position is captured when the row is bound, and the callback looks the post up again
		 * by that index.
		 */
		private int position;

		/**
		 * CanIJoin clickListener constructor.
		 * 
		 * @param position : position of listView.
		 */
		public CanIJoinClickListener(int position) {
			this.position = position;
		}

		
		public void onClick(View v) {
			// getView only builds these listeners with real row positions, which are never -1, so
			// the guard only matters if another caller passes -1.
			if (position != -1) {
				joinStateChangeListener.onJoinStateChanged(position);
			}
		}
	}

	/**
	 * Favourite image onclickListener
	 * 
	 *
	 */
	private class FavouriteTextOnClickListener implements View.OnClickListener {
		/**
		 * The favourite listener captures the position the same way, so the callback receives the
		 * index in crushList of the tapped post.
		 */
		private int pos;

		/**
		 * Favourite textclickListener constructor.
		 * 
		 * @param position : position of listview.
		 */
		public FavouriteTextOnClickListener(int position) {
			this.pos = position;
		}

		
		public void onClick(View v) {
			if (pos != -1) {
				favouriteStateChangeListener.onFavouriteStateChanged(pos);
			}
		}
	}

	/**
	 * Venue onclickListener
	 *
	 */
	private class SeenLocationOnClickListener implements View.OnClickListener {
		/**
		 * The venue name can be null when the post has no place, and it is forwarded unchanged.
		 */
		private String place;

		/**
		 * SeenLocation clickListener constructor.
		 * 
		 * @param placename : name of the venue.
		 */
		public SeenLocationOnClickListener(String placename) {
			this.place = placename;
		}

	
		public void onClick(View arg0) {
			venueClickListener.onVenueNameOnClickListener(place);
		}
	}

	/**
	 * Get Current Time in milliseconds
	 * 
	 * @return currentTime
	 */
	public static long currentDate() {
		// This is wall-clock time, so a device clock set behind the server makes recent posts look
		// like they are in the future.
		long currentTime = System.currentTimeMillis();
		return currentTime;
	}

	/**
	 * Get Time Ago as a readable string
	 * 
	 * @param : time
	 * @return relative time text, or null for a future or non-positive time
	 */
	public static String getTimeAgo(long time) {
		// Values below 10^12 are treated as seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms
		// before being compared with the current time.
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= 1000;
		}

		long now = currentDate();
		// Posts dated after the device clock, and zero or negative times, get null, which getView
		// shows as empty text.
		if (time > now || time <= 0) {
			return null;
		}
		Logger.debug("now : " + now);
		Logger.debug("time : " + time);
		String timeAgo = null;
		// diff is always positive here, because the future and non-positive cases have already
		// returned.
		long diff = now - time;

		Logger.debug("diff : " + diff);

		// Divisions truncate. 170 minutes gives "2 hours ago", 30 hours gives "yesterday", and 75
		// hours gives "3 days ago". A difference from 50 up to 119 minutes reads "an hour ago".
		if (diff < MINUTE_MILLIS) {
			// Anything under 60,000 ms, for example 45 seconds, reads "just now".
			timeAgo = "just now";
		} else if (diff < 2 * MINUTE_MILLIS) {
			timeAgo = "a minute ago";
		} else if (diff < 50 * MINUTE_MILLIS) {
			// This covers 2 to 49 whole minutes, so 45 minutes and 30 seconds reads "45 minutes
			// ago".
			timeAgo = diff / MINUTE_MILLIS + " minutes ago";
		} else if (diff < 120 * MINUTE_MILLIS) {
			timeAgo = "an hour ago";
		} else if (diff < 24 * HOUR_MILLIS) {
			// This covers 2 to 23 hours; 23 hours and 59 minutes still reads "23 hours ago".
			timeAgo = diff / HOUR_MILLIS + " hours ago";
		} else if (diff < 48 * HOUR_MILLIS) {
			timeAgo = "yesterday";
		} else {
			// The day count starts at 2, since 48 hours divided by DAY_MILLIS gives "2 days ago".
			timeAgo = diff / DAY_MILLIS + " days ago";
		}

		return timeAgo;
	}
}

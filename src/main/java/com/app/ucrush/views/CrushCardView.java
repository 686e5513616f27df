/*
 * Renders one crush entry as a card with two alternative sections: the constructor inflates the
 * card layout, initUI finds and styles every child view, and setData picks a section from the
 * model's type and fills it. A "life" entry shows the user name, join count, seen location and a
 * downloaded image sized to the screen width. Any other type shows gender, height, clothing and
 * hair icons, or a deletion notice when the entry is inactive. Both detail methods look up the
 * place name through UcrushDao before filling the text, and every color and background comes from
 * the activity's theme helper by key.
 */
package com.app.ucrush.views;

import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ucrush.R;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.model.CrushModel;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.DateUtils;
import com.app.ucrush.utils.ui.AbstractActivity;

public class CrushCardView extends RelativeLayout
{
	private AbstractActivity activity;
	private ImageView imgSeenLocationIcon;
	private TextView txtCrushDescription;
	private TextView txtPostedTime;
	private TextView txtSeenLocation;
	private LinearLayout lnLayoutBottom;
	private RelativeLayout rltLayoutMaleFemaleCrush;
	private RelativeLayout rltLayoutLifeCrush;
	private RelativeLayout rltLayoutMain;
	private TextView txtGender;
	private TextView txtHeight;
	private TextView txtProfession;
	private TextView txtHairColor;
	private ImageView imgClothing;
	private ImageView imgGender;
	private ImageView imgHeight;
	private ImageView imgHairColor;
	private CrushModel crushModel;
	private ImageView imgCrushImage;
	private TextView txtLifeCrushDescription;
	private LinearLayout lnCanIJoin;
	private TextView txtLifeCrushPostedTime;
	private TextView txtLifeCrushSeenLocation;
	private ImageView imgLifeCrushSeenLocation;
	private TextView txtLifeUserCount;
	private TextView txtUsername;
	/**
	 * Exposed through getLoadMoreButton so the host can attach its own click handling; this class
	 * sets no listener on it.
	 */
	private Button btnLoadMore;

	public Button getLoadMoreButton()
	{
		return btnLoadMore;
	}

	public ImageView getLocationImage()
	{
		return imgLifeCrushSeenLocation;
	}

	public CrushCardView(AbstractActivity activity, CrushModel crushModel)
	{
		super(activity);
		this.activity = activity;
		this.crushModel = crushModel;

		View convertView = LayoutInflater.from(activity).inflate(R.layout.crush_card, null);

		// initUI must run before setData, which writes into the view fields that initUI assigns;
		// the inflated tree is attached as this layout's child only afterwards.
		initUI(convertView);
		setData();

		addView(convertView);
	}

	private void initUI(View view)
	{
		rltLayoutMain = (RelativeLayout) view.findViewById(R.id.rlt_layout_crush);
		rltLayoutMaleFemaleCrush = (RelativeLayout) view.findViewById(R.id.rltLayoutMaleCrush);
		rltLayoutLifeCrush = (RelativeLayout) view.findViewById(R.id.rltLayoutLifeCrush);

		btnLoadMore = (Button) view.findViewById(R.id.btn_load_more);

		txtCrushDescription = (TextView) view.findViewById(R.id.txt_crush_description);
		txtPostedTime = (TextView) view.findViewById(R.id.txt_posted_time);
		imgSeenLocationIcon = (ImageView) view.findViewById(R.id.img_location_icon);
		txtSeenLocation = (TextView) view.findViewById(R.id.txt_seen_location);

		imgGender = (ImageView) view.findViewById(R.id.img_sex);
		imgHairColor = (ImageView) view.findViewById(R.id.img_hair);
		imgClothing = (ImageView) view.findViewById(R.id.img_cloth);
		imgHeight = (ImageView) view.findViewById(R.id.img_ht);

		txtGender = (TextView) view.findViewById(R.id.txt_sex);
		txtHeight = (TextView) view.findViewById(R.id.txt_height);
		txtProfession = (TextView) view.findViewById(R.id.txt_cloths);
		txtHairColor = (TextView) view.findViewById(R.id.txt_hair);
		lnLayoutBottom = (LinearLayout) view.findViewById(R.id.linearLayout1);

		//life crush sections
		imgCrushImage = (ImageView) view.findViewById(R.id.img_life_crush_image);
		// Called right after imgCrushImage is found, because it replaces that view's layout
		// parameters; it runs for every card, including cards that are not life entries.
		setLifeCrushImage();
		txtLifeCrushDescription = (TextView) view.findViewById(R.id.txt_life_crush_description);
		txtLifeCrushPostedTime = (TextView) view.findViewById(R.id.txt_life_posted_time);
		imgLifeCrushSeenLocation = (ImageView) view.findViewById(R.id.img_life_location_icon);
		txtLifeCrushSeenLocation = (TextView) view.findViewById(R.id.txt_life_seen_location);
		txtUsername = (TextView) view.findViewById(R.id.txt_username);
		lnCanIJoin = (LinearLayout) view.findViewById(R.id.ln_can_i_join);
		txtLifeUserCount = (TextView) view.findViewById(R.id.txt_life_user_count);

		//Set the typeface
		txtCrushDescription.setTypeface(activity.typefaceProximaNovaRegular);
		txtSeenLocation.setTypeface(activity.typefaceHelveticaNeueItalic);
		txtPostedTime.setTypeface(activity.typefaceHelveticaNeueBold);

		txtGender.setTypeface(activity.typefaceProximaNovaRegular);
		txtHeight.setTypeface(activity.typefaceProximaNovaRegular);
		txtProfession.setTypeface(activity.typefaceProximaNovaRegular);
		txtHairColor.setTypeface(activity.typefaceProximaNovaRegular);

		//life crush typeface
		txtLifeCrushDescription.setTypeface(activity.typefaceProximaNovaRegular);
		txtLifeCrushPostedTime.setTypeface(activity.typefaceHelveticaNeueBold);
		txtLifeCrushSeenLocation.setTypeface(activity.typefaceHelveticaNeueItalic);
		txtUsername.setTypeface(activity.typefaceProximaNovaBold);
	}

	private void setData()
	{
		// A null model hides the whole card instead of showing empty fields.
		if (crushModel == null)
		{
			rltLayoutMain.setVisibility(View.GONE);
		}
		else
		{
			// The type match ignores case, so "Life" and "LIFE" also select the life section;
			// every other type gets the male/female section.
			if (crushModel.getType().equalsIgnoreCase("life"))
			{
				rltLayoutLifeCrush.setVisibility(View.VISIBLE);
				rltLayoutMaleFemaleCrush.setVisibility(View.GONE);

				//set the text color
				activity.getThemeHelper().setViewTextColor(txtUsername,"key_username_text_color");
				activity.getThemeHelper().setViewTextColor(txtLifeCrushPostedTime,"key_crush_textcolor");
				activity.getThemeHelper().setViewTextColor(txtLifeCrushSeenLocation,"key_crush_textcolor");

				//set background with respect to theme
				activity.getThemeHelper().setViewBackground(lnCanIJoin, "key_linear_bg_new");

				setLifeCrushDetails();
			}
			else
			{
				rltLayoutLifeCrush.setVisibility(View.GONE);
				rltLayoutMaleFemaleCrush.setVisibility(View.VISIBLE);

				//set text color
				activity.getThemeHelper().setViewTextColor(txtPostedTime,"key_crush_textcolor");
				activity.getThemeHelper().setViewTextColor(txtSeenLocation,"key_crush_textcolor");

				activity.getThemeHelper().setViewTextColor(txtGender,"key_homescreen_options_color");
				activity.getThemeHelper().setViewTextColor(txtHeight,"key_homescreen_options_color");
				activity.getThemeHelper().setViewTextColor(txtProfession,"key_homescreen_options_color");
				activity.getThemeHelper().setViewTextColor(txtHairColor,"key_homescreen_options_color");

				activity.getThemeHelper().setViewBackground(lnLayoutBottom, "key_linear_bg_new");

				// An inactive entry keeps its card but shows the deletion message at 15dip in
				// place of the posted time, and hides the location icon and the four attribute
				// texts; INVISIBLE keeps their space in the layout.
				if (crushModel.isActive())
				{
					setMaleFemaleCrushDetails();
				}
				else
				{
					Resources resources = activity.getResources();
					txtPostedTime.setText(resources.getString(R.string.crush_delete_message));
					txtPostedTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 15);
					imgSeenLocationIcon.setVisibility(View.GONE);
					txtGender.setVisibility(View.INVISIBLE);
					txtHairColor.setVisibility(View.INVISIBLE);
					txtHeight.setVisibility(View.INVISIBLE);
					txtProfession.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setMaleFemaleCrushDetails()
	{
		// Opens a DAO only for this lookup: the place name for the model's place is stored with
		// setLocation, and the database is closed before any view is touched.
		UcrushDao ucrushDao = new UcrushDao();
		crushModel.setLocation(ucrushDao.getPlaceName(crushModel.getPlace()));
		ucrushDao.closeDatabase();

		// Html.fromHtml turns the two entities into curly quotation marks around the crush text.
		txtCrushDescription.setText(Html.fromHtml("&ldquo;" + crushModel.getText() + "&rdquo;"));
		// Shown as a relative age computed by DateUtils, unlike the life section, which shows the
		// model's time string as it is.
		txtPostedTime.setText(DateUtils.getTimeAgo(crushModel.getDateTime()));

		String places = crushModel.getPlacename();
		// A null or empty place name hides only the icon; the location text stays as the layout
		// set it.
		if (places == null || places.equalsIgnoreCase(""))
		{
			imgSeenLocationIcon.setVisibility(View.GONE);
		}
		else
		{
			txtSeenLocation.setText(places);
		}
		txtGender.setText(crushModel.getGender());
		txtHeight.setText(crushModel.getHeight());
		txtProfession.setText(crushModel.getClothing());

		//Set the gender
		String gender = crushModel.getGender();
		// Any gender other than "male" in any case, null included, gets the female icon.
		if (gender != null && gender.equalsIgnoreCase("male"))
		{
			activity.getThemeHelper().setViewBackground(imgGender, "key_gender_male");
		}
		else
		{
			activity.getThemeHelper().setViewBackground(imgGender, "key_gender_female");
		}

		//Set the height image
		String height = crushModel.getHeight();
		// Only Tall, Average and Short, in any case, get an icon; anything else, null included,
		// removes both the icon and the height text with GONE.
		if (height != null && height.equalsIgnoreCase("Tall"))
		{
			activity.getThemeHelper().setViewBackground(imgHeight, "key_height_tall");
		}
		else if (height != null && height.equalsIgnoreCase("Average"))
		{
			activity.getThemeHelper().setViewBackground(imgHeight, "key_height_average");
		}
		else if (height != null && height.equalsIgnoreCase("Short"))
		{
			activity.getThemeHelper().setViewBackground(imgHeight, "key_height_short");
		}
		else
		{
			imgHeight.setVisibility(View.GONE);
			txtHeight.setVisibility(View.GONE);
		}

		//Set the clothing image
		String clothing = crushModel.getClothing();
		// The clothing text was already set from the model above, so each matching branch sets the
		// same string again. "Other" reuses the professional icon, and an unmatched or null value
		// removes only the icon and leaves the text.
		if (clothing != null && clothing.equalsIgnoreCase("Professional"))
		{
			txtProfession.setText(clothing);
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_professional");
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Preppy"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_preppy");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Athletic"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_athletic");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Sweats"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_sweat");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("School pride"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_school");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("College"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_college");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Hipsters"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_hipster");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Night Life"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_nightlife");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Greek Life"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_greeklife");
			txtProfession.setText(clothing);
		}
		else if (clothing != null && clothing.equalsIgnoreCase("Other"))
		{
			activity.getThemeHelper().setViewBackground(imgClothing, "key_cloth_professional");
			txtProfession.setText(clothing);
		}
		else
		{
			imgClothing.setVisibility(View.GONE);
		}

		//Set the hair color image
		String hairColor = crushModel.getHair();
		// The hair icon is never hidden: five named colors get their own key, and any other value,
		// null included, falls back to key_hair_other.
		if (hairColor != null && hairColor.equalsIgnoreCase("Black"))
		{
			activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_black");
		}
		else if (hairColor != null && hairColor.equalsIgnoreCase("Brown"))
		{
			activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_brown");
		}
		else if (hairColor != null && hairColor.equalsIgnoreCase("Blonde"))
		{
			activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_blonde");
		}
		else if (hairColor != null && hairColor.equalsIgnoreCase("Red"))
		{
			activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_red");
		}
		else if (hairColor != null && hairColor.equalsIgnoreCase("Bald"))
		{
			activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_bald");
		}
		else
		{
			activity.getThemeHelper().setViewBackground(imgHairColor, "key_hair_other");
		}

	}

	private void setLifeCrushDetails()
	{
		// The same place lookup as in the male/female section, done before the texts are filled.
		UcrushDao ucrushDao = new UcrushDao();
		crushModel.setLocation(ucrushDao.getPlaceName(crushModel.getPlace()));
		ucrushDao.closeDatabase();

		txtLifeCrushDescription.setText(Html.fromHtml("&ldquo;" + crushModel.getText() + "&rdquo;"));
		txtLifeCrushPostedTime.setText(crushModel.getTime());

		String places = crushModel.getPlacename();
		if (places == null || places.equalsIgnoreCase(""))
		{
			// As in the other section, a missing place name hides only the location icon.
			imgLifeCrushSeenLocation.setVisibility(View.GONE);
		}
		else
		{
			txtLifeCrushSeenLocation.setText(crushModel.getPlacename());
		}

		txtUsername.setText(crushModel.getUserName());
		// Appending a space turns the count into a String, so setText shows it as text; a count of
		// 3 displays as "3 ".
		txtLifeUserCount.setText(crushModel.getCrushJoinCount() + " ");

		// The image is downloaded into imgCrushImage only when the model has an image value;
		// otherwise the view keeps whatever the layout gives it.
		if (crushModel != null && crushModel.getImage() != null)
		{
			CommonUtils.getInstance().callCrushCardImageDownloader(activity, crushModel.getImage(), imgCrushImage);
		}
	}

	/**
	 * Runs during initUI, before the life section's text views are found; it depends only on the
	 * window's display metrics.
	 */
	private void setLifeCrushImage()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// heightPixels holds the screen width. For a 1080-pixel-wide screen, height80 is 864 and
		// height10 is 108, giving an 864 by 864 image with 54-pixel side margins and 5-pixel top
		// and bottom margins.
		int heightPixels = metrics.widthPixels;
		int height10 = (int) (heightPixels * 0.10f);
		int height80 = (int) (heightPixels * 0.80f);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(height80, height80);
		rlp.setMargins(height10 / 2, 5, height10 / 2, 5);
		// Placed below the life description, so in the life section the image follows the text.
		rlp.addRule(RelativeLayout.BELOW, R.id.txt_life_crush_description);
		imgCrushImage.setLayoutParams(rlp);
	}

}

/*
 * Lets the user describe a guy or girl crush and post it. onCreateView reads the crush type from
 * the fragment arguments and the last stored device coordinates from preferences, then initUI
 * binds the views, builds the three choice lists and wires the listeners. Hair color, clothing
 * style and height are picked through CustomListDialog, whose callback stores the chosen index and
 * writes the chosen name into that row's label. The location row opens SearchLocationActivity, and
 * deliverResult applies its result. On Done the labels, text and checkboxes are validated, packed
 * into a PostCrushModel and sent through ApiContainer, and ApiCallResultListener opens the feed
 * once the reply type is SUCCESS.
 */
package com.app.ucrush.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.PostCrushFragmentActivity;
import com.app.ucrush.R;
import com.app.ucrush.SearchLocationActivity;
import com.app.ucrush.apicontainer.ApiContainer;
import com.app.ucrush.apicontainer.ApiResultListner;
import com.app.ucrush.dialog.CustomListDialog;
import com.app.ucrush.model.CustomeDialogModel;
import com.app.ucrush.model.GPSModel;
import com.app.ucrush.model.LocationModel;
import com.app.ucrush.model.PostCrushModel;
import com.app.ucrush.model.ResponseSuccessModel;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.AppPreferences;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.UiUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Screen where user can post a crush of Guy or Girl type
 *
 */
public class PostCrushGuyOrGirlFragment extends Fragment implements AppConstants {

    /**
     * Host activity cast from getActivity in onCreateView. It supplies fonts, the theme helper and
     * keyboard hiding, and it is the context for dialogs, alerts and the API container.
     */
    private PostCrushFragmentActivity postCrushFragmentActivity;
    /**
     * Read twice: for the stored device location in onCreateView, and for the app-wide place name
     * when posting.
     */
    private AppPreferences appPreferences;

    private View view;

    // Crush type like guy or girl as string
    private String strCrushType;

    // Xml element of the screen
    private TextView txtCrushType, txtLocation, txtHairColor, txtClothingStyle, txtHeight, txtSeePerson, txtNo, txtYes;
    private RelativeLayout rltLocation, rltHairColor, rltClothingStyle, rltHeight, rltDoneBtn;
    private ImageView imgCrushType, imgLocationIcon, imgHairColorIcon, imgClothingIcon, imgHeightIcon;
    private ImageView imgNextLocation, imgNextHairColor, imgNextClothing, imgNextHeight;
    private EditText edtTellAboutCrush;
    private Button btnDone;
    private CheckBox chkYes, chkNo;

    /**
     * Index of the last chosen hair color, -1 until one is picked. It is handed to the dialog each
     * time the dialog opens and updated by DialogListOnItemSelected; the two fields below work the
     * same way for their rows.
     */
    private int haircolorlastposition = -1;

    private ApiContainer apiContainer;

    /**
     * Dialog entries built in initUI, one per index of the matching post_curush_ array.
     */
    public ArrayList<CustomeDialogModel> hairModelList, clothingStyleModelList, heightModelList;
    /**
     * Stored device location split on commas: index 0 holds latitude text and index 1 holds
     * longitude text.
     */
    private String locationArray[];
    private int clothingstylelastposition = -1;
    private int heightlastposition = -1;

    /**
     * Raw coordinate text from preferences, kept as strings so the 0.0 check can compare text
     * before parsing.
     */
    private String retrievedLat = "0.0";
    private String retrievedLong = "0.0";

    /**
     * Device coordinates sent as the GPS part of the post. They are set to null when no usable
     * location is stored, which is why they are Double rather than double.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * Coordinates of a place picked from the search list. They stay 0.0 until a result arrives and
     * are set to null when the result is not a list pick.
     */
    private Double selectedPlaceLatitude = 0.0;
    private Double selectedPlaceLongitude = 0.0;

    /**
     * Track which checkbox was ticked last and are set by the checkbox listeners, while posting
     * reads the checkboxes directly.
     */
    boolean isYesChecked = false;
    boolean isNoChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        postCrushFragmentActivity = (PostCrushFragmentActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_post_crush_guy_or_girl, container, false);
        // The caller must supply a crush_type argument. Its text is shown as the heading, and it
        // decides the gender sent with the post and the icon shown in onResume.
        strCrushType = getArguments().getString("crush_type");

        apiContainer = new ApiContainer(postCrushFragmentActivity, new ApiCallResultListener(postCrushFragmentActivity));
        appPreferences = AppPreferences.getAppPreferences(postCrushFragmentActivity);
        // The default "," splits to an empty array because Java drops trailing empty strings, so
        // with nothing stored the else branch sets both coordinates to null. A stored "12.5,77.3"
        // parses to 12.5 and 77.3, while "0.0,0.0" counts as no location and also gives null.
        locationArray = appPreferences.getString("location", ",").split(",");
        Logger.debug("locationArray.toString() ##: " + locationArray.toString());
        if (locationArray.length > 0) {
            retrievedLat = locationArray[0];
            retrievedLong = locationArray[1];
            Logger.debug("retrievedLat" + retrievedLat + " retrievedLong: " + retrievedLong);
            // Only the exact text 0.0 for both values means no fix. Any other text goes to
            // parseDouble, which throws NumberFormatException on non-numeric input.
            if (retrievedLat.equalsIgnoreCase("0.0") && retrievedLong.equalsIgnoreCase("0.0")
                    || retrievedLat == null && retrievedLong == null) {
                latitude = null;
                longitude = null;
            } else {
                latitude = Double.parseDouble(retrievedLat);
                longitude = Double.parseDouble(retrievedLong);
            }

        } else {
            latitude = null;
            longitude = null;
        }
        // initUI needs view to be inflated and strCrushType to be set, so it runs last.
        initUI();
        return view;
    }

    /**
     * set all xml elements font
     */
    private void setFonts() {
        // Runs from initUI after findViewById has filled these fields. The heading, row labels and
        // button get the light face; the text box and the seen-person question get the regular
        // face.
        txtCrushType.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);

        edtTellAboutCrush.setTypeface(postCrushFragmentActivity.typefaceProximaNovaRegular);
        txtSeePerson.setTypeface(postCrushFragmentActivity.typefaceProximaNovaRegular);
        txtYes.setTypeface(postCrushFragmentActivity.typefaceProximaNovaRegular);
        txtNo.setTypeface(postCrushFragmentActivity.typefaceProximaNovaRegular);

        txtLocation.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);
        txtHairColor.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);
        txtClothingStyle.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);
        txtHeight.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);

        btnDone.setTypeface(postCrushFragmentActivity.typefaceProximaNovaLight);
    }

    /**
     * Initilize the all xml elements of the screen
     */
    private void initUI() {
        // Finding all xml elements
        txtCrushType = (TextView) view.findViewById(R.id.txt_crush_type);
        // The heading shows the crush_type argument text exactly as passed.
        txtCrushType.setText(strCrushType);

        rltLocation = (RelativeLayout) view.findViewById(R.id.rlt_location);
        rltHairColor = (RelativeLayout) view.findViewById(R.id.rlt_hair_color);
        rltClothingStyle = (RelativeLayout) view.findViewById(R.id.rlt_clothing_style);
        rltHeight = (RelativeLayout) view.findViewById(R.id.rlt_height);
        rltDoneBtn = (RelativeLayout) view.findViewById(R.id.rlt_done_btn);

        txtLocation = (TextView) view.findViewById(R.id.txt_location);
        txtHairColor = (TextView) view.findViewById(R.id.txt_hair_color);
        txtClothingStyle = (TextView) view.findViewById(R.id.txt_clothing_style);
        txtHeight = (TextView) view.findViewById(R.id.txt_height);
        txtSeePerson = (TextView) view.findViewById(R.id.txt_see_person);
        txtYes = (TextView) view.findViewById(R.id.txt_yes);
        txtNo = (TextView) view.findViewById(R.id.txt_no);

        imgCrushType = (ImageView) view.findViewById(R.id.img_crush_type);
        imgLocationIcon = (ImageView) view.findViewById(R.id.img_location);
        imgHairColorIcon = (ImageView) view.findViewById(R.id.img_hair_color);
        imgClothingIcon = (ImageView) view.findViewById(R.id.img_clothing_style);
        imgHeightIcon = (ImageView) view.findViewById(R.id.img_height);
        imgNextLocation = (ImageView) view.findViewById(R.id.img_next_location);
        imgNextHairColor = (ImageView) view.findViewById(R.id.img_next_hair_color);
        imgNextClothing = (ImageView) view.findViewById(R.id.img_next_clothing_style);
        imgNextHeight = (ImageView) view.findViewById(R.id.img_next_height);

        edtTellAboutCrush = (EditText) view.findViewById(R.id.edt_about_your_crush);
        chkYes = (CheckBox) view.findViewById(R.id.chk_yes);
        chkNo = (CheckBox) view.findViewById(R.id.chk_no);

        btnDone = (Button) view.findViewById(R.id.btn_done);
        // The lists are recreated each time the view is created, so building the view again does
        // not append duplicate entries.
        hairModelList = new ArrayList<CustomeDialogModel>();
        clothingStyleModelList = new ArrayList<CustomeDialogModel>();
        heightModelList = new ArrayList<CustomeDialogModel>();

        // Both boxes start unchecked, so the user must tick one before Done passes validation.
        chkYes.setChecked(false);
        chkNo.setChecked(false);
        isYesChecked = false;
        isNoChecked = false;

        // Calling function to set fonts.
        setFonts();

        // CheckBox for Yes and No to tell whether the user has seen the crush
        chkYes.setOnCheckedChangeListener(new YesOnCheckChangeListener());
        // These listeners keep at most one of the two boxes checked.
        chkNo.setOnCheckedChangeListener(new NoOnCheckChangeListener());

        // Loop to fill the hair color list dialog for user to select easily
        for (int loop = 0; loop < getResources().getStringArray(R.array.post_curush_hair_color).length; loop++) {
            // The loop count comes from post_curush_hair_color, while names and icon keys come
            // from hair_color at the same index, so hair_color needs at least as many entries.
            // Names map to keys by exact, case-sensitive match; an unlisted name such as Gray gets
            // key_hair_other.
            CustomeDialogModel customeDialogModel = new CustomeDialogModel();
            customeDialogModel.setStrTextName(getResources().getStringArray(R.array.hair_color)[loop]);
            if (getResources().getStringArray(R.array.hair_color)[loop].equals("Black")) {
                customeDialogModel.setStrIconkey("key_hair_black");
            } else if (getResources().getStringArray(R.array.hair_color)[loop].equals("Brown")) {
                customeDialogModel.setStrIconkey("key_hair_brown");
            } else if (getResources().getStringArray(R.array.hair_color)[loop].equals("Blonde")) {
                customeDialogModel.setStrIconkey("key_hair_blonde");
            } else if (getResources().getStringArray(R.array.hair_color)[loop].equals("Red")) {
                customeDialogModel.setStrIconkey("key_hair_red");
            } else if (getResources().getStringArray(R.array.hair_color)[loop].equals("Bald")) {
                customeDialogModel.setStrIconkey("key_hair_bald");
            } else {
                customeDialogModel.setStrIconkey("key_hair_other");
            }
            hairModelList.add(customeDialogModel);
        }

        // Loop to fill the clothing list dialog for user to select easily
        for (int loop = 0; loop < getResources().getStringArray(R.array.post_curush_clothing_style).length; loop++) {
            // Same pattern as the hair list: the count comes from post_curush_clothing_style and
            // the names from clothing_style. Sweats maps to key_cloth_sweat, and any unlisted name
            // gets key_cloth_other.
            CustomeDialogModel customeDialogModel = new CustomeDialogModel();
            customeDialogModel.setStrTextName(getResources().getStringArray(R.array.clothing_style)[loop]);
            if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Professional")) {
                customeDialogModel.setStrIconkey("key_cloth_professional");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Preppy")) {
                customeDialogModel.setStrIconkey("key_cloth_preppy");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Athletic")) {
                customeDialogModel.setStrIconkey("key_cloth_athletic");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Sweats")) {
                customeDialogModel.setStrIconkey("key_cloth_sweat");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("School Pride")) {
                customeDialogModel.setStrIconkey("key_cloth_school");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("College")) {
                customeDialogModel.setStrIconkey("key_cloth_college");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Hipster")) {
                customeDialogModel.setStrIconkey("key_cloth_hipster");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Night Life")) {
                customeDialogModel.setStrIconkey("key_cloth_nightlife");
            } else if (getResources().getStringArray(R.array.clothing_style)[loop].equals("Greek Life")) {
                customeDialogModel.setStrIconkey("key_cloth_greeklife");
            } else {
                customeDialogModel.setStrIconkey("key_cloth_other");
            }
            clothingStyleModelList.add(customeDialogModel);
        }

        // Loop to fill the height list dialog for user to select easily
        for (int loop = 0; loop < getResources().getStringArray(R.array.post_curush_height).length; loop++) {
            // Unmatched height names get key_hair_other, the same fallback key used by the hair
            // list.
            CustomeDialogModel customeDialogModel = new CustomeDialogModel();
            customeDialogModel.setStrTextName(getResources().getStringArray(R.array.height)[loop]);
            if (getResources().getStringArray(R.array.height)[loop].equals("Tall")) {
                customeDialogModel.setStrIconkey("key_height_tall");
            } else if (getResources().getStringArray(R.array.height)[loop].equals("Average")) {
                customeDialogModel.setStrIconkey("key_height_average");
            } else if (getResources().getStringArray(R.array.height)[loop].equals("Short")) {
                customeDialogModel.setStrIconkey("key_height_short");
            } else {
                customeDialogModel.setStrIconkey("key_hair_other");
            }
            heightModelList.add(customeDialogModel);
        }
        Logger.debug("" + hairModelList.toString());
        // Each choice row opens its own dialog, the done button validates and posts, and the
        // location row opens place search.
        rltHairColor.setOnClickListener(new HairColorOnClickListener());
        rltClothingStyle.setOnClickListener(new ClothingStyleOnClickListener());
        rltHeight.setOnClickListener(new HeightOnClickListener());
        btnDone.setOnClickListener(new DoneOnClickListener());

        rltLocation.setOnClickListener(new locationOnClickListener());

    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        // Theme keys are applied again on every resume, so rows, icons and the button take
        // whatever the theme helper returns at that moment; nothing is applied while the fragment
        // is not visible.
        super.onResume();
        if (isVisible()) {
            // Applying theme resources to the screen elements
            postCrushFragmentActivity.getThemeHelper().setViewBackground(rltLocation, "bg_post_crush_selector_row");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(rltHairColor, "bg_post_crush_selector_row");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(rltClothingStyle, "bg_post_crush_selector_row");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(rltHeight, "bg_post_crush_selector_row");

            // A case-insensitive match on Girl picks the girl icon; any other type, including Guy,
            // gets the guy icon.
            if (strCrushType.equalsIgnoreCase("Girl")) {
                postCrushFragmentActivity.getThemeHelper().setViewBackground(imgCrushType, "img_post_crush_girl_icon");
            } else {
                postCrushFragmentActivity.getThemeHelper().setViewBackground(imgCrushType, "img_post_crush_guy_icon");
            }

            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtCrushType, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtSeePerson, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtYes, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtNo, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtLocation, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtHairColor, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtClothingStyle, "color_text_type_of_crush");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(txtHeight, "color_text_type_of_crush");

            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgLocationIcon, "img_post_crush_location_icon");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgHairColorIcon, "img_post_crush_hair_icon");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgClothingIcon, "img_post_crush_clothing_icon");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgHeightIcon, "img_post_crush_height_icon");

            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgNextLocation, "img_post_crush_next_btn");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgNextHairColor, "img_post_crush_next_btn");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgNextClothing, "img_post_crush_next_btn");
            postCrushFragmentActivity.getThemeHelper().setViewBackground(imgNextHeight, "img_post_crush_next_btn");

            // The done button's color comes from its container's background color, and only its
            // text color is set on the button itself.
            postCrushFragmentActivity.getThemeHelper().setViewBackgroundColor(rltDoneBtn, "bg_button_background");
            postCrushFragmentActivity.getThemeHelper().setViewTextColor(btnDone, "key_btn_submit_text_color");
        }
    }

    /**
     * Handles the result of the location search screen.
     */
    public void deliverResult(int requestCode, int resultCode, Intent data) {

        // GOOGLE_PLACES_ACTIVITY is the request code used in locationOnClickListener.
        if (requestCode == GOOGLE_PLACES_ACTIVITY) {
            // Cancelled results are ignored, so the label and coordinates from any earlier pick
            // are kept.
            if (resultCode == Activity.RESULT_OK) {
                // The Selction extra tells how the place was chosen. List carries Place_lat and
                // Place_longi, which become the post's place coordinates; any other value carries
                // only a name, so the coordinates are cleared to null. The extras and Selction
                // must be present, since both are dereferenced.
                if (data.getExtras().getString("Selction").equalsIgnoreCase("List")) {
                    String splace = data.getExtras().getString("place");

                    selectedPlaceLatitude
                            = data.getExtras().getDouble("Place_lat");
                    selectedPlaceLongitude
                            = data.getExtras().getDouble("Place_longi");
                    txtLocation.setText(splace);
                } else {
                    String splace = data.getExtras().getString("place");
                    // An empty name keeps the current label; if that is still Set Location, Done
                    // treats the place as unset.
                    if (!"".equals(splace)) {
                        txtLocation.setText(splace);
                    }
                    selectedPlaceLatitude = null;
                    selectedPlaceLongitude = null;
                }
            }
        }
    }


    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only asks the runtime to collect garbage, and the runtime may ignore the request;
        // onDestroy does the same.
        System.gc();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * HairColorOnClickListener is to set listener to hair list dialog
     */
    public class HairColorOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Passes the list, the last chosen index, a new selection callback and the label to
            // update. The callback tells rows apart by that label's id.
            CustomListDialog customListDialog = new CustomListDialog(postCrushFragmentActivity, hairModelList, haircolorlastposition, new DialogListOnItemSelected(), txtHairColor);
            customListDialog.setTilte("Hair Color");
            customListDialog.show();
        }
    }

    /**
     * ClothingStyleOnClickListener is to set listener to clothing style list dialog
     */
    public class ClothingStyleOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same dialog as hair color, but with the clothing list, its last index and the
            // clothing label.
            CustomListDialog customListDialog = new CustomListDialog(postCrushFragmentActivity, clothingStyleModelList, clothingstylelastposition, new DialogListOnItemSelected(), txtClothingStyle);
            customListDialog.setTilte("Clothing Style");
            customListDialog.show();
        }
    }

    /**
     * HeightOnClickListener is to set listener to Height list dialog
     */
    public class HeightOnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same dialog again, with the height list, its last index and the height label.
            CustomListDialog customListDialog = new CustomListDialog(postCrushFragmentActivity, heightModelList, heightlastposition, new DialogListOnItemSelected(), txtHeight);
            customListDialog.setTilte("Height");
            customListDialog.show();
        }

    }

    /**
     * class DialogListOnItemSelected implements OnListSelected and it will
     * manage all the list dialog.
     */
    private class DialogListOnItemSelected implements CustomListDialog.OnListSelected {

        @Override
        public void onItemSelected(int position, String capTxtName, View tempView) {
            // The view id decides which last-position field is updated. A view with any other id
            // updates none, but its text is still set below.
            if (tempView.getId() == R.id.txt_hair_color) {
                haircolorlastposition = position;
            } else if (tempView.getId() == R.id.txt_clothing_style) {
                clothingstylelastposition = position;
            } else if (tempView.getId() == R.id.txt_height) {
                heightlastposition = position;
            }
            // The chosen name becomes the row label, and that label text is the only record of the
            // choice, which Done reads back as the value.
            if (tempView instanceof TextView) {
                ((TextView) tempView).setText(capTxtName);
            }

        }
    }

    /**
     * class YesOnCheckChangeListener implements OnCheckedChangeListener class
     * and it will manage on check event.
     */
    private class YesOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking does nothing, so both boxes can end up unchecked. Clearing No here fires
            // No's listener with false, which also does nothing, so the two listeners never call
            // each other in a loop.
            if (isChecked) {
                chkNo.setChecked(false);
                isYesChecked = true;
                isNoChecked = false;
            }
        }
    }

    /**
     * class NoOnCheckChangeListener implements OnCheckedChangeListener class
     * and it will manage on check event.
     */
    private class NoOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the Yes listener: ticking No clears Yes.
            if (isChecked) {
                chkYes.setChecked(false);
                isYesChecked = false;
                isNoChecked = true;
            }
        }
    }

    /**
     * class DoneOnClickListener is a listener take on click event on done button
     * on which user will post crush.
     */
    private class DoneOnClickListener implements android.view.View.OnClickListener {
        /**
         * Every field is reassigned from the screen on each click, so nothing carries over between
         * attempts.
         */
        private String strAboutCrush, strGender, strHairColor, strClothingStyle, strHeight, strPlace, strPlaceName;

        @Override
        public void onClick(View v) {
            strAboutCrush = edtTellAboutCrush.getText().toString().trim();
            // Only a case-insensitive Guy maps to Male; every other crush type posts as Female.
            if (strCrushType.equalsIgnoreCase("Guy")) {
                strGender = "Male";
            } else {
                strGender = "Female";
            }


            // Row labels double as values. While a row still shows its placeholder (Hair Color,
            // Clothing Style, Height or Set Location), nothing was chosen for it.
            strHairColor = txtHairColor.getText().toString();
            strClothingStyle = txtClothingStyle.getText().toString();
            strHeight = txtHeight.getText().toString();

            strPlaceName = txtLocation.getText().toString();
            // App-wide place name, sent as place separately from the placename picked on this
            // screen; it is null when nothing is stored.
            strPlace = appPreferences.getString("selected_placename_for_whole_app", null);

            // The general alert appears only when the text is empty and all three rows still show
            // placeholders. Otherwise the checks below run in order and the first one that fails
            // shows its alert. For example, with text filled, Yes ticked and the location still
            // Set Location, the nearby place alert shows before hair color is checked.
            if ((strAboutCrush == null || strAboutCrush.equalsIgnoreCase(""))
                    && (strHairColor == null || strHairColor.equalsIgnoreCase("Hair Color"))
                    && (strClothingStyle == null || strClothingStyle.equalsIgnoreCase("Clothing Style"))
                    && (strHeight == null || strHeight.equalsIgnoreCase("Height"))
                    ) {
                AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Posting Crush on feed need information, Please fill the fields", true);
            } else {
                if (strAboutCrush.length() == 0) {
                    AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Please Enter About crush", true);
                } else if (!chkYes.isChecked() && !chkNo.isChecked()) {
                    AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Please let us know if you have seen this crush ", true);
                } else if (chkYes.isChecked() && strPlaceName.equalsIgnoreCase("Set Location")) {//a place is required when the crush was seen
                    AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Please choose nearby place", true);
                } else if (strHairColor.length() == 0 || strHairColor.equalsIgnoreCase("Hair Color")) {
                    AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Please select hair color of your crush", true);
                } else if (strClothingStyle.length() == 0 || strClothingStyle.equalsIgnoreCase("Clothing Style")) {
                    AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Please select clothing style of your crush", true);
                } else if (strHeight.length() == 0 || strHeight.equalsIgnoreCase("Height")) {
                    AlertMessage.showAlert(postCrushFragmentActivity, "Alert", "Please select Height of your crush", true);
                } else {
                    LocationModel locModel = new LocationModel();
                    // Place coordinates are copied only when a place was chosen, and they are null
                    // if the search returned a non-list result.
                    if (!strPlaceName.equalsIgnoreCase("Set Location") && strPlaceName.length() > 0) {
                        locModel.setLattitude(selectedPlaceLatitude);
                        locModel.setLongitude(selectedPlaceLongitude);
                    }

                    GPSModel gpsLoc = new GPSModel();
                    // These are null when onCreateView found no usable stored location.
                    gpsLoc.setLattitude(latitude);
                    gpsLoc.setLongitude(longitude);


                    // The keyboard is hidden before the request is sent.
                    postCrushFragmentActivity.hideKeyboard(edtTellAboutCrush);
                    PostCrushModel mPostCrush = new PostCrushModel();
                    mPostCrush.setShareCrushCard(false);
                    mPostCrush.setText(strAboutCrush);
                    mPostCrush.setGender(strGender);
                    // The placeholder label posts as a null placename; any chosen name is sent as
                    // shown.
                    if (strPlaceName.equalsIgnoreCase("Set Location") && strPlaceName.length() > 0) {
                        mPostCrush.setPlacename(null);
                    } else {
                        mPostCrush.setPlacename(strPlaceName);
                    }

                    mPostCrush.setHair(strHairColor);
                    mPostCrush.setClothing(strClothingStyle);
                    mPostCrush.setHeight(strHeight);
                    mPostCrush.setPlace(strPlace);//using global place stored in preferences

                    mPostCrush.setGpsLocModel(gpsLoc);
                    // locModel is attached only with a chosen place; otherwise the whole
                    // place-location part is null.
                    if (strPlaceName == null || strPlaceName.equalsIgnoreCase("Set Location") || strPlaceName.length() == 0) {
                        mPostCrush.setLocModel(null);
                    } else {
                        mPostCrush.setLocModel(locModel);
                    }

                    // Validation above, together with the checkbox listeners, ensures exactly one
                    // box is ticked at this point, so Yes alone decides the value.
                    if (chkYes.isChecked()) {
                        mPostCrush.setSawPerson(true);
                    } else {
                        mPostCrush.setSawPerson(false);
                    }

                    //Notify flurry about Personal Crush card created
                    FlurryAgent.logEvent("Personal Crush Done Clicked");
                    // ApiCallResultListener, given to this container in onCreateView, handles the
                    // reply to this post.
                    apiContainer.CreateGirlOrGuyCrush(mPostCrush);
                }
            }
        }
    }

    /**
     * class ApiCallResultListener extends ApiResultListner class and it
     * handles the api results.
     */
    private class ApiCallResultListener extends ApiResultListner {

        /**
         * The activity is passed to the base listener; this subclass overrides only the post-crush
         * success hook.
         */
        public ApiCallResultListener(Activity activity) {
            super(activity);
        }

        @Override
        public void processAfterSuccessfulPostingCrush(ResponseSuccessModel successModel) {
            super.processAfterSuccessfulProfileEditing(successModel);
            Logger.debug("Reponse----------");
            Logger.debug("Type----------" + successModel.getType());
            Logger.debug("Message----------" + successModel.getMessage());
            // Only type SUCCESS, in any letter case, shows the server message and leaves for the
            // feed; any other type is only logged, and the user stays on the filled form.
            if (successModel.getType().equalsIgnoreCase("SUCCESS")) {
                Toast.makeText(postCrushFragmentActivity, "" + successModel.getMessage(), Toast.LENGTH_SHORT).show();
                //run the after-post handling and move on the feed screen
                CommonUtils.getInstance().afterPostCrush();
                // Opens FeedsActivity with no extras.
                UiUtils.switchToActivity(postCrushFragmentActivity, FeedsActivity.class, null);
            }
        }

    }

    /**
     * class locationOnClickListener implents OnClickListener and it manage
     * all the click event on location button
     */
    public class locationOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            // Tells the search screen to search for a City.
            i.putExtra("SearchFor", "City");
            // Started from the activity rather than the fragment, so the result arrives in the
            // activity's onActivityResult, which must pass it to deliverResult for the label and
            // coordinates to update.
            i.setClass(postCrushFragmentActivity, SearchLocationActivity.class);
            // The request code must match the one that deliverResult checks.
            postCrushFragmentActivity.startActivityForResult(i, GOOGLE_PLACES_ACTIVITY);
        }
    }

}

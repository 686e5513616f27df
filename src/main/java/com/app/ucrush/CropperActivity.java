/*
 * Shows a picked image in a crop view, lets the user crop it, saves the crop in the background and
 * returns its Uri as the activity result. The source is read from the intent data Uri and an
 * optional aspect ratio, and the output path comes from the "output" extra. Large files are
 * decoded at a reduced size and rotated according to EXIF. A wheel-based timer panel (1 to 10
 * seconds) slides in and out. The chosen value goes back with the result as "key_timer". While the
 * panel is visible, Done and Back do nothing.
 */
package com.app.ucrush;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.ucrush.model.TimerModel;
import com.app.ucrush.networking.SaveBitmapToFileTask;
import com.app.ucrush.utils.AlertMessage;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;
import com.app.ucrush.wheel.NumericWheelAdapter;
import com.app.ucrush.wheel.OnWheelChangedListener;
import com.app.ucrush.wheel.WheelView;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CropperActivity extends AbstractActivity {

    private Activity activity;
    private CropImageView cropImageView;
    private Button btnDone, ibtnBack;
    private Bitmap croppedImage, originBitmap;
    private Uri sourceImageUri;
    /**
     * saveUri is only the path part of the "output" Uri, and it is passed to the save task as the
     * destination.
     */
    private String saveUri, sourceImagePath;
    /**
     * A fixed aspect ratio is applied only when both values are above 0; the intent default of 0
     * leaves cropping free.
     */
    private int aspectX, aspectY;

    private WheelView wheelTimer;
    private Animation topToBottomAnimation;
    private RelativeLayout rltLayoutTimer;
    private Button btnTimerDone, btnCancel;
    private SpeedAdapter adapter;
    /**
     * Index into the timer list that the wheel last reported; it turns into selectedTimerModel
     * only when timer Done runs.
     */
    private int selectedPosition;
    /**
     * Set during onCreate by the programmatic timer Done click, so setResult can read its value
     * later.
     */
    private TimerModel selectedTimerModel;
    private TextView txtTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // The order matters: initUI needs the intent values, and initTimerAdapter needs the wheel,
        // the timer Done button and its listener that initUI sets up.
        activity = this;
        initExtraValues();
        initUI();
        initTimerAdapter();
        setlistener();

    }

    /**
     * Reads the source Uri and resolves it to a file path, then reads the aspect ratio and the
     * save destination from the extras.
     */
    private void initExtraValues() {

        Intent intent = getIntent();
        sourceImageUri = intent.getData();
        sourceImagePath = getpathFromUri(sourceImageUri);

        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);

        // getPath is called straight away on the "output" extra, so callers must always supply it.
        Uri imgUri = intent.getParcelableExtra("output");
        saveUri = imgUri.getPath();

        if (sourceImagePath != null && !sourceImagePath.equals("")
                && sourceImagePath.contains("http")) {
            String url = intent.getExtras().getString("");
            if (url != null && !url.equals("")) {

                sourceImagePath = url;
                Logger.debug("Path:===" + sourceImagePath);
            }

        }
    }

    @Override
    public void initUI() {
        btnDone = (Button) findViewById(R.id.btn_done);
        wheelTimer = (WheelView) findViewById(R.id.wheel_timer);
        rltLayoutTimer = (RelativeLayout) findViewById(R.id.rlt_layout_timer);

        txtTimer = (TextView) findViewById(R.id.txt_timer);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        btnTimerDone = (Button) findViewById(R.id.btn_timer_done);
        btnCancel = (Button) findViewById(R.id.btn_timer_cancel);
        ibtnBack = (Button) findViewById(R.id.ibtn_back);

        // Loading is skipped when the intent has no data Uri, and the crop view stays empty.
        if (sourceImageUri != null) {

            setImageToImageView(sourceImagePath);
        }

        cropImageView.setGuidelines(1);

        if (aspectX > 0 && aspectY > 0) {
            cropImageView.setAspectRatio(aspectX, aspectY);
            cropImageView.setFixedAspectRatio(true);
        }
        // The timer label is made visible here only when the caller passes "from_chat" as "from".
        String strFrom = getIntent().getStringExtra("from");
        if (strFrom != null
                && strFrom.equalsIgnoreCase("from_chat")) {
            txtTimer.setVisibility(View.VISIBLE);
        }

        txtTimer.setOnClickListener(new TimerClickListener());
        btnTimerDone.setOnClickListener(new TimerDoneClickListener());
        btnCancel.setOnClickListener(new TimerCancelClickListener());
    }

    /**
     * Fills the wheel with ten entries, values 1 to 10, labelled "1 second", then "2 seconds" and
     * so on up to "10 seconds".
     */
    private void initTimerAdapter() {
        List<TimerModel> timerList = new ArrayList<TimerModel>();
        TimerModel timerModel;
        String str;
        for (int i = 1; i <= 10; i++) {
            timerModel = new TimerModel();
            timerModel.setTimerVal(i);
            if (i == 1) {
                str = i + " second";
            } else {
                str = i + " seconds";
            }
            timerModel.setTimerStr(str);
            timerList.add(timerModel);
        }

        adapter = new SpeedAdapter(this, timerList);
        wheelTimer.setViewAdapter(adapter);
        wheelTimer.addChangingListener(new WheelChangeListener());
        // Selects the last entry (index 9, value 10) as the default.
        selectedPosition = timerList.size() - 1;
        // The programmatic click stores the default in selectedTimerModel and puts "10" in the
        // timer label; if the panel starts out visible, it also slides the panel away.
        btnTimerDone.performClick();
    }

    /**
     * One animation is created lazily and reused: it moves the panel 1000 px down over one second,
     * and TranslateListener then hides the panel and shows the label again.
     */
    private void doTopToBottomAnimation() {
        if (topToBottomAnimation == null) {
            topToBottomAnimation = new TranslateAnimation(0, 0, 0, 1000);
            topToBottomAnimation.setAnimationListener(new TranslateListener());
            topToBottomAnimation.setDuration(1000);
        }
        rltLayoutTimer.startAnimation(topToBottomAnimation);
    }

    private void setlistener() {
        btnDone.setOnClickListener(new DoneButtonOnClickListener());

        ibtnBack.setOnClickListener(new BackButtonOnClickListener());

    }

    /**
     * File paths are decoded at most at 75% of the screen size in each dimension and keep their
     * EXIF rotation. With no path, the full image is loaded through MediaStore and no rotation is
     * applied.
     */
    private void setImageToImageView(String path) {
        int orientation = -1;

        if (path != null) {
            orientation = getOrientationFromExif(path);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int reqWidth = (int) (metrics.widthPixels * 0.75);
            int reqHeight = (int) (metrics.heightPixels * 0.75);
            originBitmap = decodeScaledBitmapFromSdCard(path, reqWidth,
                    reqHeight);

        } else {
            try {
                originBitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), sourceImageUri);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed decode only shows an alert; the crop view is left without an image.
        if (originBitmap == null) {
            AlertMessage.showAlert(activity, "alert", "Image not found error", true);
        }

        if (originBitmap != null) {
            cropImageView.setImageBitmap(originBitmap);
            cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // -1 means the EXIF orientation was unreadable or not a plain rotation; 0 is still
            // passed on and leaves the image as it is.
            if (orientation != -1) {
                cropImageView.rotateImage(orientation);
            }
        }

    }

    private String getpathFromUri(Uri sourceImageUri) {
        String path = null;

        if (sourceImageUri != null) {

            if (sourceImageUri != null
                    && "content".equals(sourceImageUri
                            .getScheme())) {
                Cursor cursor = this.getContentResolver().query(
                        sourceImageUri,
                        new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    }
                    cursor.close();
                }
            } else {
                path = sourceImageUri.getPath();
                if (path.startsWith("file://")) {
                    path = path.substring(7);
                }

            }
        }
        return path;
    }

    // ///////////////// Functionality related to image scaling

    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        // The arguments come in the order (height, width), and each axis is scaled on its own, so
        // the aspect ratio changes unless the caller keeps it.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        return resizedBitmap;

    }

    /**
     * This method minimize the size of Bitmap for reduce memory consumption and
     * reads Bitmap of the requested size from SDCard
     *
     * @param path
     *            Absolute path of the Image file
     * @param reqWidth
     *            Width to which Bitmap to be scaled
     * @param reqHeight
     *            Height to which Bitmap to be scaled
     *
     * @return Bitmap corresponding to given path with specified width and
     *         height
     */
    public Bitmap decodeScaledBitmapFromSdCard(String path, int reqWidth,
                                               int reqHeight) {

        // Decodes twice: first only the bounds, to get the original size, then the pixels at the
        // power-of-two sample size worked out from it.
        Logger.debug("PATH: " + path);
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);

        final int scaleFactor = calculateInSampleSize(bmOptions, reqWidth,
                reqHeight);
        Logger.debug("scaleFactor" + scaleFactor);

        // Decode bitmap with inSampleSize set
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPreferQualityOverSpeed = true;
        bmOptions.inPurgeable = true;

        Bitmap resizedBitmap = BitmapFactory.decodeFile(path, bmOptions);
        return resizedBitmap;

    }

    /**
     * This method calculate scale(Samplesize) To downscale the Bitmap
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return Calculates scaled value to which Bitmap should be scale.
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For example, a 4000x3000 image with a request of 810x1440: half sizes are 2000 and 1500,
        // so 1500/1 > 1440 and 2000/1 > 810 give 2, then 1500/2 = 750 stops the loop. The image
        // decodes at 2000x1500.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * EXIF is tried first. A result of 0 or -1 (upright, unknown or unreadable) falls back to the
     * ORIENTATION column that MediaStore returns for a file Uri.
     */
    public int getCameraPhotoOrientation(Context context, String path) {
        int rotate = 0;
        rotate = getOrientationFromExif(path);
        if (rotate <= 0) {
            rotate = getOrientationFromMediaStore(context, path);
        }
        return rotate;
    }

    /**
     * Maps only the three rotation tags and "normal" to degrees. Flips, transposes, a missing tag
     * treated as normal aside, and read errors all give -1.
     */
    private static int getOrientationFromExif(String path) {
        int orientation = -1;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = 0;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {

        }
        return orientation;
    }

    /**
     * Returns -1 when there is no row or the query throws, because exceptions are swallowed.
     */
    private int getOrientationFromMediaStore(Context context, String path) {
        Uri imgUri = Uri.fromFile(new File(path));
        int rotate = -1;

        if (imgUri == null) {
            return -1;
        }
        try {
            String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };
            Cursor cur = context.getContentResolver().query(imgUri,
                    orientationColumn, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    rotate = cur.getInt(0);
                }
                cur.close();
            }
        } catch (Exception e) {

        }
        return rotate;
    }

    private class DoneButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The crop is read, and the view set to show it, before originBitmap is recycled, so
            // that no redraw or later crop uses the recycled bitmap. Saving is blocked while the
            // timer panel is open.
            if (rltLayoutTimer.getVisibility() != View.VISIBLE) {
                croppedImage = cropImageView.getCroppedImage();
                cropImageView.setImageBitmap(croppedImage);

                if (originBitmap != null && !originBitmap.isRecycled()) {
                    originBitmap.recycle();
                    originBitmap = null;
                }

                // The save task gets the cropped bitmap, the source path and the destination path;
                // it calls back with the saved file's Uri.
                SaveBitmapToFileTask bitmapToFileTask = new SaveBitmapToFileTask(
                        activity, croppedImage, sourceImagePath, saveUri,
                        new SaveBitmapToFileTask.FileSaveDeligate() {

                            @Override
                            public void onFileSaveComplete(Uri url) {

                                // This completes the activity with the saved Uri and the timer
                                // value.
                                setResult(url);
                            }
                        }, 90);

                bitmapToFileTask.execute();
            } else {

                Toast.makeText(CropperActivity.this, "Please select timer.",
                        Toast.LENGTH_LONG).show();
            }

        }

    }

    private class BackButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Back is ignored while the timer panel is showing, so the panel has to be closed with
            // Done or Cancel first.
            if (rltLayoutTimer.getVisibility() != View.VISIBLE) {
                onBackPressed();
            }
        }

    }

    private class SpeedAdapter extends NumericWheelAdapter {

        private List<TimerModel> timersList;

        public SpeedAdapter(Context context, List<TimerModel> timersList) {
            super(context, timersList);
            this.timersList = timersList;
            setItemResource(R.layout.wheel_text_item);
            setItemTextResource(R.id.text);
        }

        /**
         * indexOf relies on TimerModel equality; selectedTimerModel is taken from this same list,
         * so it is found.
         */
        public int getIndex(TimerModel timerModel) {
            int index = timersList.indexOf(timerModel);
            return index;
        }

        /**
         * Returns the model object itself rather than a string, and the wheel adapter base is
         * built on that list.
         */
        @Override
        public TimerModel getItemText(int index) {
            return timersList.get(index);
        }

        @Override
        public void setSelectedIndex(int selectedIndex) {
            super.setSelectedIndex(selectedIndex);
        }
    }

    private class WheelChangeListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The wheel position is only recorded here; nothing changes until timer Done is
            // pressed.
            selectedPosition = newValue;
        }

    }

    private class TimerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opening the panel hides the label, and the label comes back only when the slide-down
            // animation ends.
            rltLayoutTimer.setVisibility(View.VISIBLE);
            txtTimer.setVisibility(View.GONE);

            if (adapter != null) {
                // The wheel is moved back to the value last confirmed, so choices that were
                // cancelled are not shown.
                int index = adapter.getIndex(selectedTimerModel);
                if (index != -1) {
                    wheelTimer.setCurrentItem(index);
                }
            }

            // The panel slides up from 1000 px below its place over one second.
            Animation bottomToTopAnimation = new TranslateAnimation(0, 0, 1000,
                    0);
            bottomToTopAnimation.setDuration(1000);

            rltLayoutTimer.startAnimation(bottomToTopAnimation);
        }
    }

    private class TranslateListener implements Animation.AnimationListener {
        /**
         * When the slide-down ends, the label is shown and raised above the other views, and the
         * panel is hidden.
         */
        public void onAnimationEnd(Animation animation) {
            txtTimer.setVisibility(View.VISIBLE);
            txtTimer.bringToFront();
            rltLayoutTimer.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {

        }

    }

    private class TimerDoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The panel is animated away only if it is visible, so the call from initTimerAdapter
            // does nothing visible when the panel starts hidden.
            if (rltLayoutTimer.getVisibility() == View.VISIBLE) {
                doTopToBottomAnimation();
            }
            if (adapter != null) {
                // The wheel index becomes the confirmed selection, and the label shows its number
                // only, for example "10".
                selectedTimerModel = adapter.getItemText(selectedPosition);
                String strTimer = "" + selectedTimerModel.getTimerVal();
                txtTimer.setText(strTimer);
            }
        }
    }

    private class TimerCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes the panel without changing selectedTimerModel.
            doTopToBottomAnimation();
        }
    }

    /**
     * Sends back the saved Uri along with the confirmed timer seconds under "key_timer", then
     * closes.
     */
    private void setResult(Uri url) {

        Intent intent = new Intent();
        intent.setData(url);
        intent.putExtra("key_timer", selectedTimerModel.getTimerVal());
        setResult(RESULT_OK, intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected int sizeOf(Bitmap data) {
        // Before API 12, getByteCount does not exist, so the size is taken as row bytes times
        // height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // croppedImage is recycled only here, because the save task may still be using it after
        // Done.
        if (croppedImage != null) {
            croppedImage.recycle();
            croppedImage = null;
        }
        System.gc();
    }

}

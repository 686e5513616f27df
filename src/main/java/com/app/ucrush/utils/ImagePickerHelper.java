/*
 * Launches camera, gallery and crop screens from the host Activity and keeps track of where their
 * images land. The picker dialog sends the user to camera capture or a gallery pick, using request
 * codes the caller supplies, and the Activity's result handler then calls getCameraUri or
 * cropPicture. cameraImageUri is shared state: the dialog, each camera launch and each crop launch
 * overwrite it, so getCameraUri returns the target set last. A gallery result goes through
 * cropPicture(Intent, ...), which copies the image into the one scratch file mFileTemp, scales it
 * down and saves it asynchronously. SaveFileDeligate then starts CropperActivity.
 */
package com.app.ucrush.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.app.ucrush.CropperActivity;
import com.app.ucrush.networking.SaveBitmapToFileTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class ImagePickerHelper implements AppConstants
{

	/**
	 * Every intent starts from this Activity, so every result arrives in its onActivityResult.
	 */
	private Activity activity;
	/**
	 * The single scratch file for every gallery import, also handed to CropperActivity as
	 * crop_image_path; a later import overwrites an earlier one.
	 */
	private File mFileTemp;
	public static final int REQUEST_CODE_CAMERA = 7655;
	public static final int REQUEST_CODE_GALLERY = 7654;
	public static final int REQUEST_CODE_CROP = 7656;

	private Uri cameraImageUri;
	/**
	 * Set only in showImagePickerDialog, and returned as the second entry of its list.
	 */
	private Uri galleryImageUri;
	static final int MAX_IMAGE_DIMENSION = 900;

	public ImagePickerHelper(Activity activity)
	{
		this.activity = activity;
		// Creating the file here makes mFileTemp non-null before any copy or crop uses its path.
		createTempImageFile();

	}

	private void createTempImageFile()
	{
		// mkdir creates only the last path segment, so the parent of TEMP_IMAGE_PATH must already
		// exist for the directory to appear.
		File tempDir = new File(TEMP_IMAGE_PATH);
		if (!tempDir.exists())
		{
			tempDir.mkdir();
		}

		mFileTemp = new File(tempDir, "temp_photo.jpg");
		try
		{
			// createNewFile returns false when the file already exists, so an existing temp file
			// is kept with its contents.
			mFileTemp.createNewFile();
		} catch (Exception e)
		{

		}
	}

	/**
	 * Returns [camera URI, gallery URI], both worked out before the dialog opens. Choosing the
	 * camera can replace cameraImageUri with a fresh getTempImageUri target, so getCameraUri shows
	 * the target that was actually passed to the camera.
	 */
	public ArrayList<Uri> showImagePickerDialog(final int cameraRequestCode, final int galleryRequestCode)
	{

		ArrayList<Uri> url = new ArrayList<Uri>();

		String imageFileName = getCameraImageName(cameraRequestCode);
		cameraImageUri = getTempUri(imageFileName);
		Logger.debug("cameraImageUri with dialog ----------" + cameraImageUri);
		url.add(cameraImageUri);
		String imageFileName1 = getGalleryImageName(galleryRequestCode);
		galleryImageUri = getTempUri(imageFileName1);

		url.add(galleryImageUri);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Pick the image.");

		String[] list =
		{ "Pick From Camera", " Pick From Gallery " };
		builder.setItems(list, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				// The item index follows the order of the list array: 0 is the camera and 1 is the
				// gallery.
				if (item == 0)
				{
					Logger.debug("Camera is clicked");
					takePictureFromCamera(cameraRequestCode);
				}
				if (item == 1)
				{
					Logger.debug("Gallery is clicked");
					pickImageFromGallery(galleryRequestCode);
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return url;
	}

	/**
	 * Shows the same dialog but sets up no URIs first; the camera target comes only from
	 * takePictureFromCamera.
	 */
	public void showImagePickerDialogEx(final int cameraRequestCode, final int galleryRequestCode)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Pick the image.");

		String[] list =
		{ "Pick From Camera", " Pick From Gallery " };
		builder.setItems(list, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				if (item == 0)
				{
					Logger.debug("Camera is clicked");
					takePictureFromCamera(cameraRequestCode);
				}
				if (item == 1)
				{
					Logger.debug("Gallery is clicked");
					pickImageFromGallery(galleryRequestCode);
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void pickImageFromGallery(int requestCode)
	{
		Intent pickPhoto = new Intent();
		pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickPhoto.setType("image/*");
		pickPhoto.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(Intent.createChooser(pickPhoto, "Select Picture"), requestCode);
	}

	public void takePictureFromCamera(int requestCode)
	{
		Intent takePicture = new Intent();
		takePicture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, getCameraImageName());
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");

		// When storage is not mounted, EXTRA_OUTPUT carries the earlier cameraImageUri, or null if
		// nothing has set it yet.
		if (isSDCARDMounted())

		{
			cameraImageUri = getTempImageUri();
			Logger.debug("cameraImageUri1111 ----------" + cameraImageUri);
		}
		takePicture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		if (cameraImageUri != null)
		{
			Log.e("Validation", "camera not null");

		} else
		{
			Log.e("Validation", "camera null ");
		}
		activity.startActivityForResult(takePicture, requestCode);
	}

	public Uri getTempImageUri()
	{
		File directoryFile = Environment.getExternalStorageDirectory();
		Logger.debug("directoryFile exists" + directoryFile.exists());
		File photoFile = new File(directoryFile, "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		Uri imageLocalPathUri = Uri.fromFile(photoFile);
		Logger.debug("getTempImageUri :" + imageLocalPathUri);

		return imageLocalPathUri;
	}

	/**
	 * Keeps the last five digits of the current millis, e.g. ...12345 gives
	 * "12345userprofilecamera.jpeg". The suffix repeats every 100,000 ms.
	 */
	public String getCameraImageName(int imageFlag)
	{
		String strName = "" + System.currentTimeMillis();
		strName = strName.substring(strName.length() - 5);
		String cameraImage = strName + "userprofile" + "camera" + ".jpeg";
		return cameraImage;
	}

	public String getGalleryImageName(int imageFlag)
	{
		String strName = "" + System.currentTimeMillis();
		strName = strName.substring(strName.length() - 5);
		String cameraImage = strName + "userprofile" + "gallery" + ".jpeg";
		return cameraImage;
	}

	/**
	 * Fixed name, used here only as the MediaStore title in takePictureFromCamera.
	 */
	public String getCameraImageName()
	{
		String cameraImage = "userprofile" + "camera" + ".jpeg";
		return cameraImage;
	}

	public String getGalleryImageName()
	{
		String cameraImage = "userprofile" + "gallery" + ".jpeg";
		return cameraImage;
	}

	public Uri getTempUri(String imageName)
	{
		return Uri.fromFile(getTempFile(imageName));
	}

	// Without mounted external storage the file is in the internal cache.
	public File getTempFile(String imageName)
	{
		File file = null;
		// Only the mounted branch creates the file on disk. With media mounted but no external
		// cache dir, it falls back to the internal cache.
		if (isSDCARDMounted())
		{
			File f = null;
			if (activity.getExternalCacheDir() != null)
			{
				f = new File(activity.getExternalCacheDir(), imageName);
			} else
			{
				f = new File(activity.getCacheDir(), imageName);
			}

			try
			{
				f.createNewFile();
			} catch (IOException e)
			{

			}
			file = f;
		} else
		{
			file = new File(activity.getCacheDir(), imageName);
		}
		return file;
	}

	private boolean isSDCARDMounted()
	{
		// Exact string match, so a read-only mount counts as not mounted.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Names the output from the request code and the current time and stores it in cameraImageUri,
	 * so getCameraUri returns the crop output afterwards.
	 */
	public void cropPicture(int requestCode, Uri picUri, boolean isSquare, String from)
	{
		Intent cropIntent = new Intent(activity, CropperActivity.class);
		cropIntent.setDataAndType(picUri, "image/*");
		cropIntent.putExtra("crop", "true");
		if (isSquare)
		{
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
		} else
		{

			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
		}
		// Asks for a fixed 640x640 result.
		cropIntent.putExtra("outputX", 640);
		cropIntent.putExtra("outputY", 640);
		cropIntent.putExtra("return-data", true);

		String cropImage = getCropImageName(requestCode);
		cameraImageUri = getTempUri(cropImage);
		Logger.debug("cameraImageUri2222 ----------" + cameraImageUri);
		cropIntent.putExtra("output", cameraImageUri);

		cropIntent.putExtra("crop_image_path", mFileTemp.getPath());
		cropIntent.putExtra("image_uri", picUri);
		cropIntent.putExtra("from", from);

		activity.startActivityForResult(cropIntent, requestCode);
	}

	/**
	 * Entry point for a gallery result; the crop screen starts later, from the async save
	 * callback.
	 */
	public void cropPicture(Intent intent, boolean isSquare, String from)
	{

		getGallerySaveImagePath(intent, isSquare, from);

	}

	/**
	 * Carries the square flag and the from value across the async save. A square save is cropped
	 * 1:1 with from, and any other save goes to the 2:1 variant, which sends no from.
	 */
	private class SaveFileDeligate implements SaveBitmapToFileTask.FileSaveDeligate
	{

		boolean square;
		private String from;

		public SaveFileDeligate(boolean isSquare, String from)
		{
			this.square = isSquare;
			this.from = from;
		}

		@Override
		public void onFileSaveComplete(Uri uri)
		{
			Logger.debug("+++uri+++++" + uri);

			if (square)
				cropPicture(REQUEST_CODE_CROP, uri, square, from);
			else
				cropPicture(uri, REQUEST_CODE_CROP);
		}

	}

	/**
	 * 2:1 crop with no outputX/outputY or from extras. Its output name comes from
	 * getCameraImageName(0).
	 */
	public void cropPicture(Uri picUri, int requestCode)
	{
		String imageFileName = getCameraImageName(0);
		cameraImageUri = getTempUri(imageFileName);
		Logger.debug("cameraImageUri4444 ----------" + cameraImageUri);
		Intent cropIntent = new Intent(activity, CropperActivity.class);
		// indicate image type and Uri
		cropIntent.setDataAndType(picUri, "image/*");
		// set crop properties
		cropIntent.putExtra("crop", "true");
		// indicate aspect of desired crop
		cropIntent.putExtra("aspectX", 2);
		cropIntent.putExtra("aspectY", 1);
		// retrieve data on return
		cropIntent.putExtra("return-data", true);

		cropIntent.putExtra("crop_image_path", mFileTemp.getPath());

		cropIntent.putExtra("output", cameraImageUri);
		activity.startActivityForResult(cropIntent, requestCode);

	}

	/**
	 * Request code 7656 at time 1000 gives "7656crop1000.jpeg".
	 */
	public String getCropImageName(int requestCode)
	{
		String cropImage = requestCode + "crop" + new Date().getTime() + ".jpeg";
		return cropImage;
	}

	/**
	 * Returns null for a null URI or an empty cursor. If the resolver gives no cursor, it uses the
	 * URI's own path. getColumnIndexOrThrow throws if the DATA column is absent.
	 */
	public String getPath(Uri uri)
	{
		String image_path = null;
		if (uri != null)
		{
			String[] projection =
			{ MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null)
			{
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst())
				{
					image_path = cursor.getString(column_index);
				}
				cursor.close();
			} else
				image_path = uri.getPath();
		}
		return image_path;
	}

	/**
	 * Gives the MediaStore orientation in degrees, or -1 when there is no cursor or the row count
	 * is not exactly one.
	 */
	public static int getOrientation(Context context, Uri photoUri)
	{
		Cursor cursor = context.getContentResolver().query(photoUri, new String[]
		{ MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

		int orientation = -1;
		if (cursor != null)
		{
			if (cursor.getCount() == 1 && cursor.moveToFirst())
			{
				orientation = cursor.getInt(0);
			}
			cursor.close();
		}
		return orientation;
	}

	public Uri getCameraUri()
	{
		Logger.debug("camera:0000====" + cameraImageUri);
		return cameraImageUri;

	}

	/**
	 * Any failure, including a null Intent or a missing data URI, ends in the catch, and then no
	 * crop starts.
	 */
	public void getGallerySaveImagePath(Intent data, boolean isSquare, String from)
	{
		InputStream stream;
		try
		{
			stream = activity.getContentResolver().openInputStream(data.getData());

			FileOutputStream output = new FileOutputStream(mFileTemp);
			FileUtils.copyStream(stream, output);
			output.close();
			stream.close();

			// Decodes the copied file at a requested 500x500 size.
			Bitmap bitmap = CommonUtils.getInstance().decodeScaledBitmapFromSdCard(mFileTemp.getPath(), 500, 500);

			SaveBitmapToFileTask task = new SaveBitmapToFileTask(activity, bitmap, mFileTemp.getPath(), null,
					new SaveFileDeligate(isSquare, from), 90);
			// Runs asynchronously; SaveFileDeligate.onFileSaveComplete starts the crop once the
			// bitmap has been written back to mFileTemp's path.
			task.execute();

		} catch (Exception e)
		{
			e.printStackTrace();

		}

	}

}

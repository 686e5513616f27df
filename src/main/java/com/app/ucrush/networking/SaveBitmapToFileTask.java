package com.app.ucrush.networking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a JPEG off the main thread and reports the file's Uri. With no save path the
 * bitmap goes back over its source file.
 */
public class SaveBitmapToFileTask extends AsyncTask<Void, Void, Uri> {

	public interface FileSaveDeligate {
		void onFileSaveComplete(Uri uri);
	}

	private final Bitmap bitmap;
	private final String sourcePath;
	private final String savePath;
	private final FileSaveDeligate deligate;
	private final int quality;

	public SaveBitmapToFileTask(Activity activity, Bitmap bitmap, String sourcePath,
			String savePath, FileSaveDeligate deligate, int quality) {
		this.bitmap = bitmap;
		this.sourcePath = sourcePath;
		this.savePath = savePath;
		this.deligate = deligate;
		this.quality = quality;
	}

	@Override
	protected Uri doInBackground(Void... params) {
		File file = new File(savePath != null ? savePath : sourcePath);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
			return Uri.fromFile(file);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Uri uri) {
		deligate.onFileSaveComplete(uri);
	}
}

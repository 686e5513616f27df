/*
 * Uploads one local image file as a multipart POST to the file upload endpoint on a background
 * thread, behind a progress dialog that cannot be cancelled. doInBackground works out the MIME
 * type from the file path and calls uploadImage. onPostExecute closes the dialog and hands the
 * server's reply to the activity that started the task, chosen by its type. The path given to
 * execute is ignored; only the one passed to the constructor is used.
 */
package com.app.ucrush.networking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.MimeTypeMap;

import com.app.ucrush.EditProfileActivity;
import com.app.ucrush.MessageActivity;
import com.app.ucrush.PostCrushFragmentActivity;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class ProfileImageUploadTask extends AsyncTask<String, Void, String> {

	private AbstractActivity activity;
	private String filePath;
	private ProgressDialog dialog;
	private int timerVal;

	public ProfileImageUploadTask(AbstractActivity activity, String filepath) {
		this.filePath = filepath;
		this.activity = activity;
	}
	
	/**
	 * timerVal is only forwarded on the MessageActivity path; the two-argument constructor leaves
	 * it at 0.
	 */
	public ProfileImageUploadTask(AbstractActivity activity, String filepath, int time) {
		this.filePath = filepath;
		this.timerVal=time;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... path) {
		String response = null;
		String mimeType = "";
		try {
			mimeType = getMimeType(filePath);
			response = uploadImage("profile", filePath, mimeType);
		} catch (Exception e) {

		}
		// uploadImage catches its own errors and returns "" on them, so null here means
		// getMimeType threw.
		return response;

	}

	@Override
	protected void onPostExecute(String response) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// An activity of any other type gets no callback, and the reply is dropped.
		if (activity instanceof MessageActivity) {
			((MessageActivity) activity).getMessageDetailsFragment().uploadPicture(response, timerVal);
		} else if (activity instanceof EditProfileActivity) {
			((EditProfileActivity) activity).uploadPicture(response);
		} else if(activity instanceof PostCrushFragmentActivity){
			((PostCrushFragmentActivity) activity).getPostCrushLifeFragment().uploadPicture(response);
		}
	}

	/**
	 * Maps the path's extension to a MIME type through MimeTypeMap, so "photo.jpg" gives
	 * "image/jpeg". An unknown extension returns null, which then becomes the part's content type.
	 */
	public static String getMimeType(String url) {
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		Logger.debug("getMimeType"+extension);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
			Logger.debug("type in getMimeType"+type);
		}
		return type;
	}

	/**
	 * strFileName is only logged. The method returns the body text only on HTTP 200; any other
	 * status or an exception returns "".
	 */
	public String uploadImage(String strFileName, String strFilePath,
			String mimeType) {
		String responseBody = "";
		String strUploadUrl;
		try {
			strUploadUrl = AbstractApiModel.SERVER_BASE_API_URL+AbstractApiModel.FILE_UPLOAD + "?fileType="
								+ "IMAGE" + "&uploadType=" + "avtar";
			Logger.debug("strUploadUrl" + strUploadUrl);
			Logger.debug("strFileName" + strFileName + " strFilePath "
					+ strFilePath);

			File file = new File(strFilePath);
			FilePart filePart = new FilePart("file", file);
			filePart.setContentType(mimeType);
			filePart.setCharSet(null);

			PostMethod filePost = new PostMethod(strUploadUrl);
			Part[] parts = { filePart };
			filePost.setRequestEntity(new MultipartRequestEntity(parts,
					filePost.getParams()));

			HttpClient client = new HttpClient();
			HttpConnectionManagerParams httpConnectionManagerParams = client
					.getHttpConnectionManager().getParams();
			// Waits up to 30 s to connect and 80 s between reads.
			httpConnectionManagerParams.setConnectionTimeout(30000);
			httpConnectionManagerParams.setSoTimeout(80000);

			// The connection is released however the request ends.
			try {
				int status = client.executeMethod(filePost);
				Logger.debug("status---" + status);
				if (status == HttpStatus.SC_OK) {
					responseBody = filePost.getResponseBodyAsString();
					Logger.debug("responseBody" + responseBody);
				}
			} finally {
				filePost.releaseConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseBody;
	}
}

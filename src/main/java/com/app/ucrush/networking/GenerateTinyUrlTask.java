/*
 * Shortens a URL off the UI thread. onPreExecute shows a progress dialog when an activity is
 * given. doInBackground requests tinyUrlService plus the long URL and reads the whole reply.
 * onPostExecute passes that reply to the delegate and then dismisses the dialog. A failed request
 * reaches the delegate as null rather than a string.
 */
package com.app.ucrush.networking;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.ui.AbstractActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class GenerateTinyUrlTask extends AsyncTask<Void, Void, String> {

	/** The service that shortens, to which the long URL is appended; the setting may change it. */
	public static String tinyUrlService = "http://tinyurl.com/api-create.php?url=";

	private GenerateTinyUrlDeligate deligate;
	private String longUrl;
	private ProgressDialog progressDialog;
	private AbstractActivity activity;

	public interface GenerateTinyUrlDeligate {
		public void urlDeligateResult(String tinyURL);
	}
	
	public GenerateTinyUrlTask(AbstractActivity activity, GenerateTinyUrlDeligate tinyUrlDeligateResult, String longUrl) {
		this.longUrl = longUrl;
		this.deligate = tinyUrlDeligateResult;
		this.activity=activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(activity!=null){
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Loading");
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		String response="";
		// The long URL is appended as given, without encoding.
		String urlString=tinyUrlService + longUrl;
		try {
			URL tinyurl = new URL(urlString);
			BufferedReader in = new BufferedReader(new InputStreamReader(tinyurl.openStream()));

			String inputLine;
			// Lines are joined with no separator between them. The stream is closed however the
			// read ends.
			try {
				while ((inputLine = in.readLine()) != null)
					response = response+inputLine;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("", "Can not create an tinyurl link", e);
			Logger.debug("tinyUrl======" + response);
			// null marks failure, while a successful empty reply stays "", so the delegate can
			// tell the two apart.
			response=null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The delegate runs before the dialog is dismissed and must not be null, or this throws
		// and the dialog stays up.
		deligate.urlDeligateResult(result);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog=null;
		}
	}
}

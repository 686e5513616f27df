/*
 * Configure the task with the setters, then execute it once. onPreExecute may show a blocking
 * dialog; doInBackground connects and sends the headers, plus a UTF-8 body for POST and PUT;
 * onPostExecute closes the dialog and passes the body and status to the delegate. The status lives
 * in a field that is written in the background and read on the main thread, and AsyncTask's
 * ordering makes that write visible.
 */
package com.app.ucrush.networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.FileUtils;
import com.app.ucrush.utils.Logger;
import com.app.ucrush.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Runs one REST call that an AbstractApiModel describes and hands the body and the HTTP status to
 * its delegate on the main thread. Transport failures come back as an error envelope with status
 * 0, in the words ApiResult knows.
 */
public class ApiCallAsyncTask extends AsyncTask<ApiCallAsyncTask, Void, String> implements
		AppConstants {

	static final String MSG_NO_NETWORK = "Please check your network connection.";
	/**
	 * httpMethod indexes this array, so it must be 0 to 3; for example, 1 sends POST. Any other
	 * value throws inside the try and ends as MSG_UNKNOW_ERROR.
	 */
	private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE" };

	private final Context context;
	private ApiCallAsyncTaskDelegate delegate;
	private AbstractApiModel apiModel;
	private int httpMethod;
	private boolean progressBarVisible;
	private ProgressDialog progressDialog;
	private int status;

	public ApiCallAsyncTask(Context context) {
		this.context = context;
	}

	public void setApiCallAsyncTaskDelegate(ApiCallAsyncTaskDelegate delegate) {
		this.delegate = delegate;
	}

	public void setApiModel(AbstractApiModel apiModel) {
		this.apiModel = apiModel;
	}

	public void setHttpMethod(int httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setProgressBarVisible(boolean progressBarVisible) {
		this.progressBarVisible = progressBarVisible;
	}

	@Override
	protected void onPreExecute() {
		// Only a live Activity can host the dialog; in any other case the call still runs, just
		// without one.
		if (progressBarVisible && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			progressDialog = ProgressDialog.show(context, null, "Loading...", true, false);
		}
	}

	@Override
	protected String doInBackground(ApiCallAsyncTask... tasks) {
		if (context != null && !NetworkUtils.getInstance().isNetworkAvailable(context)) {
			// A task runs only once, so status is still 0 here, the same as for transport
			// failures.
			return CommonUtils.getInstance().getErrorJson(MSG_NO_NETWORK, status);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(apiModel.getRequestUrl()).openConnection();
			// Passing either limit throws SocketTimeoutException, which is reported as
			// MSG_INTERNET_CONNECTION_SLOW.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(80000);
			connection.setRequestMethod(METHODS[httpMethod]);
			if (apiModel.getHeader() != null) {
				for (HeaderData header : apiModel.getHeader()) {
					connection.setRequestProperty(header.getHeaderKey(), header.getHeaderValue());
				}
			}
			if (httpMethod == POST_METHOD || httpMethod == PUT_METHOD) {
				String body = apiModel.getPostJsonString();
				// setDoOutput must come before getOutputStream. A null JSON string sends an empty
				// body rather than no body.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write((body == null ? "" : body).getBytes("UTF-8"));
				out.close();
			}
			status = connection.getResponseCode();
			// From 400 up the body is in the error stream, which may be null. In that case read
			// returns "" and isJson fails, so a 404, for example, comes back as
			// MSG_SERVER_EXCEPTION with status 404.
			InputStream in = status >= 400 ? connection.getErrorStream()
					: connection.getInputStream();
			String body = read(in);
			Logger.debug("API " + apiModel.getRequestUrl() + " -> " + status + " " + body);
			if (!isJson(body)) {
				return CommonUtils.getInstance().getErrorJson(MSG_SERVER_EXCEPTION, status);
			}
			return body;
		} catch (SocketTimeoutException e) {
			// These IOException subclasses must be caught before IOException itself, or Java
			// rejects their handlers as unreachable.
			return failure(MSG_INTERNET_CONNECTION_SLOW);
		} catch (UnknownHostException e) {
			return failure(MSG_NETWORK_ERROR);
		} catch (ConnectException e) {
			return failure(MSG_COMMUNICATION_PROBLEM);
		} catch (IOException e) {
			return failure(MSG_SERVER_EXCEPTION);
		} catch (RuntimeException e) {
			return failure(MSG_UNKNOW_ERROR);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String failure(String message) {
		// status is reset even when a response code was already read, so a failure while reading a
		// 500 body reports 0.
		status = 0;
		return CommonUtils.getInstance().getErrorJson(message, status);
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileUtils.copyStream(in, out);
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static boolean isJson(String body) {
		// Trimming lets surrounding whitespace pass. Text starting with '[' must be a whole array
		// and anything else a whole object, so a bare number or string counts as not JSON.
		String text = body.trim();
		try {
			if (text.startsWith("[")) {
				new JSONArray(text);
				return true;
			}
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (delegate != null) {
			delegate.apiCallResult(result, status);
		}
	}
}

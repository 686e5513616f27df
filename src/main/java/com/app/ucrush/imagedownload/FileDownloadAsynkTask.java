/*
 * Downloads a list of files into a directory under the app's external cache on a background
 * thread, skipping files that already exist at their local paths. onPreExecute records the
 * external storage state on the UI thread before doInBackground uses it to decide whether to
 * download. Each processed item triggers a progress update that passes the localPath field to the
 * delegate. The delegate gets one completion call once the loop ends.
 */
package com.app.ucrush.imagedownload;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.app.ucrush.utils.AppConstants;
import com.app.ucrush.utils.FileUtils;
import com.app.ucrush.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class FileDownloadAsynkTask extends AsyncTask<Void, Void, ArrayList<String>> implements AppConstants{

	private boolean isToPublishProgress = true;
	private FileDownloadAsyncTaskListDelegate delegate;
	private String localPath;
	private ArrayList<FiLeDownloadModel> urlList;
	private String directory;
	/* external storage */
	private boolean mExternalStorageAvailable ;
    private boolean mExternalStorageWriteable ;
    private Activity activity;
	
    
	public FileDownloadAsynkTask(FileDownloadAsyncTaskListDelegate delegate, FiLeDownloadModel url, String directoryPath, Activity activity) {
		this.delegate = delegate;
		this.activity = activity;
		urlList = new ArrayList<FiLeDownloadModel>();
		urlList.add(url);
		// Plain string concatenation, so directoryPath needs a leading separator: "/images" gives
		// the cache path followed by /images.
		directory = activity.getExternalCacheDir() + directoryPath ;
		mExternalStorageAvailable = mExternalStorageWriteable=false; 
	}
	
	public FileDownloadAsynkTask(FileDownloadAsyncTaskListDelegate delegate,
			ArrayList<FiLeDownloadModel> urls, String directoryPath, Activity activity) {
		this.delegate = delegate;
		this.activity = activity;
		urlList = urls;
		directory = activity.getExternalCacheDir() + directoryPath;
		mExternalStorageAvailable = mExternalStorageWriteable=false;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Checked once before the loop; a change in mount state during the downloads is not seen.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media 
			mExternalStorageWriteable = true;
			mExternalStorageAvailable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	    	// We can only read the media 
	    	mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
	    } else {
	    	mExternalStorageWriteable = false;
	    	mExternalStorageAvailable = false;
	    }
	}
	
	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		Logger.debug("Async doInBackground");
		FileUtils.createDirIfNotExists(directory);
		
		ArrayList<String> localPathList = new ArrayList<String>();
		for (int i = 0; i < urlList.size(); i++) {
			/* getting model for file to download */
			String imageUrl = urlList.get(i).getImageUrl();
			// Null URLs are skipped without a progress update.
			if(imageUrl != null){
				Logger.debug("image url in image task-->"+imageUrl);
				localPath = urlList.get(i).getImageLocalPath();
				if (new File(localPath).exists())
				{
					if (isToPublishProgress) {
						publishProgress();
					}
				} else {
					try {
						// The continue still runs the finally block, so a download skipped on
						// unwritable storage still publishes progress and checks for cancellation.
						if(!(mExternalStorageAvailable && mExternalStorageWriteable)){
							continue;
						}
						FileUtils.copyFileFromURL(imageUrl, localPath);
						
					} catch (Exception e) {
						Logger.debug("Exception image loading asynctask");
						e.printStackTrace();
					}finally {
						/* On image load done */
						publishProgress();
						// Cancellation is only checked after download attempts, not for files that
						// already exist.
						if (isCancelled()) return localPathList;
					}
					
					
				}
			}
		}
		return localPathList;
	}
	
	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		delegate.fileLoadAsyncTaskListOnComplete();
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		Logger.debug("Publish progress");
		if(delegate != null){
			// Reads the shared localPath field when the UI thread runs this callback, so it
			// reports the path most recently set by the loop.
			delegate.fileDownloadAsyncTaskListUpdates(localPath);
		}
		super.onProgressUpdate(values);
	}
	
	
	
}

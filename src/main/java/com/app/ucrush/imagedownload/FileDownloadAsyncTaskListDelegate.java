/*
 * Callbacks from FileDownloadAsynkTask: one per processed file, then completion.
 */
package com.app.ucrush.imagedownload;

public interface FileDownloadAsyncTaskListDelegate {
	
	public void fileDownloadAsyncTaskListUpdates(String localPath);

	public void fileLoadAsyncTaskListOnComplete();
}

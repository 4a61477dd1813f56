/*
 * Index-based state, progress and snapshot access to download tasks, served by the service binder.
 */
package com.tencent.qqmusic.service;

import java.util.ArrayList;

public interface IGetProcess {
	void setState(int process_index,int state);
	int getState(int process_index);
	void setProgress(int process_index,int progress);
	ArrayList<DownloadService.DownloadItem> getDownloadItems();
}

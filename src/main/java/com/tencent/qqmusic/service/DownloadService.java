/*
 * Queues music downloads in a background service and runs at most MAX of them at once. Callers go
 * through addDownloadTask, which broadcasts an intent; the receiver registered in onCreate skips
 * URLs already queued, adds a DownloadTaskThread to threadList and starts it only if fewer than
 * MAX tasks are GOING. On creation a background thread reads the buffer list file of
 * url--->tmpPath lines and queues each one again, resuming at the temp file's current length.
 * threadList is shared with the task threads, which on ending remove a finished entry and start
 * the next READY one, while bound clients read copies through the binder.
 */
package com.tencent.qqmusic.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.component.QQToast;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadService extends Service {
	/**
	 * Copy of one task's fields handed to clients; state takes one of the values in State.
	 */
	public class DownloadItem {
		public String artist;
		public String name;
		public int progress;
		public int state;
		public String filepath;

		public class State {
			public static final int READY = 0;
			public static final int GOING = 1;
			public static final int FINISH = 2;
		}
	}

	/**
	 * Separates URL and temp path in each buffer list line; task threads write it and the restore
	 * thread in onCreate splits on it.
	 */
	public static final String DOWNLOAD_LIST_DIVIDER = "--->";
	private final String TAG = "DownloadService";
	public static final String EXT_NAME = ".tmp";
	/**
	 * Cap on tasks in GOING state; extra tasks wait as READY until a finishing task starts one.
	 */
	public static final int MAX = 2;
	public List<DownloadTaskThread> threadList = null;
	private static final String ADD_DOWNLOAD_TASK = "ADD_DOWNLOAD_TASK";

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ADD_DOWNLOAD_TASK)) {
				String srcUrl = intent.getStringExtra("srcUrl");
				String musicName = intent.getStringExtra("musicName");
				String musicArtist = intent.getStringExtra("musicArtist");
				// The list is walked and changed under its own lock, as the download threads do.
				synchronized (threadList) {
				for (int i = 0; i < threadList.size(); i++) {
					// The test is endsWith on the queued URL, so any queued URL that equals or
					// ends with the new one counts as already cached.
					if (threadList.get(i).srcUrl.endsWith(srcUrl)) {
						QQToast.show(context, "已经缓存 [" + musicName + "]");
						return;
					}
				}
				QQToast.show(context, "开始缓存 [" + musicName + "]");
				DownloadTaskThread task = new DownloadTaskThread(
						DownloadService.this, srcUrl, musicName, musicArtist);
				threadList.add(task);
				// The new task is still READY here, so only earlier tasks are counted; with two
				// already GOING the count is 2, not below MAX, and the task waits.
				int download_total = 0;
				for (int j = 0; j < threadList.size(); j++) {
					if (threadList.get(j).state == DownloadItem.State.GOING) {
						download_total++;
					}
				}
				if (download_total < MAX) {
					task.state = DownloadItem.State.GOING;
					task.start();
				}
				}
			}
		}
	};

	public void onCreate() {
		super.onCreate();
		L.E("Service ------->", "DownloadService onCreate()");
		// The synchronized wrapper makes single calls atomic; loops over the list still lock it
		// explicitly, as the receiver and task threads do.
		threadList = Collections.synchronizedList(new ArrayList<DownloadTaskThread>());
		IntentFilter filter = new IntentFilter();
		filter.addAction(ADD_DOWNLOAD_TASK);
		this.registerReceiver(broadcastReceiver, filter);

		new Thread() {
			public void run() {
				File file = new File(S.getMusicBufferList());
				if (file.exists()) {
					L.E("找到上次未完成的下载", S.getMusicBufferList());
					try {
						FileReader fr = new FileReader(new File(
								S.getMusicBufferList()));
						BufferedReader br = new BufferedReader(fr);
						String s = "";
						int download_total = 0;
						while ((s = br.readLine()) != null) {
							// Each line is expected as url--->tmpPath, giving the URL in strs[0]
							// and the temp path in strs[1].
							String[] strs = s.split(DOWNLOAD_LIST_DIVIDER);
							String url = strs[0];
							String tmpPath = strs[1];
							L.E(url, tmpPath);
							File tmpFile = new File(tmpPath);
							// The resume constructor starts at the bytes already on disk and does
							// not write a new record, so the existing line is reused.
							DownloadTaskThread task = new DownloadTaskThread(
									DownloadService.this, url, tmpPath,
									tmpFile.length());
							synchronized (threadList) {
							threadList.add(task);
							// download_total counts only tasks started by this loop, not ones the
							// receiver started meanwhile.
							if (download_total < MAX) {
								task.state = DownloadItem.State.GOING;
								task.start();
								download_total++;
								L.E("开始下载", tmpFile.length() + "字节 ：" + tmpPath);
							}
							}
							try{ Thread.sleep(50);}catch(InterruptedException e){}
						}
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Checks for a file at the buffer path for artist_name before queuing; the request reaches the
	 * queue only through the receiver registered in onCreate.
	 */
	public static void addDownloadTask(Context c,String url,String name,String artist)
	{
		String filePath = S.getsMusicBufferFilePath(artist+"_"+name);
		if(IOUtils.isFileExists(filePath))
			QQToast.show(c,"["+name+"] 已经保存在\"缓存\"文件夹内");
		else {
			Intent intent = new Intent(ADD_DOWNLOAD_TASK);
			intent.putExtra("srcUrl", url);
			intent.putExtra("musicName", name);
			intent.putExtra("musicArtist", artist);
			c.sendBroadcast(intent);
		}
	}

	public void onDestroy() {
		L.E("Service ------->", "DownloadService onDestroy()");
		// Matches the registerReceiver call in onCreate; task threads already running are not
		// stopped here.
		this.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		L.E("Service ------->", "DownloadService onStart()");
	}

	/**
	 * Indexes are positions in the current threadList, which shift when a finished task is
	 * removed.
	 */
	private class DownloadBinder extends Binder implements IGetProcess {

		/**
		 * Setting FINISH makes the task's read loop stop at its next pass and run then deletes the
		 * partial file and its record.
		 */
		public void setState(int process_index, int state) {
			threadList.get(process_index).state = state;
		}

		public int getState(int process_index) {
			return threadList.get(process_index).state;
		}

		/**
		 * Fields are copied under the list lock so the copy matches one list state; progress keeps
		 * changing in the tasks afterwards.
		 */
		public ArrayList<DownloadItem> getDownloadItems() {
			ArrayList<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
			synchronized (threadList) {
			int size = threadList.size();
			for (int i = 0; i < size; i++) {
				DownloadItem item = new DownloadItem();
				item.progress = threadList.get(i).progress;
				item.name = threadList.get(i).musicName;
				item.artist = threadList.get(i).musicArtist;
				item.filepath = threadList.get(i).filePath;
				item.state = threadList.get(i).state;
				downloadItems.add(item);
			}
			}
			return downloadItems;
		}

		public void setProgress(int process_index, int progress) {
			threadList.get(process_index).progress = progress;
		}
	}

	/**
	 * Each bind gets a new binder, but all of them work on this service's one threadList.
	 */
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}
}

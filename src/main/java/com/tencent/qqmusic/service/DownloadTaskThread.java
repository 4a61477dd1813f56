/*
 * Downloads one track over HTTP into a temp file on its own thread, resuming at a byte offset,
 * then renames it to .mp3 and adds it to the local music library. New tasks append a record line
 * to the buffer list; resumed tasks take artist and name from the temp file name and reuse the
 * existing line. run sets GOING, requests the byte range, writes from the offset and updates
 * progress until the stream ends, the size is reached or state changes. At the end
 * deleteDownloadRecord removes the record unless an error occurred, drops a finished entry from
 * the service's threadList and starts the next READY task if fewer than MAX are GOING.
 */
package com.tencent.qqmusic.service;

import com.tencent.qqmusic.activity.local.LocalMusicUtils;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.L;
import com.tencent.utils.NetUtils;
import com.tencent.utils.TextFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class DownloadTaskThread extends Thread {
	private DownloadService mDownloadService = null;
	public String srcUrl = null;
	private long startPosition = 0;
	public String musicArtist = null;
	public String musicName = null;
	public String filePath = null;
	public int progress = 0;
	/**
	 * Volatile so a state set from another thread, such as through the binder, is seen by the read
	 * loop.
	 */
	public volatile int state;
	/**
	 * Exactly the line kept in the buffer list, used as the key to delete it.
	 */
	private String recString;

	public DownloadTaskThread(DownloadService downloadService, String url,String fileName, long startPosition) {
		mDownloadService = downloadService;
		srcUrl = url;
		filePath = fileName;
		File file = new File(filePath);
		// The name is expected as artist_name.tmp; A_B.tmp gives artist A and name B, while
		// A_B_C.tmp gives name B, as everything after the second part is ignored.
		String fName = file.getName().replace(DownloadService.EXT_NAME, "");
		String[] strs = fName.split("_");
		musicArtist = strs[0];
		musicName = strs[1];
		state = DownloadService.DownloadItem.State.READY;
		this.startPosition = startPosition;
		recString = url + DownloadService.DOWNLOAD_LIST_DIVIDER + filePath;
	}

	public DownloadTaskThread(DownloadService downloadService, String url,String name, String artist) {
		mDownloadService = downloadService;
		srcUrl = url;
		musicArtist = artist;
		musicName = name;
		filePath = S.getsMusicBufferFilePath(musicArtist + "_" + musicName);
		state = DownloadService.DownloadItem.State.READY;
		startPosition = 0;
		recString = url + DownloadService.DOWNLOAD_LIST_DIVIDER + filePath;
		// Only new tasks add a record; this line lets onCreate resume the download after a
		// restart.
		TextFileUtils.writeString(S.getMusicBufferList(), recString);
	}

	/**
	 * dropRecord false keeps the buffer list line so the partial file can be resumed later.
	 */
	public void deleteDownloadRecord(boolean dropRecord) {
		if (dropRecord) {
			boolean isDeleted = TextFileUtils.deleteString(S.getMusicBufferList(),recString);
			L.E("deleteString---->", isDeleted+":"+ recString);
		}
		int i;
		synchronized (mDownloadService.threadList) {
		// Removes only the first FINISH entry found; run sets this task to FINISH just before
		// calling.
		for (i = 0; i < mDownloadService.threadList.size(); i++) {
			if (mDownloadService.threadList.get(i).state == DownloadService.DownloadItem.State.FINISH) {
				mDownloadService.threadList.remove(i);
				break;
			}
		}
		int download_total = 0;
		for (i = 0; i < mDownloadService.threadList.size(); i++) {
			if (mDownloadService.threadList.get(i).state == DownloadService.DownloadItem.State.GOING) {
				download_total++;
			}
		}
		// At most one READY task is started per call, so each ending task frees one slot.
		if (download_total < DownloadService.MAX) {
			for (i = 0; i < mDownloadService.threadList.size(); i++) {
				if (mDownloadService.threadList.get(i).state == DownloadService.DownloadItem.State.READY) {
					DownloadTaskThread p = mDownloadService.threadList.get(i);
					p.state = DownloadService.DownloadItem.State.GOING;
					p.start();
					break;
				}
			}
		}
		}
	}

	public void run() {
		state = DownloadService.DownloadItem.State.GOING;
		HashMap<String, String> msgHeader = NetUtils.getMsgHeader(srcUrl);
		// The remote size is used both as the end of the Range header and as the base of the
		// percentage.
		long tempsize = NetUtils.getRemoteFileSize_B2(srcUrl, msgHeader);
		final long size = tempsize;
		L.E("size:" + size, srcUrl);
		boolean isFinishByError = false;
		HttpURLConnection urlConn = null;
		InputStream in = null;
		RandomAccessFile outfile = null;
		try {
			urlConn = NetUtils.createConnection(srcUrl, "GET", msgHeader);
			// With startPosition 1000 and size 5000 this sends bytes=1000-5000.
			urlConn.setRequestProperty("RANGE", "bytes=" + startPosition + "-"
					+ size);
			in = urlConn.getInputStream();
			File outFile = new File(filePath);
			outfile = new RandomAccessFile(outFile, "rw");
			// Seeking to startPosition puts resumed bytes right after those already in the temp
			// file.
			outfile.seek(startPosition);
			byte[] buf = new byte[10240];
			long cur_size = startPosition;
			int i;
			// State is checked before each read so a FINISH set from outside stops the download.
			while (state == DownloadService.DownloadItem.State.GOING
					&& (i = in.read(buf)) != -1) {
				outfile.write(buf, 0, i);
				cur_size = cur_size + i;
				// With cur_size 2500 and size 5000 progress is 50.
				progress = (int) ((float) cur_size * 100.0f / (float) size);
				// Stops once the byte count reaches the remote size, even if the stream still has
				// data.
				if (cur_size == size)
					break;
				Thread.sleep(10);
			}
		} catch (Exception e) {
			isFinishByError = true;
			e.printStackTrace();
		} finally {
			try {
				if (null != in)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (null != outfile)
					outfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (null != urlConn)
				urlConn.disconnect();
			// Any exception, including an interrupted sleep, lands here; the partial file is kept
			// and the task's slot is freed.
			if(isFinishByError) {
				state = DownloadService.DownloadItem.State.FINISH;
				// The record stays, so the next start resumes the download from its .tmp file.
				deleteDownloadRecord(false);
				return;
			}
			
			// State still GOING means the loop ended by end of stream or reaching size; FINISH
			// means it was stopped from outside.
			if (state != DownloadService.DownloadItem.State.FINISH) {
				try{ Thread.sleep(50);}catch(InterruptedException e){}
				// Every occurrence of the temp extension in the path is replaced, not only the
				// final one.
				String mp3File = filePath.replace(DownloadService.EXT_NAME, ".mp3");
				File file = new File(filePath);
				file.renameTo(new File(mp3File));
				LocalMusicUtils.scanSingleFile(mDownloadService,mp3File);
				try{ Thread.sleep(1000);}catch(InterruptedException e){}
				LocalMusicUtils.updateLocalMusic(QQMusic.mainActivity);
				filePath = mp3File;
				progress = 100;
				L.E("下载完成", filePath);
			} else 
			{
				L.E("下载终止",filePath);
				File file = new File(filePath);
				L.E("delete file---->",file.delete()+":"+filePath);
				
			}
			// FINISH is set before deleteDownloadRecord so its removal loop finds this entry.
			state = DownloadService.DownloadItem.State.FINISH;
			deleteDownloadRecord(true);
		}
	}
}

// Stand-in for the TVK video player's app download (uicontroller.ApkDownloadTask): the address's file downloaded by the system's download manager into the public Download folder.
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

public class ApkDownloadTask {
    private final DownloadManager manager;
    private final DownloadManager.Request request;
    private long taskId = -1;

    public ApkDownloadTask(Context context, String url, Handler handler) {
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "TencentVideo.apk");
        request.setMimeType("application/vnd.android.package-archive");
    }

    public void start() {
        taskId = manager.enqueue(request);
    }

    /** The download manager's id of the download, -1 before start. */
    public long getTaskId() {
        return taskId;
    }
}

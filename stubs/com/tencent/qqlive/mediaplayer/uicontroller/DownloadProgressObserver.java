// Stand-in for the TVK video player's download progress watcher (uicontroller.DownloadProgressObserver): on each change of the downloads it tells the handler the download's percentage (message 7, arg1).
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public class DownloadProgressObserver extends ContentObserver {
    private static final int UPDATEBANNAR_DOWNLOAD = 7;
    private final Handler handler;
    private final Context context;
    private final long taskId;

    public DownloadProgressObserver(Handler handler, Context context, long taskId) {
        super(handler);
        this.handler = handler;
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(taskId))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            if (total > 0) {
                handler.obtainMessage(UPDATEBANNAR_DOWNLOAD, (int) (done * 100 / total), 0).sendToTarget();
            }
        }
    }
}

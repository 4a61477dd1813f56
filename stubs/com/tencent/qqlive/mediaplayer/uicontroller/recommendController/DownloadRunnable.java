// Stand-in for the TVK video player's complete view's own download of the video app, when the system's download manager is off: from the address of the setting tvk.apk.url (none by default, then nothing is downloaded) into the SDK's download folder, telling the view its percentage (uicontroller.recommendController.DownloadRunnable).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import com.tencent.qqlive.mediaplayer.config.PathConfig;
import com.tencent.qqlive.mediaplayer.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadRunnable implements Runnable {
    private static final int UPDATEBANNAR_DOWNLOAD = 7;
    private final VideoCompleteViewNew view;

    DownloadRunnable(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void run() {
        String url = System.getProperty("tvk.apk.url", "");
        if (url.isEmpty()) {
            return;
        }
        File target = FileUtils.getFile(PathConfig.getRootPath(), "download", "TencentVideo.apk");
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            long total = connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        view.mHandler.obtainMessage(UPDATEBANNAR_DOWNLOAD, (int) (done * 99 / total), 0).sendToTarget();
                    }
                }
            }
            if (part.renameTo(target)) {
                view.mHandler.obtainMessage(UPDATEBANNAR_DOWNLOAD, 100, 0).sendToTarget();
            }
        } catch (Exception e) {
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

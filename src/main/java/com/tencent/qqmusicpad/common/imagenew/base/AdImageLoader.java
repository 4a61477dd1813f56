package com.tencent.qqmusicpad.common.imagenew.base;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;

import java.io.File;

/**
 * Fetches one picture from its address into a file through the app's download service, and tells
 * the listener (when there is one) whether it came. Without an address or a file nothing is
 * fetched.
 */
public class AdImageLoader {

    private static final String TAG = "AdImageLoader";

    private final Context context;
    private final ViewRepaintListener listener;
    private final String url;
    private final String savePath;

    public AdImageLoader(Context context, ViewRepaintListener listener, String url, String savePath) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.savePath = savePath;
    }

    public void load() {
        if (url == null || url.length() == 0 || savePath == null || savePath.length() == 0) {
            MLog.i(TAG, "load: no address or file");
            return;
        }
        File parent = new File(savePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            DownloadProxyService.startDownload(context, new RequestMsg(url), 3, savePath, new DownloadServiceListener() {
                @Override
                public boolean onDownloading(Bundle bundle, long downloaded, long total) {
                    return true;
                }

                @Override
                public void onFinish(int resultCode, int errorCode, int detailCode, Bundle bundle) {
                    if (listener != null) {
                        listener.loadSuc(0);
                    }
                }

                @Override
                public void onUnFinish(int resultCode, int errorCode, int detailCode, Bundle bundle) {
                    if (listener != null) {
                        listener.loadFailed(0);
                    }
                }
            });
        } catch (Exception e) {
            MLog.e(TAG, e);
            if (listener != null) {
                listener.loadFailed(0);
            }
        }
    }
}

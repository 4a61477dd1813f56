package com.tencent.qqmusicpad.common.imagenew.listview;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

/**
 * The music hall lists' picture loader (ListImageLoader) under the calls its adapters make: loads
 * stop while the page is paused or in the background and start again when it comes back.
 */
public class ListViewImageManager extends ListImageLoader {

    public ListViewImageManager(Context context, Handler handler, ListView listView, int threadCount) {
        super(context, handler, listView, threadCount);
    }

    public void pause() {
        stop();
    }

    public void cancelLoading() {
        stop();
    }

    public void cancelAll() {
        stop();
    }

    public void setInBackground(boolean inBackground) {
        if (inBackground) {
            stop();
        } else {
            resume();
        }
    }

    public void clearImageCache() {
        clearCache();
    }

    public void recycle() {
        release();
    }
}

package com.tencent.qqmusicpad.common.imagenew.listview;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.tencent.qqmusicpad.common.imagenew.customscroll.BitmapLoader;
import com.tencent.qqmusicpad.common.imagenew.customscroll.CustomScrollBitmapsView;

/**
 * Loads the pictures of a list's rows, only for the rows in view, as BitmapLoader does for a
 * scrolling view.
 */
public class ListImageLoader extends BitmapLoader {

    public ListImageLoader(Context context, Handler handler, final ListView listView, int threadCount) {
        super(context, handler, new CustomScrollBitmapsView() {
            @Override
            public int getFirstVisiblePosition() {
                return listView.getFirstVisiblePosition();
            }

            @Override
            public int getLastVisiblePosition() {
                return listView.getLastVisiblePosition();
            }

            @Override
            public int getCount() {
                return listView.getCount();
            }
        }, threadCount);
    }
}

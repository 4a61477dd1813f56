/*
 * Adapts a ListView to the visible-range view that BitmapLoader checks before starting a load, so
 * pictures load only for rows on screen. The positions are read from the list each time they are
 * asked for, so the range follows scrolling with no notification. The second constructor also
 * takes over the list's scroll listener and passes each event to several listeners.
 */
package com.tencent.qqmusicpad.common.imagenew.listview;

import android.content.Context;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.qqmusicpad.common.imagenew.customscroll.BitmapLoader;
import com.tencent.qqmusicpad.common.imagenew.customscroll.CustomScrollBitmapsView;

import java.util.List;

/**
 * Loads the pictures of a list's rows, only for the rows in view, as BitmapLoader does for a
 * scrolling view.
 */
public class ListImageLoader extends BitmapLoader {

    public ListImageLoader(Context context, Handler handler, final ListView listView, int threadCount) {
        // The anonymous view keeps the ListView itself, so getFirstVisiblePosition and
        // getLastVisiblePosition answer for the moment getBitmap runs.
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

    /**
     * As above, and the list's scroll listener hands each scroll event on to the given listeners,
     * in their order.
     */
    public ListImageLoader(Context context, Handler handler, ListView listView, int threadCount,
                           final List<AbsListView.OnScrollListener> scrollListeners) {
        this(context, handler, listView, threadCount);
        // setOnScrollListener replaces any listener the list held. From here on, only
        // scrollListeners hear scroll events, and the loop walks that List on every event.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (AbsListView.OnScrollListener listener : scrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (AbsListView.OnScrollListener listener : scrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }
}

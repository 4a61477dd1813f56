// Stand-in for the TVK video player's recommendation gallery (uicontroller.recommendController.RecommendGallery): the adapter's items in pages of itemCount, a horizontal swipe turning the page and a tap telling the handler the tapped item (message 10, arg1).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;

public class RecommendGallery extends LinearLayout {
    private static final int RECOMMAND_CLICK = 10;
    private final Handler handler;
    private final RecommendInfo recommendInfo;
    private ListAdapter adapter;
    private RecommendPageIndicator indicator;
    private int itemCount = 1;
    private int page;
    private float downX;

    public RecommendGallery(Context context, Handler handler, RecommendInfo info) {
        super(context);
        this.handler = handler;
        this.recommendInfo = info;
        setOrientation(HORIZONTAL);
    }

    public void setItemCount(int count) {
        itemCount = Math.max(1, count);
        showPage(page);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    public void setPageIndicator(RecommendPageIndicator indicator) {
        this.indicator = indicator;
        showPage(page);
    }

    private int pageCount() {
        return adapter == null ? 0 : (adapter.getCount() + itemCount - 1) / itemCount;
    }

    private void showPage(int newPage) {
        page = Math.max(0, Math.min(newPage, pageCount() - 1));
        removeAllViews();
        if (adapter != null) {
            for (int i = page * itemCount; i < Math.min(adapter.getCount(), (page + 1) * itemCount); i++) {
                addView(adapter.getView(i, null, this), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            }
        }
        if (indicator != null) {
            indicator.setPageCount(pageCount());
            indicator.setCurrentPage(page);
        }
    }

    public void handleTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                showPage(dx < 0 ? page + 1 : page - 1);
            } else if (getChildCount() > 0 && getWidth() > 0) {
                int item = page * itemCount + (int) (ev.getX() * getChildCount() / getWidth());
                handler.obtainMessage(RECOMMAND_CLICK, item, 0).sendToTarget();
            }
        }
    }
}

// Stand-in for the TVK video player's recommendation page dots (uicontroller.recommendController.RecommendPageIndicator): one dot per page, the current one opaque.
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class RecommendPageIndicator extends LinearLayout {
    public RecommendPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void setPageCount(int count) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
    }

    void setCurrentPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == page ? 1.0f : 0.4f);
        }
    }
}

/*
 * TabWidget that catches any Throwable thrown while drawing its children and logs it through MLog,
 * instead of letting it end the draw pass with a crash.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

public class CustomTabWidget extends TabWidget {
    private static String TAG = "CustomTabWidget";
    private boolean bakTabWidgetInit = false;

    public CustomTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // The catch applies to each frame, so a fault that persists is logged on every draw.
            super.dispatchDraw(canvas);
        } catch (Throwable e) {
            MLog.e(TAG, e);
            try {
                if (!bakTabWidgetInit) {
                    Activity act = (Activity) getContext();
                    ViewGroup view = (ViewGroup) act
                            .findViewById(R.id.forErrorTab);
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

}

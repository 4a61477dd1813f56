/*
 * FragmentTabHost whose attach-to-window and tab-change calls swallow any Throwable from the
 * superclass. A failure there neither crashes nor gets logged.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.content.Context;
import androidx.fragment.app.FragmentTabHost;
import android.util.AttributeSet;

public class CustomFragmentTabHost extends FragmentTabHost {

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFragmentTabHost(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        try {
            super.onTabChanged(tabId);
        } catch (Throwable e) {

        }
    }

}

/*
 * Two-segment tab control inflated from a layout. The active segment shows a focused background
 * and has no click listener, so only the other segment can be clicked. A click runs selectView,
 * which swaps backgrounds and listeners through updateActiveItem, records the new activeId, and
 * reports index 0 or 1 to the listener. setTabIndex takes the same path but reports nothing.
 * Element 1 starts active.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

public class OnlineElementSubTab extends RelativeLayout implements View.OnClickListener {

    private TextView element1View;
    private TextView element2View;

    /**
     * View id of the active segment; selectView compares against it so that reselecting the active
     * segment does nothing.
     */
    private int activeId;
    /**
     * Changed only when a click reaches a registered listener. setTabIndex, and clicks made with
     * no listener, leave it as it was, so getTabIndex can differ from the highlighted segment.
     */
    private int tabIndex;
    private final int tabCount = 2;
    private final String logTag = "OnElementSubTab";

    private OnlineElementSubTabListener listener;

    public OnlineElementSubTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.online_element_tab_item, this);

        element1View = (TextView) findViewById(R.id.element1);
        element2View = (TextView) findViewById(R.id.element2);
        element1View.setOnClickListener(this);
        element2View.setOnClickListener(this);

        // Makes element 1 active at start and clears the click listener just attached to it.
        setActiveItemBackground(element1View);
    }

    public OnlineElementSubTab(Context context) {
        this(context, null);
    }

    public void setOnlineElementSubTabListener(OnlineElementSubTabListener listener) {
        this.listener = listener;
    }

    public void setElement1(int nameId) {
        if( this.element1View != null ){
            this.element1View.setText(nameId);
        }
    }

    public void setElement1(String name) {
        if( this.element1View != null ){
            this.element1View.setText(name);
        }
    }

    public void setElement2(int nameId) {
        if( this.element2View != null ){
            this.element2View.setText(nameId);
        }
    }

    public void setElement2(String name) {
        if( this.element2View != null ){
            this.element2View.setText(name);
        }
    }

    /**
     * If you set invalid index, nothing happen.
     * @param index
     */
    public void setTabIndex(int index) {
        // An out-of-range index such as -1 or 2 returns without changing anything.
        if (index < 0 || index >= tabCount) {
            return;
        }

        if (index == 0) {
            selectView(element1View, true);
        } else if (index == 1) {
            selectView(element2View, true);
        } 
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    /**
     * Applies the first segment's focused drawable, removes the click listener and records the
     * view's id as active; it is called only from the constructor.
     */
    private void setActiveItemBackground(TextView textView) {
        textView.setBackgroundResource(R.drawable.online_element_tab0_focused);
        textView.setOnClickListener(null);
        activeId = textView.getId();
    }

    /**
     * Each segment has its own normal and focused drawable. The new active id gets its focused
     * drawable and loses its listener; the old one gets its normal drawable and its listener back.
     * An id matching neither segment is skipped.
     */
    private void updateActiveItem(int newActiveId, int oldActiveId) {
        switch (newActiveId) {
            case R.id.element1:
                element1View.setBackgroundResource(R.drawable.online_element_tab0_focused);
                element1View.setOnClickListener(null);
                break;
            case R.id.element2:
                element2View.setBackgroundResource(R.drawable.online_element_tab1_focused);
                element2View.setOnClickListener(null);
                break;  
        }

        switch (oldActiveId) {
            case R.id.element1:
                element1View.setOnClickListener(this);
                element1View.setBackgroundResource(R.drawable.online_element_tab0);
                break;
            case R.id.element2:
                element2View.setOnClickListener(this);
                element2View.setBackgroundResource(R.drawable.online_element_tab1);
                break;
        }
    }

    public interface OnlineElementSubTabListener {

        /**
         * 
         * @param tabIndex the new tab index
         */
        public void onElementItemChanged(int tabIndex);

    }

    @Override
    public void onClick(View view) {
        // Only the non-active segment can reach this, since the active one has no listener; clicks
        // always report the change.
        selectView(view, false);
    }

    /**
     * With disableTrigger true, both the callback and the tabIndex update are skipped. A null
     * view, or the view that is already active, changes nothing.
     */
    private void selectView(View view, boolean disableTrigger) {
        if (view == null) {
            return;
        }

        try {
            int currentActiveId = view.getId();
            // Example: with element 1 active and element 2 clicked, this runs
            // updateActiveItem(element2, element1), activeId becomes element 2, tabIndex becomes 1
            // and the listener gets onElementItemChanged(1).
            if (activeId != currentActiveId) {
                // update background and enable status
                updateActiveItem(currentActiveId, activeId);

                // update tabIndex & activeId, and call back
                activeId = currentActiveId;
                if (disableTrigger) {
                    // just do nothing
                }
                else if (listener != null) {
                    switch (currentActiveId) {
                    case R.id.element1:
                        tabIndex = 0;
                        break;
                    case R.id.element2:
                        tabIndex = 1;
                        break;
                    default:
                        break;
                    }
                    listener.onElementItemChanged(tabIndex);
                }
            }
        }
        catch (Exception e) {
            // Any exception is logged and swallowed, and restyling already done before it stays in
            // place.
            MLog.e(logTag, e.toString());
        }
    }
}

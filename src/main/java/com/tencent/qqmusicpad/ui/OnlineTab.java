/*
 * Four-tab bar inflated from a layout. The active tab shows a focused background and the selected
 * text color, while the others have no background and the normal color. Clicks and setTabIndex
 * both run onClick, which restyles the new and old tabs through updateActiveItem. It then records
 * the new activeId and reports the new and old indexes to the listener. Tab 0 starts active, and
 * activeId is the state every path compares against.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

public class OnlineTab extends RelativeLayout implements View.OnClickListener {

    private TextView tab0View;
    private TextView tab1View;
    private TextView tab2View;
    private TextView tab3View;

    /**
     * Loaded once from color resources in the constructor and reused on every restyle.
     */
    private int selectedColor;
    private int normalColor;
    private int activeId;
    /**
     * Updated only inside onClick when a listener is registered; without one it keeps its last
     * value, 0 at first.
     */
    private int tabIndex;
    
    private final int tabCount = 4;
    private final String logTag = "OnlineTab";

    private OnlineTabListener listener;
    
    public OnlineTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Requests wrap-content size in both directions before the tabs are inflated into this
        // layout.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.online_tab, this);
        
        tab0View = (TextView) findViewById(R.id.tab0);
        tab1View = (TextView) findViewById(R.id.tab1);
        tab2View = (TextView) findViewById(R.id.tab2);
        tab3View = (TextView) findViewById(R.id.tab3);

        // Backgrounds are cleared so that only the active tab shows a drawable.
        tab0View.setBackgroundDrawable(null);
        tab1View.setBackgroundDrawable(null);
        tab2View.setBackgroundDrawable(null);
        tab3View.setBackgroundDrawable(null);
        
        Resources res = context.getResources();
        selectedColor = res.getColor(R.color.white);
        normalColor = res.getColor(R.color.black);
        
        // Tab 0 becomes active and loses its listener, but the next line gives it back. Clicking
        // tab 0 still does nothing while it is active, because its id equals activeId.
        setActiveItemBackground(tab0View);
        tab0View.setOnClickListener(this);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
    }

    public OnlineTab(Context context) {
        this(context, null);
    }

    public void setOnlineTabListener(OnlineTabListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the two-segment tab, this goes through onClick, so the listener is notified. Indexes
     * outside 0..3 are ignored.
     */
    public void setTabIndex(int index){
        if (index < 0 || index >= tabCount) {
            return;
        }
        
        if (index == 0) {
            onClick(tab0View);
        }
        else if (index == 1) {
            onClick(tab1View);
        }
        else if (index == 2) {
            onClick(tab2View);
        }
        else if (index == 3) {
            onClick(tab3View);
        }
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    private void setActiveItemBackground(TextView textView) {
        textView.setBackgroundResource(R.drawable.online_tab_focused);
        textView.setTextColor(selectedColor);
        textView.setOnClickListener(null);
        activeId = textView.getId();
    }
    
    /**
     * The new active tab gets the focused drawable, the selected color and no listener. The old
     * tab gets no drawable, the normal color and its listener back. Ids that match no tab are
     * skipped in either switch.
     */
    private void updateActiveItem(int newActiveId, int oldActiveId) {
        switch (newActiveId) {
        case R.id.tab0:
            tab0View.setBackgroundResource(R.drawable.online_tab_focused);
            tab0View.setOnClickListener(null);
            tab0View.setTextColor(selectedColor);
            break;
        case R.id.tab1:
            tab1View.setBackgroundResource(R.drawable.online_tab_focused);
            tab1View.setOnClickListener(null);
            tab1View.setTextColor(selectedColor);
            break;
        case R.id.tab2:
            tab2View.setBackgroundResource(R.drawable.online_tab_focused);
            tab2View.setOnClickListener(null);
            tab2View.setTextColor(selectedColor);
            break;
        case R.id.tab3:
            tab3View.setBackgroundResource(R.drawable.online_tab_focused);
            tab3View.setOnClickListener(null);
            tab3View.setTextColor(selectedColor);
            break;    
        }
        
        switch (oldActiveId) {
        case R.id.tab0 :
            tab0View.setOnClickListener(this);
            tab0View.setBackgroundDrawable(null);
            tab0View.setTextColor(normalColor);
            break;
        case R.id.tab1:
            tab1View.setOnClickListener(this);
            tab1View.setBackgroundDrawable(null);
            tab1View.setTextColor(normalColor);
            break;
        case R.id.tab2:
            tab2View.setOnClickListener(this);
            tab2View.setBackgroundDrawable(null);
            tab2View.setTextColor(normalColor);
            break;
        case R.id.tab3:
            tab3View.setOnClickListener(this);
            tab3View.setBackgroundDrawable(null);
            tab3View.setTextColor(normalColor);
            break;
        }
    }

    public interface OnlineTabListener {
        
        /**
         * 
         * @param newTabIndex the new tab index
         * @param tabIndex the old tab index
         */
        public void onItemChanged(int newTabIndex, int tabIndex);

    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        
        try {
            int currentActiveId = view.getId();
            // Holds the old tab's index 0..3, not a view id. It stays 0 if activeId matches no
            // tab.
            int oldActiveId = 0;
            
            // The same id means the tab is already active, so nothing happens.
            if (activeId != currentActiveId) {
                // update background and enable status
                updateActiveItem(currentActiveId, activeId);
                
                // update tabIndex & activeId, and call back
                switch (activeId) {
                case R.id.tab0:
                    oldActiveId = 0;
                    break;
                case R.id.tab1:
                    oldActiveId = 1;
                    break;
                case R.id.tab2:
                    oldActiveId = 2;
                    break;
                case R.id.tab3:
                    oldActiveId = 3;
                    break;
                }
                
                // Assigned only after the old index has been read from the previous activeId.
                activeId = currentActiveId;
                // Example: with tab 1 active, setTabIndex(3) runs updateActiveItem(tab3, tab1),
                // takes old index 1, sets tabIndex to 3 and calls onItemChanged(3, 1).
                if (listener != null) {
                    switch (currentActiveId) {
                    case R.id.tab0:
                        tabIndex = 0;
                        break;
                    case R.id.tab1:
                        tabIndex = 1;
                        break;
                    case R.id.tab2:
                        tabIndex = 2;
                        break;
                    case R.id.tab3:
                        tabIndex = 3;
                        break;
                    }

                    listener.onItemChanged(tabIndex, oldActiveId);
                }
            }
        }
        catch (Exception e) {
            // Exceptions are logged and swallowed, and restyling done before the failure stays in
            // place.
            MLog.e(logTag, e.toString());
        }
    }
}

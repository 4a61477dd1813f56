/*
 * Wraps a Tab widget in a full-width list row and passes tab switches on to a Callbacks listener.
 * Each getView call builds a new FrameLayout and Tab, adds one tab per TabItem, applies
 * defaultIndex and initialises the tabs. The anonymous Tab subclass sets each tab's icon and text
 * color from the item's selected or unselected resources. The Tab reports changes through
 * onTabChange, which passes the index on to callbacks when one is set.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.ITabChangedListener;
import com.tencent.qqmusicpad.ui.Tab;

import java.util.ArrayList;

/**
 * 分组标签，切换时通知 Callbacks。
 * 
 */
public class PageElementTab extends PageElement implements ITabChangedListener {
	
    public static final String TAG = "PageElementTab";
    
    private ArrayList<TabItem> items = null;
    private Tab tab = null;
    private Callbacks callbacks = null;
    private int defaultIndex = 0;
    
    /**
     * Resource ids for one tab: its title string and its icons for the selected and unselected
     * states.
     */
    public static class TabItem {
        public int titleRes;
        public int selectedIconRes;
        public int unselectedIconRes;
    }
    
    
    public PageElementTab(int type, ArrayList<TabItem> items) {
        super(type);
        this.items = items;
    }

    public interface Callbacks {
        void onTabChanged(int index);
    }

    @Override
    public View getView(final LayoutInflater inflater, boolean convertView, View view, int pos) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // Full width (-1, MATCH_PARENT) and wrap-content height (-2) as list-row params, with the
        // tab strip centred inside.
        layout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        
        tab = new Tab(inflater.getContext()) {
            @Override
            public View createTabView(int position, boolean selected, Object object) {
                // Rejects positions outside the item list, reporting the index and size in the
                // message.
                if (position >= items.size() || position < 0) {
                    throw new IndexOutOfBoundsException("index:" + position 
                            + ",size:" + items.size());
                }
                View view = inflater.inflate(R.layout.tab_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tab_name);
                ImageView iconView = (ImageView) view.findViewById(R.id.tab_indicator);
                if (selected) {
                    iconView.setImageResource(items.get(position).selectedIconRes);
                    textView.setTextColor(inflater.getContext().getResources().getColor(R.color.tab_selected_color));
                } else {
                    iconView.setImageResource(items.get(position).unselectedIconRes);
                    textView.setTextColor(inflater.getContext().getResources().getColor(R.color.tab_unselected_color));
                }
                textView.setText(items.get(position).titleRes);
                return view;
            }
            
            @Override
            public void updateTabView(View view, int position, boolean selected, Object object) {
                TextView textView = (TextView) view.findViewById(R.id.tab_name);
                ImageView iconView = (ImageView) view.findViewById(R.id.tab_indicator);
                if (selected) {
                    iconView.setImageResource(items.get(position).selectedIconRes);
                    textView.setTextColor(inflater.getContext().getResources().getColor(R.color.tab_selected_color));
                } else {
                    iconView.setImageResource(items.get(position).unselectedIconRes);
                    textView.setTextColor(inflater.getContext().getResources().getColor(R.color.tab_unselected_color));
                }
            }
        };
        // Registered before initTabs, so any change the Tab reports from initialisation on reaches
        // onTabChange.
        tab.setTabChangedListener(this);
        if (items != null) {
            for (TabItem tabItem : items) {
                tab.addTab(tabItem);
            }
        }
        
        // defaultIndex is read here, so setDefaultIndex only affects views created after it is
        // called.
        tab.setDefaultIndex(defaultIndex);
        tab.initTabs();
        
        layout.addView(tab, lp);
        return layout;
    }

    @Override
    public void playSong() {
    }

    @Override
    public void showPopMenu() {
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
    
    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setDefaultIndex(int index) {
        defaultIndex = index;
    }
    
    @Override
    public void onTabChange(int index) {
        // Changes are dropped while no callbacks are set.
        if (callbacks == null) {
            return;
        }
        callbacks.onTabChanged(index);
    }
    
}

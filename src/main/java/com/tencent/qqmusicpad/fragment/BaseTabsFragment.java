/*
 * Hosts tab pages in a ViewPager whose adapter reads the page count and fragments from its owning
 * fragment. onCreate takes the activity's support fragment manager, which the adapter's
 * constructor needs, so the adapter can only be built afterwards. It then passes the arguments to
 * the subclass's initData and reads an optional selected tab index from them. Tab changes reported
 * through the tab listener move the pager when the index is in range.
 */
package com.tencent.qqmusicpad.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.base.QMusicBaseViewPager;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.ui.ITabChangedListener;

import java.util.ArrayList;

@ViewMapping(R.layout.common_tabs_fragment_layout)
public abstract class BaseTabsFragment extends BaseFragment {
    @ViewMapping(R.id.common_fragment_tab)
    public QMusicBaseViewPager viewPager;

    private FragmentManager fragmentManager;
    private int currentTab;
    private int tabCount;
    private TabsPagerAdapter tabsAdapter;

    private int selectedTab = 0;

    private ArrayList<Integer> tabIds = new ArrayList<Integer>();
    private ArrayList<Integer> tabTitles = new ArrayList<Integer>();
    private ArrayList<Integer> tabFlags = new ArrayList<Integer>();
    private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private BaseFragment[] fragments;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();

        Bundle bundle = getArguments();
        if (bundle != null) {
            initData(bundle);
            // -1 means that no tab was requested, which leaves selectedTab at 0.
            int selTab = getArguments().getInt("the_selected_tab", -1);
            if (selTab != -1) {
                setSelectedTab(selTab);
            }
        }
    }

    public void setSelectedTab(int tag) {
        selectedTab = tag;
    }

    @Override
    protected abstract void initData(Bundle bundle);

    @Override
    public void onDestroy() {
        ((ViewGroup) mContainerView).removeView(viewPager);
        viewPager = null;
        fragmentList.clear();
        fragmentList = null;
        super.onDestroy();
    }

    private ITabChangedListener tabChangedListener = new ITabChangedListener() {
        @Override
        public void onTabChange(int id) {
            currentTab = id;

            // currentTab records every id, but the pager moves only for ids within the adapter's
            // count.
            if (id < tabsAdapter.getCount() && id >= 0) {
                viewPager.setCurrentItem(id);
            }
        }
    };

    public class TabsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must be set before the pager queries the adapter, because getCount and getItem read
         * tabCount and fragments through it.
         */
        BaseTabsFragment owner = null;

        protected TabsPagerAdapter() {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return owner.tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            return owner.fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged,
            // so it re-instantiates all pages.
            return POSITION_NONE;
        }
    }
}

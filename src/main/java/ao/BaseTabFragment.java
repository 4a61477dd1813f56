package ao;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import protocol.BaseListProtocol;

/**
 * A page of tabs under a title and an optional header: it loads its list protocol, then lets the
 * subclass read the answer ({@link #onRebuild}) and add its tab pages ({@link #addPages}), each a
 * fragment shown in a view pager under a row of tab titles.
 */
public abstract class BaseTabFragment extends BaseFragment {

    /** The protocol the page's data comes from; the subclass makes it in initData. */
    protected BaseListProtocol dataProtocol;
    protected TextView titleView;

    private RelativeLayout headerContainer;
    private LinearLayout tabBar;
    private ViewPager viewPager;
    private TabsAdapter adapter;
    private final List<Fragment> pages = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();

    /** Called when another tab was selected. */
    protected abstract void onPageChanged();

    /** Called when the protocol's data arrived, before the page is rebuilt from it. */
    protected abstract void onDataLoaded();

    /** Reads the protocol's data into the subclass's fields. */
    protected abstract void onRebuild();

    /** Adds the tab pages ({@link #addPage}). */
    protected abstract void addPages();

    /** Sets the title's text. */
    protected abstract void updateTitle();

    /** Whether the header shows in the given state. */
    protected abstract boolean isHeaderEnabled(BaseFragment.PageState state);

    /** The header view, shown above the tabs. */
    protected abstract View createHeaderView();

    /** Adds a tab page, titled by the string titleRes followed by suffix. */
    protected void addPage(int titleRes, String suffix, Fragment page) {
        pageTitles.add(getString(titleRes) + (suffix != null ? suffix : ""));
        pages.add(page);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer = new RelativeLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        adapter = new TabsAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                onPageChanged();
            }
        });
        updateTitle();
        return root;
    }

    @Override
    protected void loadData() {
        pageState = PageState.LOADING;
        showHeader();
        if (dataProtocol == null || dataProtocol.loadFirstLeaf() < 0) {
            pageState = PageState.ERROR;
            showHeader();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == BaseListProtocol.MSG_LOAD_FINISHED) {
            onDataLoaded();
            rebuild();
        } else if (msg.what == BaseListProtocol.MSG_LOAD_FAILED) {
            pageState = PageState.ERROR;
            showHeader();
        }
    }

    /** Reads the data again and, the first time data came, adds the tab pages. */
    private void rebuild() {
        onRebuild();
        if (pages.isEmpty() && dataProtocol != null && !dataProtocol.getResult().isEmpty()) {
            addPages();
            adapter.notifyDataSetChanged();
            buildTabs();
        }
        pageState = pages.isEmpty() ? PageState.EMPTY : PageState.CONTENT;
        showHeader();
        updateTitle();
    }

    private void showHeader() {
        if (headerContainer == null) {
            return;
        }
        if (!isHeaderEnabled(pageState)) {
            headerContainer.setVisibility(View.GONE);
            return;
        }
        View header = createHeaderView();
        if (header != null && header.getParent() == null) {
            headerContainer.removeAllViews();
            headerContainer.addView(header);
        }
        headerContainer.setVisibility(header != null ? View.VISIBLE : View.GONE);
    }

    private void buildTabs() {
        tabBar.removeAllViews();
        for (int i = 0; i < pageTitles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(tabBar.getContext());
            tab.setText(pageTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter() {
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}

/*
 * Hosts a tabbed detail page made of a title area, a vertical tab strip and a stacked content area
 * that shows one child fragment at a time, along with overlays for loading, empty, error,
 * IP-restricted and forced-upgrade states that are inflated only when needed. Subclasses supply a
 * DetailLoader in dataLoader and register children through addTab or addFragmentWithoutTab. The
 * loader is started after the enter animation or on start. Messages with what 0 to 4 sent to
 * messageHandler either rerun checkLoadState, which picks the overlay or content to show and
 * builds the tabs and body view once data is ready, or are passed to the first child when it is a
 * list fragment. childFragments, tabIds and tabTitles share indices, and currentTabIndex indexes
 * all three.
 */
package com.tencent.qqmusicpad.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.base.ContentFragmentStackManagerImpl;
import com.tencent.qqmusicpad.activity.base.StackLayout;
import com.tencent.qqmusicpad.business.update.UpdateConfig;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.vip.VipInfoManager;
import com.tencent.qqmusicpad.fragment.loader.DetailLoader;
import com.tencent.qqmusicpad.ui.CommonVerticalTab;
import com.tencent.qqmusicpad.ui.ITabChangedListener;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailFragment extends BaseFragment {
    /**
     * Handed to each list child in addTab and addFragmentWithoutTab; the host maps the calling
     * fragment back to its tab position to set that tab's extra text.
     */
    public static interface IOnRefreshTabDetailTextListener {
        void onRefreshTabDetail(String txt, BaseFragment fragment);
    }

    /**
     * Set by setupTabs: the child count when tabs are visible, otherwise fixed at 1.
     */
    public int tabCount;
    /**
     * Set by subclasses; when it is null, getLoadState reports 0 and checkLoadState treats the
     * page as having no pending update.
     */
    protected DetailLoader dataLoader;
    /**
     * The ViewMapping fields are bound by the viewMapping call in createView, which uses them
     * right after, so they are not usable before createView.
     */
    @ViewMapping(R.id.common_detail_top_bar)
    public FrameLayout topBar;
    @ViewMapping(R.id.common_detail_division_line_2)
    public View divisionLine2;
    @ViewMapping(R.id.common_detail_top_back_btn)
    public TextView topBackButton;
    @ViewMapping(R.id.common_detail_top_title)
    public TextView topTitle;
    @ViewMapping(R.id.common_detail_title_view)
    public FrameLayout titleView;
    @ViewMapping(R.id.common_detail_division_line_1)
    public View divisionLine1;
    @ViewMapping(R.id.common_detail_tab_id)
    public CommonVerticalTab tabView;
    @ViewMapping(R.id.common_detail_tab_scroll)
    public ScrollView tabScroll;
    @ViewMapping(R.id.common_detail_vertical_line)
    public View verticalLine;
    @ViewMapping(R.id.common_detail_detail)
    public StackLayout detailContainer;
    @ViewMapping(R.id.common_detail_empty_loading_view)
    public View emptyLoadingView;
    /**
     * Each ViewStub below is inflated at most once, on first need, and the inflated view is kept
     * in the field that follows it.
     */
    @ViewMapping(R.id.common_detail_viewstub_empty_view)
    public ViewStub emptyViewStub;
    protected View emptyView;
    /**
     * Holds the views inside the inflated empty view; it is null until inflateEmptyView runs and
     * is then passed to shouldShowEmpty.
     */
    protected EmptyViewHolder stateViewHolder;
    @ViewMapping(R.id.common_detail_viewstub_ip_forbidden_view)
    public ViewStub ipForbiddenViewStub;
    protected View ipForbiddenView;//ip限制view
    @ViewMapping(R.id.common_detail_viewstub_force_upgrade_view)
    public ViewStub forceUpgradeViewStub;
    protected View forceUpgradeView;//强制升级view
    /**
     * Created in createView and destroyed and nulled in clear; every tab switch replaces the top
     * of this stack inside detailContainer.
     */
    private ContentFragmentStackManagerImpl contentStackManager;
    private FragmentManager childFragmentManager;
    /**
     * Set by stop only when a loader exists, so the next start may reload data that changed while
     * the page was stopped.
     */
    private boolean pendingResume = false;
    /**
     * Index of the child currently pushed into the content stack; the tab listener, selectTab and
     * showInitialTab update it.
     */
    private int currentTabIndex;
    /**
     * addTab fills childFragments, tabIds and tabTitles together. addFragmentWithoutTab adds only
     * to childFragments, and only while tabs are hidden, so the tab lists are read only when tabs
     * are visible.
     */
    private ArrayList<BaseFragment> childFragments = new ArrayList<BaseFragment>();

    private ArrayList<Integer> tabIds = new ArrayList<Integer>();

    private ArrayList<String> tabTitles = new ArrayList<String>();

    /**
     * Tab shown first once data is ready; it can come from the the_selected_tab argument and is
     * ignored if it is not below the child count.
     */
    private int initialTab = 0;

    /**
     * Starts true and is set again by stop, so the first resume after creation or after each stop
     * returns early; resume does nothing else.
     */
    private boolean skipNextResume = true;
    /**
     * Only setTabsVisible changes this; while it is false, every visibility method leaves the tab
     * strip and its divider hidden.
     */
    private boolean tabsVisible = true;

    private IOnRefreshTabDetailTextListener refreshTabTextListener = new IOnRefreshTabDetailTextListener() {

        @Override
        public void onRefreshTabDetail(String txt, BaseFragment fragment) {
            // Fragments not held in childFragments are ignored; indexOf gives the tab position
            // because the children and the tabs share indices.
            if (childFragments != null && fragment != null && childFragments.contains(fragment)) {
                int index = childFragments.indexOf(fragment);
                tabView.setTabDetail(index, txt);
            }
        }

    };
    private android.view.View.OnClickListener backClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popBackStack();
        }
    };
    /**
     * Both account actions lead to the same subclass hook; intents without an action are dropped.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(BroadcastActions.ACTION_ACCOUNT_CHANGED)) {
                onAccountChanged();
            } else if (action.equals(BroadcastActions.ACTION_ACCOUNT_INFO_CHANGED)) {
                onAccountChanged();
            }
        }

    };

    /**
     * Bound to the main looper, so every handler touches views on the UI thread. Messages that
     * arrive once the fragment is no longer added are dropped, and exceptions from the handlers
     * are logged rather than thrown.
     */
    protected Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) {
                return;
            }
            try {
                MLog.d("BaseDetailFragment", "handleMessage msg.what = " + msg.what);
                // what 0 refreshes, 1 loads the next page, 2 resets, 3 retries and 4 refreshes
                // tabs; any other code is ignored.
                switch (msg.what) {
                case 0:
                    onDataRefresh();
                    break;
                case 1:
                    onDataLoaded();
                    break;
                case 2:
                    onDataReset();
                    break;
                case 3:
                    onDataRetry();
                    break;
                case 4:
                    onTabsRefresh();
                    break;

                default:
                    break;
                }
            } catch (Exception e) {
                MLog.e("BaseDetailFragment", e);
            }
        }
    };

    private android.view.View.OnClickListener retryClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The forbidden checks run first, so a tap on the IP-restricted overlay, which also
            // uses this listener, shows that overlay again instead of loading.
            if (interceptForbidden()) {
                return;
            }
            if (dataLoader != null) {
                // Switches to the loading indicator, hiding content and the other overlays, before
                // the loader restarts.
                hideLoadingView();
                dataLoader.load();
            }
        }
    };

    protected android.view.View.OnClickListener upgradeClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getHostActivity() == null) {
                return;
            }
            // The upgrade address is read from the update configuration on each tap; a null or
            // empty value makes the tap do nothing.
            String url = ((UpdateConfig) AppContainer.getInstance(33)).getUpgradeUrl();
            if (url != null && url.length() > 0) {
                getHostActivity().upgradeFromUrl(url);
            }
        }
    };

    private ITabChangedListener tabChangeListener = new ITabChangedListener() {

        @Override
        public void onTabChange(int index) {
            // Ignored before createView or after clear, when no stack manager exists; out-of-range
            // indices are ignored too.
            if (contentStackManager == null) {
                return;
            }
            if (childFragments == null || index < 0 || index >= childFragments.size()) {
                return;
            }
            currentTabIndex = index;
            // The tag is the full class name, an underscore and the index, so tab 2 is pushed
            // under the class name followed by _2.
            contentStackManager.replacePush(childFragments.get(currentTabIndex), getClass()
                    .getName() + "_" + currentTabIndex);
        }
    };

    private View customView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the content stack manager that createView builds.
        childFragmentManager = getChildFragmentManager();

        Bundle arg = this.getArguments();
        if (arg != null) {
            // -1 marks a missing argument, so only an explicit value replaces the default tab 0.
            int initialTab = arg.getInt("the_selected_tab", -1);
            if (initialTab != -1) {
                this.setInitialTab(initialTab);
            }
        }
    }

    public void setInitialTab(int initialTab) {
        this.initialTab = initialTab;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflates the shared detail layout and binds the ViewMapping fields, which the following
        // lines use immediately.
        View root = ViewMapUtil.viewMapping(this, inflater, R.layout.common_detail_fragment, container);
        topBar.setBackgroundColor(Color.TRANSPARENT);
        topBackButton.setOnClickListener(backClickListener);
        // Needs the child fragment manager from onCreate and the detailContainer just bound, so it
        // must be built after viewMapping and before initTabViews runs.
        contentStackManager = new ContentFragmentStackManagerImpl(getHostActivity(),
                childFragmentManager, R.id.common_detail_detail, "TAB_CONTAINER", detailContainer);
        initTabViews();
        // Paired with the unregister call in clearView.
        VipInfoManager.getInstance().registerOnRefreshSongInfoListener(songInfoRefreshListener);
        return root;
    }

    protected abstract void initTabViews();

    protected void hideTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
            divisionLine2.setVisibility(View.GONE);
        }
    }

    protected void hideTitleView() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
            divisionLine1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void stop() {
        if (dataLoader != null) {
            // A reload is marked only when a loader exists; the loader is stopped but kept, unlike
            // in clear.
            pendingResume = true;
            dataLoader.stop();
        }
        skipNextResume = true;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_ACCOUNT_CHANGED);
        filter.addAction(BroadcastActions.ACTION_ACCOUNT_INFO_CHANGED);
        // The filter is copied, and the permission string limits delivery to senders that hold
        // that permission.
        getHostActivity().registerReceiver(actionReceiver, new IntentFilter(filter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    @Override
    public void onDetach() {
        // Mirrors the registration in onAttach; both go through the host activity.
        getHostActivity().unregisterReceiver(actionReceiver);
        super.onDetach();
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
    }

    @Override
    protected void start() {
        // Reloads only if stop ran while a loader existed, the loader asks for an update and its
        // state is not 1. If any condition fails, pendingResume stays set for the next start.
        if (pendingResume && dataLoader != null && dataLoader.needUpdate()
                && dataLoader.getState() != 1) {
            dataLoader.load();
            pendingResume = false;
        }
    }

    private void showInitialTab() {
        // With initialTab 2 and only two children the size check fails, so nothing is pushed and
        // no tab is selected.
        if (!isTabsVisible() || childFragments == null || childFragments.size() <= initialTab) {
            return;
        }
        currentTabIndex = initialTab;
        contentStackManager.replacePush(childFragments.get(currentTabIndex), getClass().getName()
                + "_" + currentTabIndex);
        tabView.setSelectedTab(currentTabIndex);
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {
        // A forbidden or forced-upgrade state replaces loading entirely.
        if (interceptForbidden()) {
            return;
        }
        // Same guard as start: loads only when the loader wants an update and its state is not 1.
        if (dataLoader != null && dataLoader.needUpdate()
                && dataLoader.getState() != 1) {
            dataLoader.load();
        }
    }

    @Override
    public void clearView() {
        // Subclass views are released first, then the VIP listener registered in createView is
        // removed.
        releaseViews();
        VipInfoManager.getInstance().unRegisterOnRefreshSongInfoListener(songInfoRefreshListener);
    }

    protected abstract void releaseViews();

    @Override
    public void clear() {
        // The loader is stopped and then released. The stack manager is destroyed and nulled, so
        // later tab-change callbacks return early.
        if (dataLoader != null) {
            dataLoader.stop();
            dataLoader.release();
        }
        if (contentStackManager != null) {
            contentStackManager.destroy();
            contentStackManager = null;
        }

        // Only the tab id and title lists are emptied here; childFragments keeps its entries.
        tabTitles.clear();
        tabIds.clear();

    }

    protected abstract void clearTabs();

    protected abstract void resetData();

    protected abstract boolean shouldShowEmpty(EmptyViewHolder holder);

    protected abstract void onAccountChanged();

    /**
     * Returns true when an overlay has replaced the page. An IP restriction wins over forced
     * upgrade, which is shown when the session's upgrade flag is "2" or the update configuration's
     * upgrade type is 2. If the player service is not ready or a lookup throws, it returns false
     * and the caller proceeds.
     */
    protected boolean interceptForbidden() {
        if (PlayerServiceManager.isServiceReady()) {
            try {
                Session session = ((SessionManager) ManagerRegistry.getInstance(13)).session;
                if (isForbiddenIP()) {
                    showIpForbiddenView();
                    return true;
                } else if (session != null) {
                    if ((session.getUpgradeFlag() != null && session.getUpgradeFlag().equals("2"))
                            || ((UpdateConfig) AppContainer
                                    .getInstance(33)).getUpgradeType() == 2) {
                        showForceUpgradeView();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                MLog.e("BaseDetailFragment", e);
            }
            return false;
        } else {
            return false;
        }

    }

    protected void checkLoadState(int state) {
        MLog.d("BaseDetailFragment", "checkState state is:" + state);
        // State 1 shows the loading indicator, 2 only recalculates visibility, 4 chooses an error
        // overlay, and 0 and 3 build the page when no update is pending.
        switch (state) {
        case 1:
            hideLoadingView();
            break;
        case 2:
            updateVisibility();
            break;
        case 4:
            // && binds tighter than ||, so the network overlay is chosen when the loader reports
            // error type 1, or when there is no connection whether or not a loader exists. For
            // example, a connected device with error type 2 gets the generic load error. In both
            // branches an IP restriction takes precedence.
            if (dataLoader != null && dataLoader.getErrorType() == 1
                    || !NetworkUtil.isConnected()) {
                if (isForbiddenIP()) {
                    showIpForbiddenView();
                } else {
                    showNetworkError();
                }
            } else {
                if (isForbiddenIP()) {
                    showIpForbiddenView();
                } else {
                    showLoadError();
                }
            }
            break;
        case 3:
        case 0:
            // With an update pending, content is not rebuilt and only the visibility below is
            // recalculated.
            if (dataLoader == null || !dataLoader.needUpdate()) {// 无更新时需要显示数据
                MLog.d("BaseDetailFragment", "ProtocolLoadState.LOADSTATE_NORMAL");
                // Order matters: subclass data is reset and tabs are rebuilt from the current
                // children. Then the body view goes into the title area and the first list child
                // receives the loader, all before any child is pushed.
                resetData();
                setupTabs();
                if (childFragments != null && childFragments.size() != 0) {
                    setCustomView(createBodyView());
                    BaseCutomListFragment list = getListFragment(0);
                    if (list != null) {
                        list.setDataLoader(dataLoader);
                    }
                    if (isTabsVisible()) {
                        showInitialTab();
                    } else {
                        // Without tabs, the single child is pushed under the class name plus
                        // _detail instead of an index tag.
                        contentStackManager.replacePush(childFragments.get(0), getClass().getName() + "_detail");
                    }
                }
            }
            updateVisibility();
            break;
        default:
            break;
        }
    }

    protected void onTabsRefresh() {
        // Acts only when the first child is a list fragment; other children are not notified.
        BaseCutomListFragment list = getListFragment(0);
        if (list != null) {
            list.updateLoadNext();
        }
    }

    /**
     * A missing loader reads as state 0, which checkLoadState handles as ready with no pending
     * update.
     */
    private int getLoadState() {
        if (dataLoader != null) {
            return dataLoader.getState();
        } else {
            return 0;
        }
    }

    protected void onDataRefresh() {
        // Before any child exists the page state is checked again; after that, the first list
        // child handles the refresh.
        if (childFragments == null || childFragments.size() == 0) {
            checkLoadState(getLoadState());
        } else {
            BaseCutomListFragment list = getListFragment(0);
            if (list != null) {
                list.refreshStatus();
            }
        }
    }

    protected void onDataLoaded() {
        BaseCutomListFragment list = getListFragment(0);
        if (list != null) {
            list.loadNextPage();
        }
    }

    protected void onDataRetry() {
        if (childFragments == null || childFragments.size() == 0) {
            if (interceptForbidden()) {
                return;
            }
            // Retry differs from reset in two ways: it clears subclass data before checking state,
            // and it asks the list child to reload locally rather than reload data.
            resetData();
            checkLoadState(getLoadState());
        } else {
            BaseCutomListFragment list = getListFragment(0);
            if (list != null) {
                list.reloadLocal();
            }
        }
    }

    protected void onDataReset() {
        if (childFragments == null || childFragments.size() == 0) {
            if (interceptForbidden()) {
                return;
            }
            checkLoadState(getLoadState());
        } else {
            BaseCutomListFragment list = getListFragment(0);
            if (list != null) {
                list.reloadData();
            }
        }
    }

    /**
     * Hides every overlay, then shows content unless there are no children and shouldShowEmpty
     * asks for the empty view. For example, with three children the content shows without
     * consulting shouldShowEmpty.
     */
    protected void updateVisibility() {

        emptyLoadingView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        boolean showContent = true;
        if (childFragments == null || childFragments.size() == 0) {
            showContent = !showEmptyView();
        }
        titleView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        // Tabs hidden by setTabsVisible(false) stay hidden whatever showContent is.
        if (isTabsVisible()) {
            tabScroll.setVisibility(showContent ? View.VISIBLE : View.GONE);
            verticalLine.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }
        detailContainer.setVisibility(showContent ? View.VISIBLE : View.GONE);
        divisionLine1.setVisibility(showContent ? View.VISIBLE : View.GONE);
    }

    protected void showLoadError() {
        emptyLoadingView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        if (isTabsVisible()) {
            tabScroll.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        detailContainer.setVisibility(View.GONE);
        divisionLine1.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        // The empty view stub is shared by the load error, the network error and the subclass
        // empty state; each sets its own image and texts.
        inflateEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        stateViewHolder.emptyImage.setBackgroundResource(R.drawable.error_common);
        stateViewHolder.emptyMainTitle.setText(R.string.online_message_load_failed_data_err_title);
        stateViewHolder.emptyDesc.setText(R.string.online_message_load_failed_data_err_desc);
    }

    private void showForceUpgradeView() {
        emptyLoadingView.setVisibility(View.GONE);
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        titleView.setVisibility(View.GONE);
        if (isTabsVisible()) {
            tabScroll.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        detailContainer.setVisibility(View.GONE);
        divisionLine1.setVisibility(View.GONE);
        // This overlay uses the upgrade click handler, so taps on it start an upgrade rather than
        // a retry.
        inflateForceUpgradeView();
        forceUpgradeView.setVisibility(View.VISIBLE);
    }

    protected void showNetworkError() {
        emptyLoadingView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        if (isTabsVisible()) {
            tabScroll.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        detailContainer.setVisibility(View.GONE);
        divisionLine1.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        stateViewHolder.emptyImage.setBackgroundResource(R.drawable.error_no_net);
        stateViewHolder.emptyMainTitle.setText(R.string.network_error);
        stateViewHolder.emptyDesc.setText(R.string.online_message_load_failed_net_err_desc);
    }

    private void hideLoadingView() {
        titleView.setVisibility(View.GONE);
        if (isTabsVisible()) {
            tabScroll.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        detailContainer.setVisibility(View.GONE);
        divisionLine1.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // Shows the loading indicator after hiding content and every overlay; used for state 1 and
        // before a retry.
        emptyLoadingView.setVisibility(View.VISIBLE);
    }

    protected boolean showEmptyView() {
        emptyLoadingView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        // Inflated before asking, so the subclass gets a bound holder. When the subclass declines,
        // the empty view is hidden again and false lets the content show.
        if (shouldShowEmpty(stateViewHolder)) {
            emptyView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            if (isTabsVisible()) {
                tabScroll.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
            }
            detailContainer.setVisibility(View.GONE);
            divisionLine1.setVisibility(View.GONE);
            return true;
        }
        emptyView.setVisibility(View.GONE);
        return false;
    }

    protected abstract View createBodyView();

    protected void setTabsVisible(boolean visible) {
        // Takes effect at once and is remembered, so later visibility calls skip the tab strip
        // while it is hidden.
        if (visible == false) {
            tabScroll.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else {
            tabScroll.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        }
        this.tabsVisible = visible;
    }

    protected boolean isTabsVisible() {
        return this.tabsVisible;
    }

    private void showIpForbiddenView() {
        emptyLoadingView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        if (isTabsVisible()) {
            tabScroll.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }
        detailContainer.setVisibility(View.GONE);
        divisionLine1.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        inflateIpForbiddenView();
        ipForbiddenView.setVisibility(View.VISIBLE);
    }

    private void inflateEmptyView() {
        // The first call inflates the stub, binds the holder fields and sends taps to retry; later
        // calls reuse the same view.
        if (emptyView == null) {
            emptyView = emptyViewStub.inflate();
            stateViewHolder = new EmptyViewHolder();
            ViewMapUtil.viewMapping(stateViewHolder, emptyView);
            emptyView.setOnClickListener(retryClickListener);
        }
    }

    private void inflateIpForbiddenView() {
        if (ipForbiddenView == null) {
            ipForbiddenView = ipForbiddenViewStub.inflate();
            ipForbiddenView.setOnClickListener(retryClickListener);
        }
    }

    private void inflateForceUpgradeView() {
        if (forceUpgradeView == null) {
            // The stub must inflate a LinearLayout for this cast to succeed.
            forceUpgradeView = (LinearLayout) forceUpgradeViewStub.inflate();
            forceUpgradeView.setOnClickListener(upgradeClickListener);
        }
    }

    public void setupTabs() {
        // Tabs are rebuilt from scratch each time. tabIds and tabTitles need at least as many
        // entries as childFragments; for example, three children need three ids and three titles.
        clearTabs();
        if (isTabsVisible()) {
            tabCount = childFragments.size();
            for (int i = 0; i < tabCount; i++) {
                tabView.addTab(tabIds.get(i), tabTitles.get(i));
            }
            tabView.layoutTabs();
            tabView.setTabChangedListener(tabChangeListener);
        } else {
            tabCount = 1;
        }
    }

    public void addTab(int id, String title, BaseFragment fragment) {
        // Null fragments and ids of zero or below are dropped without touching any list.
        if (fragment == null || id <= 0) {
            return;
        }
        if (fragment instanceof BaseCutomListFragment) {
            // Only the first child added is flagged is_first_fragment; any existing arguments are
            // kept and extended.
            if (childFragments.size() == 0) {
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putBoolean("is_first_fragment", true);
                fragment.setArguments(arguments);
            }
            ((BaseCutomListFragment) fragment).setRefreshTabDetailTextListener(refreshTabTextListener);
        }
        fragment.setParentFragment(this);
        childFragments.add(fragment);
        tabIds.add(id);
        tabTitles.add(title);

    }

    public void addFragmentWithoutTab(BaseFragment fragment) {
        // Accepted only while tabs are hidden and no child exists yet, so a page without tabs
        // holds one child at most.
        if (fragment == null || isTabsVisible() || childFragments.size() > 0) {
            return;
        }
        if (fragment instanceof BaseCutomListFragment) {
            if (childFragments.size() == 0) {
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    arguments = new Bundle();
                }
                arguments.putBoolean("is_first_fragment", true);
                fragment.setArguments(arguments);
            }
            ((BaseCutomListFragment) fragment).setRefreshTabDetailTextListener(refreshTabTextListener);
        }
        fragment.setParentFragment(this);
        childFragments.add(fragment);
    }

    @Override
    public BaseFragment getCurrentChildFragment() {
        if (getHostActivity() != null) {
            // Once attached, the current child is whatever sits on top of the content stack.
            return contentStackManager.top();
        } else {
            return super.getCurrentChildFragment();
        }
    }

    private void setCustomView(View customView) {
        if (customView == null) {
            return;
        }
        this.customView = customView;

        // A view still attached to another parent must be removed before addView, or addView
        // throws IllegalStateException; index 0 puts it first among titleView's children.
        if (customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }

        titleView.addView(customView, 0);
    }


    @Override
    public void loginOk() {
        // Login and logout reach only the children that are currently added, and only while this
        // page is added.
        if (childFragments != null && isAdded()) {
            for (BaseFragment f : childFragments) {
                if (f != null && f.isAdded()) {
                    f.loginOk();
                }
            }
        }
    }

    @Override
    public void logoutOk() {
        if (childFragments != null && isAdded()) {
            for (BaseFragment f : childFragments) {
                if (f != null && f.isAdded()) {
                    f.logoutOk();
                }
            }
        }
    }

    public void selectTab(int index) {
        // Unlike the tab listener, this also moves the tab highlight, and it does nothing when the
        // index is already current.
        if (!isTabsVisible() || childFragments == null || index < 0 || childFragments.size() <= index
                || currentTabIndex == index) {
            return;
        }
        currentTabIndex = index;
        contentStackManager.replacePush(childFragments.get(currentTabIndex), getClass().getName()
                + "_" + currentTabIndex);
        tabView.setSelectedTab(currentTabIndex);
    }

    public BaseCutomListFragment getListFragment(int index) {
        Fragment f = null;
        // Returns null when no child exists at that index or the child is not a list fragment.
        if (childFragments != null && childFragments.size() > index) {
            f = childFragments.get(index);
            if (f != null && f instanceof BaseCutomListFragment) {
                return ((BaseCutomListFragment) f);
            }
        }
        return null;
    }

    /**
     * Returns the songs of the first child only, or null when that child is absent or not a list
     * fragment.
     */
    protected ArrayList<SongInfo> getSongList() {
        Fragment f = null;
        if (childFragments != null && childFragments.size() > 0) {
            f = childFragments.get(0);
            if (f != null && f instanceof BaseCutomListFragment) {
                return ((BaseCutomListFragment) f).getSongs();
            }
        }
        return null;
    }

    public void playSongAt(int index) {
        ArrayList<SongInfo> shown = getSongList();
        // Works on a copy, so removing songs leaves the child's own list unchanged.
        List<SongInfo> songList = shown != null ? new ArrayList<SongInfo>(shown) : null;
        //去除非版权歌曲
        if (songList != null) {
            for (int i = 0; i < songList.size(); i++) {
                SongInfo tmpSong = songList.get(i);
                if (!tmpSong.canPlayOrDownload()) {
                    songList.remove(i);
                    // Keeps index on the same song while songs before it are removed. With [A
                    // unplayable, B, C unplayable, D] and index 3 (D), removing A makes index 2
                    // and removing C makes it 1, leaving [B, D] with D at 1. If the chosen song is
                    // itself removed, index then points at the song after it.
                    if (i < index) {
                        index--;
                    }
                    // Examines the same position again, which now holds the next song.
                    i--;
                }
            }
        }
        if (songList != null && songList.size() != 0) {
            if (index >= 0 && index < songList.size()) {
                playSongs(songList, index, 0, null, 0);
            }
        } else {
            // Shown when there is no list or no playable song. An index that is out of range after
            // filtering plays nothing and shows nothing.
            getHostActivity().showIKnowDialog(R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
        }
    }

    public void playSongs(List<SongInfo> list, int index, int mode, String preloadIP, long keyID) {
        if (list == null || index < 0 || index >= list.size()) {
            return;
        }
        if (!PlayerServiceManager.isServiceReady()) {
            return;
        }
        // Preloading is used only with a non-empty preload address and a positive key id;
        // otherwise playback starts normally.
        if (!TextUtils.isEmpty(preloadIP) && keyID > 0) {
            MusicPlayUtil.playWithPreload(getPlayType(), getPlayListId(), list, index, 0,
                    preloadIP, keyID);
        } else {
            MusicPlayUtil.play(getPlayType(), getPlayListId(), list, index, 0);
        }
        // Mode 0 leaves the current play mode alone; a failure to set the mode is logged after
        // playback has already started.
        if (mode != 0) {
            try {
                MusicPlayerHelper.getInstance().setPlayMode2(mode);
            } catch (Exception e) {
                MLog.e("BaseDetailFragment", e);
            }
        }

    }

    /**
     * Subclasses override these to describe the play source; both default to 0.
     */
    protected long getPlayListId() {
        return 0;
    }

    protected int getPlayType() {
        return 0;
    }

    @Override
    public int getFromID() {
        return 0;
    }

    protected void downloadAllSongs() {
        // Acts only when a host activity exists and this page is the current fragment.
        if (getHostActivity() == null || !isCurrentFragment()) {
            return;
        }
        ArrayList<SongInfo> shown = getSongList();
        // Filtering works on a copy, so the child's song list is not changed.
        ArrayList<SongInfo> list = shown != null ? new ArrayList<SongInfo>(shown) : new ArrayList<SongInfo>();
        //去除非版权歌曲
        for (int i = 0; i < list.size(); i++) {
            SongInfo tmpSong = list.get(i);
            if (!tmpSong.canPlayOrDownload()) {
                list.remove(i);
                i--;
            }
        }
        if (list.size() != 0) {
            getHostActivity().tryDownloadAllSong(list);
        } else {
            getHostActivity().showIKnowDialog(R.string.common_pop_menu_subtitle_gososo_no_copyright_music);
        }
    }

    /**
     * Marks the loader as needing an update so that a later enter animation or start can reload;
     * it does not start a load itself.
     */
    protected VipInfoManager.OnRefreshSongInfoListener songInfoRefreshListener = new VipInfoManager.OnRefreshSongInfoListener() {
        public void onRefreshSongInfoSwitch() {
            MLog.i("BaseDetailFragment", "----------------onRefreshSongInfoSwitch-------------------  -> "+String.valueOf(this));
            if (dataLoader != null) {
                dataLoader.setNeedUpdate(true);
            }
        }
    };
}

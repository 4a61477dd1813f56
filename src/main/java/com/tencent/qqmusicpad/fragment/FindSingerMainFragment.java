/*
 * Shows a paged, multi-column list of singers for one category at a time. The category comes from
 * ten tab buttons or from a pop-up title menu, and the list can be swapped for a loading spinner
 * or for network-error, data-error, forbidden or upgrade panels. Tab clicks, menu picks, retries
 * and the first resume each set a key on the SingerListLoader and call loadFirstPage. The loader
 * reports back through the Handler, whose message codes lead to the first-page, append and failure
 * methods, and those methods read the loader's stored responses from offset onward, so offset is
 * reset to zero before every first-page load. The singerList copy lets the adapter be rebuilt with
 * four or five columns when the orientation changes.
 */
package com.tencent.qqmusicpad.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.update.UpdateConfig;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.online.SingerCategoryKeys;
import com.tencent.qqmusicpad.business.online.category.SingerCategory;
import com.tencent.qqmusicpad.business.online.response.CategoryItem;
import com.tencent.qqmusicpad.business.online.singer.SingerItem;
import com.tencent.qqmusicpad.business.online.response.SingerListResponse;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;
import com.tencent.qqmusicpad.fragment.loader.SingerListLoader;
import com.tencent.qqmusicpad.fragment.ui.FindSingerListAdapter;
import com.tencent.qqmusicpad.fragment.ui.LoadMoreItem;
import com.tencent.qqmusicpad.ui.TitleMenu;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusiccommon.util.parser.Response;
import toast.ToastUtil;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint("HandlerLeak")
public class FindSingerMainFragment extends BaseFragment {
    private static String TAG = "FindSingerMainFragment";
    private FindSingerListAdapter adapter;
    /**
     * Assigned from outside this class; setupViews and every rotation rebuild pass it to the new
     * adapter, so it must be set before createView runs for the first adapter to receive it.
     */
    public FindSingerListAdapter.IOnFindSingerItemClickListener singerClickListener;
    private Context context;
    /**
     * Five in landscape, four otherwise; resume compares against it to skip rebuilding an adapter
     * that already has the right column count.
     */
    private int columnCount;
    private FragmentManager fragmentManager;
    private TitleMenu titleMenu;
    /**
     * Built from the first-page response; while null the title button ignores clicks, and a tab
     * switch clears it until the new category's list arrives.
     */
    private SingerCategory[] categories;
    /**
     * Index into categories of the current title-menu choice; selectCategory ignores a repeat of
     * this index, and a tab switch resets it to 0.
     */
    private int selectedIndex = 0;
    /**
     * Set in setupViews and consumed by the first resume that is not stopped by a session panel,
     * so the first-page load starts only once.
     */
    private boolean pendingReload = false;
    /**
     * Starts as the China-male tab, matching the tab marked selected in setupViews and the
     * loader's initial key; a click on this id returns early.
     */
    private int selectedButtonId = R.id.china_man_singer_button;
    /**
     * Count of loader responses already turned into list rows; both load handlers start reading at
     * this index and add one per response, so each response is shown once.
     */
    private int offset = 0;
    private LoadMoreItem loadMoreItem;

    /**
     * Routes loader results by message code: 2 first page, 1 appended page, 3 first-page failure,
     * 4 load-more failure, 0 ignored. Any exception thrown by a handler is logged and dropped, so
     * the message loop keeps running.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        onEmptyMessage(msg);
                        break;
                    case 3:
                        onLoadFailed(msg);
                        break;
                    case 2:
                        onSingersLoaded(msg);
                        break;
                    case 1:
                        onAppendSingers(msg);
                        break;
                    case 4:
                        onLoadMoreError(msg);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };
    /**
     * Starts on the first category key, the same category as the default-selected tab; its results
     * come back as messages to the handler above.
     */
    private SingerListLoader singerLoader = new SingerListLoader(getActivity(), handler, SingerCategoryKeys.keys[0]);
    private SingerViews views;
    private EmptyViewHolder emptyViewHolder;
    private View emptyView;
    private View forbiddenView;
    private LinearLayout upgradeView;
    private Resources resources;

    /**
     * Runs when the footer item triggers a load; the next page returns as code 1 on success or
     * code 4 on failure.
     */
    private LoadMoreItem.OnLoadListener loadMoreListener = new LoadMoreItem.OnLoadListener() {
        @Override
        public void onLoad() {
            singerLoader.loadNextPage();
        }
    };

    /**
     * 标题menu
     */
    private TitleMenu.TitleMenuItemListener menuItemListener = new TitleMenu.TitleMenuItemListener() {
        @Override
        public void onMenuItemClick(TitleMenu.TitleMenuItem item) {
            // Copied into a final local so the observer created below can still use it when it
            // runs later.
            final int menuId = item.menuId;

            Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    selectCategory(menuId);
                }

                @Override
                public void onCancelClick() {

                }
            };

            // When check2GState returns false the click ends here, and only the observer passed to
            // it can still select the category; otherwise onOkClick runs at once, so both paths
            // reach selectCategory.
            if (!((BaseActivity) getActivity()).check2GState(check2GStateObserver)) {
                return;
            }
            check2GStateObserver.onOkClick();
        }
    };

    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    // Repeating the click runs this listener again from the top, including the
                    // network check.
                    view.performClick();
                }

                @Override
                public void onCancelClick() {

                }
            };

            if (!((BaseActivity) context).check2GState(check2GStateObserver)) {
                return;
            }

            String key = "";
            // A click on the tab that is already selected does nothing, so the current list is not
            // reloaded.
            if (selectedButtonId == view.getId()) {
                return;
            }
            // The ten tab ids map in order to keys[0] through keys[9]; an id outside these ten
            // leaves key as the empty string.
            switch (view.getId()) {
                case R.id.china_man_singer_button:
                    key = SingerCategoryKeys.keys[0];
                    selectedButtonId = R.id.china_man_singer_button;
                    break;
                case R.id.china_woman_singer_button:
                    key = SingerCategoryKeys.keys[1];
                    selectedButtonId = R.id.china_woman_singer_button;
                    break;
                case R.id.china_combination_singer_button:
                    key = SingerCategoryKeys.keys[2];
                    selectedButtonId = R.id.china_combination_singer_button;
                    break;
                case R.id.j_sk_man_singer_button:
                    key = SingerCategoryKeys.keys[3];
                    selectedButtonId = R.id.j_sk_man_singer_button;
                    break;
                case R.id.j_sk_woman_singer_button:
                    key = SingerCategoryKeys.keys[4];
                    selectedButtonId = R.id.j_sk_woman_singer_button;
                    break;
                case R.id.j_sk_combination_singer_button:
                    key = SingerCategoryKeys.keys[5];
                    selectedButtonId = R.id.j_sk_combination_singer_button;
                    break;
                case R.id.e_a_man_singer_button:
                    key = SingerCategoryKeys.keys[6];
                    selectedButtonId = R.id.e_a_man_singer_button;
                    break;
                case R.id.e_a_woman_singer_button:
                    key = SingerCategoryKeys.keys[7];
                    selectedButtonId = R.id.e_a_woman_singer_button;
                    break;
                case R.id.e_a_combination_singer_button:
                    key = SingerCategoryKeys.keys[8];
                    selectedButtonId = R.id.e_a_combination_singer_button;
                    break;
                case R.id.other_singer_button:
                    key = SingerCategoryKeys.keys[9];
                    selectedButtonId = R.id.other_singer_button;
                    break;
            }

            //每次切换都把访问索引重新置为0
            selectedIndex = 0;
            setTabSelected(view);
            singerLoader.setCategoryKey(key);

            // If the session shows the forbidden or upgrade panel, no request is made; the tab and
            // loader key are already switched, so a later retry loads the new category.
            if (tryLoadFromSession()) {
                return;
            }

            // Clearing categories disables the title menu until the new first page rebuilds it;
            // offset goes back to 0 so onSingersLoaded reads from the first response again.
            categories = null;
            setLoading(true);
            offset = 0;
            loadMoreItem.hideFooter();
            singerLoader.loadFirstPage();
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ScrollStateReporter.reportScrollState(scrollState);
        }

        /** 滚动到列表底部时加载下一页 */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last row, counted with the footer, is on screen; for example first
            // visible 10 plus 6 visible equals a total of 16.
            if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                if (loadMoreItem != null) {
                    // Scroll events keep arriving while the bottom stays in view, so loadMore is
                    // only requested when the footer is idle and not already loading.
                    if (!loadMoreItem.isLoading() && loadMoreItem.isIdle()) {
                        loadMoreItem.loadMore();
                    }
                }
            }
        }
    };
    /**
     * The singers shown so far, first page plus appended pages, kept so the adapter can be rebuilt
     * on rotation; it stays null until the first page arrives, which makes resume and
     * onConfigurationChanged skip the rebuild.
     */
    ArrayList<SingerItem> singerList;
    /**
     * Attached to the empty and forbidden panels. It checks, in order, the forbidden flag,
     * connectivity and forced upgrade, showing the matching panel for the first that applies, and
     * otherwise starts a first-page load.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Check2GStateObserver check2GStateObserver = new Check2GStateObserver() {
                @Override
                public void onOkClick() {
                    view.performClick();
                }

                @Override
                public void onCancelClick() {

                }
            };

            if (!((BaseActivity) context).check2GState(check2GStateObserver)) {
                return;
            }

            boolean needLogin = false;
            setLoading(true);
            // Without a connected player service the forbidden check is skipped and needLogin
            // stays false.
            if (PlayerServiceManager.isServiceConnected()) {
                try {
                    needLogin = ((SessionManager) ManagerRegistry.getInstance(13)).isIpForbidden();
                } catch (Exception e) {
                    MLog.e(TAG, e);
                    // If reading the forbidden flag throws, the click ends here with the data
                    // error shown.
                    setLoading(false);
                    showDataError();
                    return;
                }
            }
            if (needLogin) {
                setLoading(false);
                showForbiddenView();
                return;
            }

            if (!NetworkUtil.isConnected()) {
                setLoading(false);
                showNetworkError();
                return;
            }

            // A forced upgrade shows the upgrade panel and also asks the activity to send the
            // upgrade request.
            if (PlayerServiceClient.getInstance().needForceUpgrade()) {
                setLoading(false);
                showUpgradeView();
                ((BaseActivity) context).sendUpgradeRequest();
                return;
            }

            // Connectivity was confirmed above; the reload resets offset and the footer the same
            // way as every other first-page load.
            if (NetworkUtil.isConnected()) {
                setLoading(true);
                offset = 0;
                loadMoreItem.hideFooter();
                singerLoader.loadFirstPage();
            }
        }
    };

    /**
     * Reacts only to taps on the upgrade panel; a null or empty update URL shows a failure toast
     * instead of starting the upgrade.
     */
    protected View.OnClickListener upgradeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == upgradeView) {
                String url = ((UpdateConfig) AppContainer.getInstance(33)).getUpdateUrl();
                if (url == null || url.length() <= 0) {
                    ToastUtil.show((BaseActivity) context, 0,
                            R.string.help_dialog_message_update_failed);
                    return;
                }
                ((BaseActivity) context).upgradeFromUrl(url);
                return;
            }
        }
    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored for the listeners, which cast it to BaseActivity for the network check, toasts
        // and upgrade calls.
        context = getActivity();
        View rootView = null;
        // When ViewMapUtil returns a mapping it supplies both the bound SingerViews and the root
        // view; otherwise the layout is inflated directly.
        Pair<SingerViews, View> viewMapping = ViewMapUtil.viewMapping(SingerViews.class, container);
        if (viewMapping != null) {
            this.views = viewMapping.first;
            rootView = viewMapping.second;
        } else {
            rootView = inflater.inflate(R.layout.find_singer_layout, container, false);
        }

        resources = getResources();
        fragmentManager = getFragmentManager();
        // Must exist before setupViews, which adds its footer view to the list.
        loadMoreItem = new LoadMoreItem(context, inflater);
        setupViews();
        return rootView;
    }

    private void setupViews() {

        // Any orientation other than landscape, including portrait and undefined, gets four
        // columns.
        columnCount = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 4;
        // The adapter starts with no data; onSingersLoaded fills it once the first page arrives.
        adapter = new FindSingerListAdapter(getActivity(), null, false, columnCount);
        adapter.setItemClickListener(singerClickListener);
        // The footer is added before setAdapter, which older ListView versions require, and hidden
        // until a page reports more data.
        views.singerListView.addFooterView(loadMoreItem.createView());
        loadMoreItem.hideFooter();
        loadMoreItem.setLoadListener(loadMoreListener);
        views.singerListView.setAdapter(adapter);
        views.singerListView.setOnScrollListener(scrollListener);

        // 加个标志位，防止加载多次
        pendingReload = true;

        views.chinaManButton.setOnClickListener(categoryClickListener);
        views.chinaWomanButton.setOnClickListener(categoryClickListener);
        views.chinaCombinationButton.setOnClickListener(categoryClickListener);
        views.jSkManButton.setOnClickListener(categoryClickListener);
        views.jSkWomanButton.setOnClickListener(categoryClickListener);
        views.jSkCombinationButton.setOnClickListener(categoryClickListener);
        views.eAManButton.setOnClickListener(categoryClickListener);
        views.eAWomanButton.setOnClickListener(categoryClickListener);
        views.eACombinationButton.setOnClickListener(categoryClickListener);
        views.otherButton.setOnClickListener(categoryClickListener);

        // Matches the default selectedButtonId and the loader's initial key.
        views.chinaManButton.setSelected(true);

        views.listTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (categories != null) {
                    showTitleMenu();
                }
            }
        });
    }

    /**
     * 簇顶部弹出菜单
     */
    private void showTitleMenu() {
        try {
            // Anchors the menu below and to the right of the title button: with bottom 100, left
            // 30 and an item width of 200 px, the anchor is x 230, y 340.
            int anchorY = views.listTitleButton.getBottom() + 240;
            int anchorX = views.listTitleButton.getLeft() + (int) resources.getDimension(R.dimen.titlemenu_item_width);
            // A new menu is built on each open; item ids equal category indexes, so the menuId
            // later passed to selectCategory indexes categories directly.
            titleMenu = new TitleMenu(getActivity(), anchorX, anchorY);
            if (categories != null) {
                for (int i = 0; i < categories.length; i++) {
                    titleMenu.addItem(i, categories[i].name, null, menuItemListener);
                }
                titleMenu.show();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

    }

    /**
     * 选择簇
     */
    private void selectCategory(int menuId) {
        // Rejects a repeat of the current choice, a missing list, an index past the end and a null
        // entry.
        if (selectedIndex == menuId || categories == null
                || categories.length <= menuId
                || categories[menuId] == null) {
            return;
        }
        selectedIndex = menuId;
        String key = categories[selectedIndex].key;
        // A null or empty key stops here without any load.
        if (key != null && key.length() > 0) {
            singerLoader.setCategoryKey(key);
        } else {
            return;
        }

        if (tryLoadFromSession()) {
            return;
        }

        setLoading(true);
        offset = 0;
        loadMoreItem.hideFooter();
        singerLoader.loadFirstPage();
    }

    /**
     * Gets the error state from session. Returns true if error was handled(thus
     * no need to load from internet).
     */
    private boolean tryLoadFromSession() {
        // Only consulted while the player service is connected; otherwise, or if reading the
        // session throws, the result is false and the caller loads from the network.
        if (PlayerServiceManager.isServiceConnected()) {
            try {
                Session session = ((SessionManager) ManagerRegistry.getInstance(13)).session;
                // The forbidden flag is checked before the session itself, so it wins over an
                // upgrade flag; with no session the result is false.
                if (((SessionManager) ManagerRegistry.getInstance(13)).isIpForbidden()) {
                    showForbiddenView();
                    return true;
                } else if (session == null) {
                    return false;
                } else if (session.getUpgradeFlag() != null && session.getUpgradeFlag().equals("2")) {
                    showUpgradeView();
                    return true;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * Hides the spinner, the history list and the other two panels, then reuses the shared empty
     * panel with the data-error image and texts; showNetworkError fills the same panel with
     * network texts.
     */
    public void showDataError() {
        views.emptyLoadingView.setVisibility(View.GONE);
        views.searchHistoryListView.setVisibility(View.GONE);
        if (upgradeView != null) {
            upgradeView.setVisibility(View.GONE);
        }
        if (forbiddenView != null) {
            forbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        emptyViewHolder.emptyImage.setBackgroundResource(R.drawable.error_common);
        emptyViewHolder.emptyMainTitle.setText(R.string.online_message_load_failed_data_err_title);
        emptyViewHolder.emptyDesc.setText(R.string.online_message_load_failed_data_err_desc);
    }

    /**
     * Hides the spinner, the forbidden and empty panels and the history list before showing the
     * upgrade panel, inflating it on first use.
     */
    private void showUpgradeView() {
        views.emptyLoadingView.setVisibility(View.GONE);
        if (forbiddenView != null) {
            forbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        views.searchHistoryListView.setVisibility(View.GONE);
        inflateUpgradeView();
        upgradeView.setVisibility(View.VISIBLE);
    }

    public void showNetworkError() {
        views.emptyLoadingView.setVisibility(View.GONE);
        views.searchHistoryListView.setVisibility(View.GONE);
        if (upgradeView != null) {
            upgradeView.setVisibility(View.GONE);
        }
        if (forbiddenView != null) {
            forbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        emptyViewHolder.emptyImage.setBackgroundResource(R.drawable.error_no_net);
        emptyViewHolder.emptyMainTitle.setText(R.string.recognizer_network_error);
        emptyViewHolder.emptyDesc.setText(R.string.online_message_load_failed_net_err_desc);
    }

    /**
     * The forbidden panel has its own stub, so the empty panel is hidden rather than reused.
     */
    public void showForbiddenView() {
        views.emptyLoadingView.setVisibility(View.GONE);
        views.searchHistoryListView.setVisibility(View.GONE);
        if (upgradeView != null) {
            upgradeView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        inflateForbiddenView();
        forbiddenView.setVisibility(View.VISIBLE);
    }

    /**
     * A ViewStub can be inflated only once, so the null check makes later calls reuse the panel;
     * tapping anywhere on it runs the retry listener.
     */
    private void inflateEmptyView() {
        if (emptyView == null) {
            emptyView = views.emptyViewStub.inflate();
            emptyViewHolder = new EmptyViewHolder();
            ViewMapUtil.viewMapping(emptyViewHolder, emptyView);
            emptyViewHolder.emptyLayout.setOnClickListener(retryClickListener);
        }
    }

    /**
     * Inflated once on first use; tapping it runs the same retry path as the empty panel.
     */
    private void inflateForbiddenView() {
        if (forbiddenView == null) {
            forbiddenView = views.forbiddenViewStub.inflate();
            forbiddenView.setOnClickListener(retryClickListener);
        }
    }

    /**
     * Inflated once on first use; taps go to upgradeClickListener, which matches on this view.
     */
    private void inflateUpgradeView() {
        if (upgradeView == null) {
            upgradeView = (LinearLayout) views.upgradeViewStub.inflate();
            upgradeView.setOnClickListener(upgradeClickListener);
        }
    }

    /**
     * Loading shows only the spinner; not loading hides every panel and shows the list, so callers
     * that need a panel call a show method afterwards.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            setViewVisibility(emptyView, View.INVISIBLE);
            setViewVisibility(forbiddenView, View.INVISIBLE);
            setViewVisibility(upgradeView, View.INVISIBLE);
            setViewVisibility(views.singerListView, View.INVISIBLE);
            setViewVisibility(views.emptyLoadingView, View.VISIBLE);
        } else {
            setViewVisibility(emptyView, View.INVISIBLE);
            setViewVisibility(forbiddenView, View.INVISIBLE);
            setViewVisibility(upgradeView, View.INVISIBLE);
            setViewVisibility(views.singerListView, View.VISIBLE);
            setViewVisibility(views.emptyLoadingView, View.INVISIBLE);
        }
    }

    /**
     * Panels that have not been inflated yet are still null and are skipped.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置Tab选中状态
     */
    private void setTabSelected(View view) {
        // Clears all ten tabs first so that exactly one ends up selected.
        views.chinaManButton.setSelected(false);
        views.chinaWomanButton.setSelected(false);
        views.chinaCombinationButton.setSelected(false);
        views.jSkManButton.setSelected(false);
        views.jSkWomanButton.setSelected(false);
        views.jSkCombinationButton.setSelected(false);
        views.eAManButton.setSelected(false);
        views.eAWomanButton.setSelected(false);
        views.eACombinationButton.setSelected(false);
        views.otherButton.setSelected(false);
        // 设置新Tab为选中状态
        view.setSelected(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void clearView() {
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
        // The first resume starts the initial load unless a session panel took over; later resumes
        // only fix the column count.
        if (!tryLoadFromSession() && pendingReload) {
            pendingReload = false;
            setLoading(true);
            offset = 0;
            loadMoreItem.hideFooter();
            singerLoader.loadFirstPage();
        }

        if (singerList == null) {
            return;
        }

        // Rotation while paused is handled here; when the column count already matches, the
        // adapter is kept.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            {
                if (columnCount == 5) {
                    return;
                }
                // The adapter gets its own shallow copy of the list, so singerList can keep
                // growing without sharing the adapter's list object.
                ArrayList<SingerItem> singerItems = (ArrayList<SingerItem>) singerList.clone();
                adapter = new FindSingerListAdapter(getActivity(), singerItems, true, 5);
                adapter.setItemClickListener(singerClickListener);
                views.singerListView.setAdapter(adapter);
                columnCount = 5;
            }

        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (columnCount == 4) {
                return;
            }
            ArrayList<SingerItem> singerItems = (ArrayList<SingerItem>) singerList.clone();
            adapter = new FindSingerListAdapter(getActivity(), singerItems, true, 4);
            adapter.setItemClickListener(singerClickListener);
            views.singerListView.setAdapter(adapter);
            columnCount = 4;
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike resume, this rebuilds the adapter on every configuration change once data exists,
        // even when the column count is unchanged.
        super.onConfigurationChanged(newConfig);

        if (singerList == null) {
            return;
        }

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 5;
            ArrayList<SingerItem> singerItems = (ArrayList<SingerItem>) singerList.clone();
            adapter = new FindSingerListAdapter(getActivity(), singerItems, true, 5);
            adapter.setItemClickListener(singerClickListener);
            views.singerListView.setAdapter(adapter);

        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columnCount = 4;
            ArrayList<SingerItem> singerItems = (ArrayList<SingerItem>) singerList.clone();
            adapter = new FindSingerListAdapter(getActivity(), singerItems, true, 4);
            adapter.setItemClickListener(singerClickListener);
            views.singerListView.setAdapter(adapter);
        }
    }

    /**
     * With more pages left the footer goes back to its loading state and an error toast is shown;
     * otherwise the footer is hidden and a no-more-data toast appears.
     */
    private void onLoadMoreError(Message msg) {
        if (singerLoader.hasMore()) {
            loadMoreItem.showLoadingFooter();
            ToastUtil.show((BaseActivity) context, 0,
                    R.string.online_message_load_failed_data_err_title);
        } else {
            loadMoreItem.hideFooter();
            ToastUtil.show((BaseActivity) context, 0,
                    R.string.no_more_info_can_load);
        }
    }

    /**
     * Processes only responses not yet shown: with offset 1 and two stored responses, index 1 is
     * handled and offset becomes 2.
     */
    private void onAppendSingers(Message msg) {
        ArrayList<Response> singerCategories = singerLoader.getResponses();
        if (singerCategories != null) {
            for (int i = offset; i < singerCategories.size(); i++) {
                SingerListResponse singerCategory = (SingerListResponse) singerCategories.get(i);
                // A response whose title equals the fixed literal is shown in the adapter's
                // hot-singer style.
                boolean isHotSinger = "热门".equals(singerCategory.getTitle());
                Vector<String> categoryVector = singerCategory.getSingers();
                // These singers are also appended to singerList, so a later rotation rebuild keeps
                // the appended pages.
                ArrayList<SingerItem> pageSingers = new ArrayList<SingerItem>();
                if (categoryVector != null) {
                    for (int j = 0; j < categoryVector.size(); j++) {
                        SingerItem singerItem = new SingerItem();
                        singerItem.parse(categoryVector.get(j));
                        pageSingers.add(singerItem);
                    }
                    // New rows go to the adapter and to singerList, so a later rotation rebuild
                    // keeps the appended pages.
                    adapter.updateData(pageSingers, isHotSinger);
                    if (singerList != null) {
                        singerList.addAll(pageSingers);
                    }
                }

                // The footer returns to idle while pages remain and is removed after the last
                // page.
                if (singerLoader.hasMore()) {
                    loadMoreItem.finishLoading();
                } else {
                    loadMoreItem.hideFooter();
                }
                offset++;
            }
        }
    }

    private void onSingersLoaded(Message msg) {
        // A load state of 1 is treated as a network failure and shows the network error panel
        // instead of any rows.
        if (singerLoader.getLoadState() != 1) {
            ArrayList<Response> singerCategories = singerLoader.getResponses();
            if (singerCategories != null) {
                setLoading(false);
                for (int i = offset; i < singerCategories.size(); i++) {
                    SingerListResponse singerCategory = (SingerListResponse) singerCategories.get(i);
                    boolean isHotSinger = "热门".equals(singerCategory.getTitle());
                    Vector<String> vector = singerCategory.getSingers();
                    singerList = new ArrayList<SingerItem>();
                    if (vector != null) {
                        for (int j = 0; j < vector.size(); j++) {
                            SingerItem singerItem = new SingerItem();
                            singerItem.parse(vector.get(j));
                            singerList.add(singerItem);
                        }
                        String category = singerCategory.getTitle();
                        // A title of "other", ignoring surrounding spaces, is replaced by a fixed
                        // display label; buildCategories does the same for menu names.
                        if (category.trim().equals("other")) {
                            category = "其他";
                        }
                        views.listTitleText.setText(category);
                        // The adapter receives a copy, so later appends to singerList do not alter
                        // the adapter's list object.
                        ArrayList<SingerItem> singerItems = (ArrayList<SingerItem>) singerList.clone();
                        adapter.setData(singerItems, isHotSinger);
                    }

                    Vector<String> categoryVector = singerCategory.getCategories();
                    // The menu list is rebuilt only when the response carries categories;
                    // otherwise it keeps its current value, which is null after a tab switch.
                    if (categoryVector != null && categoryVector.size() > 0) {
                        buildCategories(categoryVector);
                    }

                    if (singerLoader.hasMore()) {
                        // After the first page the footer waits for a tap or a scroll to the
                        // bottom, while appended pages use finishLoading.
                        loadMoreItem.showClickToLoad();
                    } else {
                        loadMoreItem.hideFooter();
                    }
                    offset++;
                }
            }
        } else {
            setLoading(false);
            showNetworkError();
        }
    }

    private void buildCategories(Vector<String> categoryVector) {
        if (categoryVector != null) {
            // The array has the same size as the vector, and entry i becomes title-menu item i.
            categories = new SingerCategory[categoryVector.size()];
            for (int i = 0; i < categoryVector.size(); i++) {
                CategoryItem category = new CategoryItem();
                category.parse(categoryVector.get(i));
                String name = category.getName();
                if (name.trim().equals("other")) {
                    name = "其他";
                }
                categories[i] = new SingerCategory(
                        name, category.getKey());
            }
        }
    }

    private void onLoadFailed(Message msg) {
        setLoading(false);
        // Session state is checked first; only if it shows no panel does connectivity choose
        // between the network and data error panels.
        if (!tryLoadFromSession()) {
            if (!NetworkUtil.isConnected()) {
                showNetworkError();
            } else {
                showDataError();
            }
        }
    }

    private void onEmptyMessage(Message msg) {
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {

    }

    /**
     * Fields are bound by ViewMapping to ids in the singer layout; the three ViewStubs hold the
     * panels that are inflated only when first needed.
     */
    @ViewMapping(R.layout.find_singer_layout)
    public static class SingerViews {
        @ViewMapping(R.id.china_man_singer_button)
        public TextView chinaManButton;

        @ViewMapping(R.id.china_woman_singer_button)
        public TextView chinaWomanButton;

        @ViewMapping(R.id.china_combination_singer_button)
        public TextView chinaCombinationButton;

        @ViewMapping(R.id.j_sk_man_singer_button)
        public TextView jSkManButton;

        @ViewMapping(R.id.j_sk_woman_singer_button)
        public TextView jSkWomanButton;

        @ViewMapping(R.id.j_sk_combination_singer_button)
        public TextView jSkCombinationButton;

        @ViewMapping(R.id.e_a_man_singer_button)
        public TextView eAManButton;

        @ViewMapping(R.id.e_a_woman_singer_button)
        public TextView eAWomanButton;

        @ViewMapping(R.id.e_a_combination_singer_button)
        public TextView eACombinationButton;

        @ViewMapping(R.id.other_singer_button)
        public TextView otherButton;

        @ViewMapping(R.id.singer_list_title_text_flag)
        public TextView listTitleText;

        @ViewMapping(R.id.singer_list_title_ctr_button)
        public LinearLayout listTitleButton;

        @ViewMapping(R.id.singer_list)
        public ListView singerListView;

        /**
         * Every error and upgrade panel method hides this list; no code shown here makes it
         * visible.
         */
        @ViewMapping(R.id.search_his_list)
        public ListView searchHistoryListView;

        @ViewMapping(R.id.empty_loading_view)
        public LinearLayout emptyLoadingView;

        @ViewMapping(R.id.viewstub_empty_view)
        public ViewStub emptyViewStub;

        @ViewMapping(R.id.viewstub_ip_forbidden_view)
        public ViewStub forbiddenViewStub;

        @ViewMapping(R.id.viewstub_force_upgrade_view)
        public ViewStub upgradeViewStub;
    }
}

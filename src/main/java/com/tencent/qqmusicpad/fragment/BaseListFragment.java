/*
 * Shows a paged list fed by a DetailLoader, and switches the screen between the list, loading,
 * empty, network error, data error, IP-forbidden and force-upgrade views. Work reaches the list
 * through messageHandler on the main looper, whose message codes trigger a status refresh, a full
 * reload, the next page, a trailing-row update or a local refill. Subclasses supply rows through
 * loadPage into the row Vector items, guarded by itemsLock, and refillAdapter flattens those rows
 * into listAdapter. While the provider has more data, the last row is a loading or next-page item.
 * A cached song list built from the rows feeds the play methods and is dropped at the start of
 * each page load.
 */
package com.tencent.qqmusicpad.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.MVPlayerActivity;
import com.tencent.qqmusicpad.business.update.UpdateConfig;
import com.tencent.qqmusicpad.business.mvinfo.MvFolderInfo;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.fragment.loader.DetailLoader;
import com.tencent.qqmusicpad.fragment.customarrayadapter.CustomItemNextLeaf;
import com.tencent.qqmusicpad.fragment.customarrayadapter.ItemListAdapter;
import com.tencent.qqmusicpad.fragment.customarrayadapter.AdapterItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.LoadingItem;
import com.tencent.qqmusicpad.fragment.customarrayadapter.NextPageItem;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 简单列表界面的基类，负责列表数据的分页加载和各种状态界面的显示。
 */
@SuppressLint("HandlerLeak")
public abstract class BaseListFragment extends BaseFragment implements CustomItemNextLeaf.OnGoNextLoadListener {
    @ViewMapping(R.id.common_list_musicList)
    public ListView listView; // 列表
    /**
     * Created in createView only when a host activity exists. It holds the flattened AdapterItem
     * of every row in items, so adapter positions count single items, not rows.
     */
    protected ItemListAdapter listAdapter; // 用于设置列表的ArrayAdapter

    @ViewMapping(R.id.common_list_empty_loading_view)
    public View loadingView; // loading view
    /**
     * The three stubs are inflated lazily by the inflate helpers on first need, after which the
     * matching View field below is non-null.
     */
    @ViewMapping(R.id.common_list_viewstub_empty_view)
    public ViewStub emptyViewStub; // 空列表下显示的view容器
    @ViewMapping(R.id.common_list_viewstub_ip_forbidden_view)
    public ViewStub ipForbiddenViewStub; // 服务停用或IP被禁时显示view容器
    @ViewMapping(R.id.common_list_viewstub_force_upgrade_view)
    public ViewStub forceUpgradeViewStub; // 强制升级显示的view容器

    /**
     * Null until first inflated; every show method null-checks these three views before hiding
     * them.
     */
    protected View emptyView; // 空容器
    protected View ipForbiddenView; // 服务停用或IP被禁时显示view
    protected View forceUpgradeView; // 强制升级显示view
    protected DetailLoader dataProvider; // 数据提供者
    protected View rootView;

    /**
     * Bound to the children of emptyView when it is inflated. It is passed to configureEmptyView
     * and also written directly by the error screens.
     */
    private EmptyViewHolder emptyViewHolder;

    /**
     * Guards items and the reset of songList. loadPage is called while this lock is held, so a
     * subclass's loadPage runs under it.
     */
    protected final Object itemsLock = new Object(); // items锁
    /**
     * Each element is one row of items from a page. The last element may be a one-item row with a
     * loading or next-page item, which the load methods strip before appending.
     */
    protected Vector<AdapterItem[]> items = new Vector<>(); // 列表item集合，对应ItemListAdapter中的items
    /**
     * True only while refillAdapter rebuilds the adapter; a finally block resets it even when the
     * rebuild throws.
     */
    protected boolean updating = false;

    public int selectedIndex = 0;
    public int pendingIndex = 0;
    /**
     * Set by removeBackground so that a view created later also drops its background.
     */
    private boolean backgroundCleared = false;

    /**
     * stop()中断了数据加载时置位，start()时据此重新加载
     */
    protected boolean pausedByStop = false;

    /**
     * 刷新列表的广播接收器
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored, and only REFRESH_LIST reaches the subclass's
            // onRefresh.
            if (action == null) {
                return;
            }
            if (action.equals(BroadcastActions.REFRESH_LIST)) {
                onRefresh();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.REFRESH_LIST);
        // The receiver is registered with a broadcast permission, so only senders holding it
        // trigger onRefresh. It must stay paired with the unregister in onDetach, because
        // unregistering a receiver that was never registered throws.
        getHostActivity().registerReceiver(refreshReceiver, new IntentFilter(filter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    @Override
    public void onDetach() {
        getHostActivity().unregisterReceiver(refreshReceiver);
        super.onDetach();
    }

    /**
     * 列表项的点击事件处理
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The position indexes the flattened adapter, so one row of items can span several
                // positions. Null items are skipped, and an exception from the item's handler is
                // logged, not rethrown.
                AdapterItem item = listAdapter.getAdapterItem(position);
                if (item != null) {
                    item.onClick();
                }
            } catch (Exception e) {
                MLog.e("BaseListFragment", e);
            }
        }
    };

    /**
     * 列表项长按事件处理
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                final AdapterItem item = listAdapter.getAdapterItem(position);
                if (item != null) {
                    item.onLongClick();
                }
            } catch (Exception e) {
                MLog.e("BaseListFragment", e);
            }
            // Returning true consumes the long press.
            return true;
        }
    };

    /**
     * Bound to the main looper, so the load and refill methods it dispatches, and the subclass's
     * loadPage, run on the UI thread.
     */
    protected Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has lost its host activity are dropped,
            // because the handlers touch its views.
            if (getHostActivity() == null) {
                return;
            }

            // Any exception, for example from lastElement on an empty items Vector, is logged so
            // that the main thread keeps running.
            try {
                switch (msg.what) {
                    case 0:
                        refreshStatus();
                        break;
                    case 2:
                        reloadData();
                        break;
                    case 1:
                        loadNextPage();
                        break;
                    case 4:
                        updateLoadNext();
                        break;
                    case 3:
                        reloadLocal();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MLog.e("BaseListFragment", e);
            }
        }
    };

    /**
     * 加载中空界面的事件处理器
     * 重新获取数据
     * 对于服务停用IP被禁界面，不做处理
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the IP-forbidden or force-upgrade screen applies, isPlaybackBlocked has already
            // shown it, so the tap does nothing more.
            if (isPlaybackBlocked()) {
                return;
            }

            if (dataProvider != null) {
                showLoading();
                dataProvider.startLoad();
            }
        }
    };

    /**
     * 强制升级空界面的事件处理器
     * 更新
     */
    protected View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UpdateConfig uc = (UpdateConfig) AppContainer.getInstance(33);
            final String upgrageUrl = uc.getUpgradeUrl();
            // The upgrade starts only with a non-empty URL and a live host activity; otherwise the
            // tap is ignored.
            if (getHostActivity() != null && upgrageUrl != null && upgrageUrl.length() > 0) {
                getHostActivity().upgradeFromUrl(upgrageUrl);
            }
        }
    };
    /**
     * Cached songs of all rows. It is built lazily by getSongs or appendToPlayList and set to null
     * by clearSongCache before every page load.
     */
    private ArrayList<SongInfo> songList = null;

    /**
     * Views of the inflated empty layout, bound by ViewMapUtil from their ViewMapping ids.
     */
    public static class EmptyViewHolder {
        @ViewMapping(R.id.list_empty_image)
        public ImageView image;
        @ViewMapping(R.id.list_empty_mainTitle)
        public TextView mainTitle;
        @ViewMapping(R.id.list_empty_desc)
        public TextView desc;
        @ViewMapping(R.id.list_empty_button)
        public Button button;
    }

    /**
     * 返回播放列表的类型
     *
     * @return 默认为0
     */
    public int getPlayListType() {
        // Together with getPlayListId, it builds the MusicPlayList that appendToPlayList compares
        // with the player's current list and that playList passes to MusicPlayUtil.
        return 0;
    }

    /**
     * 返回播放列表的ID
     */
    public long getPlayListId() {
        return 0;
    }

    /**
     * 创建fragment中的View
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewMapping inflates the getLayoutId layout and fills this fragment's ViewMapping
        // fields, so listView and the stubs are set before they are used below.
        rootView = ViewMapUtil.viewMapping(this, inflater, getLayoutId(), container);
        // Without a host activity, no adapter or listeners are set and initViews is skipped,
        // leaving listAdapter null.
        if (getHostActivity() != null) {
            listAdapter = new ItemListAdapter(getHostActivity());
            listView.setAdapter(listAdapter);
            if (isDividerVisible() == false) {
                listView.setDivider(null);
            } else {
                // With dividers on, a one-pixel line separates the items but not headers or
                // footers. refillAdapter later re-enables footer dividers unless some item has
                // none.
                listView.setDivider(getResources().getDrawable(R.color.division_line));
                listView.setDividerHeight(1);
                listView.setHeaderDividersEnabled(false);
                listView.setFooterDividersEnabled(false);
            }
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(itemLongClickListener);
            // 如果之前已经调用过removeBackground，则清除根视图的背景
            if (backgroundCleared) {
                rootView.setBackgroundDrawable(null);
            }
            // Runs last, so subclasses find the adapter and the click listeners already attached.
            initViews();
        }
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.common_list_fragment_layout;
    }

    abstract protected boolean isDividerVisible();

    /**
     * Fills the holder for an empty list. Returning false keeps the empty list visible instead of
     * the empty view.
     */
    abstract protected boolean configureEmptyView(EmptyViewHolder emptyViewHolder);

    abstract protected void resetView();

    /**
     * Returns the rows for one load, or null. loadFirstPage passes 0 and loadNextPage passes the
     * current row count; an exception is logged and treated as no rows.
     */
    abstract protected Vector<AdapterItem[]> loadPage(int page);

    abstract protected void initViews();

    /**
     * Called by refreshReceiver on each REFRESH_LIST broadcast.
     */
    abstract protected void onRefresh();

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    protected void onListShown() {
    }

    /**
     * Returns the provider's state code, not an item count. showStateFor maps it to a screen, and
     * with no provider it is 0, which shows the list.
     */
    protected int getDataCount() {
        return dataProvider != null ? dataProvider.getState() : 0;
    }

    private boolean hasMoreData() {
        // Loading the next page is offered only while the provider reports state 0 and has next
        // loading enabled.
        if (dataProvider != null && dataProvider.getState() == 0) {
            return dataProvider.isLoadNextEnabled();
        }
        return false;
    }

    @Override
    public int getFromID() {
        return 0;
    }

    /**
     * 是否载入更多处理接口
     */
    @Override
    public boolean isLoadNext() {
        return hasMoreData();
    }

    /**
     * Rebuilds listAdapter from items with change notification off, then notifies once. With
     * clearAll the adapter is emptied first; otherwise only its last item is removed (the trailing
     * loading or next-page item when one was added), and rows from pos onward are appended.
     * Example: three rows shown plus a loading item, with pos 3 and rows 3..5 now in items. The
     * loading item goes, then the items of rows 3, 4 and 5 are added.
     */
    private void refillAdapter(boolean clearAll, int pos) {
        updating = true;
        try {
            listAdapter.setNotifyOnChange(false);
            int count = listAdapter.getCount();
            MLog.d("BaseListFragment", "adapter count = " + listAdapter.getCount() + ",clearAll = " + clearAll);
            if (clearAll) {
                listAdapter.clear();
            } else {
                if (count > 0) {
                    AdapterItem item = listAdapter.getAdapterItem(count - 1);
                    if (item != null) {
                        listAdapter.remove(item);
                    }
                }
            }
            Vector<AdapterItem[]> items = getItems();
            // Footer dividers start enabled and are turned off as soon as any added item reports
            // no divider.
            listView.setFooterDividersEnabled(true);
            if (items != null) {
                for (int i = pos; i < items.size(); ++i) {
                    AdapterItem[] item = items.get(i);
                    if (item != null) {
                        for (int j = 0; j < item.length; ++j) {
                            if (item[j] != null) {
                                if (item[j].hasDivider() == false) {
                                    listView.setFooterDividersEnabled(false);
                                }
                                listAdapter.add(item[j]);
                            }
                        }
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
        } finally {
            updating = false;
        }
    }

    /**
     * Loads page 0 when no rows exist. loadFirstPage runs outside this lock because it takes the
     * lock itself.
     */
    private Vector<AdapterItem[]> getItems() {
        boolean isEmpty = false;
        synchronized (itemsLock) {
            isEmpty = items.size() == 0;
        }

        if (isEmpty) {
            loadFirstPage();
        }

        synchronized (itemsLock) {
            // Returns the shared Vector itself, so callers iterate the live rows outside the lock.
            return items;
        }
    }

    /**
     * Replaces the trailing row with a fresh next-page item. A final CustomItemNextLeaf row is
     * removed from both items and the adapter, and a new next-page row is added when the provider
     * has more. The adapter is notified only if either change happened, and lastElement throws if
     * items is empty.
     */
    protected void updateLoadNext() {
        boolean needChange = false;
        AdapterItem itemToRemove = null;

        synchronized (itemsLock) {
            // 如果最后一个item是CustomItemNextLeaf的话就删除还有不存在情况就不处理
            AdapterItem[] lastItem = items.lastElement();
            if (lastItem != null && lastItem.length > 0 && lastItem[0] instanceof CustomItemNextLeaf) {
                items.remove(items.size() - 1);
                itemToRemove = lastItem[0];
            }
        }

        // 删除了item所以需要刷新view
        if (itemToRemove != null) {
            listAdapter.remove(itemToRemove);
            needChange = true;
        }

        // 如果需要载入下一页的话就附加一个CustomItemNextLeaf点击查看更多的item
        if (canLoadMore()) {
            // createNextPageItem returns null without a host activity, and that null would then be
            // placed in the row and the adapter.
            AdapterItem[] items2 = new AdapterItem[]{createNextPageItem()};
            synchronized (itemsLock) {
                items.add(items2);
            }
            listAdapter.add(items2[0]);
            needChange = true;
        }
        if (needChange) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers this fragment as the item's OnGoNextLoadListener and returns null when there is no
     * host activity.
     */
    private AdapterItem createLoadingItem() {
        if (getHostActivity() != null) {
            LoadingItem item = new LoadingItem(getHostActivity());
            item.setNextLoadListener(this);
            return item;
        }
        return null;
    }

    protected AdapterItem createNextPageItem() {
        if (getHostActivity() != null) {
            NextPageItem item = new NextPageItem(getHostActivity());
            item.setNextLoadListener(this);
            return item;
        }
        return null;
    }

    protected boolean canLoadMore() {
        if (dataProvider != null) {
            return dataProvider.hasMore();
        }
        return false;
    }

    /**
     * Maps the provider's current state to a screen without touching items or the adapter.
     */
    protected void refreshStatus() {
        int count = getDataCount();
        showStateFor(count);
    }

    /**
     * A full reload: page 0 is loaded again, the whole adapter is rebuilt from row 0, and the
     * screen for the provider state is shown. Nothing happens while a blocking screen applies.
     */
    protected void reloadData() {
        if (isPlaybackBlocked()) {
            return;
        }
        loadFirstPage();
        refillAdapter(true, 0);
        showStateFor(getDataCount());
    }

    protected void notifyAdapterChanged() {
        if (this.listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the adapter from the rows already in items without calling loadPage, unless items
     * is empty; in that case getItems loads page 0.
     */
    protected void reloadLocal() {
        if (isPlaybackBlocked()) {
            return;
        }
        refillAdapter(true, 0);
        showStateFor(getDataCount());
    }

    /**
     * The song cache is cleared first because its rows are about to be replaced. Items is emptied
     * and refilled under the lock; null rows are dropped, and a failing loadPage leaves items
     * empty.
     */
    protected void loadFirstPage() {
        clearSongCache();
        Vector<AdapterItem[]> tmpItems;
        synchronized (itemsLock) {
            items.clear();
            tmpItems = null;
            try {
                tmpItems = loadPage(0);
            } catch (Exception e) {
                MLog.e("BaseListFragment", e);
            }
            // 将载入的item放入内部的items中
            if (tmpItems != null) {
                // Rows are moved out of the returned Vector, which ends up empty.
                while (tmpItems.size() > 0) {
                    AdapterItem[] tmpItem = tmpItems.remove(0);
                    if (tmpItem != null) {
                        items.add(tmpItem);
                    }
                }
            }
        }
        appendLoadingItem();
    }

    /**
     * Appends one page. A trailing CustomItemNextLeaf row is removed first and its index is kept
     * as lastPosition. Example: three page rows plus a next-page row give lastPosition 3.
     * loadPage(3) adds rows 3 and 4, a loading row lands at 5, and refillAdapter(false, 3) swaps
     * the adapter's last item for rows 3..5. Unlike loadFirstPage, null rows are kept.
     */
    protected void loadNextPage() {
        clearSongCache();
        int lastPosition = 0;
        synchronized (itemsLock) {
            // 如果最后一个item是CustomItemNextLeaf的话就删除还有不存在情况就不处理
            AdapterItem[] lastItem = items.lastElement();
            if (lastItem != null && lastItem.length > 0 && lastItem[0] instanceof CustomItemNextLeaf) {
                lastPosition = items.size() - 1;
                items.remove(lastPosition);
            }
        }

        // 载入一页并添加到内部items中
        Vector<AdapterItem[]> tmpItems = null;
        synchronized (itemsLock) {
            try {
                tmpItems = loadPage(items.size());
            } catch (Exception e) {
                MLog.e("BaseListFragment", e);
            }
            if (tmpItems != null) {
                // The new songs join the cache, and if the player is on this list they are sent to
                // it, before the rows themselves join items.
                appendToPlayList(tmpItems);
                while (tmpItems.size() > 0) {
                    AdapterItem[] tmpItem = tmpItems.remove(0);
                    items.add(tmpItem);
                }
            }
        }
        appendLoadingItem();
        refillAdapter(false, lastPosition);
    }

    /**
     * A trailing loading row is added only when the first row exists and is non-empty and the
     * provider has more. createLoadingItem may put a null in it, which refillAdapter skips.
     */
    private void appendLoadingItem() {
        synchronized (itemsLock) {
            if (items.size() > 0 && items.get(0) != null && items.get(0).length > 0) {
                if (canLoadMore()) {
                    AdapterItem[] items2 = new AdapterItem[]{createLoadingItem()};
                    items.add(items2);
                }
            }
        }
    }

    @Override
    protected void stop() {
        // The flag is set only when a provider exists, so start resumes loading only after this
        // method stopped one.
        if (dataProvider != null) {
            pausedByStop = true;
            dataProvider.stopLoad();
        }
    }

    @Override
    protected void start() {
        // Restarts only after stop() ran, the provider reports it is stopped, and its state is not
        // 1, the state showStateFor shows as loading.
        if (pausedByStop && dataProvider != null && dataProvider.isStopped() &&
                dataProvider.getState() != 1) {
            dataProvider.startLoad();
            pausedByStop = false;
        }
    }

    /**
     * Returns true when the IP-forbidden or force-upgrade screen applies, and shows that screen as
     * a side effect. With the player service down, or on any exception, it returns false. The IP
     * check comes first, so its screen wins when both conditions hold.
     */
    protected boolean isPlaybackBlocked() {
        if (!PlayerServiceHelper.isServiceAlive()) {
            return false;
        }

        try {
            final Session session = ((SessionManager) ManagerRegistry.getInstance(13)).session;
            boolean offlineMode = ((SessionManager) ManagerRegistry.getInstance(13)).isIpForbidden();

            if (offlineMode) {
                showIpForbidden();
                return true;
            }


            if (session == null) {
                return false;
            } else {
                if ((session.getUpgradeFlag() != null && session.getUpgradeFlag().equals("2"))
                        || ((UpdateConfig) AppContainer.getInstance(33)).getUpgradeType() == 2) {
                    showForceUpgrade();
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            MLog.e("BaseListFragment", e);
        }
        return false;
    }

    /**
     * States 0, 2 and 3 show the list or the empty view, state 1 shows loading, and state 4 shows
     * an error screen. Any other value leaves the screen unchanged.
     */
    private void showStateFor(int count) {
        switch (count) {
            case 0:
            case 3:
                showListView();
                break;
            case 1:
                showLoading();
                break;
            case 2:
                showListView();
                break;
            case 4:
                // Offline mode is read only while the player service is alive; a failed lookup is
                // logged and counts as not offline.
                boolean offlineMode = false;
                if (PlayerServiceHelper.isServiceAlive()) {
                    try {
                        offlineMode = ((SessionManager) ManagerRegistry.getInstance(13)).isIpForbidden();
                    } catch (Exception e) {
                        MLog.e("BaseListFragment", e);
                    }
                }
                // Error type 1 selects the network error screen and any other type the data error
                // screen, but offline mode overrides both with the IP-forbidden screen.
                // dataProvider is dereferenced here, so state 4 needs a provider.
                if (dataProvider.getErrorType() == 1) {
                    if (offlineMode) {
                        showIpForbidden();
                    } else {
                        // need show net error page
                        showNetError();
                    }
                } else {
                    if (offlineMode) {
                        showIpForbidden();
                    } else {
                        // 数据错误
                        showDataError();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示听歌列表
     */
    private void showListView() {
        // Hides every other screen. With an empty adapter, the empty view is tried first, and the
        // empty list stays visible only if configureEmptyView declines. A null adapter counts as
        // non-empty, and onListShown runs only when the list ends up visible.
        loadingView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        boolean visible = true;
        if (listAdapter != null && listAdapter.getCount() == 0) {
            visible = !showEmptyState();
        }
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            onListShown();
        }
    }

    /**
     * 显示数据错误
     */
    protected void showDataError() {
        // Reuses the shared empty view with its own image and texts and hides its button. Because
        // this overwrites the holder, configureEmptyView, which showEmptyState calls every time,
        // has to set each field it relies on.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        emptyViewHolder.image.setBackgroundResource(R.drawable.error_common);
        emptyViewHolder.mainTitle.setText(R.string.online_message_load_failed_data_err_title);
        emptyViewHolder.desc.setText(R.string.online_message_load_failed_data_err_desc);
        emptyViewHolder.button.setVisibility(View.GONE);
    }

    /**
     * 显示强制升级界面
     */
    private void showForceUpgrade() {
        // Inflates the upgrade view on first use. Taps on it go to upgradeClickListener, not to
        // the retry listener.
        loadingView.setVisibility(View.GONE);
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.GONE);
        inflateForceUpgradeView();
        forceUpgradeView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示没有网络错误
     */
    private void showNetError() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        emptyView.setVisibility(View.VISIBLE);
        emptyViewHolder.image.setBackgroundResource(R.drawable.error_no_net);
        emptyViewHolder.mainTitle.setText(R.string.network_error);
        emptyViewHolder.desc.setText(R.string.online_message_load_failed_net_err_desc);
        emptyViewHolder.button.setVisibility(View.GONE);
    }

    /**
     * 显示Loading
     */
    protected void showLoading() {
        // Used both for state 1 and before a retry from the empty or IP-forbidden view.
        listView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空界面，对于子类可以通过实现configureEmptyView定制
     */
    private boolean showEmptyState() {
        // Returns whether the empty view is now visible. The list is hidden either way, and
        // showListView shows it again on false.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (ipForbiddenView != null) {
            ipForbiddenView.setVisibility(View.GONE);
        }
        inflateEmptyView();
        if (configureEmptyView(emptyViewHolder)) {
            emptyView.setVisibility(View.VISIBLE);
            return true;
        }
        emptyView.setVisibility(View.GONE);
        return false;
    }

    /**
     * 显示IP被禁界面
     */
    private void showIpForbidden() {
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (forceUpgradeView != null) {
            forceUpgradeView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        inflateIpForbiddenView();
        ipForbiddenView.setVisibility(View.VISIBLE);
    }

    /**
     * 载入EmptyView的view
     */
    private void inflateEmptyView() {
        // A ViewStub can be inflated only once, so the null check on emptyView guards that single
        // inflate. The holder is bound and the retry listener attached at the same moment.
        if (emptyView == null) {
            emptyView = emptyViewStub.inflate();
            emptyViewHolder = new EmptyViewHolder();
            ViewMapUtil.viewMapping(emptyViewHolder, emptyView);
            emptyView.setOnClickListener(emptyClickListener);
        }
    }

    /**
     * 载入IP被禁（或服务停用）的view
     */
    private void inflateIpForbiddenView() {
        if (ipForbiddenView == null) {
            ipForbiddenView = ipForbiddenViewStub.inflate();
            // Shares the retry listener with the empty view, and that listener's isPlaybackBlocked
            // check keeps a tap from loading while the IP stays forbidden.
            ipForbiddenView.setOnClickListener(emptyClickListener);
        }
    }

    /**
     * 载入强制升级的view
     */
    private void inflateForceUpgradeView() {
        if (forceUpgradeView == null) {
            // The cast requires the root of the stub's layout to be a LinearLayout.
            forceUpgradeView = (LinearLayout) forceUpgradeViewStub.inflate();
            forceUpgradeView.setOnClickListener(upgradeClickListener);
        }
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {
        // The first load starts when the enter animation ends, unless a blocking screen is shown
        // instead.
        if (isPlaybackBlocked()) {
            return;
        }

        if (dataProvider != null) {
            dataProvider.startLoad();
        }
    }

    @Override
    public void clearView() {
        resetView();
    }

    @Override
    public void clear() {
        // Tears down in order: the song cache, the provider (stopped, then released), the adapter
        // detached from the list, and then the adapter contents and the rows emptied.
        clearSongCache();
        if (dataProvider != null) {
            dataProvider.stopLoad();
            dataProvider.release();
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (listAdapter != null) {
            listAdapter.clear();
        }
        items.clear();
    }

    /**
     * Builds the cache on first use from every row, loading page 0 through getItems if there are
     * no rows. Later calls return the same list until clearSongCache runs.
     */
    protected ArrayList<SongInfo> getSongs() {
        if (songList == null) {
            songList = collectSongs(getItems());
        }
        return songList;
    }

    /**
     * Assigns songList itself, so calling this fills the cache as a side effect. Items whose
     * getSongInfo is null are skipped.
     */
    private ArrayList<SongInfo> collectSongs(Vector<AdapterItem[]> items) {
        if (songList != null) {
            return songList;
        }
        songList = new ArrayList<SongInfo>();
        for (AdapterItem[] tmpItems : items) {
            for (AdapterItem item : tmpItems) {
                if (item != null && item.getSongInfo() != null) {
                    songList.add(item.getSongInfo());
                }
            }
        }
        return songList;
    }

    /**
     * 将Song加入到内部的songList中，若当前播放列表就是本列表，同时更新播放列表
     *
     * @param items 将要加入的items
     */
    private void appendToPlayList(Vector<AdapterItem[]> items) {
        if (songList == null) {
            songList = collectSongs(getItems());
        }

        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

        for (AdapterItem[] tmpItems : items) {
            for (AdapterItem item : tmpItems) {
                if (item != null && item.getSongInfo() != null) {
                    songs.add(item.getSongInfo());
                }
            }
        }
        songList.addAll(songs);

        try {
            // The fragment's list is identified by type and id. Only when it equals the player's
            // current list are the new page's songs sent through updatePlayList. Failures are
            // logged and do not stop the rows from being appended.
            MusicPlayList playList = new MusicPlayList(getPlayListType(), getPlayListId());
            boolean same = false;
            MusicPlayList currPlayList = null;
            if (PlayerServiceHelper.isServiceAlive()) {
                currPlayList = MusicPlayerCore.getInstance().getPlayList();
            }
            same = (currPlayList != null && currPlayList.equals(playList));
            if (same) {
                playList.setPlayList(songs);
                if (PlayerServiceHelper.isServiceAlive()) {
                    try {
                        MusicPlayerHelper.getInstance().updatePlayList(playList.getPlayList(), 0);
                    } catch (Exception e1) {
                        MLog.e("BaseListFragment", e1);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("BaseListFragment", e);
        }
    }

    /**
     * Clears and drops the cache under itemsLock; the next getSongs rebuilds it from the current
     * rows.
     */
    private void clearSongCache() {
        synchronized (itemsLock) {
            if (songList != null) {
                songList.clear();
                songList = null;
            }
        }
    }

    /**
     * 去除背景
     */
    public void removeBackground() {
        // Before createView runs, only the flag is set, and createView applies it to the new root
        // view.
        if (rootView != null) {
            rootView.setBackgroundDrawable(null);
        }
        backgroundCleared = true;
    }

    /**
     * 播放所有
     */
    public void playAllShuffled() {
        // Passes no title, so playList uses the shorter playMusicList overload.
        playRandomFrom(null, 0);
    }

    /**
     * 随机播放列表
     */
    public void playRandomFrom(String bigTitle, long id) {
        List<SongInfo> songs = getSongs();
        if (songs != null) {
            // The start index is uniform in [0, size): with 10 songs and Math.random() at 0.37 it
            // is 3. An empty list gives index 0, which fails playList's bounds check, so nothing
            // plays. Order 104 makes playList pass that value to setPlayMode2.
            playList(songs, (int) (Math.random() * songs.size()), 104, bigTitle, id);
        }
    }

    public void playSongFrom(SongInfo songInfo, String bigTitle, long id) {
        List<SongInfo> songs = getSongs();
        if (songs != null) {
            // indexOf relies on SongInfo.equals, and a song missing from the cached list plays
            // nothing.
            int index = songs.indexOf(songInfo);
            if (index >= 0) {
                playList(songs, index, 0, bigTitle, id);
            }
        }
    }

    public void playSong(SongInfo songInfo) {
        List<SongInfo> songs = getSongs();
        if (songs != null) {
            int index = songs.indexOf(songInfo);
            if (index >= 0) {
                playList(songs, index, 0, null, 0);
            }
        }
    }

    /**
     * 播放列表，order不为0时设置播放模式
     */
    public void playList(List<SongInfo> list, int index, int order, String bigTitle, long id) {
        // Does nothing for a null list, an out-of-range index or a player service that is not
        // alive.
        if (list != null && index >= 0 && index < list.size()) {
            if (!PlayerServiceHelper.isServiceAlive()) {
                return;
            }
            // The titled overload is used only with a non-empty title and a positive id.
            if (!TextUtils.isEmpty(bigTitle) && id > 0) {
                MusicPlayUtil.playMusicList(getPlayListType(), getPlayListId(), list, index,
                        0, bigTitle, id);
            } else {
                MusicPlayUtil.playMusicList(getPlayListType(), getPlayListId(), list, index, 0);
            }
            // A play-mode change is requested only for a non-zero order, after playback is
            // started; a failure is logged.
            if (order != 0) {
                try {
                    MusicPlayerHelper.getInstance().setPlayMode2(order);
                } catch (Exception e) {
                    MLog.e("BaseListFragment", e);
                }
            }
        }
    }

    /**
     * mv播放
     *
     * @param list 传递到mv列表
     */
    public void playMvList(ArrayList<MvInfo> list, int curIndex, MvFolderInfo mvFolderInfo) {
        // The list, start position and folder info travel as extras under fixed keys. The host
        // activity is dereferenced, so it must be present.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.tencent.qqmusicpad.MV_PLAY_LIST", list);
        bundle.putInt("com.tencent.qqmusicpad.MV_PLAY_POSITION", curIndex);
        bundle.putParcelable("com.tencent.qqmusicpad.MV_FOLDER_INFO", mvFolderInfo);
        Intent intent = new Intent(getHostActivity(), MVPlayerActivity.class);
        intent.putExtras(bundle);
        getHostActivity().gotoActivity(intent);
    }
}

/*
 * Hosts the pad client's "my music" screen: a left-hand list of library rows and a child fragment
 * stack on the right that shows the selected row's content. createView builds the views and the
 * stack manager, fills the rows through refreshLibItems and selects the first row. Folder
 * callbacks from FavorManager, resume, and a folder-added broadcast all send message 0 to
 * updateHandler, which rebuilds the rows on the main looper. Each row tap goes through
 * setSelectedItem, which reuses a lazily created child fragment and swaps it into the stack under
 * a key derived from selectedIndex. Back handling pops that child stack before falling back to the
 * base fragment.
 */
package com.tencent.qqmusicpad.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.base.ContentFragmentStackManagerImpl;
import com.tencent.qqmusicpad.activity.base.StackLayout;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.userdata.FavorManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.business.userdata.listener.IFavorManagerNotify;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.fragment.ui.MyMusicLibAdapter;
import com.tencent.qqmusicpad.fragment.ui.MyMusicLibAdapter.IOnMyMusicItemClickListener;
import com.tencent.qqmusicpad.fragment.ui.MyMusicLibAdapter.MusicLibItem;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.play.fragment.DownloadFragment;
import com.tencent.qqmusicpad.play.fragment.LocalMusicFragment;
import com.tencent.qqmusicpad.play.fragment.RecentFragment;
import com.tencent.qqmusicpad.play.fragment.SongLibInfoFragment;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMusicFragment extends BaseFragment implements
        IFavorManagerNotify {

    private LocalMusicFragment localMusicFragment;
    private DownloadFragment downloadFragment;
    private RecentFragment recentFragment;
    private SongLibInfoFragment songLibInfoFragment;
    /**
     * Means "the next manager-button click shows the manager bar"; it starts true and is flipped
     * on every click.
     */
    boolean managerVisible = true;
    private MyMusicLibAdapter libAdapter;
    /**
     * Row model shared with the adapter; it is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<MyMusicLibAdapter.MusicLibItem> libItems;
    private FragmentManager childFragmentManager;

    /**
     * Position of the selected fixed row (0 local, 1 downloads, 2 recent, in addFixedItems order),
     * or -1 when a user folder is shown; it is also the suffix of the child stack key.
     */
    private int selectedIndex = 0;
    /**
     * Screen density from MusicUIConfigure, used to turn the dp limits in updateHandler into
     * pixels.
     */
    private float density = 1.0f;
    /**
     * Widths in pixels of the left local-music panel for each orientation, measured or preset by
     * message 7 and applied by messages 5 and 6.
     */
    private int landscapeWidth = 0;
    private int portraitWidth = 0;
    /**
     * Set by folderAddReceiver and consumed by the next default handler message, which then forces
     * a full folder rebuild.
     */
    private boolean needRefresh = false;
    /**
     * View holder filled by ViewMapUtil from the annotated ids of the mymusic layout.
     */
    @ViewMapping(R.layout.mymusic)
    public static class MyMusicViews {
    	@ViewMapping(R.id.musicliblist)
    	public PinnedSectionListView musicLibList;

        @ViewMapping(R.id.mymusic_detail)
        public StackLayout detailLayout;

        @ViewMapping(R.id.managerlay_blow)
        public LinearLayout managerLayout;

        @ViewMapping(R.id.deletemusic_button)
        public Button deleteButton;
        @ViewMapping(R.id.local_music_left)
        public RelativeLayout localMusicLayout;
    }

    public MyMusicViews views;
    public HashMap<FolderInfo, FolderDesInfo> folderDesMap;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((UserDataManager) AppContainer
                .getInstance(39)).loadFolders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        density = ((MusicUIConfigure) AppContainer
                .getInstance(51)).getDensity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.qqmusicpad.ACTION_MY_FOLDER_ADD_FOLDER");
        if (getHostActivity() != null) {
            getHostActivity().registerReceiver(folderAddReceiver, filter);
        }
    }

    private void initUiState() {
    	// Runs at the end of createView, so the rows, the adapter and folderDesMap already exist
    	// when row 0 is selected.
    	Log.e("MyMusicFragment", "initUiState");
        selectItemAt(0);
        ((FavorManager) AppContainer.getInstance(40))
                .addListener(this);
        ((UserDataManager) AppContainer
                .getInstance(39)).loadFolders();
    }

    @Override
    public BaseFragment getCurrentChildFragment() {
        // Once attached, the top of this fragment's own stack counts as the current child.
        if (getHostActivity() != null) {
            return stackManager.top();
        }
        return super.getCurrentChildFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // resources is assigned only in createView, so on the first attach it is still null and
        // this block is skipped. It runs only on a later re-attach, where it re-registers the
        // listener and reloads folders.
        if (resources != null) {
            ((FavorManager) AppContainer
                    .getInstance(40))
                    .addListener(this);
            ((UserDataManager) AppContainer
                    .getInstance(39)).loadFolders();
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the addListener calls so this fragment stops receiving folder callbacks once
        // detached.
        super.onDetach();
        ((FavorManager) AppContainer
                .getInstance(40))
                .removeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, folder callbacks are not received. When shown again, the listener is
        // re-added and folders are reloaded so the rows catch up.
        if (hidden) {
            ((FavorManager) AppContainer
                    .getInstance(40))
                    .removeListener(this);
        } else {
            ((FavorManager) AppContainer
                    .getInstance(40))
                    .addListener(this);
            ((UserDataManager) AppContainer
                    .getInstance(39)).loadFolders();
        }
    }

    private void selectItemAt(int index) {
        // Out-of-range indices and a null list are ignored silently, so callers can pass any
        // index.
        if (libItems != null && libItems.size() > index && index >= 0) {
            setSelectedItem(libItems.get(index));
        }
    }

    /**
     * Child fragment last swapped into the stack by setSelectedItem.
     */
    private Fragment currentFragment;

    private void setSelectedItem(MusicLibItem item) {
    	Log.e("MyMusicFragment","setSelectedState come in222");
    	Log.e("MyMusicFragment","currFragment="+currentFragment);
    	// Without a stack manager (before createView or after clear) no selection change is made
    	// at all.
    	if(stackManager == null){
    		MLog.e("MyMusicFragment", "mContentFragmentStackManager is null");
    		return;
    	}
        // The favourites row (type 1) only shows a toast, so the current selection is left intact
        // for it.
        if (item.type != 1 && libItems != null) {
            for (MusicLibItem other : libItems) {
                other.selected = false;
            }
        }
        item.selected = true;
        if (item.type == 2) { // local music
        	Log.e("MyMusicFragment","LOCALMUSIC_SELECT come in");
            selectedIndex = 0;
            if (localMusicFragment == null) {
                localMusicFragment = new LocalMusicFragment();
                localMusicFragment.setParentFragment(this);
            }
            // The key is the class name plus "_" plus selectedIndex, so local music uses suffix 0,
            // downloads 1 and recent 2. resetToMain removes keys by these suffixes.
            stackManager.replacePush(localMusicFragment, this.getClass()
                    .getName() + "_" + selectedIndex);
            currentFragment = localMusicFragment;
        } else if (item.type == 3) { // downloads
            selectedIndex = 1;
            if (downloadFragment == null) {
                downloadFragment = new DownloadFragment();
                downloadFragment.myMusicFragment = this;
                downloadFragment.setParentFragment(this);
            }
            stackManager.replacePush(downloadFragment, this.getClass()
                    .getName() + "_" + selectedIndex);
            currentFragment = downloadFragment;
        } else if (item.type == 4) { // recently played
            selectedIndex = 2;
            if (recentFragment == null) {
                recentFragment = new RecentFragment();
                // The recent fragment gets the host activity as its delegate, which requires the
                // host to be a MainActivity.
                recentFragment.delegate = ((MainActivity) getActivity());
                recentFragment.myMusicFragment = this;
            }
            stackManager.replacePush(recentFragment, this.getClass()
                    .getName() + "_" + selectedIndex);
            currentFragment = recentFragment;
        } else if (item.type == 1) { // favourites while not logged in
            showToast(2,
                    R.string.no_login_click_my_fav_toast);
            item.selected = false;
        } else if (item.type == 0) { // user folder
        	Log.e("MyMusicFragment","setSelectedState come in");
            // All folders share suffix -1, so one SongLibInfoFragment is reused and just refreshed
            // with the new folder and its cached description, which may be absent from
            // folderDesMap.
            selectedIndex = -1;
            if (songLibInfoFragment == null) {
                songLibInfoFragment = new SongLibInfoFragment();
            }
            songLibInfoFragment.refreshFragment(item.folderInfo,
                    folderDesMap.get(item.folderInfo));
            stackManager.replacePush(songLibInfoFragment, this.getClass()
                    .getName() + "_" + selectedIndex);
            currentFragment = songLibInfoFragment;
        }
        // Redraws the rows so the selected flags changed above become visible.
        libAdapter.notifyDataSetChanged();
    }

    private void addFixedItems() {
        // Builds the three fixed rows and a separator, always four entries in this order. The
        // delete button and selectedIndex rely on that order. Each subtitle formats a song count
        // through the clamped count helpers.
        MusicLibItem item = new MusicLibItem();
        item.type = 2;
        item.title = resources.getString(R.string.local_title);
        item.subtitle = resources.getString(
                R.string.profile_folder_song_num_title, getLocalMusicCount());
        item.iconRes = R.drawable.localmusic_selector;
        libItems.add(item);

        item = new MusicLibItem();
        item.type = 3;
        item.title = resources.getString(R.string.download_title);
        item.subtitle = resources.getString(
                R.string.profile_folder_song_num_title, getDownloadCount());
        item.iconRes = R.drawable.downloadmusic_selector;
        libItems.add(item);

        item = new MusicLibItem();
        item.type = 4;
        item.title = resources.getString(R.string.recent_playlist_title);
        item.subtitle = resources.getString(
                R.string.profile_folder_song_num_title, getRecentCount());
        item.iconRes = R.drawable.recentlymusic_selector;
        libItems.add(item);

        // separator row
        item = new MusicLibItem();
        item.type = 5;
        libItems.add(item);
    }

    private void refreshLibItems(boolean force) {
        // Creates the list lazily but otherwise keeps the same instance, since the adapter holds
        // it.
        if (libItems == null) {
            libItems = new ArrayList<MyMusicLibAdapter.MusicLibItem>();
        }
        String hasLoginedWeakQq = UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin();
        MLog.i("MyMusicFragment", "weakQq : " + hasLoginedWeakQq);
        // A music uin of at most one character is treated as logged out: the rows become the fixed
        // entries plus a favourites prompt, with no user folders.
        if (hasLoginedWeakQq.length() <= 1) {
            libItems.clear();
            addFixedItems();

            MusicLibItem item = new MusicLibItem();
            item.type = 1;
            item.title = "我喜欢的单曲";
            item.subtitle = "登录后收藏喜欢的歌曲";
            item.iconRes = R.drawable.my_music_cover_like_mark;
            libItems.add(item);
        } else {
        	// When logged in, folder rows may be rebuilt or the existing rows may be left as they
        	// are; see refreshFolderItems.
        	refreshFolderItems(force);
        }

        // Restores the highlight on the fixed row at selectedIndex after a rebuild. -1 (a folder)
        // is skipped because folder rows are not tracked by index.
        if (selectedIndex != -1 && selectedIndex < libItems.size()) {
            libItems.get(selectedIndex).selected = true;
        }
    }

    private int getLocalMusicCount() {
        // Negative counts from the managers are clamped to 0 so the subtitle never shows a
        // negative number, for example -1 becomes 0.
        int count = ((UserDataManager) AppContainer
                .getInstance(39)).getLocalSongCount(false);
        return count < 0 ? 0 : count;
    }

    private int getDownloadCount() {
        int count = ((DownloadManager_Songs) AppContainer
                .getInstance(15)).getDownloadedCount();
        return count < 0 ? 0 : count;
    }

    private int getRecentCount() {
        int count = ((UserDataManager) AppContainer
                .getInstance(39)).getRecentPlayCount();
        return count < 0 ? 0 : count;
    }

    /**
     * Folder list last used to build the folder rows; its size is compared on each refresh to
     * decide whether to rebuild.
     */
    private ArrayList<FolderInfo> mBillList;

    private void refreshFolderItems(boolean forceUpdate) {
        // Parses the logged-in uin as a number to look up that user's folders in FavorManager.
        long weakQq = Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin());
        ArrayList<FolderInfo> tmpBullList = ((FavorManager) AppContainer
                .getInstance(40))
                .getFolders(weakQq);
        MLog.i("MyMusicFragment",
                "tmpBullList.size() : " +
                        (tmpBullList == null ? "null" : tmpBullList.size())
                        + " mBillList.size() : " +
                        (mBillList == null ? "null" : mBillList.size())
                        + " forceUpdate: " + forceUpdate
        );
        if (tmpBullList != null) {
            // Rebuilds only when there is no earlier list, the folder count changed, or force is
            // set. For example, with 5 folders before and 5 now and force false, the rows are kept
            // unchanged even if a folder was renamed.
            if (mBillList == null || mBillList.size() != tmpBullList.size() || forceUpdate) {
                MLog.d("MyMusicFragment", ">>>>1");
                // A rebuild discards every row, including selected flags, and re-adds the four
                // fixed rows before one type-0 row per folder.
                libItems.clear();
                addFixedItems();
                mBillList = tmpBullList;

                int len = mBillList.size();
                for (int i = 0; i < len; i++) {
                    FolderInfo item = mBillList.get(i);
                    MusicLibItem musicLibItem = new MusicLibItem();
                    musicLibItem.type = 0;
                    musicLibItem.folderInfo = item;
                    libItems.add(musicLibItem);
                }
            }
        }
    }
    
    @SuppressLint("HandlerLeak")
    public Handler updateHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            MLog.e("MyMusicFragment", "mUpdateHandler, msg = " + msg.what);
            switch (msg.what) {
            case 5:
                // Message 5 applies the stored landscape width, capped at 300dp. With density 2, a
                // stored 700 px becomes 600 px.
                if (landscapeWidth > 300 * density) {// 300
                    views.localMusicLayout
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    (int) (300 * density),
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    views.localMusicLayout
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    landscapeWidth,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            case 6:
                // Message 6 applies the stored portrait width with a 160dp minimum. A stored 0 is
                // excluded from the minimum and is applied as it is.
                if (portraitWidth < 160 * density && portraitWidth != 0) {// 160
                    views.localMusicLayout
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    (int) (160 * density),
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    views.localMusicLayout
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    portraitWidth,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            case 7:
                // Message 7 measures the panel for the current orientation and stops if the
                // fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                int orientation = getActivity().getResources()
                        .getConfiguration().orientation;
                switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    // In portrait, a panel narrower than 160dp is widened to 160dp and the
                    // landscape width is preset to 230dp. With density 2, a measured 280 px
                    // becomes 320 px and landscapeWidth becomes 460.
                    portraitWidth = views.localMusicLayout.getWidth();
                    if (portraitWidth < 160 * density) {// 160
                        views.localMusicLayout
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        (int) (160 * density),
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                        landscapeWidth = (int) (230 * density);// 230
                    }
                    break;
                default:
                    // In any other orientation, a panel wider than 300dp is narrowed to 300dp and
                    // the portrait width is preset to 240dp.
                    landscapeWidth = views.localMusicLayout.getWidth();
                    if (landscapeWidth > 300 * density) {// 300
                        views.localMusicLayout
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        (int) (300 * density),
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                        portraitWidth = (int) (240 * density);// 240
                    }
                    break;
                }

                break;
            default:
                // Every other message code, including the 0 sent by the callbacks, rebuilds the
                // rows and asks the local music song list to refresh itself. The force flag is
                // cleared only after the rebuild has used it.
                refreshLibItems(needRefresh);
                libAdapter.notifyDataSetChanged();
                if(localMusicFragment != null && localMusicFragment.singleSongFragment != null && localMusicFragment.singleSongFragment.mHandler != null){
                	localMusicFragment.singleSongFragment.mHandler.sendEmptyMessage(0);
                }
                needRefresh = false;
                break;
            }
        }

    };

    @Override
    public void notifyFolders(boolean isNeedWriteFile) {
    	Log.e("MyMusicFragment","notifyFolders  "+isNeedWriteFile);
        // Folder changes are not applied here but deferred to updateHandler, so several
        // notifications each trigger their own rebuild on the main thread.
        updateHandler.sendEmptyMessage(0);
    }

    @Override
    public void notifyDeleteFolder(long folderId) {
    	Log.e("MyMusicFragment","notifyDeleteFolder");
        updateHandler.sendEmptyMessage(0);
    }

    @Override
    public void notifyFolder(long folderId) {
    	Log.e("MyMusicFragment","notifyFolder");
        updateHandler.sendEmptyMessage(0);
    }

    @Override
    public void notifyFolderDes(FolderDesInfo des, long dirID) {
    	Log.e("MyMusicFragment","notifyFolderDes");
        // Unlike the other callbacks, this one updates the description cache directly on the
        // calling thread.
        updateFolderDes(des, dirID);
    }

    private void updateFolderDes(FolderDesInfo des, long dirID) {
        // Stores the description under the first folder in mBillList whose dissolve id matches
        // dirID. folderDesMap is keyed by those same FolderInfo objects, which setSelectedItem
        // reads back.
        for (int i = 0; i < mBillList.size(); i++) {
            FolderInfo folderInfo = mBillList.get(i);
            if (folderInfo.getDisstId() == dirID) {
                folderDesMap.put(folderInfo, des);
                break;
            }
        }
        // If the open folder page is attached and shows this folder, its detail area is refreshed
        // with the new description.
        if (songLibInfoFragment != null && songLibInfoFragment.getHostActivity() != null) {
            FolderInfo info = songLibInfoFragment.getFolderInfo();
            if (info != null && info.getDisstId() == dirID) {
                songLibInfoFragment.refeshDetail(des);
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Uses the pre-mapped view pair when ViewMapUtil provides one, otherwise inflates the
        // layout and maps the holder onto it.
        Pair<?, View> p = ViewMapUtil.viewMapping(MyMusicViews.class,
                container);
        View view;
        if (p != null) {
            views = (MyMusicViews) p.first;
            view = p.second;
        } else {
            view = inflater.inflate(R.layout.mymusic, container, false);
            views = new MyMusicViews();
            ViewMapUtil.viewMapping(views, view);
        }
        // Builds the child stack on the mymusic_detail container, using the child manager captured
        // in onCreate.
        stackManager = new ContentFragmentStackManagerImpl(getHostActivity(),
                childFragmentManager, R.id.mymusic_detail,
                "my_music_main_container", views.detailLayout);

        views.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the folder of every checked row. After that, the first unchecked row
                // after the fixed ones is selected.
                for (int i = 0; i < libItems.size(); i++) {
                    MyMusicLibAdapter.MusicLibItem item = libItems.get(i);
                    if (item.checked) {
                        FolderInfo folderInfo = item.folderInfo;
                        ((FavorManager) AppContainer
                                .getInstance(40))
                                .deleteFolder(folderInfo);
                    }
                }
                libAdapter.notifyDataSetChanged();
                // Index 4 is the first row after the three fixed rows and the separator. The rows
                // are not rebuilt by this handler, so the checked flags still mark the deleted
                // folders and the first unchecked folder row gets selected.
                for (int i = 4; i < libItems.size(); i++) {
                    if (!libItems.get(i).checked) {
                        selectItemAt(i);
                        break;
                    }
                }
            }
        });

        // Must be set before refreshLibItems, because addFixedItems reads its strings from
        // resources.
        resources = getResources();

        refreshLibItems(false);
        // The adapter is given the same list that later refreshes clear and refill.
        libAdapter = new MyMusicLibAdapter(getActivity(), libItems);
        views.musicLibList.setAdapter(libAdapter);
        libAdapter.setClickListener(itemClickListener);

        // Created before initUiState so a folder selection can look up descriptions; until
        // notifyFolderDes fills it, lookups return no entry.
        folderDesMap = new HashMap<FolderInfo, FolderDesInfo>();

        initUiState();

        return view;
    }

    /**
     * Initialised with the instance, so it already exists when createView hands it to the adapter.
     */
    private IOnMyMusicItemClickListener itemClickListener = new IOnMyMusicItemClickListener() {
        @Override
        public void onMusicItemClick(MusicLibItem item) {
            setSelectedItem(item);
        }

        @Override
        public void onManagerBtnClick() {
            // Shows or hides the bottom manager bar, then redraws the rows so the adapter can
            // reflect the new mode.
            if (managerVisible) {
                views.managerLayout.setVisibility(View.VISIBLE);
            } else {
                views.managerLayout.setVisibility(View.GONE);
            }
            managerVisible = !managerVisible;
            libAdapter.notifyDataSetChanged();
        }

        @Override
        public void onNewCreateBtnClick() {
        	// Toggles the soft keyboard when the new-folder button is tapped.
        	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void clearView() {

    }

    @Override
    protected void resume() {
        // Each resume posts a rebuild so counts and folders are current when the screen returns.
        updateHandler.sendEmptyMessage(0);
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void clear() {
        // Undoes the onCreate registration and destroys the child stack; afterwards
        // setSelectedItem and the back handling see a null manager and stop.
        if (getHostActivity() != null) {
            getHostActivity().unregisterReceiver(folderAddReceiver);
        }
        if (stackManager != null) {
            stackManager.destroy();
            stackManager = null;
        }
    }

    private Resources resources;

    public void resetToMain() {
        // Goes back to the local-music row: selectedIndex 0 makes the queued rebuild highlight it.
        // The folder page is dropped and the stack entries with the folder key (-1) and the
        // local-music key (0) are removed.
        if (updateHandler != null) {
            selectedIndex = 0;
            updateHandler.sendEmptyMessage(0);

            if (stackManager != null) {
                if (songLibInfoFragment != null) {
                    songLibInfoFragment = null;
                }
                stackManager.removeAllFragmentByKey(this.getClass()
                        .getName() + "_" + -1
                        , this.getClass()
                        .getName() + "_" + 0);
            }
        }
    }

    @Override
    public void loginOk() {
        super.loginOk();
    }

    @Override
    public void logoutOk() {
        super.logoutOk();
        // After logout the rows are reset, and the folder cache is emptied so the next login's
        // folder list differs in size and rebuilds the rows, unless that user has no folders.
        resetToMain();
        if (mBillList != null) {
            mBillList.clear();
        }
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public void notifyConnectError() {
    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {
    }

    @Override
    public void popBackStack() {
        // Pops inside this fragment's own stack while it holds more than one child; with one child
        // or none, the base class handles the back step.
        if (stackManager != null && stackManager.size() > 1) {
            stackManager.pop(-100, -100, null);
        } else {
            super.popBackStack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key only when a child can be popped; otherwise the base class
            // decides.
            if (stackManager != null && stackManager.size() > 1) {
                stackManager.pop(-100, -100, null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void pushFragment(BaseFragment fragment, Bundle arguments) {
        if (getHostActivity() == null) {
            return;
        }
        // A missing arguments bundle is replaced by an empty one, so pushed fragments always
        // receive arguments.
        if (arguments == null) {
            arguments = new Bundle();
        }
        BaseFragment currentFragment = stackManager.top();
        // Pushing the fragment already on top does nothing.
        if (currentFragment != null && currentFragment.equals(fragment)) {
            return;
        }
        BaseFragment top2Fragment = stackManager.getSecondFragment();
        // Pushing the fragment just below the top is treated as going back, so it is popped to
        // rather than added a second time.
        if (top2Fragment != null && top2Fragment.equals(fragment)) {
            this.popBackStack();
            return;
        }
        // The pushed fragment gets this fragment as parent and the given arguments before it
        // enters the stack.
        fragment.setParentFragment(this);
        fragment.setArguments(arguments);
        stackManager.push(fragment);
    }

    private ContentFragmentStackManagerImpl stackManager;

    private BroadcastReceiver folderAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action only sets the flag; the rows are rebuilt by the next default handler
            // message, such as the one posted on resume.
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if ("com.tencent.qqmusicpad.ACTION_MY_FOLDER_ADD_FOLDER".equals(action)) {
            	needRefresh = true;
            }
            MLog.i("MyMusicFragment", "receiver:" + action);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation, an open row popup is dismissed together with the activity's mask, so
        // neither stays over the changed layout.
        if (libAdapter.popupWindow != null) {
            libAdapter.popupWindow.dismiss();
            ((MainActivity) getActivity()).hideMask();
        }
    }

}

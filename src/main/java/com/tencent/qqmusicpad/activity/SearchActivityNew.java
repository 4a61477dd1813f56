package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaro.audio.AudioStat;
import com.tencent.qqmusiccommon.statistics.SearchResultActionStatics;
import com.tencent.qqmusiccommon.util.CountFormatUtil;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.music.PlayHelper;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManagerFactory;
import com.tencent.qqmusicpad.business.online.OnlineSearchListener;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.list.OnlineListManager;
import com.tencent.qqmusicpad.business.online.request.BaseRequest;
import com.tencent.qqmusicpad.business.online.request.PlaceholderRequest;
import com.tencent.qqmusicpad.business.online.request.SearchRequest;
import com.tencent.qqmusicpad.business.online.search.SearchResultCallback;
import com.tencent.qqmusicpad.business.online.search.SearchResultItem;
import com.tencent.qqmusicpad.common.model.SongListExtra;
import com.tencent.qqmusicpad.common.model.SongListInfo;
import com.tencent.qqmusicpad.common.pool.TaskPool;
import com.tencent.qqmusicpad.ui.AudioDialog;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.customview.SearchResultTabView;
import com.tencent.qqmusicpad.ui.page.SearchResultPage;
import com.tencent.qqmusicpad.ui.page.SongListPage;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Search screen bound to the shared online search manager. Results, list loads and song actions
 * arrive on background callbacks and are marshalled to mainHandler as message codes, so views are
 * touched only on the main thread.
 */
public class SearchActivityNew extends MusicOperationActivity implements SearchResultCallback {

    public static boolean isSearchStarted = false;
    /**
     * Shared by every instance through the static accessor below, so the pool's limits apply
     * across all search screens, not per activity.
     */
    private static TaskPool sharedPool = new TaskPool(1, 3);
    public static String defaultInputString = "";
    public static boolean isForeground = false;
    private ImageButton clearButton;
    private ImageButton voiceButton;
    private View clearContainer;
    private AudioStat audioStat;
    AudioDialog audioDialog;
    private SearchResultTabView resultTabView;
    public boolean isLoading = false;
    InputMethodManager inputMethodManager = null;
    private View searchBarView = null;
    EditText searchEditText = null;
    boolean needsRefresh = false;
    private boolean shouldResetInput = false;
    private boolean showMiniPlayer = true;
    private String searchKey = "";
    private RelativeLayout searchBoxLayout = null;
    private TextView hintTextView = null;
    AbsListView.OnScrollListener scrollListener = new ResultScrollListener(this);
    private View.OnClickListener clearClickListener = new ClearButtonClickListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private View.OnClickListener containerClickListener = new ClearContainerClickListener(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    /**
     * Registered with the search manager in initViews and removed in onDestroy. Skipping the
     * removal would leave the manager holding this handler after the screen is gone.
     */
    public Handler dataHandler = new SearchDataHandler(this);
    OnlineSearchListener onlineSearchListener = new OnlineSearchCallback(this);
    private View.OnTouchListener touchListener = new VoiceButtonTouchListener(this);
    protected Handler mainHandler = new SearchMainHandler(this, Looper.getMainLooper());

    // Bridge to handleSearchResult for the helper classes of this package.
    static void access$4100(SearchActivityNew activity, Vector result, boolean dismissDialog) {
        activity.handleSearchResult(result, dismissDialog);
    }

    public static TaskPool getSharedPool() {
        return sharedPool;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.miniPlayerBar = (MiniPlayerBar) findViewById(R.id.miniplayer);
        this.miniPlayerBar.clearFlag(19);
        isSearchMode = true;
        if (PlayerService.isServiceConnected()) {
            try {
                PlayerService.iPlayerService.registerClient(30);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        if (this.searchEditText != null && this.searchEditText.getText() != null) {
            String str = this.searchEditText.getText().toString();
            WeakReference weakReference = (WeakReference) OnlineSearchManager.tabRefs.get(OnlineSearchManager.getInstance().currentTag);
            SearchResultPage page = weakReference != null ? (SearchResultPage) weakReference.get() : null;
            // Result tabs are re-shown only when the typed text is longer than one character and
            // matches the keyword of the current tab page, which still holds results. A page
            // already reclaimed through its weak reference counts as no match.
            if (!(str == null || str.length() <= 1 || page == null || !page.hasResult() || !str.equals(page.keyword))) {
                showSearchResult();
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void backButtonPressed() {
    }

    private void setupSearchBox(String key) {
        this.searchEditText = (EditText) this.searchBarView.findViewById(2131232136);
        this.clearButton = (ImageButton) this.searchBarView.findViewById(2131232141);
        this.voiceButton = (ImageButton) this.searchBarView.findViewById(2131232139);
        this.clearContainer = this.searchBarView.findViewById(2131232140);
        this.clearButton.setOnClickListener(this.clearClickListener);
        // Label and action id 3 must agree with setImeOptions(3) below, so the keyboard shows the
        // search key.
        this.searchEditText.setImeActionLabel("\u641c\u7d22", 3);
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        if (key != null) {
            this.searchEditText.setText(key);
            this.searchEditText.setSelection(key.length());
            // Runs the clear-button handler at once so the widgets reflect the prefilled key, as
            // in handleSearchResult.
            this.clearClickListener.onClick(this.searchEditText);
        }
        this.searchEditText.setHint(2131493217);
        this.voiceButton.setOnTouchListener(this.touchListener);
        this.clearContainer.setOnClickListener(this.containerClickListener);
        this.searchEditText.setOnClickListener(new SearchBoxClickListener(this));
        this.searchEditText.setOnTouchListener(new SearchBoxTouchListener(this));
        this.searchEditText.setOnFocusChangeListener(new SearchBoxFocusListener(this));
        // Replaces the editor listener set a few lines above; only this later one receives editor
        // actions.
        this.searchEditText.setOnEditorActionListener(new SearchBoxActionListener(this));
        this.searchEditText.setImeOptions(3);
        String currentText = this.searchEditText.getText().toString();
        // Only overwrites the box when shouldResetInput is already true. The assignment inside
        // therefore never changes its value, and while the flag stays false this block never runs.
        if (!CountFormatUtil.isEmpty(defaultInputString) && !currentText.equalsIgnoreCase(defaultInputString) && this.shouldResetInput) {
            MLog.e("SearchActivity", "searchText:" + this.searchEditText.getText() + " defaultInputString:" + defaultInputString);
            this.searchEditText.setText(defaultInputString);
            this.shouldResetInput = true;
        }
        updateClearButton();
        // Added after the text has been set, so the prefilled key and any default string do not
        // fire the watcher.
        this.searchEditText.addTextChangedListener(this.textWatcher);
        this.searchEditText.setFocusable(true);
        this.searchEditText.setFocusableInTouchMode(true);
        this.searchEditText.requestFocus();
        // The focus state is read now, but the keyboard is shown 100 ms later by the runnable,
        // after layout.
        postShowKeyboard(this.searchEditText.isFocused());
    }

    private void postShowKeyboard(boolean isFocused) {
        // A no-argument Handler binds to the calling thread's looper, so this must run on a thread
        // with a looper, in practice the main thread.
        new Handler().postDelayed(new ShowKeyboardRunnable(this, isFocused), 100);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a restart, takes back the list manager held by the shared factory (id 22), since
        // another screen may have replaced it in the meantime. Each call rebinds that manager's
        // handler, callback and list view to this instance.
        OnlineListManager m = ((OnlineManagerFactory) OnlineManagerFactory.getInstance(22)).getListManager();
        if (m != null) {
            this.listManager = m;
            this.listManager.setHandler(this.mainHandler);
            this.listManager.setCallback(this);
            this.listManager.setListView(this.mListView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        isForeground = false;
    }

    @Override
    protected boolean handleData(BaseRequest data) {
        boolean ret = super.handleData(data);
        // A search request the base class could not handle shows the empty-result view instead of
        // being reported as unhandled.
        if (!ret && data != null && data instanceof SearchRequest) {
            showEmptyResult(this.searchEditText.getText().toString().trim());
            ret = true;
        }
        return ret;
    }

    private void showEmptyResult(String keyword) {
        resetStateViews();
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyIcon.setBackgroundResource(R.drawable.empty_img);
        this.emptyTitle.setText(R.string.empty_search_title);
        // Builds the empty-state text from the trimmed keyword between two string resources. An
        // empty keyword leaves just the prefix and suffix.
        String tail = getResources().getString(R.string.nonexist) + keyword + getResources().getString(R.string.tip_suffix);
        this.emptyDesc.setText(tail);
    }

    @Override
    public void onLoadStart() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(100);
        }
    }

    final void updateClearButton() {
        // Checks voiceButton and searchEditText but not clearButton or clearContainer. These are
        // all set together in setupSearchBox, so that method must run first.
        if (this.voiceButton != null && this.searchEditText != null) {
            Editable searchText = this.searchEditText.getText();
            String key = "";
            if (searchText != null) {
                key = searchText.toString();
            }
            // Empty text shows the voice button in place of the clear button. Only one of the two
            // is ever visible.
            if (CountFormatUtil.isEmpty(key)) {
                this.clearButton.setVisibility(View.GONE);
                this.clearContainer.setVisibility(View.INVISIBLE);
                this.voiceButton.setVisibility(View.VISIBLE);
                return;
            }
            this.clearButton.setVisibility(View.VISIBLE);
            this.voiceButton.setVisibility(View.INVISIBLE);
            this.clearContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showListView() {
        if (this.resultTabView != null && this.resultTabView.getVisibility() != View.GONE) {
            this.resultTabView.setVisibility(View.GONE);
        }
        if (this.mListView != null && this.mListView.getVisibility() != View.VISIBLE) {
            this.mListView.setVisibility(View.VISIBLE);
        }
    }

    public void showSearchResult() {
        if (this.resultTabView != null) {
            // Does nothing until initViews has inflated the tab stub, which is skipped in local
            // mode.
            this.resultTabView.initUI();
            this.resultTabView.setVisibility(View.VISIBLE);
            this.mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadSuccess() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(106);
        }
    }

    @Override
    public void onLoadFailed() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(107);
        }
    }

    @Override
    public void onLoadCancelled() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(121);
        }
    }

    @Override
    public void playSong(SongInfo song) {
        ArrayList<SongInfo> albumSongs = new ArrayList();
        // Plays within the current song list page. A song not in that list is added at the end,
        // but index is set to 0, so playback then starts from the first song of the list, not from
        // the added song.
        albumSongs.addAll(SongListPage.songList);
        int index = SongListPage.songList.indexOf(song);
        if (index < 0) {
            albumSongs.add(song);
            index = 0;
        }
        PlayHelper.playSongs(113, 0L, albumSongs, index, 0);
    }

    @Override
    public void sendSongMessage(View view, SongInfo mSelectedSong) {
        Message msg = new Message();
        msg.obj = mSelectedSong;
        msg.what = 103;
        if (this.mainHandler != null) {
            this.mainHandler.sendMessage(msg);
        }
    }

    @Override
    public void onSongResult(Check2GCallback dialog) {
        if (this.mainHandler != null) {
            Message msg = new Message();
            msg.what = 104;
            msg.obj = dialog;
            this.mainHandler.sendMessage(msg);
        }
    }

    @Override
    public void onSongSelected(SongInfo mSelectedSong) {
        if (this.mainHandler != null) {
            Message msg = new Message();
            msg.obj = mSelectedSong;
            msg.what = 105;
            this.mainHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDataChanged(boolean needUpdateListView) {
        if (this.listManager != null) {
            // The search bar is shown only while the list request is valid, and with no request
            // the base refresh is skipped entirely.
            BaseRequest data = this.listManager.getRequest();
            if (data != null) {
                if (data.isValid()) {
                    this.searchBarView.setVisibility(View.VISIBLE);
                } else {
                    this.searchBarView.setVisibility(View.GONE);
                }
                super.onDataChanged(needUpdateListView);
            }
        }
    }

    @Override
    protected void onRequestEnd() {
        if (this.listManager != null) {
            BaseRequest data = this.listManager.getRequest();
            // A placeholder request ends without the base class's end-of-request handling.
            if (data != null && !(data instanceof PlaceholderRequest)) {
                super.onRequestEnd();
            }
        }
    }

    @Override
    public void updateHeader() {
    }

    @Override
    public void updateFooter() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        try {
            // Any missing extras (for example getExtras() returning null) are caught here, leaving
            // the previous static fromType and the empty searchKey.
            OnlineSearchManager.fromType = getIntent().getExtras().getInt("bundle_from_key");
            this.searchKey = getIntent().getExtras().getString("bundle_search_key");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // fromType 1 hides the mini player; any other value shows it.
        if (OnlineSearchManager.fromType == 1) {
            this.miniPlayerBar.setVisibility(View.GONE);
            this.showMiniPlayer = false;
        } else {
            this.miniPlayerBar.setVisibility(View.VISIBLE);
            this.showMiniPlayer = true;
        }
        OnlineSearchManager.getInstance().addHandler(this.dataHandler);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The audio dialog may fail to load native code, so linkage and initializer errors are
        // caught too, leaving audioDialog null. Every later use checks for null.
        try {
            this.audioDialog = new AudioDialog(this, OnlineSearchManager.getInstance());
        } catch (Exception e2) {
            e2.printStackTrace();
        } catch (ExceptionInInitializerError e3) {
            e3.printStackTrace();
        } catch (UnsatisfiedLinkError e4) {
            e4.printStackTrace();
        }
        if (!isLocalMode()) {
            this.searchBarView = (RelativeLayout) findViewById(R.id.serach_include_bar);
            this.searchBarView.setVisibility(View.VISIBLE);
            this.searchBarView.setBackgroundColor(getResources().getColor(R.color.title_bg));
            this.searchBoxLayout = (RelativeLayout) this.searchBarView.findViewById(R.id.searchbox);
            this.hintTextView = (TextView) this.searchBarView.findViewById(R.id.hint_text_view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.searchBoxLayout.getLayoutParams();
            // Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT.
            lp.addRule(9);
            this.searchBoxLayout.setLayoutParams(lp);
            this.hintTextView.setVisibility(View.GONE);
            setupSearchBox(this.searchKey);
            this.miniPlayerBar.setFlag(19);
            if (this.listManager != null) {
                this.listManager.setHandler(this.mainHandler);
                this.listManager.setCallback(this);
                this.listManager.load();
            }
            this.resultTabView = (SearchResultTabView) ((ViewStub) findViewById(R.id.search_tab_viewstub)).inflate().findViewById(R.id.search_tab);
            if (this.mListView != null) {
                this.mListView.setHeaderDividersEnabled(true);
                this.mListView.setDivider(null);
            }
        }
    }

    @Override
    public void onSearchFinished() {
        BaseRequest data = null;
        OnlineSearchManager.getInstance();
        // The keyword is static on the manager and shared, so it is cleared before leaving search
        // mode.
        OnlineSearchManager.keyword = null;
        isSearchMode = false;
        super.onSearchFinished();
        if (this.listManager != null) {
            data = this.listManager.getRequest();
        }
        // With no request the screen simply goes back; with a valid request it finishes. An
        // invalid request leaves the screen open.
        if (data == null) {
            onBackPressed();
        } else if (data.isValid()) {
            finish();
        }
    }

    @Override
    public void addToSongList(SongInfo song, SongListInfo listInfo, SongListExtra extra) {
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        OnlineSearchManager.getInstance().removeHandler(this.dataHandler);
        // Resets the shared manager's tab and keyword so the next search screen starts on the
        // single-song tab.
        OnlineSearchManager.getInstance().currentTag = "singlesong";
        OnlineSearchManager.getInstance();
        OnlineSearchManager.keyword = null;
        try {
            if (PlayerService.isServiceConnected()) {
                try {
                    PlayerService.iPlayerService.unregisterClient(30);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Throwable th) {
        }
        super.onDestroy();
    }

    final void hideKeyboard() {
        View v = getCurrentFocus();
        if (this.inputMethodManager != null && this.inputMethodManager.isActive() && v != null) {
            this.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    final void performSearch() {
        MLog.e("SearchActivity", "OnClick:requestFocus");
        try {
            updateClearButton();
            // With an empty default string, the current results are refreshed. When the box
            // already equals the default string, the search is repeated only if the current
            // request is a search request. Otherwise the default string becomes the keyword and is
            // searched.
            if (CountFormatUtil.isEmpty(defaultInputString) || this.searchEditText.getText().toString().trim().equals(defaultInputString)) {
                if (CountFormatUtil.isEmpty(defaultInputString)) {
                    OnlineSearchManager.getInstance().refresh();
                } else {
                    OnlineListManager m = ((OnlineManagerFactory) OnlineManagerFactory.getInstance(22)).getListManager();
                    if (m != null) {
                        BaseRequest data = m.getRequest();
                        if (data != null && (data instanceof SearchRequest)) {
                            OnlineSearchManager.getInstance().search(defaultInputString);
                        }
                    }
                }
            } else {
                OnlineSearchManager.keyword = defaultInputString;
                OnlineSearchManager.getInstance().search(defaultInputString);
            }
        } catch (Exception e) {
            MLog.e("SearchActivity", e);
        }
    }

    /**
     * Applies a voice recognition result: the first candidate fills the box. A missing session or
     * a remote failure returns early, which also skips the refresh notification below.
     */
    private void handleSearchResult(Vector<String> result, boolean dismissBar) {
        if (dismissBar && this.audioDialog != null) {
            this.audioDialog.dismiss();
        }
        if (result != null && result.size() > 0) {
            String word = (String) result.get(0);
            this.audioStat = AudioStat.getInstance(this);
            if (this.audioStat != null) {
                Session s = null;
                if (PlayerService.isServiceConnected()) {
                    try {
                        s = PlayerService.iPlayerService.getSession();
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
                if (s == null) {
                    return;
                }
                this.audioStat.log2Server(s.getSessionId(), new AudioStatCallback(this));
            }
            if (word != null) {
                if (this.textWatcher != null) {
                    // The watcher is detached while the recognised word is written, so the
                    // programmatic text change does not reach it.
                    this.searchEditText.removeTextChangedListener(this.textWatcher);
                }
                this.searchEditText.setText(word);
                this.searchEditText.setSelection(word.length());
                this.clearClickListener.onClick(this.searchEditText);
                if (this.textWatcher != null) {
                    this.searchEditText.addTextChangedListener(this.textWatcher);
                }
            }
        }
        // needsRefresh is a one-shot flag: it sends event 7 to the player service once, then
        // clears.
        if (this.needsRefresh) {
            if (PlayerService.isServiceConnected()) {
                try {
                    PlayerService.iPlayerService.notifyEvent(7);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
            this.needsRefresh = false;
        }
    }

    @Override
    protected void gotoAlbumDetail() {
        SongInfo song = getSelectedSongInfo();
        if (song != null) {
            SearchResultPage.openAlbum(song.getAlbumId());
        }
    }

    @Override
    protected void gotoSingerDetail() {
        SongInfo song = getSelectedSongInfo();
        if (song != null) {
            SearchResultPage.openSinger(song.getSingerId(), "" + song.getSingerUin());
        }
    }

    @Override
    public void doStaticDataReport(int viewType) {
        try {
            // A song not in the list gives pos -1. The get below then throws, and the catch
            // swallows it so no report is sent. Positions are reported 1-based.
            int pos = SongListPage.songList.indexOf(getSelectedSongInfo());
            WeakReference reference = (WeakReference) OnlineSearchManager.tabRefs.get("singlesong");
            String str = "play";
            switch (viewType) {
                // Each action view type maps to a report action name. Any unlisted type is
                // reported as "play".
                case 4:
                case 23:
                case 24:
                    str = "download";
                    break;
                case 21:
                    str = "album";
                    break;
                case 22:
                    str = "singer";
                    break;
                case 29:
                    str = "fav";
                    break;
                case 32:
                    str = "share";
                    break;
                case 36:
                    str = "mv";
                    break;
            }
            if (reference != null) {
                SearchResultPage tabInfo = (SearchResultPage) reference.get();
                if (tabInfo != null) {
                    Object item = tabInfo.dataList.get(pos);
                    if (item instanceof SearchResultItem) {
                        SearchResultItem mFoundInfo = (SearchResultItem) item;
                        if (mFoundInfo.reportInfo != null) {
                            new SearchResultActionStatics(OnlineSearchManager.keyword, OnlineSearchManager.currentSearchType, "Common", "Danqu", 2, str, pos + 1, mFoundInfo.reportInfo.getReportId(), getSelectedSongInfo().getId());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

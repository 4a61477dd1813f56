/*
 * Runs the search screen: a search box whose text drives suggestions and searches through
 * OnlineSearchManager, plus a voice search dialog and a result area that switches between a list
 * view and a result tab view. Typed text goes from textWatcher to the manager, which reports back
 * through dataHandler; initUI registers that handler and onDestroy removes it. Page loading and
 * song taps come back through mainHandler, which shows loading, list or error views, or plays a
 * song. The static fields isForeground and defaultInputString are shared by every instance. initUI
 * must run first, because it sets up the input manager, the search bar and the tab view that later
 * calls rely on.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.PlayHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.operation.SearchOperation;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.page.PageRequest;
import com.tencent.qqmusicpad.business.online.page.PlaylistController;
import com.tencent.qqmusicpad.business.online.request.PlaceholderRequest;
import com.tencent.qqmusicpad.ui.AudioDialog;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicpad.ui.customview.SearchResultTabView;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchActivityNew extends MusicOperationActivity {

    public static boolean isSearchStarted = false;
    /**
     * Tasks handed out by getSharedPool run here. Because the queue is unbounded, work beyond the
     * single core thread waits in the queue rather than starting new threads. Idle non-core
     * threads end after 60 seconds.
     */
    private static ExecutorService sharedPool = new ThreadPoolExecutor(1, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Static, so every instance shares it. The keyboard search on an empty box searches this word
     * (performSearch), and setupSearchBox may put it into the box.
     */
    public static String defaultInputString = "";
    /**
     * Set true in onResume and set false again by finish, onStop and onDestroy.
     */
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
    /**
     * Set only when a voice search paused playback. handleSearchResult notifies the player service
     * and clears the flag.
     */
    boolean needsRefresh = false;
    private boolean shouldResetInput = false;
    /**
     * Follows the entry mode read in initUI: false for mode 1, true otherwise.
     */
    private boolean showMiniPlayer = true;
    /**
     * Filled from the intent extra "bundle_search_key" in initUI and handed to setupSearchBox. It
     * stays "" when the extras are missing.
     */
    private String searchKey = "";
    private RelativeLayout searchBoxLayout = null;
    private TextView hintTextView = null;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scrolling the results puts the keyboard away.
            if (scrollState != SCROLL_STATE_IDLE) {
                hideKeyboard();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clear button empties the box; run on the box, it only brings the buttons in line
            // with the word in it.
            if (v == clearButton) {
                searchEditText.setText("");
            }
            updateClearButton();
        }
    };
    /**
     * Removed around each setText the code performs itself (dataHandler case 2,
     * handleSearchResult), so that filling in a word does not start a new suggestion query.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateClearButton();
            // A typed word asks for its suggestions; an empty box shows the search history.
            String key = s.toString().trim();
            // The manager's static key is updated before either call, so it holds the current word
            // even when the box has just been emptied ("").
            OnlineSearchManager.searchKey = key;
            if (CountFormatUtil.isEmpty(key)) {
                OnlineSearchManager.getInstance().resetSearch();
            } else {
                OnlineSearchManager.getInstance().searchSmart(key);
            }
        }
    };
    private View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The area around the clear button clears as the button does.
            clearClickListener.onClick(clearButton);
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's search key (action 3) searches the word in the box; an empty box
            // searches the default word (performSearch).
            if (actionId != 3) {
                return false;
            }
            String word = searchEditText.getText().toString().trim();
            hideKeyboard();
            if (CountFormatUtil.isEmpty(word)) {
                performSearch();
            } else {
                OnlineSearchManager.getInstance().search(word);
            }
            return true;
        }
    };
    /**
     * Runs on the main looper, so the view changes below happen on the UI thread even when the
     * manager posts from another thread. Before the voice dialog opens, the touch handler hands
     * this handler to the manager again through setHandler.
     */
    public Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A typed word's suggestions (1) or the search history (3) show in the list.
                case 1:
                case 3:
                    showListView();
                    break;
                // A search was started for the word: the box shows it and the result tabs come up.
                case 2:
                    String word = (String) msg.obj;
                    // The box is rewritten only when the word differs. For example, box "abc" and
                    // a search for "abcd" give box "abcd" with the cursor at 4. The watcher is off
                    // during the rewrite, so the word does not query suggestions again.
                    if (word != null && searchEditText != null && !word.equals(searchEditText.getText().toString())) {
                        searchEditText.removeTextChangedListener(textWatcher);
                        searchEditText.setText(word);
                        searchEditText.setSelection(word.length());
                        searchEditText.addTextChangedListener(textWatcher);
                    }
                    updateClearButton();
                    showSearchResult();
                    break;
                // The voice search heard words; the dialog goes once it stopped listening.
                case 4:
                    handleSearchResult(OnlineSearchManager.getInstance().getResults(), OnlineSearchManager.getInstance().isFinal());
                    break;
            }
        }
    };
    /**
     * Returns false, so the touch still reaches the button's own handling after this runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lifting the finger off the voice button pauses what plays (needsRefresh tells the
            // player again once the words are in) and opens the voice dialog, after the 2G check.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Check2GStateObserver observer = new Check2GStateObserver() {
                    @Override
                    public void onOkClick() {
                        try {
                            if (PlayStateHelper.isPlayingForEngine()) {
                                MusicPlayerHelper.getInstance().pause();
                                needsRefresh = true;
                            }
                        } catch (Exception e) {
                            MLog.e("SearchActivity", e);
                        }
                        if (audioDialog != null) {
                            hideKeyboard();
                            OnlineSearchManager.getInstance().setHandler(dataHandler);
                            audioDialog.show();
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                };
                // When check2GState returns true, the OK path runs here straight away. On false
                // this method does nothing more with the observer.
                if (check2GState(observer)) {
                    observer.onOkClick();
                }
            }
            return false;
        }
    };
    /**
     * Receives 100 from onLoadStart, 106 from onLoadSuccess, 107 from onLoadFailed, 121 from
     * onLoadCancelled, 105 from onSongSelected, 103 from sendSongMessage and 104 from
     * onSongResult.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    showloading();
                    break;
                case 106:
                    stoploading();
                    showListView();
                    break;
                case 107:
                    stoploading();
                    showLoadError();
                    break;
                case 121:
                    stoploading();
                    break;
                case 105:
                    playSong((SongInfo) msg.obj);
                    break;
                // The page state's repaint (0) and rebuild (3), the song menu (103) and the 2G
                // check (104) are the base screen's.
                default:
                    handlerLogic(msg, SearchActivityNew.this);
                    break;
            }
        }
    };

    /**
     * Static, so all instances get the same executor.
     */
    public static ExecutorService getSharedPool() {
        return sharedPool;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
        // Cleared again in onSearchFinished.
        isJumpFromSearch = true;
        if (PlayerService.isServiceConnected()) {
            try {
                // Paired with unregisterClient(30) in onDestroy. Both calls are skipped while the
                // player service is not connected.
                PlayerService.iPlayerService.registerClient(30);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        // The box can still be null here if initUI has not set it up.
        if (this.searchEditText != null && this.searchEditText.getText() != null) {
            String str = this.searchEditText.getText().toString();
            // Result tabs are re-shown only when the typed text is longer than one character and
            // matches the word the result tabs last showed results for.
            if (!(str == null || str.length() <= 1 || !str.equals(SearchResultTabView.lastSearchKey))) {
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

    /**
     * Wires the box and its buttons inside searchBarView, which initUI must have found before
     * calling this. A non-null key fills the box with the cursor at its end. The text watcher is
     * attached only near the end, so neither the starting key nor defaultInputString asks for
     * suggestions.
     */
    private void setupSearchBox(String key) {
        this.searchEditText = (EditText) this.searchBarView.findViewById(2131232136);
        this.clearButton = (ImageButton) this.searchBarView.findViewById(2131232141);
        this.voiceButton = (ImageButton) this.searchBarView.findViewById(2131232139);
        this.clearContainer = this.searchBarView.findViewById(2131232140);
        this.clearButton.setOnClickListener(this.clearClickListener);
        this.searchEditText.setImeActionLabel("\u641c\u7d22", 3);
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        if (key != null) {
            this.searchEditText.setText(key);
            this.searchEditText.setSelection(key.length());
            // Called with the box as its view, the listener only brings the buttons in line with
            // the new text; it does not clear anything.
            this.clearClickListener.onClick(this.searchEditText);
        }
        this.searchEditText.setHint(2131493217);
        this.voiceButton.setOnTouchListener(this.touchListener);
        this.clearContainer.setOnClickListener(this.containerClickListener);
        // Tapping or touching the box brings the keyboard up; losing focus puts it away.
        this.searchEditText.setOnClickListener(v -> showKeyboard());
        this.searchEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
            return false;
        });
        this.searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard();
            }
        });
        this.searchEditText.setOnEditorActionListener(this.editorActionListener);
        this.searchEditText.setImeOptions(3);
        String currentText = this.searchEditText.getText().toString();
        // The box is replaced by defaultInputString only when that string is non-empty, differs
        // from the current text ignoring case, and shouldResetInput is true.
        if (!CountFormatUtil.isEmpty(defaultInputString) && !currentText.equalsIgnoreCase(defaultInputString) && this.shouldResetInput) {
            MLog.e("SearchActivity", "searchText:" + this.searchEditText.getText() + " defaultInputString:" + defaultInputString);
            this.searchEditText.setText(defaultInputString);
            this.shouldResetInput = true;
        }
        updateClearButton();
        this.searchEditText.addTextChangedListener(this.textWatcher);
        this.searchEditText.setFocusable(true);
        this.searchEditText.setFocusableInTouchMode(true);
        this.searchEditText.requestFocus();
        // Focus is read now. The keyboard shows 100 ms later only if the box had focus at this
        // moment.
        postShowKeyboard(this.searchEditText.isFocused());
    }

    private void postShowKeyboard(boolean isFocused) {
        // new Handler() binds to the calling thread's looper. initUI calls this on the UI thread.
        new Handler().postDelayed(() -> {
            if (isFocused) {
                showKeyboard();
            }
        }, 100);
    }

    private void showKeyboard() {
        // Does nothing until initUI has fetched the input method manager and the box exists.
        if (this.inputMethodManager != null && this.searchEditText != null) {
            this.inputMethodManager.showSoftInput(this.searchEditText, 0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Takes the page state held by OnlineManager and points its handler, listener and list
        // view back at this screen. A null state leaves mPageTree as it was.
        OnlinePageState m = ((OnlineManager) AppContainer.getInstance(22)).getListManager();
        if (m != null) {
            this.mPageTree = m;
            this.mPageTree.setHandler(this.mainHandler);
            this.mPageTree.setListener(this);
            this.mPageTree.setListView(this.mListView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        isForeground = false;
    }

    @Override
    protected boolean showEmptyList(PlaylistController page) {
        // A search page with no rows shows the empty-result view instead of the base screen's
        // empty views.
        if (page != null && page.getRequest() instanceof SearchOperation) {
            // The keyword is the trimmed box text; for example, " jay " becomes "jay".
            showEmptyResult(this.searchEditText.getText().toString().trim());
            return true;
        }
        return super.showEmptyList(page);
    }

    private void showEmptyResult(String keyword) {
        inflateEmptyView();
        this.mLoadErrorView.setVisibility(View.VISIBLE);
        this.mErrorImg.setBackgroundResource(R.drawable.empty_img);
        this.mErrorTitle.setText(R.string.empty_search_title);
        // The description is the nonexist string, then the keyword, then the tip suffix, joined
        // with no spaces.
        String tail = getResources().getString(R.string.nonexist) + keyword + getResources().getString(R.string.tip_suffix);
        this.mErrorDesc.setText(tail);
    }

    public void onLoadStart() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Does nothing before setupSearchBox has set the voice button and the box. An empty box shows
     * the voice button and hides the clear button. The clear area becomes INVISIBLE, so it keeps
     * its layout space. Non-empty text reverses this.
     */
    final void updateClearButton() {
        if (this.voiceButton != null && this.searchEditText != null) {
            Editable searchText = this.searchEditText.getText();
            String key = "";
            if (searchText != null) {
                key = searchText.toString();
            }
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

    /**
     * The list and the result tabs are shown one at a time. This hides the tabs and shows the
     * list.
     */
    public void showListView() {
        if (this.resultTabView != null && this.resultTabView.getVisibility() != View.GONE) {
            this.resultTabView.setVisibility(View.GONE);
        }
        if (this.mListView != null && this.mListView.getVisibility() != View.VISIBLE) {
            this.mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-runs initUI on the tab view each time it is shown. Before initUI has inflated the tab
     * view, this does nothing.
     */
    public void showSearchResult() {
        if (this.resultTabView != null) {
            this.resultTabView.initUI();
            this.resultTabView.setVisibility(View.VISIBLE);
            this.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Like the other load callbacks, this only posts to mainHandler, so the view changes happen on
     * the main looper whichever thread reports the load.
     */
    public void onLoadSuccess() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(106);
        }
    }

    public void onLoadFailed() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(107);
        }
    }

    public void onLoadCancelled() {
        if (this.mainHandler != null) {
            this.mainHandler.sendEmptyMessage(121);
        }
    }

    /**
     * The page list is copied, so adding a song does not change the page. For example, page
     * [A,B,C] with song B plays from index 1. Song D plays [A,B,C,D] from index 3.
     */
    public void playSong(SongInfo song) {
        ArrayList<SongInfo> albumSongs = new ArrayList();
        // Plays within the current song list page. A song not in that list is added at the end,
        // and playback starts from the added song.
        ArrayList<SongInfo> songList = currentSongList();
        albumSongs.addAll(songList);
        int index = songList.indexOf(song);
        if (index < 0) {
            albumSongs.add(song);
            index = albumSongs.size() - 1;
        }
        PlayHelper.playSongs(113, 0L, albumSongs, index, 0);
    }

    /**
     * The view argument is not used. Message 103 reaches handlerLogic through mainHandler's
     * default branch.
     */
    public void sendSongMessage(View view, SongInfo mSelectedSong) {
        Message msg = new Message();
        msg.obj = mSelectedSong;
        msg.what = 103;
        if (this.mainHandler != null) {
            this.mainHandler.sendMessage(msg);
        }
    }

    public void onSongResult(Check2GCallback dialog) {
        if (this.mainHandler != null) {
            Message msg = new Message();
            msg.what = 104;
            msg.obj = dialog;
            this.mainHandler.sendMessage(msg);
        }
    }

    public void onSongSelected(SongInfo mSelectedSong) {
        if (this.mainHandler != null) {
            Message msg = new Message();
            msg.obj = mSelectedSong;
            msg.what = 105;
            this.mainHandler.sendMessage(msg);
        }
    }

    /** The songs of the page shown (empty when none). */
    private ArrayList<SongInfo> currentSongList() {
        PlaylistController page = this.mPageTree != null ? this.mPageTree.getCurrentPage() : null;
        return page != null ? page.getSongList() : new ArrayList<SongInfo>();
    }

    @Override
    protected void rebuildPage(boolean needUpdateListView) {
        if (this.mPageTree != null) {
            // The search bar is shown only while the page is the search page, and with no request
            // the base rebuild is skipped entirely.
            PageRequest data = this.mPageTree.getRequest();
            if (data != null) {
                if (data instanceof SearchOperation) {
                    this.searchBarView.setVisibility(View.VISIBLE);
                } else {
                    this.searchBarView.setVisibility(View.GONE);
                }
                super.rebuildPage(needUpdateListView);
            }
        }
    }

    protected void onRequestEnd() {
        if (this.mPageTree != null) {
            PageRequest data = this.mPageTree.getRequest();
            // A placeholder request ends without the end-of-request handling (the loading view goes).
            if (data != null && !(data instanceof PlaceholderRequest)) {
                stoploading();
            }
        }
    }

    public void updateHeader() {
    }

    public void updateFooter() {
    }

    @Override
    protected void initUI() {
        super.initUI();
        try {
            // Missing extras throw here. The catch leaves entryMode as it was and searchKey as "".
            OnlineSearchManager.entryMode = getIntent().getExtras().getInt("bundle_from_key");
            this.searchKey = getIntent().getExtras().getString("bundle_search_key");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (OnlineSearchManager.entryMode == 1) {
            this.miniPlayerBar.setVisibility(View.GONE);
            this.showMiniPlayer = false;
        } else {
            this.miniPlayerBar.setVisibility(View.VISIBLE);
            this.showMiniPlayer = true;
        }
        OnlineSearchManager.getInstance().addSearchKeyHandler(this.dataHandler);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            // Errors from creating the dialog are only logged. audioDialog then stays null, and
            // the voice button's OK path skips showing the dialog.
            this.audioDialog = new AudioDialog(this, OnlineSearchManager.getInstance());
        } catch (Exception e2) {
            e2.printStackTrace();
        } catch (ExceptionInInitializerError e3) {
            e3.printStackTrace();
        } catch (UnsatisfiedLinkError e4) {
            e4.printStackTrace();
        }
        this.searchBarView = (RelativeLayout) findViewById(R.id.serach_include_bar);
        this.searchBarView.setVisibility(View.VISIBLE);
        this.searchBarView.setBackgroundColor(getResources().getColor(R.color.title_bg));
        this.searchBoxLayout = (RelativeLayout) this.searchBarView.findViewById(R.id.searchbox);
        this.hintTextView = (TextView) this.searchBarView.findViewById(R.id.hint_text_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.searchBoxLayout.getLayoutParams();
        lp.addRule(9);
        this.searchBoxLayout.setLayoutParams(lp);
        this.hintTextView.setVisibility(View.GONE);
        setupSearchBox(this.searchKey);
        this.miniPlayerBar.setActvityIndex(19);
        if (this.mPageTree != null) {
            this.mPageTree.setHandler(this.mainHandler);
            this.mPageTree.setListener(this);
            this.mPageTree.load();
        }
        // A ViewStub can be inflated only once, so initUI must run at most once per instance.
        this.resultTabView = (SearchResultTabView) ((ViewStub) findViewById(R.id.search_tab_viewstub)).inflate().findViewById(R.id.search_tab);
        if (this.mListView != null) {
            this.mListView.setHeaderDividersEnabled(true);
            this.mListView.setDivider(null);
        }
    }

    @Override
    public void onSearchFinished() {
        PageRequest data = null;
        OnlineSearchManager.searchKeyword = null;
        isJumpFromSearch = false;
        super.onSearchFinished();
        if (this.mPageTree != null) {
            data = this.mPageTree.getRequest();
        }
        // With no request the screen simply goes back; with a search request it finishes. Another
        // page leaves the screen open.
        if (data == null) {
            onBackPressed();
        } else if (data instanceof SearchOperation) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        // Besides removing the handler, this resets the manager's shared tab to "singlesong" and
        // clears the static searchKeyword.
        OnlineSearchManager.getInstance().removeSearchKeyHandler(this.dataHandler);
        OnlineSearchManager.getInstance().currentTab = "singlesong";
        OnlineSearchManager.searchKeyword = null;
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

    /**
     * Uses the window token of whichever view has focus. Nothing happens when no view is focused
     * or the input manager is not active.
     */
    final void hideKeyboard() {
        View v = getCurrentFocus();
        if (this.inputMethodManager != null && this.inputMethodManager.isActive() && v != null) {
            this.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Runs when the keyboard search is pressed on an empty box. An empty default word refreshes
     * the manager. A box equal to the default searches it only while the current page request is a
     * SearchOperation. Any other text searches the default word. For example, default "x" and an
     * empty box give search("x").
     */
    final void performSearch() {
        MLog.e("SearchActivity", "OnClick:requestFocus");
        try {
            updateClearButton();
            if (CountFormatUtil.isEmpty(defaultInputString) || this.searchEditText.getText().toString().trim().equals(defaultInputString)) {
                if (CountFormatUtil.isEmpty(defaultInputString)) {
                    OnlineSearchManager.getInstance().refresh();
                } else {
                    OnlinePageState m = ((OnlineManager) AppContainer.getInstance(22)).getListManager();
                    if (m != null) {
                        PageRequest data = m.getRequest();
                        if (data != null && (data instanceof SearchOperation)) {
                            OnlineSearchManager.getInstance().search(defaultInputString);
                        }
                    }
                }
            } else {
                OnlineSearchManager.getInstance().search(defaultInputString);
            }
        } catch (Exception e) {
            MLog.e("SearchActivity", e);
        }
    }

    /**
     * Applies a voice recognition result: the first candidate fills the box. A missing session or
     * a remote failure skips only the log upload.
     */
    private void handleSearchResult(Vector<String> result, boolean dismissBar) {
        // A final result dismisses the dialog even when no words came back.
        if (dismissBar && this.audioDialog != null) {
            this.audioDialog.dismiss();
        }
        if (result != null && result.size() > 0) {
            String word = result.get(0);
            this.audioStat = AudioStat.getInstance(this);
            if (this.audioStat != null) {
                Session s = null;
                if (PlayerService.isServiceConnected()) {
                    try {
                        s = PlayerService.iPlayerService.getSession();
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
                // The log upload needs a session. Without a connected service or with a remote
                // failure, s stays null and the upload is skipped.
                if (s != null) {
                    this.audioStat.startLogUpload(s.getSessionId(), new AudioStat.LogListener() {
                        @Override
                        public void onResult(int status) {
                        }
                    });
                }
            }
            if (word != null) {
                if (this.textWatcher != null) {
                    // The voice word goes into the box with the watcher removed, so it does not
                    // start a suggestion query itself.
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
        // The player service is notified on the first result after a voice-button pause, final or
        // not, and the flag is then cleared.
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

    /**
     * Nothing opens when no song is selected.
     */
    protected void gotoAlbumDetail() {
        SongInfo song = getSelectedSongInfo();
        if (song != null) {
            // The album opens in the detail screen (its type 4).
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("detail_type", 4);
            intent.putExtra("album_id", song.getAlbumId());
            gotoActivity(intent);
        }
    }

    protected void gotoSingerDetail() {
        SongInfo song = getSelectedSongInfo();
        if (song != null) {
            // The singer's songs open in the detail screen (its type 2).
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("detail_type", 2);
            intent.putExtra("singer_id", song.getSingerId());
            // The uin is sent as a String, matching getStringExtra in SearchResultActivity.
            intent.putExtra("singer_uin", "" + song.getSingerUin());
            gotoActivity(intent);
        }
    }

    @Override
    public void doStaticDataReport(int viewType) {
        try {
            int pos = currentSongList().indexOf(getSelectedSongInfo());
            String str = "play";
            switch (viewType) {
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
            SongInfo mFoundInfo = currentSongList().get(pos);
            if (mFoundInfo.getDocId() != null) {
                new SearchResultActionStatics(OnlineManager.searchBid, OnlineManager.searchId, "Common", "Danqu", 2, str, pos + 1, mFoundInfo.getDocId(), "" + getSelectedSongInfo().getId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs a song-recognition screen: a slide-up panel starts recognition, a result area shows the
 * last recognized song with lyrics and action buttons, and a history tab lists past recognitions
 * from a RecognizeHistoryDatabase cursor. Control enters through onCreate, which wires every view
 * and builds the MusicRecognizer with recognizeHandler. After that, onResume reaches
 * showRecognizer and startRecord. showResult stores a result in the history and either finds the
 * song locally or queues a SongInfoQuery. Query completion posts message 11, which runs
 * onRecognizeSucceeded to update the history, load lyrics and advance the query queue. The fields
 * state, currentSong, queriedSong and mCursor are shared by all of these paths, and the two image
 * tables are guarded by lock.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import appstate.AppFlags;
import com.tencent.base.BroadcastActions;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicpad.Check2GCallback;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import lyric.LyricManager;
import lyricload.LyricLoadListener;
import com.bribetro.base.Lyric;
import com.tencent.qqmusicpad.statistics.StatisticsReporter;
import com.tencent.qqmusicpad.business.lyricnew.view.LyricScrollView;
import com.tencent.qqmusicpad.business.recognizer.MusicRecognizer;
import com.tencent.qqmusicpad.business.recognizer.RecognizeHistoryDatabase;
import com.tencent.qqmusicpad.business.recognizer.RecognizeResult;
import com.tencent.qqmusicpad.business.recognizer.RecognizeView;
import com.tencent.qqmusicpad.business.recognizer.RecognizeViewCallback;
import com.tencent.qqmusicpad.business.recognizer.TimeFormatter;
import com.tencent.qqmusicpad.business.song.SongInfoQuery;
import com.tencent.qqmusicpad.business.song.SongInfoQuery.SongInfoQueryListener;
import com.tencent.qqmusicpad.business.user.LoginListener;
import com.tencent.qqmusicpad.business.user.UserManager;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.common.imagenew.base.ViewRepaintListener;
import com.tencent.qqmusicpad.common.imagenew.base.AdImageLoader;
import com.tencent.qqmusicpad.ui.CustomedTabWidget;
import com.tencent.qqmusicpad.ui.OptionMenu;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * 识别界面
 */
public class RecognizerActivity extends ModelMusicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoginListener, RecognizeViewCallback, SongInfoQueryListener, ViewRepaintListener, CustomedTabWidget.ISwitchTabItemCB {
    /**
     * The song that the base class's menu actions work on, returned by getSelectedSongInfo.
     * selectedPosition is its history row, or -1 when it is the recognized song rather than a list
     * row; deleteSong later passes that value to releaseAlbumImage.
     */
    Object selectedItem;
    int selectedPosition;
    private Handler delayHandler = null;
    private RelativeLayout emptyHintLayout = null;
    private RelativeLayout resultLayout = null;
    private RelativeLayout noResultLayout = null;
    private RelativeLayout recognizingLayout = null;
    /**
     * Bar holding the play, favorite, include and download buttons; showSongMenu shows it only for
     * a valid currentSong.
     */
    RelativeLayout songMenuLayout = null;
    private View emptyView = null;
    private Button favoriteButton = null;
    private TextView titleText = null;
    private TextView singerText = null;
    private TextView timeText = null;
    ImageView albumImage = null;
    /**
     * Slide-up panel that hosts the RecognizeView; showMenu does nothing while this panel is
     * visible.
     */
    RelativeLayout recognizePanel = null;
    LyricScrollView lyricView = null;

    TextView statusText = null;
    MusicRecognizer recognizer = null;
    RecognizeResult recognizeResult = null;
    private SongInfoQuery songInfoQuery = null;
    /**
     * currentSong feeds the result area and the song buttons. queriedSong is the last song that
     * SongInfoQuery returned or that showResult found in history; onRecognizeSucceeded promotes it
     * only when its id equals recognizeResult.a.
     */
    SongInfo currentSong = null;
    private SongInfo queriedSong = null;
    /**
     * FIFO of Long song ids waiting for SongInfoQuery, managed by queueSongQuery; the head entry
     * is the query in flight and is removed once that query is handled.
     */
    private ArrayList pendingSongIds = null;
    RecognizeView recognizeView = null;
    private CustomedTabWidget tabWidget = null;

    /**
     * Saved by saveScrollPosition before reloadHistory swaps the adapter, then fed to
     * setSelectionFromTop so the list does not jump back to the top.
     */
    private int scrollPosition;  //record the scroll position in main listview.
    private int scrollOffset;


    private Timer timer = null;
    /**
     * imageCache maps an album URL key, or the literal "BIGALBUM", to its AdImageLoader. imageKeys
     * maps a list row index (Integer) to the URL key bound there, so releaseAlbumImage can reach a
     * row's loader. Both tables are read and written under lock.
     */
    Hashtable imageCache = null;
    Hashtable imageKeys = null;
    RecognizeHistoryDatabase historyDb = null;
    /**
     * History cursor, newest row first. It is closed and replaced on every reloadHistory, so code
     * keeps row numbers and resolves them with moveToPosition at the time of use.
     */
    Cursor mCursor = null;

    /**
     * State starts at 0 and is changed by setState (1 to 7) or set to 7 directly by startRecord.
     * No call in this class sets it back to 0, so the auto-start in onResume and the history
     * refresh in onStart only happen until the first pause, cancel or error.
     */
    private int state = 0;                //当前识别状态
    private int pendingState = 0;
    /**
     * Set when playback was paused to make room for recording. onPause resumes the player when it
     * is set, and onResume waits 1000 ms instead of 100 ms before showing the recognizer.
     */
    private boolean playerStarted = false;
    /**
     * cancelRecognize clears this flag so that states 1 and 2 stop writing to statusText;
     * showRecognizer sets it again. States 4 to 7 write the status regardless.
     */
    boolean statusVisible = true;

    /**
     * One-stream pool for the beep played in showResult. soundId stays 0 when loading throws, and
     * showResult then skips the beep.
     */
    private SoundPool soundPool = null;
    private int soundId = 0;
    Context activityContext = null;
    /**
     * Value 1 means a favorite action is waiting for login; onRefreshUserinfo redoes it and resets
     * the value to 0.
     */
    private int pendingLoginAction = 0;
    /**
     * Launch flags read from intent extras. fromShortcut lets startRecord skip the mobile-data
     * setting, fromThird is read only in onNewIntent, and firstInRecognizer decides where
     * returnToMainPage goes.
     */
    private boolean fromShortcut = false;
    private boolean fromThird = false;
    private boolean firstInRecognizer = false;

    /**
     * Target views for SimpleCursorAdapter, paired by index with
     * RecognizeHistoryDatabase.ITEM_COLUMNS. The view binder handles menu_Task_more and
     * music_thumb and hides more, music_selector and local_music_tip_imageview; the other ids fall
     * through to the adapter's default binding.
     */
    private static int[] itemViewIds = new int[]{R.id.more, R.id.music_selector, R.id.music_title, R.id.singer, R.id.album_name, R.id.menu_Task_more, R.id.local_music_tip_imageview, R.id.music_thumb};

    /**
     * Registered with LyricManager in onCreate, passed to loadLyric in onRecognizeSucceeded, and
     * removed in onDestroy. Only load success and search state reach the lyric view; the other
     * events are ignored.
     */
    private LyricLoadListener lyricListener = new LyricLoadListener() {
        @Override
        public void onSearchResults(ArrayList<LyricManager.SearchResult> list) {
        }

        @Override
        public void onLoadSuccess(Lyric mutNgLyric, Lyric normalLyric, int time) {
            lyricView.setLyricLines(mutNgLyric, normalLyric, 70);
        }

        @Override
        public void onLoadingChanged(boolean loading) {
        }

        @Override
        public void onSearchStateChanged(String info, int type) {
            // The search-state type is handed to the lyric view unchanged as its display state.
            lyricView.setState(type);
        }

        @Override
        public void onTimeChanged(long totalTime) {
        }
    };

    /**
     * Dispatches by the ids that showMenu gives the rows: SELECT_FAVORITE is the play-all row,
     * SELECT_PLAYALL the shortcut row and SELECT_MANAGE the manage-list row.
     */
    private final AdapterView.OnItemClickListener optionMenuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mOptionMenu.dismiss();
            // The menu's rows carry their item id as the view's tag.
            int itemId = (Integer) view.getTag();
            if (itemId == SELECT_FAVORITE) {
                // Play all: the whole history, from its first song.
                ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
                // Walks the whole cursor from row 0 and skips rows that readSong cannot turn into
                // a song; for example, 5 rows with one unreadable row give a 4-song list. An empty
                // history plays nothing.
                if (mCursor != null && mCursor.moveToFirst()) {
                    do {
                        SongInfo song = historyDb.readSong(mCursor);
                        if (song != null) {
                            songs.add(song);
                        }
                    } while (mCursor.moveToNext());
                }
                if (!songs.isEmpty()) {
                    MusicPlayUtil.playSongList(0, 0L, songs, 0, 0);
                }
            } else if (itemId == SELECT_PLAYALL) {
                // "Shortcut recognize music": put this screen on the launcher.
                showAddShortcutNotification();
            } else if (itemId == SELECT_MANAGE) {
                showHistoryTab();
            }
        }
    };

    int listIndex = 0;

    /**
     * Handler for the recognize view's animation ticks, which onTimerTick schedules. It ignores
     * msg.what and only invalidates the view; it is created on the activity's thread, so the
     * redraw happens there.
     */
    private Handler resultHandler = new Handler(msg -> {
        // A tick of the recognize view's animation: redraw it on the UI thread.
        recognizeView.getView().invalidate();
        return true;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up views, the history database, the sound, the login listener, the recognizer and
        // the lyric listener. onDestroy undoes each of these, checking for null because it also
        // runs after the shortcut branch finishes early.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_recognizer);

        Intent intent = getIntent();
        // Missing or unreadable extras leave both flags at their default of false.
        try {
            fromShortcut = intent.getBooleanExtra("CREATEFROMSHORTCUT", false);
            firstInRecognizer = intent.getBooleanExtra("FIRSTINRECOGNIZER", false);
        } catch (Exception e) {
        }


        String action = intent.getAction();
        // When the launcher asks for a shortcut, the result is built and the activity finishes
        // before any view or recognizer setup; every later step, including the field assignments,
        // is skipped.
        if (action != null && action.equals(Intent.ACTION_CREATE_SHORTCUT)) {
            createShortcut();
            finish();
            return;
        }

        activityContext = this;

        MLog.d("Ting", "onCreate");

        try {
            // State is still 0 here. Playback that is running is paused and playerStarted is set,
            // so onPause can resume it; playerStarted is set even when the player service is not
            // connected.
            if (state == 0 && MusicPlayerHelper.getInstance().isPlaying()) {
                playerStarted = true;
                if (PlayerServiceHelper.isConnected()) {
                    MusicPlayerHelper.getInstance().pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize views
        songMenuLayout = (RelativeLayout) findViewById(R.id.media_control_bar);
        // Field names and ids differ here: recognizingLayout is the result_layout view, which
        // showResult reveals with the lyric time set, while resultLayout is content_layout, the
        // area holding title, singer and time.
        recognizingLayout = (RelativeLayout) findViewById(R.id.result_layout);
        resultLayout = (RelativeLayout) findViewById(R.id.content_layout);
        noResultLayout = (RelativeLayout) findViewById(R.id.no_result);
        titleText = (TextView) findViewById(R.id.found_title);
        singerText = (TextView) findViewById(R.id.found_singer);
        timeText = (TextView) findViewById(R.id.found_interval);
        albumImage = (ImageView) findViewById(R.id.album_image);

        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText(R.string.identify_music);

        // Initialize recognize panel and recognizer
        recognizePanel = (RelativeLayout) findViewById(R.id.panel_recognize);
        recognizePanel.setVisibility(View.VISIBLE);
        recognizePanel.setClickable(true);
        // The RecognizeView is built on the application context and fills recognize_panel. Clicks
        // on it reach onClick, and its callback arrives through onTimerTick.
        recognizeView = new RecognizeView(getApplicationContext());
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.recognize_panel);
        layout.addView(recognizeView.getView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        recognizeView.getView().setOnClickListener(this);
        recognizeView.setCallback(this);
        Button button = (Button) findViewById(R.id.recognize_cancel);
        button.setOnClickListener(this);

        // init tab widget
        textView = (TextView) findViewById(R.id.recognize_mode);
        textView.setOnClickListener(this);
        textView = (TextView) findViewById(R.id.history_mode);
        textView.setOnClickListener(this);
        tabWidget = (CustomedTabWidget) findViewById(R.id.id_tab_widget);
        tabWidget.setSwitchTabCallback(this);
        tabWidget.setSelectBarWidthOffSet(10, 0);

        // Recognize entry
        RelativeLayout tmpLayout = (RelativeLayout) findViewById(R.id.recognize_tip);
        tmpLayout.setClickable(true);
        tmpLayout.setOnClickListener(this);

        // Result entry
        emptyHintLayout = (RelativeLayout) findViewById(R.id.save_music_mode);
        emptyHintLayout.setClickable(true);
        emptyHintLayout.setOnClickListener(this);

        // No result
        button = (Button) findViewById(R.id.retry_recognize);
        button.setOnClickListener(this);

        // Song manipulation buttons
        button = (Button) findViewById(R.id.btn_play);
        button.setOnClickListener(this);
        RelativeLayout l = (RelativeLayout) findViewById(R.id.song_playBtn);
        l.setOnClickListener(this);
        favoriteButton = (Button) findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        l = (RelativeLayout) findViewById(R.id.song_favoriteBtn);
        l.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_include);
        button.setOnClickListener(this);
        l = (RelativeLayout) findViewById(R.id.song_includeBtn);
        l.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_download);
        button.setOnClickListener(this);
        l = (RelativeLayout) findViewById(R.id.song_downloadBtn);
        l.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        emptyView = inflater.inflate(R.layout.layout_recognizer_nodata_view, null);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.recognizer_result_layout);
        // The -1, -1 sizes are MATCH_PARENT, so the no-data view covers the whole result layout.
        root.addView(emptyView, -1, -1);

        // Lyric view
        lyricView = (LyricScrollView) findViewById(R.id.recognizer_lyric_text);
        lyricView.setDualLine(false);
        lyricView.setMiniMode(true);
        lyricView.setDefaultTips(getString(R.string.recognizer_lyric_pure_music));
        lyricView.setSearchingTips(getString(R.string.recognizer_lyric_pure_music));

        super.init();

        mListView.setOnItemClickListener(this);
        mListView.setOnCreateContextMenuListener(contextMenuListener);
        // The history list stays hidden until showHistoryTab finds at least one row in its
        // adapter.
        mListView.setVisibility(View.INVISIBLE);

        historyDb = new RecognizeHistoryDatabase(this, null, null, 0);

        // Initialize image cache
        imageCache = new Hashtable();
        imageKeys = new Hashtable();

        // Initialize sound pool
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        try {
            soundId = soundPool.load(this, R.raw.beep, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Register login notification
        UserManager accountMg = (UserManager) AppContainer.getInstance(36);
        // Paired with removeLoginListener in onDestroy; the listener's onRefreshUserinfo completes
        // a favorite that was waiting for login.
        accountMg.addLoginListener(this);

        recognizeView.stopRings();
        statusText = (TextView) findViewById(R.id.statusTextView);

        // recognizeHandler is a field initializer, so it already exists when the recognizer
        // receives it here.
        recognizer = new MusicRecognizer(this, recognizeHandler);
        recognizer.a();

        // Paired with removeLoadListener at the end of onDestroy.
        LyricManager.getInstance().addLoadListener(lyricListener);

        // 识别歌曲进入后识别界面
        new ClickStatistics(4002);
        StatisticsReporter.report("CLICK_RECOGNIZER_INTO");
    }


    protected void showShakeMenu() {
    }

    @Override
    public void onTabItemChanged(int tabItemId) {
        if (tabItemId == 0) {
            showRecognizeTab();
        } else {
            showHistoryTab();
        }
    }

    @Override
    public void playerOnReceive(Context context, Intent intent) {
        // A change of play state or song redraws the visible history rows so they are bound again.
        if ((BroadcastActions.ACTION_PLAYSTATE_CHANGED.equals(intent.getAction()) || BroadcastActions.ACTION_SONG_CHANGED.equals(intent.getAction())) && mListView != null) {
            mListView.invalidateViews();
        }
    }


    /**
     * Builds the launcher shortcut result. Its intent carries CREATEFROMSHORTCUT=true, which
     * onCreate and onNewIntent read, so a launch from the shortcut skips the mobile-data check in
     * startRecord.
     */
    private void createShortcut() {

        Intent shortcut = new Intent(Intent.ACTION_MAIN);
        shortcut.setClassName(this, getClass().getName());
        shortcut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcut.putExtra("CREATEFROMSHORTCUT", true);

        Intent shortcutIntent = new Intent();
        shortcutIntent
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);

        String title = getString(R.string.shortcut_recognize_music);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                .fromContext(this, R.drawable.icon));
        // The result reaches the launcher only when this activity finishes; onCreate finishes at
        // once, while onNewIntent moves the task to the back instead.
        setResult(RESULT_OK, shortcutIntent);
    }

    @Override
    protected void onDestroy() {
        MLog.d("Ting", "onDestroy");

        try {
            if (recognizer != null) {
                recognizer.d();
                recognizer.b();
            }

            if (lyricView != null) {
                lyricView.releaseWakeLock();
            }

            if (delayHandler != null) {
                // Dropping all queued messages keeps delayed work from running after the activity
                // is gone.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }

            // Unregister login notification
            UserManager accountMg = (UserManager) AppContainer.getInstance(36);
            accountMg.removeLoginListener(this);

            // Releases every image loader before the views and database go away.
            clearImageCache();

            if (pendingSongIds != null) {
                pendingSongIds.clear();
            }

            // Close cursor
            if (mCursor != null) {
                stopManagingCursor(mCursor);
                mCursor.close();
                mCursor = null;
            }
            if (historyDb != null) {
                historyDb.close();
            }
            if (recognizeView != null) {
                recognizeView.release();
            }
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LyricManager.getInstance().removeLoadListener(lyricListener);

        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        MLog.d("Ting", "onStart");

        reloadHistory(false);
        if (state == 0) {
            showHistoryEntry(mCursor);

        }

        // Lyric updates run only between onStart and onStop.
        lyricView.startLyricUpdate();
    }

    @Override
    public void onStop() {

        lyricView.stopLyricUpdate();
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MLog.d("Ting", "onResume");
        if (state == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == 0) {
                        showRecognizer();
                    }
                }
            }, playerStarted ? 1000 : 100);
        }
    }

    @Override
    protected void onPause() {
        MLog.d("Ting", "onPause");
        if (recognizer.f() && recognizer.h()) {
            new ClickStatistics(4046);
            StatisticsReporter.report("CLICK_RECOGNIZER_CANCEL");
        }
        recognizer.d();
        setState(2);
        try {
            if (playerStarted && PlayerServiceHelper.isConnected()) {
                MusicPlayerHelper.getInstance().resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    // 启动识别过程
    final void startRecord() {
        MLog.e("Ting", "startRecord:" + state);
        if (MusicHallPrefs.getInstance().isOnlinePlay2GAnd3GSave()
                || fromShortcut) { //如果是点击识别，忽略此设置
            try {
                if (MusicPlayerHelper.getInstance().isPlaying()) {
                    if (PlayerServiceHelper.isConnected()) {
                        MusicPlayerHelper.getInstance().pause();
                    }
                    playerStarted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When g() is false, state becomes 7 at once and message 101 makes setState(7) run
            // later from the handler queue, which shows the dialog.
            if (!recognizer.g()) {
                state = 7;
                recognizeHandler.sendEmptyMessage(101);
                recognizeView.stopRings();
            } else {
                recognizer.c();
                recognizeView.startRings();
            }
        } else {
            statusText.setText(R.string.statusStopped);
            super.showMessageDialog(R.string.mobile_info,
                    R.string.mobile_info_txt,
                    R.string.to_set, R.string.to_weibo_share, this, null);
        }
    }


    // Return to the activity which started recognizer
    private void returnToMainPage() {

        // firstInRecognizer wins over AppFlags.isStarted. The first and last branches are
        // identical and open MainActivity with app_index_key 1000; only the middle branch just
        // closes this screen.
        if (firstInRecognizer) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1000);
            gotoActivity(intent, 1);
            finish();
        } else if (true == AppFlags.isStarted) {
            finishedActivity(1);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1000);
            gotoActivity(intent, 1);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_CREATE_SHORTCUT)) {
            createShortcut();
            moveTaskToBack(true);
        } else {
            try {
                fromThird = intent.getBooleanExtra("CREATEFROMTHIRD", false);
                fromShortcut = intent.getBooleanExtra("CREATEFROMSHORTCUT", false);
            } catch (Exception e) {
            }
            if (fromShortcut || fromThird) {
                showRecognizer();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMainPage();
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }

    /**
     * Row ids for the option menu built in showMenu and handled by optionMenuListener.
     */
    private static final int SELECT_FAVORITE = 1;
    private static final int SELECT_PLAYALL = 2;
    private static final int SELECT_MANAGE = 3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 1231: {
                // The recognize animation view: cancel or start recognize
                toggleRecognize();
                break;
            }
            case 2131230812:
            case 2131231993: {
                // Confirmed in the mobile network prompt
                MusicHallPrefs.getInstance().putBoolean("onlinePlay2GAnd3GSave", true);
                startRecord();
                break;
            }
            case R.id.btn_back: {
                returnToMainPage();
                break;
            }
            // Hides whichever panel is showing; the recognizing layout is checked first.
            case R.id.recognize_tip: {
                hidePanels();
                break;
            }
            case R.id.save_music_mode: {
                toggleSongPanel();
                break;
            }
            case R.id.retry_recognize: {
                // Retry recognize
                showRecognizer();
                break;
            }

            case R.id.recognize_cancel: {
                cancelRecognize();
                break;
            }
            case R.id.recognize_mode: {
                showRecognizeTab();
                break;
            }
            case R.id.history_mode: {
                showHistoryTab();
                break;
            }

            // songTitle actually holds getRelatedId's value, which playRecognizedSong parses with
            // Long.parseLong. Row 0 is the newest history entry.
            case R.id.hear_the_history_first: {
                final Cursor c = mCursor;
                if (c != null && c.moveToPosition(0)) {
                    // User clicked the last recognized song, play other song in the history
                    final String songTitle = historyDb.getRelatedId(c);
                    final String singerName = historyDb.getRelatedName(c);
                    playRecognizedSong(songTitle, singerName);
                }
                break;
            }

            case R.id.btn_play:
            case R.id.song_playBtn: {
                new ClickStatistics(4007);
                // The flag only tells whether the player service is connected; without a
                // connection a toast is shown and nothing plays.
                boolean playing = PlayerServiceHelper.isConnected();
                if (!playing) {
                    showToast(2, R.string.alert_state1);
                } else {
                    if (currentSong != null && !currentSong.canPlay()) {
                        showNoCopyrightWarningDialog();
                    } else {
                        // When check2GState returns true, the callback runs right here; otherwise
                        // this method does not run it.
                        Check2GCallback cb = () -> MusicPlayerHelper.getInstance().playSong(currentSong);
                        if (check2GState(cb)) {
                            cb.onOkClick();
                        }
                    }
                }
                break;
            }
            case R.id.btn_favorite:
            case R.id.song_favoriteBtn: {
                if (currentSong != null) {
                    new ClickStatistics(4008);
                    if (!currentSong.canCollect()) {
                        showNoCopyrightWarningDialog();
                    } else {
                        // Position -1 marks the recognized song rather than a history row.
                        selectedPosition = -1;
                        selectedItem = currentSong;
                        toggleFavorite(false);
                    }
                }
                break;
            }

            case R.id.btn_include:
            case R.id.song_includeBtn: {
                if (currentSong != null) {
                    new ClickStatistics(4010);
                    if (!currentSong.canCollect()) {
                        showNoCopyrightWarningDialog();
                    } else {
                        SpecialFolderManager localManager = (SpecialFolderManager) AppContainer.getInstance(39);

                        // A song that the SpecialFolderManager already holds as local gets the
                        // warning dialog, and break leaves the switch without opening the
                        // add-to-list screen.
                        if (localManager.containsLocalSong(currentSong)) {
                            showNoCopyrightWarningDialog();
                            break;
                        }
                        Check2GCallback cb = () -> {
                            ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
                            songs.add(currentSong);
                            Intent intent = new Intent(activityContext, AddToMusicListActivityNew.class);
                            Bundle b = new Bundle();
                            // AddToMusicListActivityNew receives the one-song list under the key
                            // "songListInfo"; "isSingleSong" carries that key name as its value.
                            b.putString("isSingleSong", "songListInfo");
                            b.putParcelableArrayList("songListInfo", songs);
                            intent.putExtras(b);
                            gotoActivity(intent);
                        };
                        if (check2GState(cb)) {
                            cb.onOkClick();
                        }
                    }
                }
                break;

            }

            case R.id.btn_download:
            case R.id.song_downloadBtn: {
                if (currentSong != null) {
                    new ClickStatistics(4009);
                    if (!currentSong.canDownload()) {
                        showNoCopyrightWarningDialog();
                    } else {
                        Check2GCallback cb = () -> {
                            ArrayList<SongInfo> songs = new ArrayList<SongInfo>();
                            songs.add(currentSong);
                            tryDownloadAllSong(songs);
                        };
                        if (check2GState(cb)) {
                            cb.onOkClick();
                        }
                    }
                }
                break;

            }
            case R.id.menu_Task_more: {
                //more menu

                int index = Integer.parseInt((String) v.getTag());
                if (mCursor != null && mCursor.moveToPosition(index)) {
                    SongInfo song = historyDb.readSong(mCursor);
                    if (song != null) {
                        selectedPosition = index;
                        selectedItem = song;
                        try {
                            showMusicPopMenu(song, true, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void showMenu() {
        if (recognizePanel.getVisibility() != View.VISIBLE) {
            MLog.e("Ting", "showMenu");

            if (mOptionMenu == null) {
                mOptionMenu = new OptionMenu(this);
                mOptionMenu.addMenuItem(SELECT_FAVORITE, R.string.menu_playall, R.drawable.icon_menu_play);
                mOptionMenu.addMenuItem(SELECT_PLAYALL, R.string.shortcut_recognize_music, R.drawable.icon_menu_fulpage);
                mOptionMenu.addMenuItem(SELECT_MANAGE, R.string.menu_managelist, R.drawable.icon_menu_managelist);
                mOptionMenu.setItemClickListener(optionMenuListener);
                // Without this listener, a menu-key release on the open dialog would not close it.
                mOptionMenu.setOnKeyListener((dialog, keyCode, event) -> {
                    // The menu key closes the menu it opened.
                    if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                });
            }
            if (!mOptionMenu.isShowing()) {
                mOptionMenu.show();
            } else {
                mOptionMenu.dismiss();
            }

        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Handle ui interaction
    //
    ///////////////////////////////////////////////////////////////////////////

    private void cancelRecognize() {
        // f() is read before d() is called, so the delay reflects whether work was running: 300 ms
        // if so, else 100 ms. Setting statusVisible false first means the setState(2) that follows
        // leaves statusText unchanged.
        boolean wasRecognizing = recognizer.f();
        statusVisible = false;
        if (recognizer.f() && recognizer.h()) {
            new ClickStatistics(4046);
            StatisticsReporter.report("CLICK_RECOGNIZER_CANCEL");
        }
        recognizer.d();
        setState(2);
        if (recognizePanel.getVisibility() == View.VISIBLE) {
            // The panel slides from its place down by the screen height over 400 ms, but it is
            // marked GONE right after the animation starts.
            new Handler().postDelayed(() -> {
                // Slide the panel back down and hide it.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                        getResources().getDisplayMetrics().heightPixels);
                animation.setDuration(400);
                recognizePanel.startAnimation(animation);
                recognizePanel.setVisibility(View.GONE);
                recognizePanel.setClickable(false);
            }, wasRecognizing ? 300 : 100);
        }
    }

    /**
     * The panel slides up from one screen height below (start y = heightPixels) over 400 ms, and
     * its animation is cleared at 600 ms, after the slide ends. startRecord runs at once, without
     * waiting for the slide.
     */
    final void showRecognizer() {
        statusVisible = true;
        recognizingLayout.setVisibility(View.INVISIBLE);
        if (recognizePanel.getVisibility() != View.VISIBLE) {
            //有动画效果
            recognizePanel.setVisibility(View.VISIBLE);
            recognizePanel.setClickable(true);
            final TranslateAnimation animation = new TranslateAnimation(0, 0,
                    getResources().getDisplayMetrics().heightPixels, 0);
            animation.setDuration(400);
            recognizePanel.startAnimation(animation);
            new Handler().postDelayed(() -> recognizePanel.clearAnimation(), 600); //一定要在动画结束后执行
        }

        startRecord();
    }

    /**
     * The focus is moved only when the widget is on another index, so a tab switch that already
     * happened is not repeated.
     */
    private void showRecognizeTab() {
        emptyHintLayout.setVisibility(View.VISIBLE);
        songMenuLayout.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.INVISIBLE);
        if (tabWidget.getCurrentIndex() != 0) {
            tabWidget.setFocus(0);
        }
    }

    @Override
    public void onTimerTick(int param) {
        resultHandler.sendEmptyMessageDelayed(param, 100);
    }

    /**
     * The list is shown only when the adapter has rows; with no adapter, the list and hint keep
     * their current visibility. The tab focus moves only when needed.
     */
    private void showHistoryTab() {
        if (mListView != null && mListView.getAdapter() != null) {
            if (mListView.getAdapter().getCount() <= 0) {
                emptyHintLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.INVISIBLE);
            } else {
                emptyHintLayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
        recognizingLayout.setVisibility(View.INVISIBLE);
        if (tabWidget.getCurrentIndex() != 1) {
            tabWidget.setFocus(1);
        }
    }

    /**
     * f() decides the branch: when it is true, the recognizer is stopped and state becomes 2;
     * otherwise recording starts.
     */
    private void toggleRecognize() {
        if (recognizer.f() && recognizer.h()) {
            new ClickStatistics(4046);
            StatisticsReporter.report("CLICK_RECOGNIZER_CANCEL");
        }
        if (recognizer.f()) {
            recognizer.d();
            setState(2);
        } else {
            startRecord();
        }
    }

    /**
     * Three cases: the recognizing layout gives way to the song menu, a visible song menu is
     * hidden, or, when neither is visible, the song menu is shown.
     */
    private void toggleSongPanel() {
        if (recognizingLayout.getVisibility() == View.VISIBLE) {
            recognizingLayout.setVisibility(View.INVISIBLE);
            showSongMenu();
        } else if (songMenuLayout.getVisibility() == View.VISIBLE) {
            songMenuLayout.setVisibility(View.INVISIBLE);
        } else {
            showSongMenu();
        }
    }

    private void hidePanels() {
        if (recognizingLayout.getVisibility() == View.VISIBLE) {
            recognizingLayout.setVisibility(View.INVISIBLE);
        } else if (songMenuLayout.getVisibility() == View.VISIBLE) {
            songMenuLayout.setVisibility(View.INVISIBLE);
        }
    }


    private void showSongMenu() {
        // Nothing is shown for a null or invalid currentSong. The favorite button is selected only
        // for a logged-in user whose favorites hold this song id.
        if (currentSong != null && !isSongInvalid(currentSong)) {
            songMenuLayout.setVisibility(View.VISIBLE);
            final UserManager um = (UserManager) AppContainer.getInstance(36);
            if (um.getCurrentUser() != null && ((UserDataManager) AppContainer.getInstance(40)).isFavorite(currentSong.getId())) {
                favoriteButton.setSelected(true);
            } else {
                favoriteButton.setSelected(false);
            }
        }
    }

    private boolean isSongInvalid(SongInfo song) {
        // && binds tighter than ||, so a song is invalid when it is null or when both its album id
        // and singer id are 0. For example, album 0 with singer 5 counts as valid.
        if (song == null || song.getAlbumId() == 0 && song.getSingerId() == 0) {
            return true;
        }
        return false;
    }

    private void setState(int newState) {
        // Both prompt lines are hidden first and only state 4 shows them again. A value outside 1
        // to 7 is stored and hides the prompts, but changes nothing else.
        state = newState;

        TextView promptText = (TextView) findViewById(R.id.prompt_text1);
        TextView promptText2 = (TextView) findViewById(R.id.prompt_text2);
        promptText.setVisibility(View.INVISIBLE);
        promptText2.setVisibility(View.INVISIBLE);

        switch (state) {
            case 1: // recognizing
                recognizeView.startRings();
                if (statusVisible) {
                    statusText.setText(R.string.statusRecognize);
                }

                break;

            case 2: // stopped
                recognizeView.stopRings();
                if (statusVisible) {
                    statusText.setText(R.string.statusStopped);
                }
                break;

            case 3: // got result
                recognizeView.stopRings();
                showResult();
                break;

            case 4: // failed to identify song
                recognizeView.stopRings();
                statusText.setText(R.string.srNothingDetected);
                promptText.setVisibility(View.VISIBLE);
                promptText2.setVisibility(View.VISIBLE);
                break;

            case 5: // unrecoverable error
                recognizeView.stopRings();
                statusText.setText(R.string.srUnrecoverableRecognizeError);
                break;

            case 6:
                recognizeView.stopRings();
                statusText.setText(R.string.srApplicationError);
                break;

            case 7: // library not loaded
                recognizeView.stopRings();
                statusText.setText(R.string.srNoLibrary);
                // The dialog's button runs cancelRecognize, which moves the state from 7 to 2.
                showMessageDialog(0, R.string.srNoLibraryPromot1, R.string.srNoLibraryPromot2,
                        0, v -> cancelRecognize(), null, true);
                break;
        }
    }

    /**
     * Order matters: the beep plays, the recognize tab is shown, and cancelRecognize hides the
     * panel. cancelRecognize calls setState(2), so after this method state is 2, not 3.
     */
    private void showResult() {
        if (soundId != 0) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }

        showRecognizeTab();
        cancelRecognize();

        resultLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.INVISIBLE);
        // The time label is a fixed text here, while history entries get theirs from
        // TimeFormatter.formatSince.
        timeText.setText("刚刚");
        titleText.setText(recognizeResult.d);
        singerText.setText(recognizeResult.e);

        // Release last big album image, show default
        releaseAlbumImage(-1);
        albumImage.setImageResource(R.drawable.default_album);

        // Update info to history, and move cursor to 1st row
        try {
            // The recognition is added and the history reloaded, so the new entry is row 0 of the
            // fresh cursor.
            historyDb.addRecognition(recognizeResult);
            reloadHistory(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //加载歌词
        int duration = (int) (recognizeResult.c * 1000.0);
        recognizingLayout.setVisibility(View.VISIBLE);
        lyricView.setCurrentTime((long) duration);


        // Get current song info
        currentSong = historyDb.findSong(recognizeResult.a);
        if (currentSong == null || isSongInvalid(currentSong)) {
            currentSong = null;
            queueSongQuery(recognizeResult.a, false);
            showSongTitleButton(recognizeResult.i, recognizeResult.j, recognizeResult.k);
        } else {
            queriedSong = currentSong;
            recognizeHandler.sendEmptyMessage(11);
            showSongTitleButton(recognizeResult.i, recognizeResult.j, 0);
        }
    }

    private void showSongTitleButton(String id, final String name, int mode) {
        RelativeLayout button = (RelativeLayout) findViewById(R.id.newest_history_tip);
        if (button != null) {
            // The button is shown only when both the id and the name are non-empty; with mode 1,
            // the related song is played 600 ms later.
            if (name != null && id != null && name.length() > 0 && id.length() > 0) {
                button.setVisibility(View.VISIBLE);
                Button btn = (Button) findViewById(R.id.hear_the_history_first);
                btn.setOnClickListener(this);
                btn.setText(name);
                if (mode == 1) {
                    new Handler().postDelayed(() -> playRecognizedSong(id, name), 600);
                }
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The id must be a decimal string, because Long.parseLong throws on anything else. This query
     * uses its own SongInfoQuery and does not touch the pendingSongIds queue; a null result plays
     * nothing.
     */
    private void playRecognizedSong(String id, final String name) {
        Check2GCallback cb = () -> {
            // Fetch the song's details by its id, then play it.
            MLog.i("Ting", "play recognized song: " + name);
            new SongInfoQuery().querySongInfo(Long.parseLong(id), new SongInfoQueryListener() {
                @Override
                public void onSongInfoQueryFinished(long songId, SongInfo info) {
                    if (info != null) {
                        MusicPlayerHelper.getInstance().playSong(info);
                    }
                }

                @Override
                public void onSongInfoQueryArrayFinished(SongInfo[] infos) {
                }
            });
        };
        if (check2GState(cb)) {
            cb.onOkClick();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //        
    //  Image loader
    //
    ///////////////////////////////////////////////////////////////////////////    

    final Object lock = new Object();

    /**
     * With remove, the finished head is dropped and the next id, if any, is queried. Otherwise an
     * id is added only if it is positive, not already queued and not queriedSong's id, and a query
     * starts only when it is the sole entry. Example: [] add 7 queries 7; adding 9 gives [7,9]
     * with 9 waiting; removing then queries 9. The same lock field also guards the two image
     * tables used below.
     */
    private void queueSongQuery(long id, boolean remove) {
        if (pendingSongIds == null) {
            pendingSongIds = new ArrayList();
        }
        if (songInfoQuery == null) {
            songInfoQuery = new SongInfoQuery();
        }

        if (remove) {
            if (pendingSongIds.size() > 0) {
                pendingSongIds.remove(0);
            }
            if (pendingSongIds.size() > 0) {
                // The entries are autoboxed Long values, so the cast unboxes the long id that
                // querySongInfo takes.
                songInfoQuery.querySongInfo(((Long) pendingSongIds.get(0)), this);
            }
        } else {
            if (id > 0 && !pendingSongIds.contains(id) && (queriedSong == null || queriedSong.getId() != id)) {
                pendingSongIds.add(id);
                if (pendingSongIds.size() == 1) {
                    songInfoQuery.querySongInfo(((Long) pendingSongIds.get(0)), this);
                }
            }
        }
    }

    @Override
    public void onSongInfoQueryFinished(long songID, SongInfo song) {
        if (song != null) {
            queriedSong = song;
            MLog.i("Ting", "onSongInfoQueryFinished Name:" + song.getName());
            MLog.i("Ting", "onSongInfoQueryFinished Singer:" + song.getSinger());
            MLog.i("Ting", "onSongInfoQueryFinished Album:" + song.getAlbum());

            recognizeHandler.sendEmptyMessage(11);
        } else {
            recognizeHandler.post(() -> queueSongQuery(0, true));
        }
    }

    @Override
    public void onSongInfoQueryArrayFinished(SongInfo[] infos) {
    }


    /**
     * A placeholder is set first. For an album id above 0, the row index is mapped to the URL key,
     * and a cached loader with a drawable is shown at once; a missing or empty loader is released
     * and replaced, and its picture arrives through loadSuc. A song with album id 0 and singer id
     * 0 is queued for a detail query instead.
     */
    private void loadAlbumImage(SongInfo song, int index, ImageView imageView) {
        //is loading...
        if (imageView != null) {
            imageView.setImageResource(R.drawable.pic_album_bg_default);
        }
        if (song != null && imageView != null && song.getAlbumId() > 0) {
            synchronized (lock) {
                String key = AlbumConfig.buildAlbumUrlById(song.getAlbumId(), 0);

                imageKeys.put(index, key);
                AdImageLoader image = (AdImageLoader) imageCache.get(key);
                if (image == null || image.getBitmapDrawable() == null) {
                    if (image != null) {
                        image.release();
                    }
                    // This loader starts fetching as it is made.
                    image = new AdImageLoader(activityContext, this, index, key, null);
                    imageCache.put(key, image);
                } else {
                    imageView.setImageDrawable(image.getBitmapDrawable());
                }
            }
        } else if (song != null && isSongInvalid(song)) {
            queueSongQuery(song.getId(), false);
        }
    }

    private void loadBigAlbumImage() {
        synchronized (lock) {
            if (currentSong != null) {
                // Each call creates a new 300x300 loader for currentSong and does nothing when
                // currentSong is null.
                String key = AlbumConfig.buildAlbumUrlById(currentSong.getAlbumId(), 2);

                AdImageLoader image = new AdImageLoader(activityContext, this, key, null, 300, 300, false);
                // Each call replaces the "BIGALBUM" entry and releases the previous loader.
                // Release goes through releaseAlbumImage(-1) or clearImageCache.
                AdImageLoader previous = (AdImageLoader) imageCache.put("BIGALBUM", image);
                if (previous != null) {
                    // release() recycles the bitmap that albumImage may still show, so the view is
                    // set back to the default first; loadSuc shows the new picture when it comes.
                    albumImage.setImageResource(R.drawable.default_album);
                    previous.release();
                }
                image.load();
            }
        }
    }


    final void onIdle() {
    }

    @Override
    public void loadSuc(final int position) {
        // An album picture came: show the big one if it was that, and redraw the rows.
        runOnUiThread(() -> {
            synchronized (lock) {
                AdImageLoader big = imageCache == null ? null : (AdImageLoader) imageCache.get("BIGALBUM");
                if (big != null && big.getBitmapDrawable() != null) {
                    albumImage.setImageDrawable(big.getBitmapDrawable());
                }
            }
            if (mListView != null) {
                mListView.invalidateViews();
            }
        });
    }

    @Override
    public void loadFailed(final int position) {
    }

    /**
     * Uses a margin of 6 rows on each side. For example, with rows 10 to 20 visible, positions 5
     * to 25 count as visible.
     */
    final boolean isPositionVisible(int pos) {
        int firstPos = mListView.getFirstVisiblePosition();
        int lastPos = mListView.getLastVisiblePosition();
        return (pos > (firstPos - 6) && pos < (lastPos + 6));
    }

    /**
     * Index -1 means the big album loader; any other index is resolved through imageKeys. The
     * entries stay in both tables, and loadAlbumImage replaces a cached loader whose drawable is
     * null.
     */
    private final void releaseAlbumImage(int index) {
        synchronized (lock) {
            String key;
            AdImageLoader image;
            if (index == -1) {
                //release big image
                image = (AdImageLoader) imageCache.get("BIGALBUM");
                if (image != null) {
                    image.release();
                }
            } else {
                key = (String) imageKeys.get(index);
                if (key != null) {
                    image = (AdImageLoader) imageCache.get(key);
                    if (image != null) {
                        image.release();
                    }
                }
            }
        }
    }

    /**
     * Every loader is released while iterating, and the table is cleared only afterwards, so it is
     * never changed during the iteration.
     */
    private void clearImageCache() {
        synchronized (lock) {
            if (imageCache != null) {
                Iterator keys = imageCache.keySet().iterator();
                String key;
                AdImageLoader image;
                while (keys.hasNext()) {
                    key = (String) keys.next();
                    image = (AdImageLoader) imageCache.get(key);
                    // Every value in the cache is an AdImageLoader put there by the loaders above,
                    // so none of them is null at this point.
                    image.release();
                }
                imageCache.clear();
            }
            if (imageKeys != null) {
                imageKeys.clear();
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    //  Message handler
    //
    ///////////////////////////////////////////////////////////////////////////

    Handler recognizeHandler = new Handler(msg -> {
        // Codes 11, 31 and 101 are handled here. Any other code returns false, so it falls through
        // to the handler's own handleMessage.
        switch (msg.what) {
            case 11: // song details came
                onRecognizeSucceeded();
                break;
            case 31: // favorite after login
                toggleFavorite(true);
                break;
            case 101: // recognizer library missing
                setState(7);
                break;
            default:
                return false;
        }
        return true;
    });

    /**
     * When queriedSong is null, nothing happens, including the queue advance at the end.
     */
    final void onRecognizeSucceeded() {
        if (queriedSong != null) {
            try {
                //历史记录，更新
                historyDb.updateSong(this.queriedSong);
                // The scroll position is saved, the history reloaded and the position restored, so
                // the updated row appears without moving the list.
                saveScrollPosition();
                reloadHistory(true);
                mListView.setSelectionFromTop(getScrollPosition(), getScrollOffset());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a queried song whose id matches recognizeResult.a becomes currentSong and gets
            // lyrics. showHistoryEntry below then sets currentSong again from row 0 of the fresh
            // cursor. The queue advance after this block runs in either case.
            if (recognizeResult != null && this.queriedSong != null && recognizeResult.a == this.queriedSong.getId()) {
                currentSong = this.queriedSong;
                try {
                    LyricManager.getInstance().loadLyric(currentSong.getId(), lyricListener);
                    lyricView.startLyricTimer();
                } catch (Exception e) {
                    //nothing.
                }

                showHistoryEntry(mCursor);
                try {
                    if (PlayerServiceHelper.isConnected()) {
                        List<com.tencent.qqmusic.openapisdk.model.SongInfo> list = MusicPlayerHelper.getInstance().getPlayListSongs();
                        // An empty playlist skips the check; the queue advance at the bottom of the
                        // method still runs.
                        com.tencent.qqmusic.openapisdk.model.SongInfo[] songList = list == null ? null
                                : list.toArray(new com.tencent.qqmusic.openapisdk.model.SongInfo[0]);
                        if (songList != null && songList.length != 0) {
                            boolean highlight = false;
                            for (int i = 0; i < songList.length; ++i) {
                                // A song counts as present in the playlist only when both its id
                                // and its type match.
                                if (songList[i].songIdOf() == currentSong.getId() && songList[i].songTypeOf() == currentSong.getType()) {
                                    highlight = true;
                                    break;
                                }
                            }
                            if (highlight == false) {//not contain the current song
                                new Handler().post(() -> showSongMenu());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //remove the songID from pending song id list, so we can query the next item in list.
            queueSongQuery(0, true);
        }
    }

    /**
     * Row 0 fills the top area and loads the big album image. A null or empty cursor switches to
     * the no-result view, the default picture and the recognize tab. If readSong returns null for
     * row 0, the screen is left unchanged.
     */
    private void showHistoryEntry(Cursor c) {
        if (c != null && c.moveToPosition(0)) {
            currentSong = historyDb.readSong(c);

            if (currentSong != null) {
                resultLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.INVISIBLE);
                timeText.setText(TimeFormatter.formatSince(currentSong.getCreateTime()));
                titleText.setText(currentSong.getName());
                singerText.setText(currentSong.getSinger());

                loadBigAlbumImage();
                showSongTitleButton(historyDb.getRelatedId(c), historyDb.getRelatedName(c), 0);
            }
        } else {
            // 没有记录或者不能识别
            resultLayout.setVisibility(View.INVISIBLE);
            noResultLayout.setVisibility(View.VISIBLE);

            albumImage.setImageResource(R.drawable.default_album);
            showRecognizeTab();
        }
    }

    //store the current position.
    public int getScrollPosition() {
        // Row index saved by saveScrollPosition.
        return scrollPosition;
    }

    public int getScrollOffset() {
        // Pixel top of the first visible row at save time.
        return scrollOffset;
    }

    public void setScrollPosition(int position, int offset) {
        this.scrollPosition = position;
        this.scrollOffset = offset;
    }

    private void saveScrollPosition() {
        // The offset is the first child's top and is negative when that row is partly scrolled
        // off. For example, position 4 with top -30 is restored by setSelectionFromTop(4, -30).
        int position = mListView.getFirstVisiblePosition();
        int offset = 0;
        View v = mListView.getChildAt(0);
        if (v != null) {
            offset = v.getTop();
        }
        setScrollPosition(position, offset);
    }


    /**
     * The old cursor is closed before the query runs, and a fresh adapter is set on each call, so
     * every row is bound again. If the query throws, mCursor stays null and the old adapter stays
     * on the list, which is why callers check mCursor for null.
     */
    private void reloadHistory(boolean moveToHead) {
        if (mCursor != null) {
            // Close existing cursor
            stopManagingCursor(mCursor);
            mCursor.close();
            mCursor = null;
        }
        SQLiteDatabase db = null;
        try {
            db = historyDb.getReadableDatabase();
            if (db != null) {
                // The cursor is opened from the helper's database handle, which stays open while
                // the adapter and managed-cursor logic keep using it afterwards.
                mCursor = db.query("history", RecognizeHistoryDatabase.QUERY_COLUMNS, null, null,
                        null, null, RecognizeHistoryDatabase.NEWEST_FIRST);
            }
            if (mCursor != null) {
                startManagingCursor(mCursor);

                SimpleCursorAdapter adapter = new SimpleCursorAdapter(getApplicationContext(),
                        R.layout.layout_recognizer_listview_item, mCursor,
                        RecognizeHistoryDatabase.ITEM_COLUMNS, itemViewIds);
                // Returning true tells SimpleCursorAdapter that the view was handled; false leaves
                // the view to default binding.
                adapter.setViewBinder((view, cursor, columnIndex) -> {
                    int viewId = view.getId();
                    int position = cursor.getPosition();
                    if (viewId == R.id.menu_Task_more) {
                        // The position is stored as a string so that onClick can read it back with
                        // Integer.parseInt.
                        view.setTag(String.valueOf(position));
                        view.setOnClickListener(this);
                        return true;
                    } else if (viewId == R.id.music_thumb) {
                        loadAlbumImage(historyDb.readSong(cursor), position, (ImageView) view);
                        return true;
                    } else if (viewId == R.id.more || viewId == R.id.music_selector
                            || viewId == R.id.local_music_tip_imageview) {
                        view.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                });
                mListView.setAdapter(adapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Handler for songlist
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
        // The row is read only when the callback runs, so a history reload in the meantime means
        // the current content of that position is played.
        new ClickStatistics(4007);
        boolean playing = PlayerServiceHelper.isConnected();
        if (!playing) {
            showToast(2, R.string.alert_state1);
        } else {
            Check2GCallback cb = () -> {
                if (mCursor != null && mCursor.moveToPosition(position)) {
                    SongInfo song = historyDb.readSong(mCursor);
                    if (song != null) {
                        MusicPlayerHelper.getInstance().playSong(song);
                    }
                }
            };
            if (check2GState(cb)) {
                cb.onOkClick();
            }
        }
    }

    final void showSongMenuAt(final int position) {
        // The count check rejects positions past the end. selectedItem is set even when readSong
        // returns null, but the menu is shown only for a real song.
        if (mCursor != null && mCursor.getCount() > position && mCursor.moveToPosition(position)) {
            final SongInfo songInfo = historyDb.readSong(mCursor);
            selectedPosition = position;
            selectedItem = songInfo;
            if (songInfo != null) {
                try {
                    showMusicPopMenu(songInfo, true, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A long-press opens the song pop menu for the pressed row rather than filling the context
     * menu.
     */
    private View.OnCreateContextMenuListener contextMenuListener = (menu, v, menuInfo) -> {
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            showSongMenuAt(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        }
    };

    @Override
    protected boolean deleteSong(SongInfo songInfo, boolean showtoast) {
        boolean ret = false;
        new ClickStatistics(4006);
        if (historyDb.deleteSong(songInfo.getId())) {
            ret = true;
            //scroll to the position where you left before.
            saveScrollPosition();
            reloadHistory(true);
            mListView.setSelectionFromTop(getScrollPosition(), getScrollOffset());
            // Posted, so selectedPosition is read when the task runs rather than now.
            new Handler().post(() -> releaseAlbumImage(selectedPosition));
            if (recognizeResult != null && currentSong != null && currentSong.getId() == recognizeResult.a
                    && songInfo.getId() == recognizeResult.a) {
                recognizeResult = null;
                currentSong = null;
            }
            if (selectedPosition == 0) {
                showHistoryEntry(mCursor);
            }
        }
        return ret;
    }

    @Override
    protected FolderInfo getCurFolderInfo() {
        return null;    // have no local songs
    }


    @Override
    protected SongInfo getSelectedSongInfo() {
        return (SongInfo) selectedItem;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //   Return to main activity
    //
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void backButtonPressed() { //点击设置界面上的“返回”按钮以转入返回键处理
        returnToMainPage();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  Favorite and playlist
    //
    ///////////////////////////////////////////////////////////////////////////    

    private void toggleFavorite(boolean add) {
        final SongInfo selected = getSelectedSongInfo();
        if (selected.canCollect()) {
            final UserManager um = (UserManager) AppContainer.getInstance(36);
            if (um.getCurrentUser() != null) {
                if (!((UserDataManager) AppContainer.getInstance(40)).isFavorite(selected.getId())) {
                    int result = ((UserDataManager) AppContainer.getInstance(40)).addFavorite(selected);
                    // Favorite songs
                    if (result == 0) {
                        favoriteButton.setSelected(true);
                    } else {
                        handleAddResult(result, "我喜欢");
                    }
                } else if (add) {
                    favoriteButton.setSelected(true);
                } else {
                    // Unfavorite
                    if (((UserDataManager) AppContainer.getInstance(40)).removeFavorite(selected)) {
                        favoriteButton.setSelected(false);
                    } else {
                        showToast(2, "取消我喜欢失败");
                    }
                }
            } else {
                pendingLoginAction = 1;
                Intent intent = new Intent(activityContext, LoginActivity.class);
                gotoActivity(intent, 2);
            }
        }
    }

    @Override
    public void onloginOK() {
    }

    @Override
    public void onloginFail(int error, String msg) {
    }

    @Override
    public void onUpdate(int key, int value) {
    }

    @Override
    public void onRefreshUserinfo(int key, String msg) {
        if (key == 110005) {
            if (pendingLoginAction == 1) { // favorite
                if (currentSong != null) {
                    selectedPosition = -1;
                    selectedItem = currentSong;
                    recognizeHandler.sendEmptyMessage(31);
                    pendingLoginAction = 0;
                }
            }
        }
    }

    @Override
    public void onLogout() {
    }

    public void c(int serialNo) {
    }

    public void a(boolean backThenPlay) {
    }

    public void b(boolean backThenPlay) {
    }

    public void b(int serialNo) {
    }

    public void a(SongInfo[] videoInfo) {
    }

    @Override
    public int getSaveUIID() {
        return 38;
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }
}

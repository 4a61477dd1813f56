/*
 * Shows a local welcome web page inside the inherited web view activity, then moves on to the next
 * screen when the page's JavaScript asks, when the back key is pressed, or when a ten-second timer
 * fires. onCreate reads the back-to-view flag and queues a delayed empty message on mGoHandler.
 * The first console message from the page cancels that message, and every console message is
 * passed to processJsRequest. mGoHandler runs at most once per process until onDestroy resets the
 * shared AppRuntimeFlags.guideHandled flag. For the init path it builds a target intent from the
 * launching intent's "app_index_key" extra; for the settings-about path it only closes. Share
 * requests from the page are parsed from JSON, and the result is sent back through the bridge.
 */
package com.tencent.qqmusicpad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.tencent.base.BroadcastActions;
import com.tencent.base.AppInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import toast.ToastUtil;
import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.music.MusicPlayUtil;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.javascriptbridge.JsBridgeHelper;
import com.tencent.qqmusicpad.business.local.MediaScannerPreferences;
import com.tencent.qqmusicpad.business.online.LoadListByIds;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.MvThemeSceneOperation;
import com.tencent.qqmusicpad.business.online.request.NewSongListRequest;
import com.tencent.qqmusicpad.business.online.request.ProfileSceneOperation;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RankSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.play.MainActivity;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import org.json.JSONObject;

/**
 * The login, pay, process-binding and activity-result hooks of the parent are overridden with
 * empty bodies, so none of that work runs while the welcome page is shown.
 */
public class GuideActivity extends AdvancedWebViewActivity {
    private static final String TAG = "GuideActivity";
    private static final String WELCOME_INDEX = "welcome420/index.html";
    /**
     * Delay in milliseconds (10000 ms, ten seconds) before the queued message makes mGoHandler
     * jump by itself if the page has written nothing to the console.
     */
    private static final int AUTO_CLOSE_TIMEOUT = 10000;

    /**
     * Extra key read in onCreate and passed on again to JumpToMusicCircleActivity in gotoPage.
     */
    public static final String BACK_TO_VIEW_FLAG = "backToView";
    /**
     * With BACK_TO_VIEW_INIT, mGoHandler routes to a target screen and initWebViewContent may run
     * the upgrade reset. With BACK_TO_VIEW_SETTING_ABOUT it only closes. Any other value makes
     * mGoHandler set the guard flag and do nothing more.
     */
    public static final int BACK_TO_VIEW_INIT = 1;
    public static final int BACK_TO_VIEW_SETTING_ABOUT = 2;

    //处理webview页面跳转之前的标志
    private int backFlag = 1;
    // 如果10秒内没有收到ConsoleMessage，则认为当前WebView不支持
    // _onClientConcoleMessage的处理，直接跳过该页
    private boolean consoleLogSupported = false;
    /**
     * Assigned at the very start of onCreate, before super.onCreate runs, because isUpgrade uses
     * it to open SharedPreferences.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            // When extras exist but lack the key, the default 1 equals BACK_TO_VIEW_INIT, so both
            // branches give the init path.
            backFlag = bundle.getInt(BACK_TO_VIEW_FLAG, 1);
        } else {
            backFlag = this.BACK_TO_VIEW_INIT;
        }

        // These flags are written onto the launching intent before super.onCreate runs, so any
        // code that reads the intent from then on sees both bars hidden.
        this.getIntent().putExtra("showBottomBar", false);
        this.getIntent().putExtra("showTopBar", false);

        // Reset on each creation, so a recreated activity waits for a fresh console message before
        // it cancels the timeout.
        consoleLogSupported = false;
        // Message 0 is the only message mGoHandler is sent. Unless onClientConcoleMessage removes
        // it within AUTO_CLOSE_TIMEOUT, the jump runs.
        mGoHandler.sendEmptyMessageDelayed(0, AUTO_CLOSE_TIMEOUT);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getSaveUIID() {
        return 48;
    }

    @Override
    protected void parseBundleData() {
        // The home URL comes from initWebViewContent rather than from the intent, so the welcome
        // asset is loaded whatever the extras are. That call also runs the upgrade check and its
        // writes to preferences.
        setHomePageUrl(initWebViewContent());
    }

    @Override
    protected void setHomePageUrl(String url) {
        // Only stores the URL in mUrl; this method does not load it.
        this.mUrl = url;
    }

    /**
     * Left empty, so no login listener is added or removed for this screen.
     */
    @Override
    protected void addLoginListener() {

    }

    @Override
    protected void removeLoginListener() {

    }

    protected void bindProcessAction() {

    }

    protected void unBindProcessAction() {

    }

    @Override
    protected void onShouldOverrideUrl(WebView view, String url) {

    }

    /**
     * Pay result listeners are neither registered nor removed here.
     */
    @Override
    protected void registerPayResultListener() {
    }

    @Override
    protected void unregisterPayResultListener() {
    }

    /**
     * Results from launched activities are ignored, and the parent's handling is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onUpdate(int update, int isClearTicket) {

    }

    @Override
    protected void onClientConcoleMessage(ConsoleMessage cm) {
        // Only the first console message cancels the pending timeout. Later messages skip
        // removeMessages because the flag is already true.
        if (!consoleLogSupported) {
            mGoHandler.removeMessages(0);
        }
        consoleLogSupported = true;
        // Every console message, including the first, is passed on as a request from the page
        // script.
        processJsRequest(cm.message());
    }

    @Override
    public void buyGreenDiamond() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void cancelSetLoading() {
    }

    @Override
    public void onDestroy() {
        // Pending message 0 is removed before teardown, so a delayed timeout cannot start the jump
        // from a destroyed activity.
        mGoHandler.removeMessages(0);
        super.onDestroy();

        // Clearing the guard under the same lock lets the next GuideActivity in this process run
        // its jump again.
        synchronized (AppRuntimeFlags.LOCK) {
            AppRuntimeFlags.guideHandled = false;
        }
        // Called here as well as in finish, so the lite process exit also runs when the activity
        // is destroyed without finish() being called.
        MusicApplication.exitLiteProcess();
    }

    @Override
    public boolean finishWhenJump() {
        return true;
    }

    //根据版本检查，生成初始化web的页面
    private String initWebViewContent() {
        // isUpgrade is evaluated first, so its preference writes, including clearing "updated",
        // happen even on the settings-about path. Only the init path resets the scan records.
        if (isUpgrade() && BACK_TO_VIEW_INIT == backFlag) {
            // 覆盖安装时重置媒体库扫描记录
            MediaScannerPreferences mediaScannerPreferences = (MediaScannerPreferences) AppContainer.getInstance(59);
            // Sets the recorded scan time in the local preferences to 0L. The player service
            // client's last scan time, last full scan time, file count and directory count are
            // also set to 0L.
            mediaScannerPreferences.setLastScanMusicTime(0L);
            PlayerServiceClient.getInstance().setLastScanTime(0L);
            PlayerServiceClient.getInstance().setLastFullScanTime(0L);
            PlayerServiceClient.getInstance().setLastScanFileCount(0L);
            PlayerServiceClient.getInstance().setLastScanDirCount(0L);
        }
        // Both paths load the same welcome page.
        return "file:///android_asset/" + WELCOME_INDEX;
    }

    private boolean isUpgrade() {
        // The result comes from the stored "version" and "updated" values. For example, a stored
        // version of 5 with a current code of 6 writes 6 and returns true. The next launch, with 6
        // stored and 6 current, returns false because "updated" was cleared.
        int versionCode = AppInfo.getVersionCode();
        SharedPreferences mPrefences = mContext.getSharedPreferences("version_code", Activity.MODE_PRIVATE);
        int version = mPrefences.getInt("version", 0);
        boolean updated = mPrefences.getBoolean("updated", false);
        // A stored 0 means no version has been recorded yet, which is the first run after the
        // preference file was created.
        if (version == 0) {
            SharedPreferences sp = mContext.getSharedPreferences("qqmusicpad", Activity.MODE_PRIVATE);
            // If this key exists in the "qqmusicpad" preferences, any stored "updated" value is
            // ignored on this first-record pass.
            if (sp.contains("KEY.FIRST.INIT.SCANNERDB")) {
                updated = false;
            }
            // Recording the current code here makes the comparison below equal, so a first record
            // never counts as an upgrade through the version check.
            mPrefences.edit().putInt("version", versionCode).commit();
            version = versionCode;
        }
        // Only a higher code counts. After a downgrade the stored version is left as it was, and
        // no upgrade is reported.
        if (versionCode > version) {
            mPrefences.edit().putInt("version", versionCode).commit();
            updated = true;
        }
        // The flag is consumed here, so the upgrade handling runs once and not on every launch.
        mPrefences.edit().putBoolean("updated", false).commit();
        return updated;
    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces every flag on every intent this activity starts, including gotoPage's
        // and the fallback in the catch block, and leaves only FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The jump in mGoHandler, the settings-about close and gotoPage all end here, so each one
        // also exits the lite process after finishing.
        MusicApplication.exitLiteProcess();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not simply close the screen. It starts the same jump as the timeout, and
        // returning true consumes the key. Other keys go to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //处理返回键
    private void handleBackPressed() {
        // Sent with no delay. The guard in mGoHandler makes a second press, or a later timeout, do
        // nothing.
        mGoHandler.sendEmptyMessage(0);
    }

    /**
     * webview跳转逻辑
     */
    private Handler mGoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timeout, the back key and any other sender of message 0 all arrive here. The
            // check and set under AppRuntimeFlags.LOCK let only the first message in the process
            // go on. The flag is set before routing, so it stays true even if routing throws.
            try {
                synchronized (AppRuntimeFlags.LOCK) {
                    if (AppRuntimeFlags.guideHandled) {
                        return;
                    }
                    AppRuntimeFlags.guideHandled = true;
                }

                switch (backFlag) {
                    case BACK_TO_VIEW_INIT:
                        Intent intent = GuideActivity.this.getIntent();
                        // The launching intent's "app_index_key" picks the target. A missing extra
                        // gives 0, which matches no case and falls to the default branch, which
                        // opens MainActivity with app index 0.
                        int type = intent.getIntExtra("app_index_key", 0);
                        // 目标页面，为null时进入应用首页
                        Intent jumpIntent = null;
                        // Only the default branch changes appIndex; every other branch forwards 0
                        // as "app_index_key".
                        int appIndex = 0;
                        switch (type) {
                            case 1: {// 播放新窗口&0.音乐ID或歌曲信息；1.歌单id，list_pos:1
                                //判断是歌单id还是新窗口音乐ID信息
                                boolean is_play_list = intent.getBooleanExtra("is_play_list", false);
                                // FIRSTINPLAYER starts as true and is cleared below only when the
                                // "from" extra equals the given constant.
                                jumpIntent = new Intent(GuideActivity.this, PlayerActivityNew.class);
                                jumpIntent.putExtra("FIRSTINPLAYER", true);
                                if (is_play_list) {
                                    // Playlist mode: song ids are wrapped in LoadListByIds, and
                                    // playback starts at list_pos. The (int) cast keeps only the
                                    // low 32 bits of the long. A null array opens the player
                                    // without new_open.
                                    String[] play_songlist = intent.getStringArrayExtra("play_songlist");
                                    long list_pos = intent.getLongExtra("list_pos", 0);
                                    if (play_songlist != null) {
                                        LoadListByIds loadListByIds = new LoadListByIds(play_songlist, (int) list_pos);
                                        MusicPlayList mList = new MusicPlayList(15, -1L, loadListByIds);
                                        MusicPlayUtil.playList(mList, (int) list_pos, 0);
                                        jumpIntent.putExtra("new_open", true);
                                    }
                                } else {
                                    // Single song mode: a one-song list is built around the
                                    // parcelled SongInfo. If the extra is missing, the player
                                    // opens with only FIRSTINPLAYER set.
                                    SongInfo playSong = intent.getParcelableExtra("song_info");
                                    if (null != playSong) {
                                        if (intent.getIntExtra("from", -1) == 268435457) {
                                            jumpIntent.putExtra("FIRSTINPLAYER", false);
                                        }
                                        MusicPlayList mList = new MusicPlayList(13, 0L);
                                        mList.addSong(playSong);
                                        // Playback starts only when the player service is ready.
                                        // Otherwise the song is still passed under SONG_INFO, but
                                        // new_open is not set.
                                        if (PlayerServiceManager.isServiceReady()) {
                                            MusicPlayerHelper.getInstance().playSong(mList, playSong, 0);
                                            jumpIntent.putExtra("new_open", true);
                                        }
                                        jumpIntent.putExtra(BroadcastActions.SONG_INFO, playSong);
                                    }
                                }
                                break;
                            }

                            case 1024:// 直接进入歌单
                                jumpIntent = new Intent(GuideActivity.this, MyMusicListActivityNew.class);
                                jumpIntent.putExtra("FIRSTINMUSICLIST", true);
                                break;

                            // No target is set for this type, so the null check after the switch
                            // opens MainActivity with app index 0.
                            case 1026:
                                break;

                            case 1032: {// 进入电台，需要电台id
                                // The operation cases share one pattern. Extras are checked; valid
                                // ones go to getOperationSActivity, and the first-in flag is set
                                // only on a non-null result. Invalid input opens MainActivity and
                                // shows a toast. A null result is replaced by MainActivity after
                                // the switch, with no toast.
                                long radio_id = intent.getLongExtra("radio_id", -1);
                                if (-1 != radio_id) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new RadioRequest(ServerUrls.RADIO.value(), radio_id, "电台"), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINTHEME", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }
                            case 1033: {// 进入排行榜，需要排行榜id，排行榜名字，排行榜类型
                                // rank_id is a boxed Long; comparing it with -1 unboxes it, so the
                                // comparison is numeric. The id, the type and a name that is not
                                // blank after trim are all required.
                                Long rank_id = intent.getLongExtra("rank_id", -1);
                                int rank_type = intent.getIntExtra("rank_type", -1);
                                String rank_name = intent.getStringExtra("rank_name");
                                if (rank_id != -1 && rank_type != -1 && rank_name != null && !"".equals(rank_name.trim())) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new RankSceneOperation(ServerUrls.RANK.value(), rank_id, rank_type, rank_name), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINTHEME", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }
                            case 1034: {// 进入新歌速递
                                // A name that is null or blank after trim is rejected, and
                                // MainActivity opens instead.
                                String newsong_name = intent.getStringExtra("newsong_name");
                                if (newsong_name != null && !"".equals(newsong_name.trim())) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new NewSongListRequest(GuideActivity.this, newsong_name), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINTHEME", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }
                            case 1035: {// 进入单个新歌
                                String nssid = intent.getStringExtra("newsongsingle_id");
                                String nssname = intent.getStringExtra("newsongsingle_name");
                                // Both the id and the name must be non-blank after trimming; if
                                // either fails, MainActivity opens with the theme-null toast.
                                if (nssid != null && !"".equals(nssid.trim()) && nssname != null && !"".equals(nssname.trim())) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new NewSongSingleRequest(nssid, nssname), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINTHEME", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }
                            case 1027: {// 进入vip模块，需要url
                                // Only url is checked; title may be null and is still put into the
                                // bundle.
                                String url = intent.getStringExtra("url");
                                String title = intent.getStringExtra("title");
                                if (url != null && !"".equals(url.trim())) {
                                    jumpIntent = new Intent(GuideActivity.this, GreenPrivilegeWebView.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("url", url);
                                    mBundle.putString("title", title);
                                    mBundle.putInt("direction", 3);
                                    jumpIntent.putExtras(mBundle);
                                    jumpIntent.putExtra("FIRSTINWEBVIEW", true);
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_url_null);
                                }
                                break;
                            }
                            case 1028: {// 进入网页，需要url
                                String web_url = intent.getStringExtra("url");
                                if (web_url != null && !"".equals(web_url.trim())) {
                                    // Opens the parent web view class with the given URL as an
                                    // extra.
                                    jumpIntent = new Intent(GuideActivity.this, AdvancedWebViewActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("url", web_url);
                                    jumpIntent.putExtras(mBundle);
                                    jumpIntent.putExtra("FIRSTINWEBVIEW", true);
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_url_null);
                                }
                                break;
                            }

                            case 1029: {// 进入歌手，需要歌手id,歌手名字
                                String singer_id = intent.getStringExtra("singer_id");
                                String singer_name = intent.getStringExtra("singer_name");
                                if (singer_id != null && !"".equals(singer_id.trim()) && singer_name != null && !"".equals(singer_name.trim())) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new SingerListRequest(singer_id, singer_name), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINSINGER", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }
                            case 1030: {
                                String album_url = intent.getStringExtra("album_url");
                                String album_name = intent.getStringExtra("album_name");

                                // If either value is missing or blank, MainActivity opens and the
                                // case exits early, before any request is built.
                                if (album_url == null || "".equals(album_url.trim()) || album_name == null || "".equals(album_name.trim())) {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                    break;
                                }
                                // album_name is only checked for presence. The title passed on is
                                // the album string resource, and album_url is the only launch
                                // value the request receives.
                                jumpIntent = BaseActivity.getOperationSActivity(new AlbumRequest(album_url, mContext.getResources().getString(R.string.viewpage_title_album)), GuideActivity.this);
                                if (null != jumpIntent) {
                                    jumpIntent.putExtra("FIRSTINSINGER", true);
                                }
                                break;
                            }
                            case 1040:// 进入MV播放页面，参数原样传给MV播放器
                                jumpIntent = new Intent(GuideActivity.this, MVPlayerActivity.class);
                                jumpIntent.putExtra("FIRSTINMVPLAYER", true);
                                // All launch extras are copied to the MV player. The later
                                // putExtra of "app_index_key" overrides the copied value with 0,
                                // and a copied FIRSTINMVPLAYER would override the true set just
                                // above.
                                jumpIntent.putExtras(intent.getExtras());
                                break;
                            case 1025: {// 进入主题，需要"theme_url", "theme_name"
                                String theme_url = intent.getStringExtra("theme_url");
                                String theme_name = intent.getStringExtra("theme_name");
                                // Theme list: the URL and the name are both required after
                                // trimming. ThemeDetailRequest in case 1031 uses the same two
                                // extras.
                                if (theme_url != null && !"".equals(theme_url.trim()) && theme_name != null && !"".equals(theme_name.trim())) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new ThemeListRequest(theme_url, theme_name), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINTHEME", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }
                            case 1031: {// 进入主题详情，需要"theme_url", "theme_name"
                                String theme_url_detail = intent.getStringExtra("theme_url");
                                String theme_name_detail = intent.getStringExtra("theme_name");
                                if (theme_url_detail != null && !"".equals(theme_url_detail.trim()) && theme_name_detail != null && !"".equals(theme_name_detail.trim())) {
                                    jumpIntent = BaseActivity.getOperationSActivity(new ThemeDetailRequest(theme_url_detail, theme_name_detail), GuideActivity.this);
                                    if (null != jumpIntent) {
                                        jumpIntent.putExtra("FIRSTINTHEME", true);
                                    }
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_theme_null);
                                }
                                break;
                            }

                            case 1036://下载中心
                                // AppConfig is disabled before the download center opens. The
                                // CLEAR_TOP flag set here is set again after the switch.
                                AppConfig.getInstance().setEnabled(false);
                                jumpIntent = new Intent(GuideActivity.this, DownloadNewActivity.class);
                                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                jumpIntent.putExtra("FIRSTINDOWNLOAD", true);
                                break;
                            case 1037: {
                                // 进入网页，需要url

                                String mini_url = intent.getStringExtra("url");
                                // Same checks as case 1028, but the URL opens
                                // MiniPlayerWebViewActivity.
                                if (mini_url != null && !"".equals(mini_url.trim())) {

                                    jumpIntent = new Intent(GuideActivity.this, MiniPlayerWebViewActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("url", mini_url);
                                    jumpIntent.putExtras(mBundle);
                                    jumpIntent.putExtra("FIRSTINWEBVIEW", true);
                                } else {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_url_null);
                                }
                                break;
                            }
                            case 1038: {
                                Bundle mBundle = intent.getExtras();
                                FolderInfo foldInfo = (FolderInfo) mBundle.getSerializable(BroadcastActions.FOLDER_INFO);
                                // The folder must exist and have a positive id; otherwise
                                // MainActivity opens with the info-null toast.
                                if (foldInfo == null || foldInfo.getId() <= 0) {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_info_null);
                                    break;
                                }
                                jumpIntent = BaseActivity.getOperationSActivity(new FolderDetailRequest(foldInfo, foldInfo.getName()), GuideActivity.this);
                                if (null != jumpIntent) {
                                    jumpIntent.putExtra("FIRSTINTHEME", true);
                                }
                                break;
                            }
                            case 1041: {
                                Bundle bundle = intent.getExtras();
                                long id = bundle.getLong("mv_theme_id", 0);
                                int type1 = bundle.getInt("mv_theme_type", 0);
                                String title1 = bundle.getString("mv_theme_title");
                                // Invalid input here shows a toast but leaves jumpIntent null, so
                                // MainActivity comes from the null check after the switch.
                                if (id <= 0 || type1 <= 0 || TextUtils.isEmpty(title1)) {
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_info_null);
                                    break;
                                }
                                jumpIntent = BaseActivity.getOperationSActivity(new MvThemeSceneOperation(ServerUrls.MV_THEME.value(), id, type1, title1), GuideActivity.this);
                                if (null != jumpIntent) {
                                    jumpIntent.putExtra("FIRSTINTHEME", true);
                                }
                                break;
                            }
                            case 1039: {
                                long profileUserId = intent.getLongExtra("profile_user_id", -1);
                                // A missing or non-positive user id opens MainActivity with the
                                // profile toast. The valid path calls the inherited
                                // getOperationSActivity without qualifying it.
                                if (profileUserId <= 0) {
                                    jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                    ToastUtil.show(GuideActivity.this, 500, R.string.third_profile_qq_null);
                                    break;
                                }
                                jumpIntent = getOperationSActivity(new ProfileSceneOperation(profileUserId), GuideActivity.this);
                                if (jumpIntent != null) {
                                    jumpIntent.putExtra("FIRSTINPROFILE", true);
                                }
                                break;
                            }
                            default:
                                //缺省结构下，默认进入应用首页
                                jumpIntent = new Intent(GuideActivity.this, MainActivity.class);
                                // An unknown type is forwarded as the app index; for example, type
                                // 7 opens MainActivity with "app_index_key" set to 7.
                                appIndex = type;
                                break;
                        }
                        // The "shakeSearch" value on the player service client is set to false
                        // before every init-path jump.
                        PlayerServiceClient.getInstance().putBoolean("shakeSearch", false);
                        // This covers case 1026, invalid input in case 1041, and a null result
                        // from getOperationSActivity.
                        if (jumpIntent == null)
                            jumpIntent = new Intent(GuideActivity.this, MainActivity.class);

                        // These extras go on every target, overwriting any value of the same key
                        // copied from the launch intent.
                        jumpIntent.putExtra("needaddshortcut", true);
                        jumpIntent.putExtra("app_index_key", appIndex);
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(jumpIntent);
                        // The transition is set after startActivity and before finish, so it
                        // applies to the switch to the target.
                        overridePendingTransition(R.anim.fade_in_half, R.anim.push_left_out);
                        finish();
                        break;

                    case BACK_TO_VIEW_SETTING_ABOUT:
                        // The settings-about path starts nothing; it closes the page and sets its
                        // exit animation after finish.
                        finish();
                        overridePendingTransition(R.anim.no_horizontal_translation, R.anim.push_left_out);
                        break;
                }
            } catch (Exception e) {
                // Any exception while routing falls back to MainActivity. guideHandled stays true
                // because it was set before the switch.
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                MLog.e("AppStarter", e);
            }
        }
    };

    @Override
    public void gotoPage(String pageName) {
        // A null name is ignored. Any other name finishes the page, but only "musiccircle", in any
        // letter case, first starts JumpToMusicCircleActivity and passes backFlag to it. This path
        // does not go through mGoHandler.
        if (pageName != null) {

            if (pageName.equalsIgnoreCase("musiccircle")) {
                Intent intent_temp = new Intent(GuideActivity.this, JumpToMusicCircleActivity.class);
                intent_temp.putExtra(BACK_TO_VIEW_FLAG, backFlag);
                startActivity(intent_temp);
            }
            finish();
        }
    }

    @Override
    public void responseToWebViewRequest(int state, String func, String msg) {
        // Only a state of 1 with the "callshare" function starts a share; other page requests are
        // ignored here.
        if (state == 1 && func != null && func.equals("callshare")) {
            startShareActivity(msg);
        }
    }

    @Override
    public void finishWebView(int state) {
    }

    private void startShareActivity(String msg) {
        try {
            // The JSON must contain all four string keys. getString throws when one is missing,
            // the exception is logged, and nothing is shared. The handler is registered before
            // sharing so that the result can reach mShareResultHandler.
            JSONObject jSon = new JSONObject(msg);
            String img_url = jSon.getString("img_url");
            String link = jSon.getString("link");
            String desc = jSon.getString("desc");
            String title = jSon.getString("title");
            JsBridgeHelper mJsBridgeHelper = (JsBridgeHelper) AppContainer.getInstance(10);
            mJsBridgeHelper.setHandler(mShareResultHandler);
            shareWebUrlToWeixin(title, desc, img_url, link);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Unregisters itself from JsBridgeHelper on the first message. A what of -1 sends state 1 with
     * result 0; any other what sends state 0 with result equal to what, so what 2 sends (0, 2).
     */
    private final Handler mShareResultHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            JsBridgeHelper mJsBridgeHelper = (JsBridgeHelper) AppContainer.getInstance(10);
            mJsBridgeHelper.setHandler(null);
            int state = 0;
            int result = 0;
            if (msg.what == -1) {
                state = 1;
            } else {
                result = msg.what;
            }
            bridge.processdShareResutl(state, result);
        }
    };
}

/*
 * Receives intents from other apps that ask to open a page or play an audio file. It works out the
 * requested target and then either broadcasts it to the fixed target package or launches this
 * package's launcher activity with extras that name the page, and then finishes. onCreate first
 * dispatches on the data URI's scheme: the WeDrive scheme, the two HTML schemes, file paths and
 * content URIs. When there is no URI, it dispatches on the intent action and its numeric "action"
 * extra. Page requests end in openQQMusic, and song requests build a SongInfo that openLocalFile
 * hands on under the OPEN_APP_LOCALSONG_INFO index. The static LifeCycleManager.sAcounts decides
 * whether a request is broadcast when it is above 1. Every method except isPlainFileName first
 * checks a SwordSwitches bit, and if SwordProxy reports the call as supported, its result replaces
 * the body.
 */
package com.tencent.qqmusiccar.app.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.tencent.config.BroadcastAction;
import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.business.local.mediascan.SongInfoFactory;
import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.common.id3.ID3ParserUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UrlObject;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.SPBridgeProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.activity.base.BaseStartActivity;
import com.tencent.qqmusiccar.app.manager.DispacherThirdManager;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaFilterUtils;
import com.tencent.qqmusiccar.business.localmediascan.LocalMediaScanManager;
import com.tencent.qqmusiccar.business.localmediascan.MediaInfo;
import com.tencent.qqmusiccar.openid.OpenIDManager;
import com.tencent.qqmusiccar.v2.utils.ToastBuilder;
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.statistics.FromThirdStatistics;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 第三方唤醒应用或者其他应用打开音频文件唤醒应用后，由这个Activity负责转发该Intent，并启动相应的 Activity
 */

public class DispacherActivityForThird extends BaseStartActivity {

    private static final String TAG = "DispacherActivityForThird";
    /**
     * The only action string that checkString accepts, after trimming, for numeric action
     * dispatch.
     */
    public static final String QQ_MUSIC_ACTION = "com.tencent.qqmusicpad.action";

    /**
     * Data URI scheme that onCreate answers by opening the desk page through
     * DispacherThirdManager, with WE_DRIVE_OPEN_FROM_ID_KEY as the source id.
     */
    public static final String QQ_MUSIC_SCHEMA_FOR_WEDRIVE = "wedrive.qqmusic";
    public static final String QQ_MUSIC_PAD_SCEHMA_HTML = "qqmusicpad";
    public static final String QQ_MUSIC_CAR_SCEHMA_HTML = "qqmusiccar";
    public static final String QQ_MUSIC_SCEHMA_FILE = "file";
    public static final String QQ_MUSIC_SCEHMA_CONTENT = "content";
    public static final String KEY_URL_OBJECT = "url_object";
    //播放器打开的key
    public static final String KEY_M0 = "m0";
    /**
     * Boolean extra or query flag that gotoNextByAction and gotoNextByHtmlScheme copy into
     * DIRECT_PLAY_MUSIC_KEY.
     */
    public static final String KEY_M1 = "m1";
    /**
     * Boolean flag that is carried unchanged from the incoming intent or URL into every launch or
     * broadcast intent, defaulting to false.
     */
    public static final String KEY_MB = "mb";
    public static final String KEY_ADTAG = "adtag";
    public static final String KEY_NOT_STATISTICS = "not_statistics";
    public static final String OPEN_APP_ACTION_KEY = "action";

    public static final String QQ_MUSIC_HOST = "velvidex.com";

    //打开应用启动action
    public static final int DEFAULT_DESK_KEY = 0;
    /**
     * Page indices that travel as the "action" extra or query parameter and are written into
     * APP_INDEX_KEY; 0 (desk) is never written, because openQQMusic omits index 0.
     */
    public static final int DEFAULT_CLOSE_KEY = 1;
    public static final int DEFAULT_RECENTPLAY_KEY = 2;
    public static final int DEFAULT_LOCALSONG_KEY = 3;
    public static final int DEFAULT_MYFAV_KEY = 4;
    public static final int DEFAULT_CARFOLDER_KEY = 5;
    public static final int DEFAULT_CARRADIO_KEY = 6;
    public static final int DEFAULT_RANK_KEY = 7;
    public static final int DEFAULT_SEARCH_KEY = 8;
    @Deprecated(since = "apk2.0不支持了")
    public static final int DEFAULT_RADIO_DETAIL = 15;
    public static final int PLAYER_FRAGMENT_KEY = 12;
    public static final int DEFAULT_VOICE_SONG = 20; // 语音点歌使用
    public static final int GET_LOGIN_STATE = 21; // 查询登录状态使用

    //打开应用时要跳转的页面
    public static final String APP_INDEX_KEY = "open_the_first_page";

    public static final String RADIO_ID_KEY = "radio_id";
    public static final String IS_TO_SEARCH_ACTIVITY_KEY = "is_to_search";
    public static final String SEARCH_FROM_MUSIC_KEY = "search_key";

    public static final String DIRECT_PLAY_MUSIC_KEY = "direct_play";
    /**
     * Default "pull_from" value passed to AppStarterActivity when the incoming intent carries
     * none.
     */
    public static final long DEFAULT_APP_FROM_ID = Long.MAX_VALUE;

    public static final String OPEN_APP_FROM_ID_KEY = "pull_from";
    /**
     * Source id stored under OPEN_APP_FROM_ID_KEY when onCreate handles the WeDrive scheme.
     */
    public static final int WE_DRIVE_OPEN_FROM_ID_KEY = 100;

    public static final String THIRD_DATA = "third_data";

    public static final int ALLOW_DATA_SEND_OUTSIDE = 100;
    /**
     * Index under which openLocalFile launches the app with a "song_info" parcelable; indices 102
     * to 105 are handled by gotoNextByAction and gotoNextByHtmlScheme but not by
     * getBroadcastIntent.
     */
    public static final int OPEN_APP_LOCALSONG_INFO = 101;
    public static final int OPEN_PLAYER_FRAGMENT = 102;
    public static final int CLOSE_PLAYER_FRAGMENT = 103;
    public static final int OPEN_LYRIC_FRAGMENT = 104;
    public static final int CLOSE_LYRIC_FRAGMENT = 105;

    public static final int STYLE_FRAGMENT_KEY = 11; //用来开启style界面

    public static final int ALLOW_DATA_SEND_OUTSIDE_2C = 2017;

    /**
     * Data URI of the launching intent, set in onCreate and read later by the background job that
     * copies content URIs.
     */
    private Uri uri;   //启动Intent携带的uri

    /**
     * 检查该字符串是否 qq音乐定义的字符串
     *
     * @param action action
     * @return bool
     */
    private boolean checkString(String action) {
        // When switch bit is set and the proxy supports the call, its boolean replaces the check
        // below; the same guard pattern opens every method in the class except isPlainFileName.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(action, this, 37707);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        // True only for a non-null action whose trimmed text equals QQ_MUSIC_ACTION, so "
        // com.tencent.qqmusicpad.action " passes while null or any other string fails.
        return !(action == null || !QQ_MUSIC_ACTION.equals(action.trim()));
    }

    /**
     * 获取不同的广播跳转信息
     */
    private Intent getBroadcastIntent(int from, Intent intent) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[512] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{from, intent}, this, 37703);
            if (proxyResult.isSupported) {
                return (Intent) proxyResult.result;
            }
        }
        // The broadcast keeps the incoming action and is limited to the fixed package. It always
        // carries the page index, a true KEY_NOT_STATISTICS and the incoming KEY_MB.
        Intent i = new Intent();
        i.setPackage("com.tencent.qqmusicpad");
        i.setAction(intent.getAction());
        i.putExtra(OPEN_APP_ACTION_KEY, from);
        i.putExtra(KEY_NOT_STATISTICS, true);
        i.putExtra(KEY_MB, intent.getBooleanExtra(KEY_MB, false));

        Intent intentTmp = null;

        // Only the listed page indices return the built intent. Desk, the player and lyric indices
        // and unknown ids return null, and onCreate then opens the desk page instead.
        switch (from) {
            case DEFAULT_DESK_KEY:
                break;
            case DEFAULT_LOCALSONG_KEY:
            case DEFAULT_RECENTPLAY_KEY:
            case DEFAULT_MYFAV_KEY:
            case DEFAULT_CARFOLDER_KEY:
            case DEFAULT_CARRADIO_KEY:
            case DEFAULT_RANK_KEY:
                i.putExtra(KEY_M1, intent.getBooleanExtra(KEY_M1, false));
                intentTmp = i;
                break;
            case DEFAULT_SEARCH_KEY:
                i.putExtra(SEARCH_FROM_MUSIC_KEY, intent.getStringExtra(SEARCH_FROM_MUSIC_KEY));
                i.putExtra(KEY_M1, intent.getBooleanExtra(KEY_M1, false));
                intentTmp = i;
                break;
            // Radio detail forwards the long KEY_M0 extra, which defaults to -1 when absent.
            case DEFAULT_RADIO_DETAIL:
                i.putExtra(KEY_M0, intent.getLongExtra(KEY_M0, -1L));
                intentTmp = i;
                break;
            default:
                break;
        }
        return intentTmp;
    }

    @Nullable
    public static SongInfo getSongInfoFromMedia(Context context, Uri uri) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[512] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, uri}, null, 37704);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        // Looks up the uri's path in the local media scan first, so that indexed files reuse their
        // stored path, size and ID3 data.
        MediaInfo mediaInfo = LocalMediaScanManager.getInstance().getMediaInfo(context, uri.getPath());
        // When the path is not indexed, the whole uri string becomes the file path, the size is
        // recorded as 0, and ID3 tags are parsed from the uri directly.
        if (mediaInfo == null) {
            //无媒体库信息时主动解析
            return SongInfoFactory.createSongInfo(uri.toString(), 0, ID3ParserUtil.getId3FromUri(context, uri));
        } else {
            return SongInfoFactory.createSongInfo(mediaInfo.getFilePath(), mediaInfo.getFileSize(), mediaInfo.getId3());
        }
    }

    private boolean gotoNextByAction(int actionId, Intent intent) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{actionId, intent}, this, 37705);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Every launch bundle carries KEY_MB (default false) and the caller's source id (default
        // -1). openQQMusic copies both onto the launch intent.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_MB, intent.getBooleanExtra(KEY_MB, false));
        bundle.putLong(DispacherActivityForThird.OPEN_APP_FROM_ID_KEY, intent.getLongExtra(DispacherActivityForThird.OPEN_APP_FROM_ID_KEY, -1L));
        // Used when sAcounts is at most 1. It returns true after launching for a known index, and
        // returns false with nothing done for desk, radio detail or an unknown id, whose result
        // onCreate ignores.
        switch (actionId) {
            //go to local
            case DEFAULT_LOCALSONG_KEY:
            case DEFAULT_RECENTPLAY_KEY:
            case DEFAULT_MYFAV_KEY:
            case DEFAULT_CARFOLDER_KEY:
            case DEFAULT_CARRADIO_KEY:
            case DEFAULT_RANK_KEY:
                bundle.putBoolean(DispacherActivityForThird.DIRECT_PLAY_MUSIC_KEY, intent.getBooleanExtra(DispacherActivityForThird.KEY_M1, false));
                openQQMusic(actionId, bundle);
                return true;
            //go to search
            case DEFAULT_SEARCH_KEY:
                bundle.putString(DispacherActivityForThird.SEARCH_FROM_MUSIC_KEY, intent.getStringExtra(DispacherActivityForThird.SEARCH_FROM_MUSIC_KEY));
                bundle.putBoolean(DispacherActivityForThird.DIRECT_PLAY_MUSIC_KEY, intent.getBooleanExtra(DispacherActivityForThird.KEY_M1, false));
                openQQMusic(actionId, bundle);
                return true;
            // Player and lyric open and close requests reuse the direct-play flag and are launched
            // with their own index as the page.
            case CLOSE_PLAYER_FRAGMENT:
            case OPEN_PLAYER_FRAGMENT:
            case OPEN_LYRIC_FRAGMENT:
            case CLOSE_LYRIC_FRAGMENT:
                bundle.putBoolean(DIRECT_PLAY_MUSIC_KEY, intent.getBooleanExtra(KEY_M1, false));
                openQQMusic(actionId, bundle);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 根据url参数中的action跳转到对应页面
     */
    @SuppressWarnings("deprecation")
    private boolean gotoNextByHtmlScheme(int actionId, UrlObject urlObject) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{actionId, urlObject}, this, 37706);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Mirrors gotoNextByAction but reads its values from URL query parameters, and it also
        // handles radio detail.
        Bundle bundle = new Bundle();
        //go to local
        bundle.putBoolean(DispacherActivityForThird.KEY_MB, urlObject.getBooleanValue(DispacherActivityForThird.KEY_MB, false));
        bundle.putLong(DispacherActivityForThird.OPEN_APP_FROM_ID_KEY, urlObject.getLongValue(DispacherActivityForThird.OPEN_APP_FROM_ID_KEY, -1L));
        switch (actionId) {
            case DEFAULT_LOCALSONG_KEY:
            case DEFAULT_RECENTPLAY_KEY:
            case DEFAULT_MYFAV_KEY:
            case DEFAULT_CARFOLDER_KEY:
            case DEFAULT_CARRADIO_KEY:
            case DEFAULT_RANK_KEY:
                bundle.putBoolean(DispacherActivityForThird.DIRECT_PLAY_MUSIC_KEY, urlObject.getBooleanValue(DispacherActivityForThird.KEY_M1, false));
                openQQMusic(actionId, bundle);
                return true;
            //go to search
            case DEFAULT_SEARCH_KEY:
                bundle.putString(DispacherActivityForThird.SEARCH_FROM_MUSIC_KEY, urlObject.getStringValue(DispacherActivityForThird.SEARCH_FROM_MUSIC_KEY));
                bundle.putBoolean(DispacherActivityForThird.DIRECT_PLAY_MUSIC_KEY, urlObject.getBooleanValue(DispacherActivityForThird.KEY_M1, false));
                openQQMusic(actionId, bundle);
                return true;
            // The radio id comes from the m0 query parameter and is stored as RADIO_ID_KEY,
            // defaulting to -1.
            case DEFAULT_RADIO_DETAIL:
                bundle.putLong(DispacherActivityForThird.RADIO_ID_KEY, urlObject.getLongValue(DispacherActivityForThird.KEY_M0, -1L));
                openQQMusic(actionId, bundle);
                return true;
            case CLOSE_PLAYER_FRAGMENT:
            case OPEN_PLAYER_FRAGMENT:
            case OPEN_LYRIC_FRAGMENT:
            case CLOSE_LYRIC_FRAGMENT:
                bundle.putBoolean(DispacherActivityForThird.DIRECT_PLAY_MUSIC_KEY, urlObject.getBooleanValue(DispacherActivityForThird.KEY_M1, false));
                openQQMusic(actionId, bundle);
                return true;
        }
        // Reached for action 0 or any unlisted id. The caller then falls back to the desk page, so
        // "action=0" or a missing action parameter ends on the desk.
        return false;
    }


    private void gotoPlayerActivityByContent(SongInfo songInfo) {
        // Runs on the background job started for content URIs; a null songInfo does nothing.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(songInfo, this, 37710).isSupported) {
            return;
        }
        try {
            if (songInfo != null) {
                MLog.i(TAG, "[gotoPlayerActivityByContent] create song:" + songInfo.getSongId() + " " + songInfo.getSongName());
                // A fresh millisecond timestamp becomes the temporary play key, so opening the
                // same file twice yields two distinct keys.
                songInfo.setTmpPlayKey(System.currentTimeMillis() + "");//打开文件，播放的key使用时间戳
                openLocalFile(songInfo);
            }
        } catch (UnsupportedOperationException e) {
            MLog.e(TAG, e);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Builds the SongInfo for a file-scheme path through the media scan manager and opens it. The
     * boolean and int arguments are not read in the body.
     */
    private void gotoPlayerActivityByFilePath(String songString, boolean isTmpSong, int accounts) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 6) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{songString, isTmpSong, accounts}, this, 37711).isSupported) {
            return;
        }
        SongInfo mSongInfo = null;
        MLog.d(TAG, "songString------------>1 is:" + songString);
        // An empty or null path does nothing, and the activity is not finished on this path.
        if (!TextUtils.isEmpty(songString)) {
            //播放其他路径文件
            try {
                mSongInfo = LocalMediaScanManager.getInstance().getSongInfo(MusicApplication.getContext(), songString);
                openLocalFile(mSongInfo);
            } catch (UnsupportedOperationException e) {
                MLog.e(TAG, e);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    private void openLocalFile(SongInfo mSongInfo) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(mSongInfo, this, 37712).isSupported) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("song_info", mSongInfo);
            // Above 1, the song is also broadcast as thirdOpenLocalSong to the fixed package
            // before the launch. At 1 or below, only the launch with the "song_info" bundle
            // happens.
            if (LifeCycleManager.sAcounts > 1) {
                Intent intent = new Intent(BroadcastAction.thirdOpenLocalSong);
                intent.putExtras(bundle);
                intent.setPackage("com.tencent.qqmusicpad");
                sendBroadcast(intent);
                openQQMusic(DispacherActivityForThird.OPEN_APP_LOCALSONG_INFO, bundle);
            } else {
                openQQMusic(DispacherActivityForThird.OPEN_APP_LOCALSONG_INFO, bundle);
            }
        } catch (UnsupportedOperationException e) {
            MLog.e(TAG, e);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * 呼起QQ音乐客户端
     *
     * @param tab    需要跳转的界面
     * @param bundle 传递的参数
     */
    private boolean openQQMusic(int tab, Bundle bundle) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tab, bundle}, this, 37709);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }

        try {
            MLog.d(TAG, "openQQMusic and action is:" + tab);
            MLog.d(TAG, "openQQMusic and data is:" + bundle);
            // Resolves this package's own launcher activity, so the launch targets it by explicit
            // component rather than by implicit resolution.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String packageName;
            String className;
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);

            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
                    intent, 0);
            // If no launcher activity resolves, next() throws NoSuchElementException, which the
            // catch below turns into a false return without finishing.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                packageName = ri.activityInfo.packageName;
                className = ri.activityInfo.name;
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Index 0 is the desk default and is left out. Any other value, including the -1
                // used for SMS/MMS content, is stored under APP_INDEX_KEY.
                if (tab != 0) {
                    launchIntent.putExtra(APP_INDEX_KEY, tab);
                }
                // These explicit puts supply the defaults false and -1 when the bundle lacks the
                // keys; putExtras below overwrites them with the bundle's own values when present.
                launchIntent.putExtra(KEY_MB, bundle.getBoolean(KEY_MB, false));
                launchIntent.putExtra(OPEN_APP_FROM_ID_KEY, bundle.getLong(OPEN_APP_FROM_ID_KEY, -1L));
                // Every other bundle entry, such as song_info, search_key, direct_play or
                // radio_id, is copied onto the launch intent.
                launchIntent.putExtras(bundle);
                ComponentName cn = new ComponentName(packageName, className);
                MLog.d(TAG, "openQQMusic:className:" + className);
                launchIntent.setComponent(cn);
                startActivity(launchIntent);
                // A successful launch always finishes this activity, so callers need not finish
                // after a true result.
                finish();
                return true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[512] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 37702).isSupported) {
            return;
        }
        // The base onCreate must run before the early finish() calls below.
        super.onCreate(savedInstanceState);
        try {
            MLog.d(TAG, "DispacherActivity is onCreate!!!!");
            //qqmusicactive 协议直接结束
            if (getIntent() != null && getIntent().getData() != null
                    && getIntent().getData().getScheme() != null
                    && getIntent().getData().getScheme().equals("qqmusicactive")) {
                // URIs with the scheme "qqmusicactive" are dropped with no launch.
                finish();
                return;
            }
            final Intent intent = getIntent();
            if (intent == null) {
                MLog.e(TAG, "onCreate, intent is null, finish");
                finish();
                return;
            }

            final String action = intent.getAction();
            uri = intent.getData();
            MLog.i(TAG, "onCreate： uri:" + uri + ",action=" + action);

            // Marks the program as started before any branch runs, including the ones that only
            // finish.
            ProgramState.programStarted = true;

            if (uri != null) {
                String scheme = uri.getScheme();
                MLog.d(TAG, "onCreate： scheme is:" + scheme);
                // Scheme checks come before any action check, and every URI case returns at the
                // end of the block, so intent actions are only examined when the intent has no
                // data.
                if (QQ_MUSIC_SCHEMA_FOR_WEDRIVE.equals(scheme)) {
                    MLog.i(TAG, "from third start dispacher activity");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(DispacherActivityForThird.KEY_MB, false);
                    bundle.putLong(OPEN_APP_FROM_ID_KEY, WE_DRIVE_OPEN_FROM_ID_KEY);
                    DispacherThirdManager.INSTANCE.openQQMusic(DispacherActivityForThird.DEFAULT_DESK_KEY, bundle, this);
                } else if (QQ_MUSIC_PAD_SCEHMA_HTML.equals(scheme) ||
                        QQ_MUSIC_CAR_SCEHMA_HTML.equals(scheme)) {
                    // URIs that OpenIDManager recognises are handled directly when privacy is
                    // agreed. Otherwise they are passed to AppStarterActivity as "third_data"
                    // together with the caller's "pull_from", and in both cases the activity
                    // finishes.
                    if (OpenIDManager.isAidlUri(uri)) {
                        if (!ImportantPreferences.INSTANCE.isPrivacyAgreed()) {
                            MLog.e(TAG, "onCreate: program not started");
                            Intent starterIntent = new Intent(this, AppStarterActivity.class);
                            starterIntent.putExtra("third_data", uri);
                            starterIntent.putExtra("pull_from", intent.getLongExtra("pull_from", DispacherActivityForThird.DEFAULT_APP_FROM_ID));

                            startActivity(starterIntent);
                        } else {
                            MLog.i(TAG, "onCreate: program started");
                            OpenIDManager.getInstance().handleUri(uri);
                        }
                        finish();
                    } else {
                        // A URI whose host matches QQ_MUSIC_HOST goes to AppStarterActivity as a
                        // "DeepLink" string instead of through the query-based action dispatch.
                        if (QQ_MUSIC_HOST.equals(uri.getHost())) {
                            Intent starterIntent = new Intent(this, AppStarterActivity.class);
                            starterIntent.putExtra("DeepLink", uri.toString());
                            startActivity(starterIntent);
                            finish();
                        } else {
                            MLog.i(TAG, "from third start");
                            gotoNextByHtmlScheme(uri);
                        }
                    }
                } else if (QQ_MUSIC_SCEHMA_FILE.equals(scheme)) {
                    // Only paths that LocalMediaFilterUtils accepts are played; anything else
                    // finishes with no launch.
                    final String path = uri.getPath();
                    if (LocalMediaFilterUtils.isSupportedType(path)) {
                        gotoPlayerActivityByFilePath(path, ProgramState.mIsStarted, -1);
                    } else {
                        MLog.d(TAG, "[openLocalFile] not support " + path);
                        finish();
                    }
                } else if (QQ_MUSIC_SCEHMA_CONTENT.equals(scheme)) {
                    final String contentStr = uri.toString();
                    // Content URIs from SMS or MMS are refused with a warning toast, and the app
                    // opens with page index -1 using the incoming extras.
                    if (contentStr.contains("content://sms") || contentStr.contains("content://mms")) {
                        ToastBuilder.showWarningKey("UNSUPPORTED_S_M_S_AUDIO");
                        openQQMusic(-1, intent.getExtras());
                    } else {
                        // Copying and parsing a content URI touches the content resolver, the disk
                        // and the database, so it runs off the main thread, and the activity stays
                        // open until a launch finishes it.
                        JobDispatcher.doOnBackground(() -> {
                            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[514] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(intent, this, 37716).isSupported) {
                                return;
                            }
                            SongInfo songInfo = null;
                            ContentResolver cr = getContentResolver();
                            // Example: a last segment "primary:Music/a.mp3" loses its colons to
                            // give "primaryMusic/a.mp3", and getName then keeps only "a.mp3".
                            List<String> fileSegments = uri.getPathSegments();
                            String filePathSegment = null;
                            if (fileSegments != null && !fileSegments.isEmpty()) {
                                filePathSegment = fileSegments.get(fileSegments.size() - 1);
                                filePathSegment = new File(filePathSegment.replace(":", "")).getName();
                            }
                            // A null, empty, dot or separator-bearing name skips the copy
                            // entirely, so songInfo stays null and nothing is launched.
                            if (isPlainFileName(filePathSegment)) {
                                String filePath = NewFilePathConfig.INSTANCE.getTmpPath().getFilePath(filePathSegment);
                                QFile fileTemp = new QFile(filePath);
                                InputStream is = null;
                                // The temp file is reused when it exists, and otherwise it is
                                // created; if creation fails, nothing is copied.
                                if (fileTemp.exists() || fileTemp.createNewFile()) {
                                    PackageManager packageManager = getPackageManager();
                                    if (packageManager != null) {
                                        // Grants read access on the uri to every package that the
                                        // incoming intent resolves to with default matching.
                                        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent,
                                                PackageManager.MATCH_DEFAULT_ONLY);
                                        if (resolves != null) {
                                            for (ResolveInfo res : resolves) {
                                                if (res != null) {
                                                    String packageName = res.activityInfo.packageName;
                                                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        is = cr.openInputStream(uri);
                                        // The whole stream is copied into the temp file, and
                                        // matching runs only if the copy reports success.
                                        if (FileUtils.copyStreamToFile(is, fileTemp, true)) {
                                            long lenght = fileTemp.length();

                                            // Reuses a library song with the same file name only
                                            // when its file exists and has the same non-zero
                                            // length as the copy; the first such match wins.
                                            List<SongInfo> songInfoList = LocalSongDBHelper.getSongsByFileName(filePathSegment);
                                            if (songInfoList != null && !songInfoList.isEmpty()) {
                                                for (SongInfo item : songInfoList) {
                                                    File file = new File(item.getFilePath());
                                                    if (file.exists() && file.length() > 0 && file.length() == lenght) {
                                                        songInfo = item;
                                                        break;
                                                    }
                                                }
                                            }
                                            // With no library match, the temp file's absolute path
                                            // is parsed as a scheme-less Uri and resolved through
                                            // getSongInfoFromMedia.
                                            if (songInfo == null) {
                                                Uri songFile = Uri.parse(fileTemp.getAbsolutePath());
                                                //从媒体库查询
                                                if (songFile != null) {
                                                    songInfo = getSongInfoFromMedia(this, songFile);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        MLog.e(TAG, e);
                                    }
                                }
                            }
                            // A failed copy, a failed parse or an exception leaves songInfo null,
                            // and no player launch happens.
                            if (songInfo != null) {
                                gotoPlayerActivityByContent(songInfo);
                            }
                        });
                    }
                }
                // Every URI-bearing intent stops here, even when a branch above only logged.
                return;
            }

            // These two command actions are rebroadcast unchanged apart from being limited to the
            // fixed package, and then the activity finishes.
            if ("com.wedrive.action.COMMAND_SEND".equals(action)
                    || "com.wedrive.action.QQMUSIC_COMMAND_SEND".equals(action)) {
                intent.setPackage("com.tencent.qqmusicpad");
                sendBroadcast(intent);
                finish();
            } else if (checkString(action)) {
                // The source id defaults to 45124 when absent, and the action id defaults to 0,
                // which is the desk page.
                long from = intent.getLongExtra(OPEN_APP_FROM_ID_KEY, 45124L);
                final int actionId = intent.getIntExtra(OPEN_APP_ACTION_KEY, 0);
                if (actionId != DEFAULT_DESK_KEY) {
                    MLog.d(TAG, "--->2mIsStarted : " + ProgramState.mIsStarted + " pid : " + Process.myPid());
                    MLog.d(TAG, "LifeCycleManager.sAcounts : " + LifeCycleManager.sAcounts);
                    // At 1 or below, the request is launched directly. Above 1, a statistics
                    // record is created and the request is broadcast, and when getBroadcastIntent
                    // returns null the desk page opens instead.
                    if (LifeCycleManager.sAcounts <= 1) {
                        gotoNextByAction(actionId, intent);
                    } else {
                        new FromThirdStatistics(from, actionId, 1);
                        Intent intentTmp = getBroadcastIntent(actionId, intent);
                        if (intentTmp != null) {
                            sendBroadcast(intentTmp);
                            finish();
                        } else {
                            openQQMusic(DEFAULT_DESK_KEY, new Bundle());
                            finish();
                        }
                    }
                } else {
                    // The desk index with the recognised action opens the launcher with an empty
                    // bundle; openQQMusic finishes on success.
                    openQQMusic(DEFAULT_DESK_KEY, new Bundle());
                }
            } else {
                // Any action that is neither a command broadcast nor the recognised action falls
                // back to the desk page.
                openQQMusic(DEFAULT_DESK_KEY, new Bundle());
                finish();
            }
        } catch (Exception e) {
            // Any exception in dispatch is only logged, which can leave the activity open.
            MLog.e(TAG, e);
        }
    }

    /**
     * Accepts a name only if it is non-empty, is neither "." nor "..", and contains no forward or
     * back slash. For example, "a.mp3" passes and "../a.mp3" fails.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[514] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37715).isSupported) {
            return;
        }
        MLog.w(TAG, "[DispacherActivityForThird] finish");
        // Posts a second call to the base finish one second later on the main thread, in addition
        // to the immediate call below.
        JobDispatcher.doOnMainDelay(new Runnable() {
            @Override
            public void run() {
                if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[512] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 37697).isSupported) {
                    return;
                }
                DispacherActivityForThird.super.finish();
            }
        }, 1000);
        super.finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[514] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ev, this, 37714);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // An exception while dispatching a touch is logged and reported as not handled (false)
        // instead of propagating.
        boolean result;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            result = false;
            MLog.e(TAG, e);
        }
        return result;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[514] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{name, mode}, this, 37713);
            if (proxyResult.isSupported) {
                return (SharedPreferences) proxyResult.result;
            }
        }
        // All preference lookups for this activity are routed through SPBridgeProxy instead of the
        // framework's own storage.
        return SPBridgeProxy.INSTANCE.getSharedPreferences(name, mode);
    }

    /**
     * 处理 qqmusicpad / qqmusiccar 协议的跳转：应用已启动时转发广播，否则按url参数打开对应页面
     */
    private void gotoNextByHtmlScheme(Uri uri) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[513] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(uri, this, 37708).isSupported) {
            return;
        }
        // A URI without a query string skips both branches and ends on the desk page.
        String query = uri.getQuery();
        MLog.d(TAG, "gotoNextByHtmlScheme：dataUrl is:" + query);
        if (query != null) {
            MLog.d(TAG, "--->3mIsStarted : " + ProgramState.mIsStarted + " pid : " + Process.myPid());
            MLog.d(TAG, "LifeCycleManager.sAcounts : " + LifeCycleManager.sAcounts);
            // Above 1, the original data URI is rebroadcast as ACTION_VIEW to the fixed package
            // and the activity finishes; it falls through to the desk only if getIntent() is null.
            if (LifeCycleManager.sAcounts > 1) {
                Intent intent = getIntent();
                if (intent != null) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(intent.getData());
                    viewIntent.setPackage("com.tencent.qqmusicpad");
                    sendBroadcast(viewIntent);
                    finish();
                    return;
                }
            } else {
                // Example: the query "action=8&search_key=abc" gives actionId 8, which opens the
                // search page with search_key "abc".
                UrlObject urlObject = new UrlObject(query, false);
                int actionId = urlObject.getIntValue(OPEN_APP_ACTION_KEY, 0);
                MLog.d(TAG, "gotoNextByHtmlScheme：mid is:" + actionId);
                MLog.i(TAG, "from thied-->the app has not started");
                // A true result means openQQMusic already launched the page; false falls through
                // to the desk launch below.
                if (gotoNextByHtmlScheme(actionId, urlObject)) {
                    return;
                }
            }
        }
        // Fallback launch of the desk page, which also finishes the activity on success.
        openQQMusic(DEFAULT_DESK_KEY, new Bundle());
    }

}

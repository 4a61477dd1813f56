/*
 * Handles two kinds of outside requests: web links whose scheme is one of two accepted values and
 * carry a query string, and plain broadcasts carrying an "action" extra. Each request is turned
 * into an action code and sent down one of two paths. If LifeCycleManager.sAcounts is above zero,
 * the app counts as running: the code records statistics and then handles the action directly or
 * brings a page forward. Otherwise it launches the app's own launcher activity with the request in
 * the extras. Any request that matches no handler falls back to a plain launch, and the playback
 * commands end in MusicPlayerHelper calls.
 */
package com.tencent.qqmusiccar.app.reciver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UrlObject;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccar.app.manager.DispacherThirdManager;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.v2.utils.SongInfoUtilsForShow;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.statistics.FromThirdStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiccommon.util.ui.QQDialogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 1、接收第三方发送过来的广播。
 * 2、接受从网页启动的uri链接
 */
public class BroadcastReceiverCenterForThird extends BroadcastReceiver {
    private static final String TAG = "BroadcastReceiverCenterForThird";

    public static final int sBroadcastReceiverForSOSOSong = 17;
    /**
     * These values match the m0 cases in controlPlay, although that method compares plain numbers
     * and does not use these names. STOP (9) has no case there, so a play command with m0 = 9 does
     * nothing.
     */
    public static final int PLAY = 0; //播放音乐
    public static final int PAUSE = 1; //暂停音乐
    public static final int PRE = 2; //上一首
    public static final int NEXT = 3; //下一首
    public static final int OPEN_MV = 4; //打开MV
    public static final int DO_FAV = 5; //喜欢
    public static final int CANNEL_FAV = 6; //取消喜欢

    public static final int SEEK_FORWORD = 7;//快进
    public static final int SEEK_BACK = 8;//快退
    public static final int STOP = 9;//停止

    /**
     * Passed unchanged to setPlayMode2 by controlPlay. On the broadcast and launch paths, codes
     * 102–105 instead mean a page to open, so 103 and 105 mean different things depending on the
     * path.
     */
    public static final int MODE_SONG_REPEAT = 101;//单曲循环
    public static final int MODE_LIST_REPEAT = 103;//列表循环
    public static final int MODE_SONG_SHUFFLE = 105;//随机播放

    // 车机系统的暂停广播 Action
    public static final String BC_QQ_MUSIC_PAUSE_FOR_ROADROVER = "com.roadrover.roados.action.qq_music_pause";

    /**
     * Written on each onReceive that gets past the proxy gate and read nowhere in this class; each
     * receiver method is given its context as a parameter instead.
     */
    private Context mContext;

    public static final String KEY_FROM_VOICE_THIRD = "from_third";
    public Context mCurContext;
    /**
     * Set as a side effect of the URL path to the search_key of the most recent link, before the
     * value is copied into the bundle.
     */
    private String searchKey;

    public static WeakReference<Handler> sWeakHandlerReference = null;

    /**
     * Entry point for both link and broadcast requests. Each check ends in a return once some
     * handler accepts the request, so every request that is not null and not a pause broadcast
     * ends either in a handled action or in the openQQMusic(0, …) fallback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] bArr = SwordSwitches.switches4;
        // Like every method below, the body runs unless a switch bit is set and the SwordProxy
        // call reports support, in which case the proxy handles the call instead.
        if (bArr == null || ((bArr[529] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 37837).isSupported) {
            mContext = context;

            if (intent == null) {
                return;
            }

            Uri uri = intent.getData();
            MLog.i(TAG, "onReceive\uff1a uri:" + uri);
            // Set before the intent is inspected, so even a broadcast that is not recognised and
            // ends in a default launch marks the program as started from outside.
            ProgramState.mIsFromThird = true;
            if (uri != null) {
                String scheme = uri.getScheme();
                MLog.d(TAG, "onCreate\uff1a scheme is:" + scheme);
                // A link with any other scheme, or an intent with no data, drops through to the
                // broadcast checks below.
                if ("qqmusicpad".equals(scheme) || "qqmusiccar".equals(scheme)) {
                    MLog.i(TAG, "from third start");
                    String dataUrl = uri.getQuery();
                    Bundle bundle = new Bundle();
                    MLog.d(TAG, "gotoNextByHtmlScheme\uff1adataUrl is:" + dataUrl);
                    // A link with no query string skips all parsing and reaches the plain launch
                    // at the bottom of this branch with an empty bundle.
                    if (dataUrl != null) {
                        UrlObject urlObject = new UrlObject(dataUrl, false);
                        int actionType = urlObject.getIntValue("action", 0);
                        MLog.d(TAG, "ACTION : " + actionType);
                        // Read as an int and widened to long. On the not-running path,
                        // gotoNextByHtmlScheme reads the same key with getLongValue.
                        long logwhere = urlObject.getIntValue("pull_from", -1);
                        MLog.d(TAG, "--->3mIsStarted : " + ProgramState.mIsStarted + " pid : " + Process.myPid() + "");
                        MLog.d(TAG, "LifeCycleManager.sAcounts : " + LifeCycleManager.sAcounts);
                        String adtag = urlObject.getStringValue("adtag");     //广告统计
                        searchKey = urlObject.getStringValue("search_key");
                        // The raw query goes in as well, so parseUrlObject can read m1 again as a
                        // number. The bundle holds m1 only as a boolean, and the boolean defaults
                        // to false when m1 is not a valid boolean.
                        bundle.putString("url_object", dataUrl);
                        bundle.putString("adtag", adtag);
                        bundle.putString("search_key", searchKey);
                        bundle.putBoolean("mb", urlObject.getBooleanValue("mb", false));
                        bundle.putInt("m0", urlObject.getIntValue("m0", -1));
                        bundle.putBoolean("m1", urlObject.getBooleanValue("m1", false));
                        if (LifeCycleManager.sAcounts > 0) {
                            new FromThirdStatistics(logwhere, actionType, 1);
                            Intent intent2 = new Intent();
                            intent2.putExtras(bundle);
                            // parseUrlObject runs first and owns actions 0, 1, 20, 21, 100 and
                            // 2017. Any other code goes to dispacherAction. For example, action 8
                            // fails the first check and opens the search page with search_key.
                            // Action 9 is handled only by dispacherAction, and an unknown code
                            // such as 50 fails both checks and ends in the default launch below.
                            if (parseUrlObject(context, actionType, bundle) || dispacherAction(context, actionType, intent2)) {
                                return;
                            }
                        } else {
                            MLog.i(TAG, "from thied-->the app has not started");
                            // On this path the app is not yet running, so every accepted action
                            // starts the launcher activity rather than calling the player
                            // directly. The one exception is action 20, which goes straight to
                            // controlPlay.
                            if (gotoNextByHtmlScheme(actionType, urlObject, context)) {
                                return;
                            }
                        }
                    }
                    // Also reached for a matching link with no query, and when neither handler
                    // accepts the action.
                    openQQMusic(0, bundle, context);
                    return;
                }
            }
            String action = intent.getAction();
            //车机暂停播放
            if (BC_QQ_MUSIC_PAUSE_FOR_ROADROVER.equals(action)) {
                // Passes 1, the same code as PAUSE, to the third-party manager. This happens
                // whether or not the app counts as running.
                DispacherThirdManager.INSTANCE.controlPlay(context, 1, null);
                return;
            }
            if (checkString(action)) {
                // The default here differs from the -1 default used on the link path and in the
                // bundles built by gotoNextByAction.
                long logwhere = intent.getLongExtra("pull_from", 45124L);
                int actionType = intent.getIntExtra("action", 0);
                MLog.d(TAG, "---->1ProgramState.mIsStarted : " + ProgramState.mIsStarted + " mid : " + actionType + " pid : " + Process.myPid());
                MLog.d(TAG, "LifeCycleManager.sAcounts : " + LifeCycleManager.sAcounts);
                if (LifeCycleManager.sAcounts > 0) {
                    // A sender can set not_statistics to skip the statistics record. The action is
                    // still dispatched.
                    if (!intent.getBooleanExtra("not_statistics", false)) {
                        new FromThirdStatistics(logwhere, actionType, 1);
                    }
                    // Action 0 is not accepted here, so a broadcast that opens the app while it is
                    // running falls through to openQQMusic(0, …).
                    if (dispacherAction(context, intent.getIntExtra("action", 0), intent)) {
                        return;
                    }
                } else {
                    if (gotoNextByAction(intent.getIntExtra("action", 0), intent, context)) {
                        return;
                    }
                }
            }
            // Reached for a recognised broadcast whose action no handler accepts, and for any
            // other action string.
            openQQMusic(0, new Bundle(), context);
        }
    }

    /**
     * The action string is trimmed before the comparison, so an action with padding spaces still
     * matches. A null action gives false.
     */
    private boolean checkString(String action) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && (bArr[530] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(action, this, 37841);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return action != null && "com.tencent.qqmusicpad.action".equals(action.trim());
    }

    /**
     * Handles actions from the link path that need no page. It returns true to stop onReceive and
     * false to let dispacherAction try the code. Action 0 launches, 1 exits, 20 sends a play
     * command, 21 refreshes login state, and 100 and 2017 switch on outgoing broadcasts through
     * the sender.
     */
    private boolean parseUrlObject(Context context, int aciton, Bundle bundle) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[529] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(aciton), bundle}, this, 37838);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (aciton == 0) {
            openQQMusic(0, bundle, context);
            return true;
        } else if (aciton == 1) {
            closeQQMusic();
            return true;
        } else if (aciton == 20) {
            // m1 is parsed again from the raw query as an integer, because the bundle holds only
            // its boolean form. For example, action=20&m0=7&m1=15 becomes controlPlay(7, 15), a
            // 15-second skip forward.
            controlPlay(bundle.getInt("m0", -1), new UrlObject(bundle.getString("url_object"), false).getIntValue("m1", -1));
            return true;
        } else if (aciton == 21) {
            BroadcastSenderCenterForThird.getInstance().updateLoginState();
            return true;
        } else if (aciton == 100) {
            BroadcastSenderCenterForThird.getInstance().setAllowSendOutside(true);
            return true;
        } else if (aciton != 2017) {
            return false;
        } else {
            BroadcastSenderCenterForThird.getInstance().setAllowSendOutside2C(true);
            return true;
        }
    }

    /**
     * Used for broadcasts when the app is not running. It builds a new bundle from the intent's
     * extras and starts the launcher activity with the action as the first page. It returns false
     * only for codes outside 1–8, 100 and 102–105, so 0 and 9 end in the default launch in
     * onReceive.
     */
    private boolean gotoNextByAction(int actiontype, Intent intent, Context context) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && (bArr[529] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(actiontype), intent, context}, this, 37839);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("mb", intent.getBooleanExtra("mb", false));
        bundle.putLong("pull_from", intent.getLongExtra("pull_from", -1));
        // The nested checks form a set of cases: 100 switches on outgoing broadcasts, 1 exits, 2–7
        // open a page, 8 opens a page with search_key, and 102–105 open a page. Every page case
        // passes m1 as direct_play.
        if (actiontype != 100) {
            if (actiontype != 1) {
                if (actiontype != 2 && actiontype != 3 && actiontype != 4) {
                    if (actiontype != 5 && actiontype != 6 && actiontype != 7) {
                        if (actiontype != 8) {
                            switch (actiontype) {
                                case 102:
                                case 103:
                                case 104:
                                case 105:
                                    bundle.putBoolean("direct_play", intent.getBooleanExtra("m1", false));
                                    openQQMusic(actiontype, bundle, context);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                        // Only action 8 carries search_key on this path.
                        bundle.putString("search_key", intent.getStringExtra("search_key"));
                        bundle.putBoolean("direct_play", intent.getBooleanExtra("m1", false));
                        openQQMusic(actiontype, bundle, context);
                        return true;
                    }
                }
                bundle.putBoolean("direct_play", intent.getBooleanExtra("m1", false));
                openQQMusic(actiontype, bundle, context);
                return true;
            }
            closeQQMusic();
            return true;
        }
        BroadcastSenderCenterForThird.getInstance().setAllowSendOutside(true);
        return true;
    }

    /**
     * Link version of gotoNextByAction, reading the same fields from the parsed query. It adds two
     * cases the broadcast version lacks: 2017 switches on the second outgoing-broadcast flag, and
     * 20 sends a play command at once, even though the app is not counted as running.
     */
    private boolean gotoNextByHtmlScheme(int aciton, UrlObject obj, Context context) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && (bArr[529] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(aciton), obj, context}, this, 37840);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("mb", obj.getBooleanValue("mb", false));
        bundle.putLong("pull_from", obj.getLongValue("pull_from", -1L));
        if (aciton != 100) {
            if (aciton != 2017) {
                if (aciton == 20) {
                    // Here m0 and m1 are read straight from the query as integers, with -1 when a
                    // key is missing.
                    controlPlay(obj.getIntValue("m0", -1), obj.getIntValue("m1", -1));
                    return true;
                }
                if (aciton != 1) {
                    if (aciton != 2 && aciton != 3 && aciton != 4) {
                        if (aciton != 5 && aciton != 6 && aciton != 7) {
                            if (aciton != 8) {
                                switch (aciton) {
                                    case 102:
                                    case 103:
                                    case 104:
                                    case 105:
                                        bundle.putBoolean("direct_play", obj.getBooleanValue("m1", false));
                                        openQQMusic(aciton, bundle, context);
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                            bundle.putString("search_key", obj.getStringValue("search_key"));
                            bundle.putBoolean("direct_play", obj.getBooleanValue("m1", false));
                            openQQMusic(aciton, bundle, context);
                            return true;
                        }
                    }
                    bundle.putBoolean("direct_play", obj.getBooleanValue("m1", false));
                    openQQMusic(aciton, bundle, context);
                    return true;
                }
                closeQQMusic();
                return true;
            }
            BroadcastSenderCenterForThird.getInstance().setAllowSendOutside2C(true);
            return true;
        }
        BroadcastSenderCenterForThird.getInstance().setAllowSendOutside(true);
        return true;
    }

    /**
     * Used on the running path for both links and broadcasts. It exits on 1, enables outgoing
     * broadcasts on 100, and otherwise brings AppStarterActivity forward with the action as
     * open_the_first_page. For the link path it receives an intent built from the parsed bundle,
     * not the original intent. Any exception is logged and reported as not handled, which sends
     * onReceive to the default launch.
     */
    private boolean dispacherAction(Context context, int aciton, Intent intent) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[530] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(aciton), intent}, this, 37842);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        try {
            MLog.d(TAG, "dispacherAction and action is:" + aciton);
            Intent it = null;
            if (aciton == 100) {
                BroadcastSenderCenterForThird.getInstance().setAllowSendOutside(true);
                return true;
            }
            if (aciton != 1) {
                // Page actions are 2–9 and 102–105. Every other code, including 0 and 20, returns
                // false here.
                if (!(aciton == 2 || aciton == 3 || aciton == 4 || aciton == 5 || aciton == 6 || aciton == 7 || aciton == 8 || aciton == 9)) {
                    switch (aciton) {
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                            break;
                        default:
                            // no page to open for this action
                            return false;
                    }
                }
                it = new Intent(context, AppStarterActivity.class);
                it.putExtra("open_the_first_page", aciton);
                it.putExtra("search_key", intent.getStringExtra("search_key"));
            } else {
                closeQQMusic();
                return true;
            }
            if (it != null) {
                it.putExtra("mb", intent.getBooleanExtra("mb", false));
                // direct_play is copied only when m1 is present. On the link path the bundle
                // always holds m1, so direct_play is always set there. A present m1 that is not a
                // boolean reads as true.
                if (intent.hasExtra("m1")) {
                    it.putExtra("direct_play", intent.getBooleanExtra("m1", true));
                }
                // NEW_TASK is needed because a receiver context has no activity task. CLEAR_TOP
                // with BROUGHT_TO_FRONT reuses an existing AppStarterActivity instead of stacking
                // another one.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(it);
                MLog.d(TAG, "dispacherAction and context.startActivity(it)");
                return true;
            }
        } catch (Exception e) {
            MLog.e(TAG, "Exception e is:" + e.toString());
        }
        return false;
    }

    /**
     * Starts the first launcher activity of this app's own package, found at run time, with the
     * request copied into the extras. It returns true once startActivity is called, and false if
     * any step throws.
     */
    private boolean openQQMusic(int action, Bundle bundle, Context context) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[530] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(action), bundle, context}, this, 37843);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        try {
            MLog.d(TAG, "openQQMusic and action is:" + action);
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
            resolveIntent.addCategory("android.intent.category.LAUNCHER");
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
            // If the package has no launcher activity, the list is empty and next() throws. The
            // catch below logs the exception and the method returns false.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent launchIntent = new Intent("android.intent.action.MAIN");
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Action 0 means a plain launch, so no first-page extra is added.
                if (action != 0) {
                    launchIntent.putExtra("open_the_first_page", action);
                }
                launchIntent.putExtra("mb", bundle.getBoolean("mb", false));
                launchIntent.putExtra("pull_from", bundle.getLong("pull_from", -1L));
                // Copied after the explicit mb and pull_from defaults, so values in the bundle
                // replace them. Keys such as url_object, adtag and direct_play also reach the
                // launched activity this way.
                launchIntent.putExtras(bundle);
                if (action == 8) {
                    launchIntent.putExtra("search_key", bundle.getString("search_key"));
                }
                ComponentName cn = new ComponentName(packageName, className);
                MLog.d(TAG, "openQQMusic:className:" + className);
                launchIntent.setComponent(cn);
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }

    /**
     * Exits the whole application through MusicApplication.ExitApplication, not just this
     * receiver.
     */
    private void closeQQMusic() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[530] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 37844).isSupported) {
            MusicApplication.ExitApplication();
        }
    }

    /**
     * Runs one playback command; m0 chooses the command and m1 is its argument. Play, pause,
     * previous, next and the three play modes first check that the player service is connected,
     * and otherwise only log an error. MV, favourite and the two seeks skip that check and rely on
     * try/catch instead.
     */
    private void controlPlay(int m0, int m1) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[530] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(m0), Integer.valueOf(m1)}, this, 37845).isSupported) {
            MLog.i(TAG, "[controlPlay] m0 = " + m0 + ", m1 = " + m1);
            switch (m0) {
                case 0:
                    if (QQMusicServiceProxyHelper.isServiceConnected()) {
                        setPlay(true, 100);
                        return;
                    } else {
                        MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                        return;
                    }
                case 1:
                    if (QQMusicServiceProxyHelper.isServiceConnected()) {
                        setPlay(false, 100);
                        return;
                    } else {
                        MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                        return;
                    }
                case 2:
                    if (QQMusicServiceProxyHelper.isServiceConnected()) {
                        prevPlay(100);
                        return;
                    } else {
                        MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                        return;
                    }
                case 3:
                    if (QQMusicServiceProxyHelper.isServiceConnected()) {
                        backPlay(100);
                        return;
                    } else {
                        MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                        return;
                    }
                case 4:
                    playMV();
                    return;
                // Favourite (5) and cancel favourite (6) make the same onCollect call on the
                // current song, so any difference between them would have to come from that
                // method. If no current song is found, nothing happens.
                case 5:
                case 6:
                    SongInfo songInfo = null;
                    try {
                        songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo2();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                    if (songInfo != null) {
                        SongInfoUtilsForShow.INSTANCE.onCollect(MusicApplication.getContext(), songInfo, 5, "");
                        return;
                    }
                    return;
                // m1 is a number of seconds, and a negative value (or a missing one, which gives
                // -1) means 20 s. For example, at 100000 ms with m1 = 15, the target is 115000 ms.
                case 7:
                    try {
                        long playTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
                        MLog.d(TAG, "SEEK_FORWORD M1 : " + m1);
                        if (m1 < 0) {
                            m1 = 20000;
                        } else {
                            m1 *= 1000;
                        }
                        playTime += (long) m1;
                        // A target at or beyond the song's duration is dropped, not clamped. For
                        // example, at 180000 ms of 190000 ms with m1 = 15, the target is 195000 ms
                        // and no seek happens.
                        if (playTime < MusicPlayerHelper.getInstance().getDuration2()) {
                            MusicPlayerHelper.getInstance().seekTo(playTime, 100);
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        MLog.e(TAG, e2);
                        return;
                    }
                // The default step is 10 s and the result is clamped at zero. For example, at 4000
                // ms with m1 = -1, the target is 4000 - 10000 = -6000, which becomes 0, so the
                // song restarts from its beginning.
                case 8:
                    try {
                        long playTime = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
                        MLog.d(TAG, "SEEK_BACK M1 : " + m1);
                        if (m1 < 0) {
                            m1 = 10000;
                        } else {
                            m1 *= 1000;
                        }
                        playTime -= (long) m1;
                        if (playTime < 0) {
                            playTime = 0;
                        }
                        MusicPlayerHelper.getInstance().seekTo(playTime, 100);
                        return;
                    } catch (Exception e3) {
                        MLog.e(TAG, e3);
                        return;
                    }
                default:
                    // Only 101, 103 and 105 are handled here, as play modes. Any other value,
                    // including 9 and the -1 default, does nothing.
                    switch (m0) {
                        case 101:
                            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                                try {
                                    MusicPlayerHelper.getInstance().setPlayMode2(101);
                                    return;
                                } catch (Exception e4) {
                                    MLog.e(TAG, e4);
                                    return;
                                }
                            } else {
                                MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                                return;
                            }
                        case 103:
                            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                                try {
                                    MusicPlayerHelper.getInstance().setPlayMode2(103);
                                    return;
                                } catch (Exception e5) {
                                    MLog.e(TAG, e5);
                                    return;
                                }
                            } else {
                                MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                                return;
                            }
                        case 105:
                            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                                try {
                                    MusicPlayerHelper.getInstance().setPlayMode2(105);
                                    return;
                                } catch (Exception e6) {
                                    MLog.e(TAG, e6);
                                    return;
                                }
                            } else {
                                MLog.e(TAG, "PlayerService not opened, m0=" + m0);
                                return;
                            }
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * A true value starts playback through playByFrom; a false value pauses, but only when a song
     * is loaded. A null argument throws while being unboxed, and the catch logs it.
     */
    public void setPlay(Boolean play, int from) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[530] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{play, Integer.valueOf(from)}, this, 37846).isSupported) {
            try {
                if (play) {
                    MusicPlayerHelper.getInstance().playByFrom(from);
                } else if (MusicPlayerHelper.getInstance().getPlaySong() != null) {
                    MusicPlayerHelper.getInstance().pause3();
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Reached from controlPlay case 3. It closes any open dialogs before skipping to the next song
     * with the given source code.
     */
    private void backPlay(int from) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[530] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(from), this, 37848).isSupported) {
            return;
        }
        try {
            QQDialogUtil.INSTANCE.dismissAll();
            MusicPlayerHelper.getInstance().playNext(from);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Reached from controlPlay case 2. Like backPlay, it closes open dialogs first, then moves to
     * the previous song.
     */
    private void prevPlay(int from) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[530] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(from), this, 37847).isSupported) {
            return;
        }
        try {
            QQDialogUtil.INSTANCE.dismissAll();
            MusicPlayerHelper.getInstance().playPrevious(from);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Reached from controlPlay case 4. Apart from the proxy gate, it runs no code.
     */
    private void playMV() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || (bArr[531] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 37849).isSupported) {
        }
    }
}

/*
 * Base screen for the app's activities: it ties each screen to the player service, app-wide
 * broadcasts, the upgrade check and shared dialogs. onCreate runs any application startup steps
 * not yet done, registers the broadcast receivers and binds the player service. onDestroy
 * unregisters them, so registerReceivers and unregisterReceivers must stay paired. Broadcasts
 * reach subclasses through hooks such as onBroadcastReceived, playerOnReceive,
 * onPlayingStateChanged and onPlayerStopped, and several Handlers carry work onto the main thread.
 * The static curIndex, written in onResume from getSaveUIID, marks the screen in front; the
 * message dialogs, the upgrade listener and the pause on stop act only for that screen.
 */
package com.tencent.qqmusicpad.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;
import com.tencent.qqmusic.innovation.common.util.AnimUtil;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusicpad.ActivityLifecycleHub;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.CheckCallback;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.page.PageRequest;
import com.tencent.qqmusicpad.service.listener.CommandDispatcher;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;
import com.tencent.qqmusicplayerprocess.service.IPlayerService;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;

import toast.ToastUtil;
import appstate.AppFlags;
import appstate.LocalFileIdStore;
import module.ModuleProvider;
import settings.PlaybackSettings;
import player.PlayerModule;
import playstate.PlaybackState;
import stats.PlayStatsManager;
import navigation.OnlineNavigator;
import feature.MainFeatureManager;
import upgrade.UpgradeListener;
import upgrade.UpgradeManager;
import upgrade.UpgradeTask;
import logging.Logger;
import sharedprefs.SharedPrefsProvider;
import playercontrol.PlayerControl;
import display.DisplayCompat;
import broadcast.BroadcastActions;
import network.SystemNetworkUtil;

import java.util.List;

import dialog.BaseDialog;
import dialog.MessageDialog;
import dialog.NewVersionDialog;
import com.tencent.qqmusicpad.ui.OptionMenu;
import dialog.UpgradeDialog;

/**
 * Subclasses must supply getSaveUIID, compared with curIndex to tell which screen is current, and
 * onPreThemeChanged. As a ServiceConnection, the activity itself is passed to
 * PlayerServiceManager.bind, so the onServiceConnected below receives the player binder.
 */
abstract public class BaseActivity extends FragmentActivity implements ServiceConnection, UserManagerListener {

    public static final String NEED_ADD_SHORTCUT = "needaddshortcut";
    private final String tag = "BaseActivity";

    /**
     * Ten badges for VIP levels 1 to 10; getVipLevelImage maps level n to index n - 1 and clamps
     * higher levels to the last badge.
     */
    public static final int[] VIP_LEVEL_IMAGES = new int[]{
            R.drawable.lv1, R.drawable.lv2,
            R.drawable.lv3, R.drawable.lv4,
            R.drawable.lv5, R.drawable.lv6,
            R.drawable.lv7, R.drawable.lv8,
            R.drawable.lv9, R.drawable.lv10
    };

    // Transition types for gotoActivity()
    public static final int HORIZONTAL_GO = 0;
    /**
     * applyTransitionAnim only acts on HORIZONTAL_BACK and VERTICAL_BACK; the GO and NONE values
     * fall to its default branch, which overrides nothing.
     */
    public static final int HORIZONTAL_BACK = 1;
    public static final int VERTICAL_GO = 2;
    public static final int VERTICAL_BACK = 3;
    public static final int HORIZONTAL_NONE = 4;
    public static final int VERTICAL_NONE = 5;
    /**
     * Static, so it is shared by every screen; mvPlayOnClick sets it once it has opened the MV
     * player.
     */
    protected static boolean mvPlayerLaunched = false;
    /**
     * UIID of the screen resumed last, shared by all screens. Only onResume writes it, so a paused
     * screen stays "current" until another screen resumes.
     */
    public static int curIndex;
    /**
     * Set by the first onCreate of any screen and never cleared here.
     */
    public static boolean hasBaseActivityStarted = false;
    public static boolean isDestoryingMusicOperationActivity = false;
    /**
     * onDestroy removes the pending exit messages while holding this lock, and exitHandler checks
     * isDestroyed while holding it, so no exit hint shows for a destroyed screen.
     */
    private final Object exitLock = new Object();
    private final Object syncLock = new Object();
    /**
     * Built by subclasses that have a menu; showMenu returns at once while it is null.
     */
    public OptionMenu mOptionMenu;
    protected BaseDialog commonDialog;
    private boolean pendingFlag = false;
    /**
     * Both upgrade dialogs are created on first use and then reused; each show refreshes their
     * info from UpgradeManager.
     */
    private UpgradeDialog grayUpgradeDialog;
    private NewVersionDialog upgradeDialog = null;
    /**
     * Starts true; any message to readyHandler sets it back to true.
     */
    protected boolean isReady = true;

    /**
     * Null unless a subclass creates one; every use is null-checked. onResume and
     * onServiceConnected refresh it, and mainReceiver forwards each broadcast to it.
     */
    protected MiniPlayerBar miniPlayerBar = null;
    protected long startTime = 0;
    /**
     * Read by mvPlayOnClick, which opens the MV player only when these extras are non-null.
     */
    private Bundle mvExtras;
    /**
     * Gates only the PlayStatsManager enter and exit reports; registerReceivers binds the player
     * service whatever its value.
     */
    protected boolean shouldBindService = true;
    /**
     * False for half a second after a list row was tapped, so that a second tap in that time is
     * dropped; {@link #mTouchSafeHandler} sets it back when the screen posts it its message.
     */
    protected boolean touchSafe = true;
    /**
     * Any message, whatever its what, restores touchSafe.
     */
    protected final Handler mTouchSafeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            touchSafe = true;
        }
    };
    /**
     * Cleared by exitHandler's 100010 message, 1500 ms after the exit hint was shown.
     */
    private boolean isExitPending = false;
    /**
     * Set first thing in onDestroy; exitHandler drops its messages once it is true.
     */
    private boolean isDestroyed = false;
    /**
     * Kept in step with the lifecycle: false in onResume, true in onPause.
     */
    private boolean isPaused = false;
    private int startIndex = -1;
    private boolean isResumedOnce = false;
    /**
     * Set as the UpgradeTask listener in onCreate and onResume, and cleared in onDestroy while this
     * screen is current. Only onDismiss acts, closing the version dialog if one was ever created.
     */
    private UpgradeListener upgradeListener = new UpgradeListener() {
        @Override
        public void onDismiss() {
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
        }

        @Override
        public void onCheckStart() {
        }

        @Override
        public void onCheckFailed(int code, String msg) {
        }

        @Override
        public void onCheckDone() {
        }
    };

    // Launcher favorites content URI, resolved once
    private static String authorityCache;

    /**
     * Resolves the HOME intent to find the default launcher. Returns "" when nothing resolves, or
     * when the match is the platform's "android" package, which is what the system chooser belongs
     * to when no default home app has been set.
     */
    public static String getCurrentLauncherPackageName(Context context) {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return "";
        } else {
            if (resolveInfo.activityInfo.packageName.equals("android")) {
                return "";
            } else {
                return resolveInfo.activityInfo.packageName;
            }
        }
    }

    /**
     * Scans every installed package's content providers for one whose read or write permission
     * equals the given one and whose authority contains ".launcher.settings"; the first match
     * wins. Returns "" for an empty permission, a null package list, no match, or any exception.
     * Example: with no default launcher the caller passes ".permission.READ_SETTINGS", which
     * rarely matches, so "" comes back.
     */
    public static String getThirdAuthorityFromPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }

        try {
            List<PackageInfo> packInfos = InstalledAppListMonitor.getInstalledPackages(context.getPackageManager(), PackageManager.GET_PROVIDERS);
            if (null == packInfos) {
                return "";
            }
            for (PackageInfo info : packInfos) {

                ProviderInfo[] providers = info.providers;
                if (null != providers) {
                    for (ProviderInfo provider : providers) {
                        // Either permission may match, because launchers protect their settings
                        // provider with a read permission, a write permission, or both.
                        if (permission.equals(provider.readPermission)
                                || permission.equals(provider.writePermission)) {
                            if (!TextUtils.isEmpty(provider.authority) && provider.authority.contains(".launcher.settings")) {
                                return provider.authority;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the drawable for the given VIP level, or -1 for levels below 1.
     */
    public static int getVipLevelImage(int vipLevel) {
        // Example: level 12 exceeds the 10 entries and gets lv10; level 3 reads index 2, lv3;
        // level 0 or a negative level falls through to -1.
        if (vipLevel > VIP_LEVEL_IMAGES.length) {
            return VIP_LEVEL_IMAGES[VIP_LEVEL_IMAGES.length - 1];
        } else if (vipLevel > 0) {
            return VIP_LEVEL_IMAGES[vipLevel - 1];
        }
        return -1;
    }

    public BaseActivity() {

    }

    /**
     * Receives only the play-state action, so playStateReceiver can post its state message without
     * filtering the flood of other player broadcasts.
     */
    private void registerPlayStateReceiver() {
        IntentFilter stateReceiverIntentFilter = new IntentFilter();
        stateReceiverIntentFilter.addAction(BroadcastActions.ACTION_PLAY_STATE);

        // The permission argument limits delivery to senders that hold it, and the null scheduler
        // delivers on the main thread.
        this.registerReceiver(playStateReceiver, new IntentFilter(stateReceiverIntentFilter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    /**
     * Hook: runs on the main thread after each play-state broadcast, with PlayerModule.isPlaying,
     * and only while the player service is connected.
     */
    protected void onPlayingStateChanged(boolean isPlaying) {
    }

    /**
     * Called from unregisterReceivers inside its try, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterPlayStateReceiver() {
        unregisterReceiver(playStateReceiver);
    }

    /**
     * Message 4 pauses and message 5 plays through the PlayerControl from AppContainer; onStop
     * posts 4 when the user leaves the app during online playback.
     */
    private Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4:
                    ((PlayerControl) AppContainer.getInstance(52)).pause();
                    break;
                case 5:
                    ((PlayerControl) AppContainer.getInstance(52)).play();
                    break;
            }
        }
    };

    /**
     * Message 6 runs savePlayingList; onPause removes any pending 6 before posting, so at most one
     * save is queued.
     */
    private Handler savePlaylistHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    savePlayingList();
                    break;
            }
        }
    };

    /**
     * Message 7, posted by playStateReceiver, asks the player module whether it is playing and
     * passes that to onPlayingStateChanged; the check is skipped while the service is not
     * connected, and errors from the call are only printed.
     */
    private Handler playerStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    if (PlayerServiceManager.isServiceConnected()) {
                        try {
                            onPlayingStateChanged(((PlayerModule) ModuleProvider.get(13)).isPlaying());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Registered in registerReceivers for the player-stop action only, and forwards it to the
     * onPlayerStopped hook.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (BroadcastActions.ACTION_PLAYER_STOP.equals(act)) {
                onPlayerStopped();
            }
        }
    };

    /**
     * onReceive runs on the main thread, so the posted message 7 is handled only after it returns:
     * playerOnReceive always sees the intent before onPlayingStateChanged runs.
     */
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if (BroadcastActions.ACTION_PLAY_STATE.equals(act)) {
                playerStateHandler.sendEmptyMessage(7);
                playerOnReceive(context, intent);
            }
        }
    };

    /**
     * Every registered action first goes to the mini player bar, then to onBroadcastReceived, then
     * to playerOnReceive, so all three see every action and not only the player ones. Only then
     * does the action-specific handling below run. Every live screen has its own registered
     * receiver, so each branch runs once per screen.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String act = intent.getAction();

            Logger.debug(tag, "APP ID:" + getSaveUIID()
                    + ",BroadReceived action:" + act);

            if (miniPlayerBar != null) {
                miniPlayerBar.handleBroadcast(context, intent);
            }

            onBroadcastReceived(context, intent);
            playerOnReceive(context, intent);

            // Each DLNA alert carries its text in "SHOW_ALERT_CONTENT". Removing the pending
            // message of the same kind before sending keeps only the newest alert queued; the
            // upgrade reminder (message 3) is not deduplicated this way.
            if ("ACTION_FILTER_DLNA_SHOW_ALERT".equals(act)) {
                String dlnaAlertStr = intent.getStringExtra("SHOW_ALERT_CONTENT");
                Message message = alertHandler.obtainMessage(1);
                message.obj = dlnaAlertStr;
                alertHandler.removeMessages(1);
                alertHandler.sendMessage(message);
            } else if ("ACTION_FILTER_DLNA_NOT_SUPPORT_ALERT".equals(act)) {
                String dlnaAlertStr = intent.getStringExtra("SHOW_ALERT_CONTENT");
                Message message = alertHandler.obtainMessage(2);
                message.obj = dlnaAlertStr;
                alertHandler.removeMessages(2);
                alertHandler.sendMessage(message);
            } else if ("ACTION_FILTER_DLNA_UPGRADE_REMINDER".equals(act)) {
                String content = intent.getStringExtra("SHOW_ALERT_CONTENT");
                Message message = alertHandler.obtainMessage(3);
                message.obj = content;
                alertHandler.sendMessage(message);
            } else if (BroadcastActions.ACTION_MAIN_FEATURE.equals(intent.getAction())) {
                // Every live screen gets this broadcast; only the current one shows the main
                // feature, so it appears once.
                if (isCurrentActivity()) {
                    ((MainFeatureManager) AppContainer.getInstance(64)).show(BaseActivity.this);
                }
            } else if (BroadcastActions.ACTION_EXIT.equals(intent.getAction())) {
                // Every registered screen runs exit(), each saving its own state and calling
                // MusicApplication.ExitApplication.
                Logger.info(tag, "receive: " + BroadcastActions.ACTION_EXIT);
                exit();
            } else if (BroadcastActions.ACTION_FINISH.equals(intent.getAction())) {
                finish();
            } else if (!BroadcastActions.ACTION_PLAYLIST_CHANGED.equals(act)
                    && !BroadcastActions.ACTION_SONG_CHANGED.equals(act)
                    && !BroadcastActions.ACTION_PLAY_MODE_CHANGED.equals(act)
                    && !BroadcastActions.ACTION_PLAYER_ERROR.equals(act)
                    && !BroadcastActions.ACTION_DLNA_CONNECTED.equals(act)
                    && !BroadcastActions.ACTION_DLNA_DISCONNECTED.equals(act)
                    && !BroadcastActions.ACTION_DLNA_STATE.equals(act)
                    && !BroadcastActions.ACTION_LYRIC_CHANGED.equals(act)
                    && !BroadcastActions.ACTION_VOLUME_CHANGED.equals(act)
                    && !BroadcastActions.ACTION_SETTINGS_CHANGED.equals(act)) {
                BroadcastActions.ACTION_FAVORITE_CHANGED.equals(act);
            }
        }
    };

    /**
     * Messages 1 to 3 carry the alert text in obj. Message 1 shows a single OK button. Messages 2
     * and 3 add a "do not notify again" first button that stores a true flag in its own
     * preferences file, through the getSharedPreferences override below. showMessageDialog returns
     * null when this screen is not current, so only the screen in front shows the alert.
     */
    private Handler alertHandler = new Handler() {
        public void handleMessage(final Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                case 1: {
                    showMessageDialog(-1, str, R.string.local_dialog_ok_first_like, -1, null, null, true);
                }
                break;
                case 2: {
                    OnClickListener mDonotShowNextTimeListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = getSharedPreferences("DLNA_SHARED_NOT_SHOW_NOT_SUPPORT_ALERT", Context.MODE_MULTI_PROCESS).edit();
                            editor.putBoolean("DLNA_SHARED_NOT_SHOW_NOT_SUPPORT_ALERT", true);
                            editor.commit();
                        }
                    };
                    showMessageDialog(-1, str, R.string.qplay_donot_notify_again, R.string.local_dialog_ok_first_like, mDonotShowNextTimeListener, null, true);
                }
                break;
                case 3: {
                    Logger.debug("BaseActivity", "sonosupgradereminder handleMessage");
                    OnClickListener mDonotShowNextTimeListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor editor = getSharedPreferences("DLNA_SHARED_NOT_REMIND_UPGRADE", Context.MODE_MULTI_PROCESS).edit();
                            editor.putBoolean("DLNA_SHARED_NOT_REMIND_UPGRADE", true);
                            editor.commit();
                        }
                    };
                    showMessageDialog(-1, str, R.string.qplay_donot_notify_again, R.string.local_dialog_ok_first_like, mDonotShowNextTimeListener, null, true);
                }
                break;
            }
        }
    };


    /**
     * Whether this activity is the one most recently resumed.
     */
    public boolean isCurrentActivity() {
        // Two screens that returned the same UIID would both count as current, which is why each
        // screen needs its own value.
        return getSaveUIID() == curIndex;
    }

    /**
     * Besides marking the current screen, the value picks what exit() saves and what
     * PlayStatsManager records on enter and exit.
     */
    public abstract int getSaveUIID();

    protected void onPlayerStopped() {
    }

    /**
     * Hook run at the end of onResume and by the dismiss and no-save click listeners, for a screen
     * to redraw its player state.
     */
    protected void onPlayerRefresh() {

    }

    /**
     * Hook for every broadcast mainReceiver gets, run after the mini player bar and before
     * playerOnReceive.
     */
    protected void onBroadcastReceived(Context context, Intent intent) {

    }

    /**
     * Told of the player's broadcasts (its play state, and the song, list and mode changes among
     * the screen's broadcasts), for the screen to redraw what shows the playing song.
     */
    protected void playerOnReceive(Context context, Intent intent) {
    }

    /** The user cancelled the loading dialog; a screen drops what it was loading for. */
    protected void cancelSetLoading() {
    }

    /**
     * The gray (staged) upgrade dialog, shown by handleUpgradeResult only when the gray-upgrade
     * notice setting is on.
     */
    private void showGrayUpgradeDialog() {
        if (grayUpgradeDialog == null) {
            grayUpgradeDialog = new UpgradeDialog(this, R.style.Theme_CustomDialog);
            grayUpgradeDialog.setOwnerActivity(this);
        }
        grayUpgradeDialog.setInfo(((UpgradeManager) AppContainer.getInstance(33)).getUpgradeInfo());
        grayUpgradeDialog.show();
    }

    /**
     * The full upgrade dialog; upgradeListener's onDismiss closes it.
     */
    private void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new NewVersionDialog(this, R.style.Theme_CustomDialog);
            upgradeDialog.setOwnerActivity(this);
        }
        upgradeDialog.setInfo(((UpgradeManager) AppContainer.getInstance(33)).getUpgradeInfo());
        upgradeDialog.show();
    }

    /**
     * A SecurityException thrown while dispatching a touch is logged and swallowed, and the event
     * is reported as not consumed, so the screen keeps running.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (SecurityException e) {
            Logger.error(tag, e);
        }
        return false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Saves what the screen needs to reopen, then closes the app. UIIDs 10001, 10002 and 10003 are
     * treated as 1. Example: 1001 is saved at once; 10002 becomes 1 and is saved only while the
     * service is connected and not in local playback; any other UIID saves nothing. The save and
     * the exit sit in separate try blocks, so a failed save still lets the app exit.
     */
    public void exit() {

        try {
            int savedIndex = getSaveUIID();
            if (savedIndex == 10003) {
                savedIndex = 1;
            }
            if (savedIndex == 10001) {
                savedIndex = 1;
            }
            if (savedIndex == 10002) {
                savedIndex = 1;
            }

            if (savedIndex == 1000 || savedIndex == 1001 || savedIndex == 1002 || savedIndex == 1003) {
                LocalFileIdStore.getInstance().save(savedIndex);
            } else if (savedIndex == 1) {
                if (PlayerServiceManager.isServiceConnected() && !PlayerServiceManager.service.isLocalPlayback()) {
                    LocalFileIdStore.getInstance().save(savedIndex);
                }
            }
        } catch (Exception e) {
            Logger.error("", e);
        }

        try {
            finish();
            MusicApplication.ExitApplication();
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    public String getAuthorityFromPermission(Context context) {
        String permission = getAuthorityFromPermissionDefault(context);
        if (permission == null || permission.trim().equals("")) {
            String provider = getCurrentLauncherPackageName(context);
            permission = getThirdAuthorityFromPermission(context, provider + ".permission.READ_SETTINGS");
        }
        if (TextUtils.isEmpty(permission)) {
            permission = "com.android.launcher3.settings";
        }
        return "content://" + permission + "/favorites?notify=true";
    }

    public String getAuthorityFromPermissionDefault(Context context) {
        // Looks up through the application context; the context argument is not used.
        return getAuthorityFromPermission(getApplicationContext(),
                "com.android.launcher.permission.READ_SETTINGS");
    }

    /**
     * Returns the authority of the first provider whose read or write permission equals the given
     * one, with no authority filter. It returns null for an empty permission, a null package list
     * or no match, and also stops with null at the first null entry in a package's provider array.
     * Unlike the static variant, it lets exceptions through.
     */
    public String getAuthorityFromPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        }

        List<PackageInfo> packInfos = InstalledAppListMonitor.getInstalledPackages(context.getPackageManager(), PackageManager.GET_PROVIDERS);
        if (null == packInfos) {
            return null;
        }
        for (PackageInfo info : packInfos) {

            ProviderInfo[] providers = info.providers;
            if (null != providers) {
                for (ProviderInfo provider : providers) {
                    if (null == provider) {
                        return null;
                    }
                    if (permission.equals(provider.readPermission)
                            || permission.equals(provider.writePermission)) {
                        return provider.authority;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adjusts the display metrics for different screens.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Runs on every call, so each resource lookup on this screen passes through
        // DisplayCompat.adjust.
        DisplayCompat.adjust(resources.getDisplayMetrics(), resources.getConfiguration());
        return resources;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        try {
            if (SharedPrefsProvider.getInstance() != null) {
                return SharedPrefsProvider.getInstance().getPreferences(name, mode);
            }
        } catch (Throwable th) {
            Logger.error(tag, th);
        }
        return super.getSharedPreferences(name, mode);
    }

    protected void applyTransitionAnim(int animType) {
        switch (animType) {
            case HORIZONTAL_BACK:
                AnimUtil.overrideTransition(this, R.anim.push_left_in, R.anim.push_right_out);
                break;
            case VERTICAL_BACK:
                AnimUtil.overrideTransition(this, R.anim.no_vertical_tanslation, R.anim.push_down_out);
                break;
            default:
                break;
        }
    }

    public void show2GStateNotification(final boolean forcing) {
    }

    public void show2GStateNotificationForUnicom(final boolean forcing) {
    }

    /**
     * These checks always return true here, so callers such as IntentLinkSpan go ahead at once
     * unless a screen overrides them.
     */
    public boolean check2GState() {
        return true;
    }

    public boolean check2GState(final CheckCallback checkCallback) {
        return true;
    }

    public boolean check2GStateForDownload(final CheckCallback checkCallback) {
        return true;
    }

    /**
     * The loading dialog is a hook; the answer to the request reaches upgradeResultHandler,
     * registered in registerReceivers, which closes the loading dialog and passes the code to
     * handleUpgradeResult.
     */
    public void sendUpgradeRequest() {
        showSetLoadingDialog(this
                .getString(R.string.help_dialog_message_updating));
        ((UpgradeManager) AppContainer.getInstance(33)).requestUpgrade(true);
    }

    /**
     * The toast type is passed to ToastUtil unchanged.
     */
    public void showToast(int type, String text) {
        ToastUtil.show(this, type, text);
    }

    public void showToast(int type, int resId) {
        ToastUtil.show(this, type, resId);
    }

    public void showToast(int type, int resId, int duration) {
        ToastUtil.show(this, type, resId, duration);
    }

    public void showToast(int type, String text, int duration) {
        ToastUtil.show(this, type, text, duration);
    }

    public void showToastOnTitle(int type, String text) {
        ToastUtil.showOnTitle(this, type, text);
    }

    public void showToastOnTitle(int type, int resId) {
        ToastUtil.showOnTitle(this, type, resId);
    }

    private void hideLyricDialog() {
    }

    public int getTopbarHeight() {
        // getDimension returns pixels as a float; the cast truncates, so 48.7 px becomes 48.
        return (int) this.getResources().getDimension(R.dimen.topbar_height);
    }

    /** Package of the app store (YYB) that the upgrade dialog can hand the download to. */
    private static final String YYB_PACKAGE_NAME = "com.tencent.android.qqdownloader";

    /** Whether the YYB app store is installed on this device. */
    public boolean isYYBInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // false case.
            getPackageManager().getPackageInfo(YYB_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null or empty URL is ignored. A new UpgradeTask is built on each call; when its status is
     * 10 only the download-empty toast shows, otherwise the start toast shows and the download
     * begins.
     */
    public void upgradeFromUrl(String downloadUrl) {
        if (downloadUrl == null || downloadUrl.length() <= 0) {
            return;
        }
        UpgradeTask upgradeApi = new UpgradeTask(this);
        if (upgradeApi.getStatus() == 10) {
            showToast(2,
                    getResources().getString(R.string.toast_download_apk_empty));
        } else {
            showToast(2, getResources().getString(
                    R.string.toast_download_apk_start));
            upgradeApi.download(downloadUrl);
        }
    }

    /**
     * Does nothing while SystemNetworkUtil.isWifi is true. Otherwise it stores the player's
     * current index in PlaybackSettings on a new thread, keeping the main thread free of the
     * service call; errors are only printed.
     */
    public void savePlayingList() {
        if (!SystemNetworkUtil.isWifi()) {
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        if (PlayerServiceManager.isServiceConnected()) {
                            int currentPosition = MusicPlayerCore.getInstance().getCurrentIndex();
                            PlaybackSettings.getInstance().saveCurrentIndex(currentPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Any message sets isReady; the try guards the log call path only.
     */
    final protected Handler readyHandler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                isReady = true;
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The startup steps run once per process: the AppFlags "done" flags skip them on later
        // screens, and skipStartup turns them off entirely.
        if (!AppFlags.programStart1Done && !AppFlags.skipStartup) {
            MusicApplication.programStart1();
        }
        if (!AppFlags.programStart2Done && !AppFlags.skipStartup) {
            MusicApplication.programStart2();
        }
        // Must come before the subclass calls setContentView, which it does after super.onCreate,
        // since window features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        registerReceivers();
        UpgradeTask.setListener(upgradeListener);
        hasBaseActivityStarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set first, so isCurrentActivity is already true for this screen in the steps below and
        // in any broadcast handled afterwards.
        curIndex = getSaveUIID();
        Logger.debug(tag, "ACTIVITY="
                + this + ",UIID=" + curIndex);

        if (miniPlayerBar != null) {
            miniPlayerBar.refreshView();
            miniPlayerBar.start();
        }
        isPaused = false;
        // Set again on each resume so the upgrade listener belongs to the screen in front, not to
        // whichever screen was created last.
        UpgradeTask.setListener(upgradeListener);
        // Pairs with the pause onStop posts when the user leaves during online playback.
        if (PlaybackSettings.getInstance().isOnlinePlay()) {
            ((PlayerControl) AppContainer.getInstance(52)).resume(1);
        }
        onPlayerRefresh();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Detaching only the progress listener keeps the bar's other listeners until onDestroy.
        isPaused = true;
        if (miniPlayerBar != null) {
            miniPlayerBar.detachListeners();
        }
        if (!AppFlags.skipStartup) {
            // Remove, then send, so repeated pauses queue one save; skipped with the rest of the
            // startup work when skipStartup is set.
            savePlaylistHandler.removeMessages(6);
            savePlaylistHandler.sendEmptyMessage(6);
            CommandDispatcher.dispatchPending();
        }
        ActivityLifecycleHub.getInstance(getApplication()).dispatchPaused(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityLifecycleHub.getInstance(getApplication()).dispatchSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // super is not called, so the platform does not restore the views' saved state for these
        // screens.
        Logger.debug(tag, "onRestoreInstanceState do nothing too");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycleHub.getInstance(getApplication()).dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ActivityLifecycleHub.getInstance(getApplication()).dispatchContentChanged(this);
    }

    @Override
    public void onStart() {
        try {
            // A Throwable from the platform's onStart is logged as a warning, and the lifecycle
            // hub still gets its started event.
            super.onStart();
        } catch (Throwable e) {
            Logger.warn(tag, e.toString());
        }
        ActivityLifecycleHub.getInstance(getApplication()).dispatchStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHub.getInstance(getApplication()).dispatchStopped(this);
        // Leaving the app from this screen while online playback is running posts a pause; a
        // screen stopped because another one of the app came to the front does not. onResume
        // resumes it.
        if (PlaybackSettings.getInstance().isOnlinePlay() && PlaybackState.isPlaying() && isCurrentActivity()) {
            // Remove, then send, so only one pause is queued however many times the screen stops.
            stopHandler.removeMessages(4);
            stopHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ActivityLifecycleHub.getInstance(getApplication()).dispatchUserInteraction(this);
    }

    @Override
    protected void onDestroy() {
        try {
            // Set before the exit messages are removed, so a message already being handled sees it
            // once it takes the lock.
            isDestroyed = true;
            synchronized (exitLock) {
                exitHandler.removeMessages(100000);
                exitHandler.removeMessages(100010);
            }
        } catch (Exception e) {
            Logger.error(tag, e);
        }

        // Despite its name, attachListeners removes every listener of the bar (handler, progress,
        // network and play state), where detachListeners removes only the progress listener.
        if (miniPlayerBar != null) {
            miniPlayerBar.attachListeners();
        }
        unregisterReceivers();
        // A destroyed background screen leaves the listener alone, because the screen in front set
        // its own in onResume.
        if (isCurrentActivity()) {
            UpgradeTask.clearListener();
        }
        super.onDestroy();
        ActivityLifecycleHub.getInstance(getApplication()).dispatchDestroyed(this);
    }

    // Back-key double press: 100000 shows the exit hint, 100010 resets the pending state
    public Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                synchronized (exitLock) {
                    if (isDestroyed)
                        return;

                    switch (msg.what) {
                        // Shows the exit hint and schedules 100010 for 1500 ms later, which clears
                        // isExitPending; a back press must come within that window to count as the
                        // second.
                        case 100000:
                            showToast(0,
                                    R.string.toast_ask_exit);
                            exitHandler
                                    .sendEmptyMessageDelayed(
                                            100010, 1500);
                            break;
                        case 100010:
                            isExitPending = false;
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.error(tag, e);
            }
        }
    };
    /**
     * Only one message dialog at a time: while it shows, showMessageDialog returns it and drops
     * the new request.
     */
    private MessageDialog messageDialog = null;
    /**
     * Likewise one vertical dialog at a time; a new request while it shows is dropped.
     */
    private Dialog verticalDialog = null;

    /**
     * Called from onCreate. Both receivers here require the sender to hold the app's broadcast
     * permission. It binds the player service if it is not connected, adds upgradeResultHandler to
     * UpgradeManager, and reports entering the screen to PlayStatsManager only if the service is
     * already connected at this point. unregisterReceivers undoes each step, so an override must
     * call super.
     */
    protected void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_MAIN_FEATURE);
        intentFilter.addAction(BroadcastActions.ACTION_EXIT);
        intentFilter.addAction(BroadcastActions.ACTION_FINISH);
        intentFilter.addAction(BroadcastActions.ACTION_PLAY_MODE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_PLAYLIST_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_PLAYER_ERROR);
        intentFilter.addAction(BroadcastActions.ACTION_SONG_CHANGED);
        intentFilter.addAction("ACTION_FILTER_DLNA_SHOW_ALERT");
        intentFilter.addAction("ACTION_FILTER_DLNA_NOT_SUPPORT_ALERT");
        intentFilter.addAction("ACTION_FILTER_DLNA_UPGRADE_REMINDER");
        intentFilter.addAction(BroadcastActions.ACTION_NETWORK_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_LOGIN_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_MV_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_DLNA_CONNECTED);
        intentFilter.addAction(BroadcastActions.ACTION_DLNA_DISCONNECTED);
        intentFilter.addAction(BroadcastActions.ACTION_DLNA_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_LYRIC_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_VOLUME_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_SETTINGS_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_FAVORITE_CHANGED);
        intentFilter.addAction(BroadcastActions.ACTION_SLEEP_TIMER);
        intentFilter.addAction(BroadcastActions.ACTION_EXTRA);
        registerReceiver(mainReceiver, new IntentFilter(intentFilter),
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);

        Logger.debug("BaseActivity", "registerReceiver");
        if (!PlayerServiceManager.isServiceConnected()) {
            PlayerServiceManager.bind(this, this);
        }
        ((UpgradeManager) AppContainer.getInstance(33)).addHandler(upgradeResultHandler);

        registerPlayStateReceiver();

        if (shouldBindService && PlayerServiceManager.isServiceConnected()) {
            try {
                PlayStatsManager.getInstance().reportEnter(PlayStatsManager.toStatsType(getSaveUIID()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IntentFilter stopIF = new IntentFilter();
        stopIF.addAction(BroadcastActions.ACTION_PLAYER_STOP);
        registerReceiver(stopReceiver, stopIF,
                "com.tencent.qqmusicpad.permission.sendBroadcastPromission", null);
    }

    /**
     * msg.what is the upgrade result code; the loading dialog closes before the result is handled,
     * so it closes even when handling throws.
     */
    protected Handler upgradeResultHandler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                Logger.debug(tag, "msg.what : " + msg.what);
                closeSetLoadingDialog();
                handleUpgradeResult(msg.what);
            } catch (Exception e) {
                Logger.warn(tag, e.getMessage());
            }
        }

    };

    /**
     * Codes 0 to 3 and a default. 0: if the user asked, a "no update" toast. 1 and 3 clear the
     * reject flag and show the full dialog, or the gray dialog when the upgrade is gray and its
     * notice is on; code 3 shows the full dialog only when the user triggered the check. 2 shows
     * the full dialog, stores the reject flag as true and calls onUpgradeRejected. Any other code
     * shows a failure toast, but only to a user who asked.
     */
    protected void handleUpgradeResult(int upgradeRequestResult) {
        switch (upgradeRequestResult) {
            case 0:
                if (((UpgradeManager) AppContainer.getInstance(33)).isTriggerByUser()) {
                    showToast(
                            0,
                            this.getResources().getString(
                                    R.string.help_dialog_message_update_no_available));
                    PlaybackSettings.getInstance().putBoolean("userRejectForceUpgrade", false);
                }
                break;
            case 1:
                PlaybackSettings.getInstance().putBoolean("userRejectForceUpgrade", false);
                if (!((UpgradeManager) AppContainer.getInstance(33)).isGray()) {
                    showUpgradeDialog();
                } else if (PlaybackSettings.getInstance().isGrayUpgradeNotice()) {
                    showGrayUpgradeDialog();
                }
                break;
            case 2:
                showUpgradeDialog();
                PlaybackSettings.getInstance().putBoolean("userRejectForceUpgrade", true);
                onUpgradeRejected();
                break;
            case 3:
                PlaybackSettings.getInstance().putBoolean("userRejectForceUpgrade", false);
                Logger.debug(tag,
                        "!((UpgradeManager) InstanceManager.getInstance(InstanceManager.INSTANCE_UPGRADE)).isGray() : "
                                + !((UpgradeManager) AppContainer.getInstance(33)).isGray());
                Logger.debug(
                        tag,
                        "((UpgradeManager) InstanceManager.getInstance(InstanceManager.INSTANCE_UPGRADE)).triggerByUser() : "
                                + ((UpgradeManager) AppContainer.getInstance(33))
                                .isTriggerByUser());

                Logger.debug(
                        tag,
                        "QQPlayerPreferences.getInstance().isGrayUpgradeNotice() : "
                                + PlaybackSettings.getInstance()
                                .isGrayUpgradeNotice());
                if (!((UpgradeManager) AppContainer.getInstance(33)).isGray()) {
                    if (((UpgradeManager) AppContainer.getInstance(33)).isTriggerByUser()) {
                        showUpgradeDialog();
                    }
                } else {
                    if (PlaybackSettings.getInstance().isGrayUpgradeNotice()) {
                        showGrayUpgradeDialog();
                    }
                }
                break;
            default:
                if (((UpgradeManager) AppContainer.getInstance(33)).isTriggerByUser()) {
                    showToast(2, this.getResources().getString(R.string.help_dialog_message_update_failed));
                }
                break;
        }
    }

    protected void onUpgradeRejected() {
    }

    /**
     * The four unregisters share one try, so an exception from one skips the ones after it. The
     * stats exit report has its own try and still runs.
     */
    protected void unregisterReceivers() {
        Logger.debug("BaseActivity", "unregisterReceiver");
        try {
            unregisterReceiver(mainReceiver);
            ((UpgradeManager) AppContainer.getInstance(33)).removeHandler(upgradeResultHandler);
            unregisterPlayStateReceiver();
            unregisterReceiver(stopReceiver);
            Logger.debug("unregisterReceiver", "FINISH");
        } catch (Exception e) {
            Logger.error(tag, e);
        }

        try {
            if (shouldBindService && PlayerServiceManager.isServiceConnected()) {
                PlayStatsManager.getInstance().reportExit(PlayStatsManager.toStatsType(getSaveUIID()));
            }
        } catch (Exception e) {
            Logger.error(tag, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The menu key's option menu: shown, or hidden when it shows. Screens that have one build it
     * as mOptionMenu (in their override); without one nothing happens.
     */
    protected void showMenu() {
        if (mOptionMenu == null) {
            return;
        }
        if (mOptionMenu.isShowing()) {
            mOptionMenu.dismiss();
        } else {
            mOptionMenu.show();
        }
    }

    /** The screen's back button: the screen closes. Screens that leave another way override it. */
    protected void onBackClick() {
        finish();
    }

    /**
     * Returning false reports the item as not handled.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * A title id of 0 or less gives a null title, which hides the title row.
     */
    public MessageDialog showMessageDialog(final int titleId, final String message,
                                           final int buttonTextResId1, final int buttonTextResId2,
                                           final OnClickListener onClickListener1,
                                           final OnClickListener onClickListener2,
                                           boolean isShowOnActivityRunning) {
        // This overload ends in the one with string title and int buttons, where only the
        // current-screen check applies.
        return showMessageDialog(titleId <= 0 ? null : getString(titleId), message, buttonTextResId1, buttonTextResId2, onClickListener1, onClickListener2, isShowOnActivityRunning);
    }

    public MessageDialog showIKnowDialog(final String message) {
        return showMessageDialog(null, message, R.string.dialog_button_i_know, -1, null, null, false);
    }

    /**
     * Both int-message variants pass false for isShowOnActivityRunning through the six-argument
     * overload.
     */
    public MessageDialog showIKnowDialog(final int messageResId) {
        return showMessageDialog(-1, messageResId, R.string.dialog_button_i_know, -1, null, null);
    }

    public MessageDialog showIKnowDialog(final int messageResId, final OnClickListener onClickListener1) {
        return showMessageDialog(-1, messageResId, R.string.dialog_button_i_know, -1, onClickListener1, null);
    }

    public MessageDialog showMessageDialog(final int titleResId, final int messageResId,
                                           final int buttonTextResId1, final int buttonTextResId2,
                                           final OnClickListener onClickListener1,
                                           final OnClickListener onClickListener2) {
        return showMessageDialog(titleResId, messageResId, buttonTextResId1, buttonTextResId2, onClickListener1, onClickListener2, false);
    }

    /**
     * Ids of 0 or less (the callers use -1) resolve to null, so the title or the message is left
     * empty.
     */
    public MessageDialog showMessageDialog(final int titleResId, final int messageResId, final int buttonTextResId1, final int buttonTextResId2,
                                           final OnClickListener onClickListener1,
                                           final OnClickListener onClickListener2,
                                           boolean isShowOnActivityRunning) {
        String title = null;
        if (titleResId > 0) {
            title = this.getString(titleResId);
        }
        String message = null;
        if (messageResId > 0) {
            message = this.getString(messageResId);
        }

        return showMessageDialog(title, message, buttonTextResId1, buttonTextResId2, onClickListener1, onClickListener2, isShowOnActivityRunning);
    }

    /**
     * Returns null when this screen is not current, and the dialog already showing, if any;
     * isShowOnActivityRunning is not read. The second button appears only for an id above 0, and
     * null listeners are replaced by no-ops. If building or showing throws, the error is logged
     * and the field's previous value, possibly null, is returned.
     */
    public MessageDialog showMessageDialog(final String title, final String message,
                                           final int buttonTextResId1, final int buttonTextResId2,
                                           final OnClickListener onClickListener1,
                                           final OnClickListener onClickListener2,
                                           boolean isShowOnActivityRunning) {
        if (!isCurrentActivity()) {
            return null;
        }

        if (messageDialog != null && messageDialog.isShowing()) {
            return messageDialog;
        }

        boolean singleButton = true;
        // Example: (R.string.x, -1) gives one button; (R.string.x, R.string.y) gives two.
        if (buttonTextResId2 > 0) {
            singleButton = false;
        }

        MessageDialog.MessageDialogBuilder dialog = new MessageDialog.MessageDialogBuilder(this);
        dialog.setMessage(message);

        if (title != null) {
            dialog.setTitle(title, R.drawable.pop_menu_title_icon);
        } else {
            dialog.setTitleVisible(false);
        }

        dialog.setFirstButton(buttonTextResId1, onClickListener1 == null ? new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } : onClickListener1);

        if (!singleButton) {
            dialog.setSecondButton(buttonTextResId2, onClickListener2 == null ? new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            } : onClickListener2);
        }

        try {
            messageDialog = dialog.build();
            messageDialog.setOwnerActivity(this);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        } catch (Exception e) {
            Logger.error(tag, e);
        }

        return messageDialog;
    }

    /**
     * As the dialog with buttons of string resources, its buttons' texts given as such: the
     * second button shows when its text is not empty. Null when this screen is not current.
     */
    public MessageDialog showMessageDialog(final String title, final String message,
                                           final String buttonText1, final String buttonText2,
                                           final OnClickListener onClickListener1,
                                           final OnClickListener onClickListener2,
                                           boolean isShowOnActivityRunning) {
        if (!isCurrentActivity()) {
            return null;
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            return messageDialog;
        }
        MessageDialog.MessageDialogBuilder dialog = new MessageDialog.MessageDialogBuilder(this);
        dialog.setMessage(message);
        if (title != null) {
            dialog.setTitle(title, R.drawable.pop_menu_title_icon);
        } else {
            dialog.setTitleVisible(false);
        }
        dialog.setFirstButton(buttonText1, onClickListener1 == null ? emptyOnClick : onClickListener1);
        if (buttonText2 != null && buttonText2.length() > 0) {
            dialog.setSecondButton(buttonText2, onClickListener2 == null ? emptyOnClick : onClickListener2);
        }
        try {
            messageDialog = dialog.build();
            messageDialog.setOwnerActivity(this);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        } catch (Exception e) {
            Logger.error(tag, e);
        }
        return messageDialog;
    }

    /**
     * Shared no-op listener for the string-button dialog when a listener is null.
     */
    private OnClickListener emptyOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Unlike the other dialogs, the current-screen check applies only when isShowOnActivityRunning
     * is true. The title and message ids must be valid, since getString throws for an unknown id;
     * an empty string hides its view. Up to three buttons fill fixed slots, and any extra ids are
     * ignored. A button gets a click handler only when the listener array has an entry at its
     * index; the handler runs that listener, then dismisses the dialog.
     */
    public void showMessageDialogVertical(int titleResId, int messageResId, int[] textResIds, OnClickListener[] onClickListeners, boolean isShowOnActivityRunning) {
        if (isShowOnActivityRunning) {
            if (!isCurrentActivity()) {
                return;
            }
        }

        if (verticalDialog != null && verticalDialog.isShowing()) {
            return;
        }

        verticalDialog = new Dialog(this, R.style.QQMusicDialogStyle);
        verticalDialog.setContentView(R.layout.alertdialog_vertical);
        verticalDialog.setOwnerActivity(this);
        verticalDialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) verticalDialog.findViewById(R.id.titleText);
        String strTitle = getResources().getString(titleResId);
        if (strTitle != null && !"".equals(strTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(strTitle);
        } else {
            title.setVisibility(View.GONE);
        }

        String strMsg = getResources().getString(messageResId);
        TextView message = (TextView) verticalDialog.findViewById(R.id.message);
        if (strMsg != null && !"".equals(strMsg)) {
            message.setVisibility(View.VISIBLE);
            message.setText(strMsg);
        } else {
            message.setVisibility(View.GONE);
        }


        // Example: text ids {a, b} with listeners {x}: the first button shows a and runs x, the
        // second shows b but has no handler, the third is left as laid out.
        if (textResIds != null && textResIds.length > 0) {
            int len = textResIds.length;
            int listenerCount = onClickListeners.length;
            Resources r = getResources();

            Button button1 = (Button) verticalDialog.findViewById(R.id.data_usage_button);
            button1.setText(r.getString(textResIds[0]));

            if (listenerCount > 0) {
                button1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListeners[0].onClick(v);
                        verticalDialog.dismiss();
                    }
                });
            }


            if (len > 1) {
                Button button2 = (Button) verticalDialog.findViewById(R.id.continue_play_button);
                button2.setText(r.getString(textResIds[1]));

                if (listenerCount > 1) {
                    button2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListeners[1].onClick(v);
                            verticalDialog.dismiss();
                        }
                    });
                }
            }


            if (len > 2) {
                Button button3 = (Button) verticalDialog.findViewById(R.id.stop_play_button);
                button3.setText(r.getString(textResIds[2]));
                if (listenerCount > 2) {
                    button3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListeners[2].onClick(v);
                            verticalDialog.dismiss();
                        }
                    });
                }
            }
        }


        verticalDialog.show();
    }

    public void downloadPhoneApk(String downloadUrl) {
    }

    /**
     * Whether this screen closes once it has opened the next one; screens that stay under the
     * next one keep the default.
     */
    public boolean finishWhenJump() {
        return false;
    }

    /**
     * Closes this screen with the leaving animation of the given type (HORIZONTAL_BACK,
     * VERTICAL_BACK...).
     */
    public void finishedActivity(int animType) {
        // The leaving animation is applied right after finish, so it replaces the default closing
        // transition.
        finish();
        applyTransitionAnim(animType);
    }

    public void gotoActivity(Intent intent) {
        this.gotoActivity(intent, HORIZONTAL_NONE);
    }

    /**
     * Opens an online page: hands the request to the online pages' manager (slot 22), which puts
     * it on top of the page stack, and gives the intent of the screen that shows that stack
     * (MusicOperationActivity, named as it is built apart from this class). Null when no online
     * manager is registered.
     */
    public static Intent getOperationSActivity(PageRequest request, Context context) {
        Object manager = AppContainer.getInstance(22);
        if (!(manager instanceof OnlineManager)) {
            return null;
        }
        if (request != null) {
            ((OnlineManager) manager).openPage(request);
        }
        return new Intent().setClassName(context, "com.tencent.qqmusicpad.activity.MusicOperationActivity");
    }

    /** As {@link #getOperationSActivity(PageRequest, Context)}, the page shown by the given screen. */
    public static Intent getOperationSActivity(PageRequest request, Class<?> activityClass, Context context) {
        Intent intent = getOperationSActivity(request, context);
        // The first call is made for its side effect of opening the page; a null result from it,
        // meaning no online manager, is kept, otherwise the intent targets activityClass.
        return intent == null ? null : new Intent(context, activityClass);
    }

    /** The screen of the online page stack as it stands, with no page added. */
    public static Intent getOperationSActivity(Context context) {
        return getOperationSActivity(null, context);
    }

    /**
     * Instance shortcuts that pass this screen as the context.
     */
    public Intent getOperationActivity(PageRequest request) {
        return getOperationSActivity(request, this);
    }

    public Intent getOperationActivity(PageRequest request, Class<?> activityClass) {
        return getOperationSActivity(request, activityClass, this);
    }

    /**
     * Asks the launcher to put the app's shortcut (this screen, the app's name and icon) on the
     * home screen, and keeps that it was done ("ShortCut" of the "addShortCut" preferences), so
     * that it is asked once.
     */
    public void showAddShortcutNotification() {
        Intent shortcut = new Intent(Intent.ACTION_MAIN);
        shortcut.setClassName(this, getClass().getName());
        shortcut.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
        install.putExtra("duplicate", false);
        sendBroadcast(install);
        getSharedPreferences("addShortCut", 0).edit().putBoolean("ShortCut", true).apply();
    }

    /** Closes the screen with the leaving (horizontal back) animation. */
    public void finishedActivity() {
        finishedActivity(HORIZONTAL_BACK);
    }

    /** Hides the soft keyboard from the view that has the focus. */
    protected void closeInputMethodManager() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (imm != null && imm.isActive() && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Logger.error(tag, e);
        }
    }

    /** Leaves the screen with the result code and the bundle as the result's extras. */
    public void backForResult(int resultCode, Bundle bundle) {
        Intent data = new Intent();
        // With a null bundle the result still carries an intent, but with no extras.
        if (bundle != null) {
            data.putExtras(bundle);
        }
        setResult(resultCode, data);
        finishedActivity(HORIZONTAL_BACK);
    }

    public void gotoActivity(Intent intent, final int action) {
    }

    /**
     * The message and icon ids are resolved to strings here; the share title id is passed on as
     * is.
     */
    public void gotoVipWebActivity(final String originURL, final int msgResId,
                                   final int titleResId, final int iconResId) {
        this.gotoVipWebActivity(originURL, getString(msgResId), titleResId, getString(iconResId));
    }

    public void gotoVipWebActivity(final String originURL, final String msg,
                                   final int shareTitleResId, final String shareImage) {
    }

    public abstract void onPreThemeChanged();

    public void onPostThemeChanged() {
    }

    public void showSetLoadingDialog(final String message) {
    }

    public void closeSetLoadingDialog() {
    }

    public void showFloatLayerLoading(final Activity activity, final int resId,
                                      boolean isCancelable, boolean isCanceledOnOutsideClick,
                                      boolean isOnlyTransparent) {
    }

    public void showFloatLayerLoading(final Activity activity, final String strLoadingMsg,
                                      boolean isCancelable, boolean isCanceledOnOutsideClick,
                                      boolean isOnlyTransparent) {
    }

    public void closeFloatLayerLoading() {
    }

    public void showMIUIOpenLyricDialog() {
        hideLyricDialog();
    }

    /**
     * The binder is wrapped through the stub's asInterface. It is stored only if no service is
     * held yet, so the first connection from any screen stays in use. The mini player bar is
     * refreshed and the main-process interface is registered on each connection.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder boundService) {
        IPlayerService service = IPlayerService.PlayerServiceStub.asInterface(boundService);
        if (PlayerServiceManager.service == null) {
            PlayerServiceManager.service = service;
        }

        if (miniPlayerBar != null) {
            miniPlayerBar.refreshView();
        }

        Logger.debug(tag, "registerMainProcessInterface");
        MusicApplication.registerMainProcessInterface();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onRefreshUserinfo(int ret, String message) {
    }

    @Override
    public void onloginOK(Boolean isNeedMergeData, String accountType) {
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onloginFail(int state, String reason, String type) {
    }

    @Override
    public void onUpdate(int procType, int progress) {
    }

    protected void onTaskUpdate() {

    }

    /**
     * The whole text becomes one clickable span. LinkMovementMethod is what routes taps to a
     * ClickableSpan, and BufferType.SPANNABLE makes getText return a Spannable that the span can
     * be set on.
     */
    public void initHyperText(TextView textView, String value, Intent intent) {
        SpannableString spanString = new SpannableString(value);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanString, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        IntentLinkSpan span = new IntentLinkSpan(this, intent);
        spannable.setSpan(span, 0, textView.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void initHyperText(TextView textView, int valueResId, Intent intent) {
        initHyperText(textView, getResources().getString(valueResId), intent);
    }

    /**
     * Returns false for a null context or an empty name. The launcher URI is kept in the static
     * cache; since getAuthorityFromPermission never returns an empty string, it is looked up once
     * per process. The query asks for rows whose title equals the name, and any row means the
     * shortcut exists. Errors are logged and count as absent, and the cursor is closed in finally.
     */
    public boolean isShortCutExist(Context ctx, String shortCutName) {
        if (ctx == null || TextUtils.isEmpty(shortCutName)) {
            return false;
        }
        if (TextUtils.isEmpty(authorityCache)) {
            authorityCache = getAuthorityFromPermission(ctx);
        }
        ContentResolver cr = ctx.getContentResolver();
        if (!TextUtils.isEmpty(authorityCache)) {
            boolean exist = false;
            Cursor c = null;
            try {
                c = ContactsMonitor.query(cr, Uri.parse(authorityCache), new String[]{
                        "title"}, "title=?", new String[]{
                        shortCutName}, null);
                if (c != null && c.getCount() > 0) {
                    exist = true;
                }
            } catch (Exception e) {
                Log.e("isShortCutExist", e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            return exist;
        }
        return false;
    }

    /**
     * The "allow mobile data" choice: it lets the player use mobile data if the service is
     * connected, calls the hook, then stores the choice as true.
     */
    protected OnClickListener onlinePlaySaveOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerServiceManager.isServiceConnected()) {
                try {
                    MusicPlayerCore.getInstance().setAllowMobileData(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onMobileDataAllowed();
            PlaybackSettings.getInstance().putBoolean("onlinePlay2GAnd3GSave", true);
        }
    };

    /**
     * Hook run after the player has been allowed to use mobile data.
     */
    protected void onMobileDataAllowed() {
    }

    /**
     * The opposite choice: the hook runs, the screen refreshes, and the stored choice becomes
     * false.
     */
    protected OnClickListener onlinePlayNoSaveOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onNetworkSaveOff();
            onPlayerRefresh();
            PlaybackSettings.getInstance().putBoolean("onlinePlay2GAnd3GSave", false);
        }
    };

    /**
     * Refreshes the player state when the data dialog is dismissed without a choice.
     */
    protected OnClickListener dismissOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPlayerRefresh();
        }
    };

    private OnClickListener skipNextOnClick = new OnClickListener() {
        public void onClick(View v) {
            if (PlayerServiceManager.isServiceConnected()) {
                try {
                    MusicPlayerCore.getInstance().next();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Allows mobile data and seeks to the start before navigating with OnlineNavigator's target 4;
     * the navigation runs even when the service is disconnected.
     */
    private OnClickListener onlineNavigateOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (PlayerServiceManager.isServiceConnected()) {
                try {
                    MusicPlayerCore.getInstance().setAllowMobileData(true);
                    MusicPlayerCore.getInstance().seekTo(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((OnlineNavigator) AppContainer.getInstance(62)).navigate(4);
        }
    };

    /**
     * Allows mobile data, then pauses through the service, only while connected.
     */
    private OnClickListener pauseOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PlayerServiceManager.isServiceConnected()) {
                try {
                    MusicPlayerCore.getInstance().setAllowMobileData(true);
                    PlayerServiceManager.service.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // Opens the MV player with the saved extras
    private OnClickListener mvPlayOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mvExtras != null) {
                Intent intent = new Intent(BaseActivity.this, MVPlayerActivity.class);
                intent.putExtras(mvExtras);
                gotoActivity(intent);
                // Set after gotoActivity, so the flag marks a launch request and not a shown
                // player.
                mvPlayerLaunched = true;
            }
        }
    };

    /**
     * Hook run by onlinePlayNoSaveOnClick before the refresh.
     */
    protected void onNetworkSaveOff() {
    }


}

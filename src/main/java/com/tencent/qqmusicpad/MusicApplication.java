/*
 * Bootstraps every process of the app from one Application subclass: attachBaseContext sets up the
 * shared static context, a preferences bridge and the local store, and onCreate runs ensureInit
 * once per process. ensureInit does common setup, then branches: the player process gets a
 * notification listener that drives foreground state and the sleep-timer exit, while any other
 * process starts its managers, registers receivers and lifecycle callbacks, and binds the HTTP
 * engine and player services. Binding the player service chains into registering the main-process
 * interface and binding the main service. Static flags in AppFlags and the
 * inBackground/firstForeground fields are shared state read by the foreground logic, the
 * programStart steps and ExitApplication. ExitApplication tears this down in a fixed order and
 * ends the process through a delayed handler.
 */
package com.tencent.qqmusicpad;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.AnimUtil;
import com.tencent.qqmusic.innovation.common.util.CommonInit;
import com.tencent.qqmusic.innovation.common.util.ManagerFactoryProvider;
import com.tencent.qqmusic.innovation.common.util.PerfTrace;
import com.tencent.qqmusic.innovation.common.util.ProcessUtil;
import com.tencent.qqmusic.innovation.common.util.StringUtil;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.network.listener.NetworkCallback;
import com.tencent.qqmusic.innovation.network.listener.NetworkStatistics;
import com.tencent.qqmusic.login.business.LoginConfig;
import com.tencent.qqmusic.login.business.LoginInterface;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusiccar.common.db.DBManager;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.PhoneInfoStatics;
import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.DeskHomeDialogActivity;
import com.tencent.qqmusicpad.network.NetworkCGIStatisics;
import com.tencent.qqmusicpad.service.IMainService;
import com.tencent.qqmusicpad.service.MainServiceHelper;
import com.tencent.qqmusicpad.service.listener.CommandDispatcher;
import com.tencent.qqmusicplayerprocess.conn.HttpEngineHelper;
import com.tencent.qqmusicplayerprocess.conn.IConnection;
import com.tencent.qqmusicplayerprocess.netspeed.VkeyManager;
import com.tencent.qqmusicplayerprocess.service.IPlayerService;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicsdk.player.listener.MediaButtonReceiver;
import com.tencent.qqmusicsdk.player.playermanager.BaseService;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.tme.platform.container.impl.ContainerTinkerApplication;

import account.AccountManager;

import appbase.AppBuildUtil;
import broadcast.BroadcastActions;
import appbase.Initializer;
import appbase.Paths;
import appbase.ProcessChecker;

import appstate.AppFlags;
import appcore.EnvInfo;
import appstate.LocalFileIdStore;
import appcore.ModuleInit;
import appcore.PageTrace;
import common.ResourceUtil;
import appcore.ServerEnv;

import appinit.AttachInit;
import appinit.CreateInit;

import appsdk.AppSdk;

import audiofade.AudioFadeConfig;

import cache.CacheCleaner;
import cache.CacheManager;

import channel.Channels;

import connection.ConnectionInfo;

import display.DisplayCompat;

import device.DeviceUtil;
import device.LifecycleTracker;
import network.NetworkUtil;
import network.SystemNetworkUtil;

import displayconfig.DisplayConfig;

import download.DownloadManager;
import download.DownloadTaskManager;

import event.EventCenter;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import localsong.LocalSongScanner;
import localsong.LocalSongStore;

import lyric.LyricManager;
import lyric.PlayUi;
import playercontrol.PlayerControl;
import lyric.PlayerUi;

import nl.MainDataManager;

import mediabutton.ButtonHandler;

import message.MessageManager;

import module.ModuleProvider;
import settings.PlaybackSettings;

import monitor.PlayStateMonitor;

import netconfig.NetworkConfig;

import netservice.NetworkService;

import network.ConfigBuilder;
import network.GlobalConfig;

import notification.NotificationManager;
import notification.PlayerNotificationListener;

import navigation.OnlineNavigator;

import playerconfig.PlayerConfig;

import playerservice.ServiceInit;

import playstate.PlaybackState;

import preload.PreloadManager;

import provider.ProviderRegistry;
import provider.SessionProvider;

import registry.RegistryHolder;
import registry.ServiceRegistry;

import scheduler.TaskScheduler;

import serverconfig.ServerConfig;
import serverconfig.ServerConfigListener;

import settings.SettingsInit;

import sharedprefs.SharedPrefsProvider;

import starter.Starter;

import startup.StartupConfig;
import startup.StartupInit;

import stat.ConfigInit;
import stat.StatInit;

import task.DelayedTaskRunner;

import timer.SleepTimer;

import toast.ToastUtil;

import upgrade.UpgradeChecker;
import upgrade.UpgradeManager;

import upload.LogUploader;

import vip.VipInfoManager;

/**
 * APP主类.
 */
public class MusicApplication extends ContainerTinkerApplication {
    private static final String TAG = "MusicApplication";
    /**
     * Set in attachBaseContext and again in ensureInit, so it refers to this instance once either
     * has run.
     */
    public static MusicApplication mMusicApplication = null;
    /**
     * Starts as the base context from attachBaseContext and is replaced by the application context
     * in ensureInit.
     */
    public static Context mContext = null; // 程序的Context，全局可复用
    /**
     * Starts true, so the process counts as backgrounded until enterForeground runs.
     */
    private static boolean inBackground = true;
    /**
     * True only until the first reportForegroundStat call, which takes the first-report branch and
     * clears it.
     */
    private static boolean firstForeground = true;
    /**
     * Also refreshed by enterForeground whenever it reports, so the 300 ms window is measured from
     * the most recent transition that counted.
     */
    private static long backgroundTimestamp = 0; // 上次退到后台的时间戳
    /**
     * Counts onCreate calls; only the call that raises it to 1 runs init, so a repeated onCreate
     * in the same process does nothing.
     */
    private static AtomicInteger createCounter = new AtomicInteger(0);
    public static final String RESTART_SERVICE_NAME = "com.tencent.qqmusic.innovation.network.service.NetworkServiceHelper";
    /**
     * Registered in the main-process branch of ensureInit for ACTION_AUTO_EXIT and ACTION_EXIT;
     * either broadcast ends in ExitApplication.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MLog.i(TAG, "[onReceive]");
            ExitApplication();
        }
    };

    /**
     * Flips the stored firstOpen flag from its default true to false the first time it runs;
     * commit() writes synchronously, and later runs read false and skip the write.
     */
    private void markFirstOpen(Application application) {
        SharedPreferences sp = application.getSharedPreferences(
                "firstOpen", Context.MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("firstOpen", true);
        SharedPreferences.Editor editor = sp.edit();
        if (isFirst) {
            editor.putBoolean("firstOpen", false);
            editor.commit();
        }
    }

    /**
     * UtilContext is initialised and mContext assigned before any ProcessChecker call, since those
     * checks read mContext.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        UtilContext.init(this);
        PerfTrace.start();
        MusicApplication.mContext = base;
        MusicApplication.mMusicApplication = this;

        // The preferences bridge exists only in the main and player processes; other processes
        // leave mSpBridge null.
        if (ProcessChecker.isMainProcess(MusicApplication.mContext) || ProcessChecker.isPlayerProcess(MusicApplication.mContext)) {
            mSpBridge = SharedPrefsProvider.create();
            mSpBridge.init(MusicApplication.mContext);
        }
        // The store is initialised here because onCreate reads LocalFileIdStore.getInstance()
        // before ensureInit runs, and Android calls attachBaseContext before onCreate.
        LocalFileIdStore.init(MusicApplication.mContext);

        // AttachInit runs last, after the context, bridge and store are ready.
        AttachInit backMultiDex = new AttachInit();
        backMultiDex.run(this);
        PerfTrace.mark("after_multidex");
    }

    public static SharedPrefsProvider mSpBridge;

    /**
     * In the main and player processes, lets the bridge prepare the named file before the
     * framework opens it; a failure in prepare is logged and ignored, and the framework's
     * preferences are returned in every case.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (ProcessChecker.isMainProcess(MusicApplication.mContext)
                || ProcessChecker.isPlayerProcess(MusicApplication.mContext)) {
            if (mSpBridge != null) {
                try {
                    mSpBridge.prepare(name, mode);
                } catch (Exception e) {
                    Log.e(TAG, "" + e);
                }
            } else {
                // Reached when preferences are requested before attachBaseContext has created the
                // bridge.
                Log.e("SpLib#" + TAG, "mSpBridge is null!");
            }
        }
        SharedPreferences sp = super.getSharedPreferences(name, mode);
        return sp;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that loads this class; the message
     * ends the process, and any exception from System.exit is swallowed.
     */
    private static Handler liteExitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                System.exit(0);
            } catch (Exception e) {
            }
        }

    };
    /**
     * Closes the database before ending the process; if close throws, the error is logged and the
     * process is not ended by this message.
     */
    private static Handler dbExitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                DBManager.close();
                System.exit(0);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };


    /**
     * Called from playerServiceConnection after PlayerServiceManager.service is assigned: marks
     * the Composer instance connected, hands the main-process interface to the player service,
     * tells the session manager, and posts a vkey refresh through DelayedTaskRunner.
     */
    public static void registerMainProcessInterface() {
        MLog.i(TAG, "registerMainProcessInterface");
        try {
            Composer composer = (Composer) AppContainer.getInstance(50);
            composer.setConnected(true);

            // A RemoteException from this remote call skips the session notice and the vkey
            // refresh, and is only logged.
            PlayerServiceManager.service.registerMainProcessInterface(
                    AppContainer.mMainProcessInterface);
            ((SessionManager) ModuleProvider.get(13)).onMainProcessRegistered();
            DelayedTaskRunner.post(new Runnable() {

                @Override
                public void run() {
                    ((VkeyManager) ModuleProvider.get(5)).refresh();
                }
            });
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Safe to call before the player service is bound, because the null check skips the remote
     * call; ExitApplication calls it before unbinding.
     */
    public static void unRegisterMainProcessInterface() {
        MLog.i(TAG, "unRegisterMainProcessInterface");
        try {
            if (PlayerServiceManager.service != null) {
                PlayerServiceManager.service.unregisterMainProcessInterface(
                        AppContainer.mMainProcessInterface);
            }
        } catch (RemoteException e) {
            MLog.e(TAG, e);
        }
    }


    private static void setBackground(boolean inBackground) {
        MusicApplication.inBackground = inBackground;
    }

    /**
     * Stamps the time of going to background, which enterForeground compares against.
     */
    public static void enterBackground() {
        setBackground(true);
        backgroundTimestamp = System.currentTimeMillis();
        onBackground();
    }

    /**
     * Reports only if more than 300 ms passed since the last stamp: backgrounded at t=1000 and
     * foregrounded at t=1200 gives 200, no report; at t=1400 gives 400, so it reports and restamps
     * to 1400. The first call after startup compares against 0, so it always reports.
     */
    public static void enterForeground() {
        setBackground(false);

        // 距上次切换不足300ms时不上报
        if (System.currentTimeMillis() - backgroundTimestamp > 300) {
            backgroundTimestamp = System.currentTimeMillis();
            reportForegroundStat();
        }
    }

    public static boolean isBackground() {
        return inBackground;
    }

    protected static void onBackground() {

    }

    /**
     * Turns the stored desk-lyric setting off and hides the lyric; hint only controls the toast.
     */
    public static void closeDeskLyric(boolean hint) {
        if (hint) {
            ToastUtil.show(MusicApplication.getContext(), 0, R.string.toast_desktop_lyric_off);
        }
        PlaybackSettings.getInstance().setDeskLyricEnabled(false);
        ((PlayerControl) AppContainer.getInstance(52)).hideDeskLyric();
    }

    /**
     * Returns false without changing the setting when the overlay permission is missing, and opens
     * the guide activity instead.
     */
    public static boolean showDeskLyric(boolean hint) {
        if (!(PlayerControl.hasPermission())) {
            MLog.v(TAG, "[openDeskLyric] no permission and show guide dialog.");
            // mContext is an application context here, so the activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(mContext, DeskHomeDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
            mContext.startActivity(intent);
            return false;
        }

        if (hint) {
            ToastUtil.show(MusicApplication.getContext(), 0, R.string.toast_desktop_lyric_on);
        }
        // The setting is saved as enabled even when the network is restricted; only showing the
        // lyric is skipped in that case.
        PlaybackSettings.getInstance().setDeskLyricEnabled(true);

        if (!SystemNetworkUtil.isRestricted()) {
            ((PlayerControl) AppContainer.getInstance(52)).showDeskLyric();
        }
        return true;
    }

    /**
     * 在程序创建时调用
     */
    @SuppressLint("WrongConstant")
    public void ensureInit(MusicApplication application) {
        // CreateInit runs first, then the statics are reassigned, with mContext switched to the
        // application context, before anything that reads them.
        PerfTrace.mark("onCreate_begin");
        CreateInit createInit = new CreateInit();
        createInit.run();
        MusicApplication.mMusicApplication = this;
        MusicApplication.mContext = application.getApplicationContext();
        AppBuildUtil.startTime = String.valueOf(System.currentTimeMillis());
        ResourceUtil.init(MusicApplication.mContext);

        // initLite must precede initNetwork, since initNetwork calls ProcessChecker on mContext
        // and sets up a config that reads other initialised helpers.
        initLite();
        initNetwork(application);

        AppContainer.programmeStart(mContext);

        NetworkUtil.init(mContext);

        ServiceRegistry.init();
        initialize();
        AppFlags.init(mContext);

        PlayerServiceManager.init(MusicApplication.mContext);
        StaticsXmlBuilder.init(MusicApplication.mContext);
        // MLog is set up only if nothing earlier initialised it, writing to the qqmusicpad/log
        // folder on external storage and tagging the process name.
        if (!MLog.isInited()) {
            MLog.init(mContext, AnimUtil.isDebug(),
                    Environment.getExternalStorageDirectory().getPath() + "/qqmusicpad/log/",
                    null, null, ProcessChecker.isMainProcess(mContext), AnimUtil.getProcessName(mContext));
        }
        Util4File.init(MusicApplication.mContext);
        PlayerConfig.init(MusicApplication.mContext);
        PlaybackSettings.init(MusicApplication.mContext);
        LocalFileIdStore.init(MusicApplication.mContext);
        AppBuildUtil.init(MusicApplication.mContext);
        AnimUtil.init(MusicApplication.mContext);

        // Fade-in and fade-out come from PlaybackSettings, so PlaybackSettings.init above must
        // have run.
        AudioFadeConfig.setFadeIn(PlaybackSettings.getInstance().getFadeIn());
        AudioFadeConfig.setFadeOut(PlaybackSettings.getInstance().getFadeOut());
        AppSdk.INSTANCE.setDebugLog(false);

        markFirstOpen(application);

        // Only the player process gets the service init and the notification listener; every other
        // process takes the else branch.
        if (ProcessChecker.isPlayerProcess(MusicApplication.mContext)) {
            MLog.i(TAG, "@@@ MusicApplication onCreate in player process");
            ServiceInit.init(MusicApplication.mContext);
            BaseService.init(MusicApplication.mContext);
            initPlayerCallback();
        } else {
            MLog.i(TAG, "@@@ MusicApplication onCreate in main process");
            // Network service start comes first in the main branch; the long programStart chain
            // after it runs in the order written.
            NetworkService.programStart(application, NetworkConfig.create(MusicApplication.mContext));
            MLog.w(TAG, "@@@ MusicApplication onCreate in main process");
            RegistryHolder registryHolder = (RegistryHolder) AppContainer.getInstance(18);
            registryHolder.register(ServiceRegistry.class, MusicApplication.mContext);
            Starter.INSTANCE.start();
            StartupConfig.setup(MusicApplication.mContext, true);
            DisplayConfig.programStart(MusicApplication.mContext);
            Composer.programStart(MusicApplication.mContext);
            PreloadManager.init(MusicApplication.mContext);
            DownloadTaskManager.programStart(MusicApplication.mContext);
            CacheCleaner.programStart(MusicApplication.mContext);
            PlayerUi.programStart(MusicApplication.mContext);
            MainDataManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.album.PlayerAlbumManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.pay.PayManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.motionsensor.MotionSensorManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.musicdownload.DownloadControlManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.feedback.FeedbackBusiness.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.user.UserManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.song.SongInfoFactory.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.userdata.folder.FolderDesManager.programStart(MusicApplication.mContext);
            UpgradeManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.userdata.SpecialFolderManager.programStart(MusicApplication.mContext);
            com.tencent.qqmusicpad.business.userdata.UserDataManager.programStart(MusicApplication.mContext);
            LocalSongScanner.programStart(MusicApplication.mContext);
            DownloadManager.programStart(MusicApplication.mContext);
            CacheManager.programStart(MusicApplication.mContext);
            PlayUi.programStart(MusicApplication.mContext);
            UpgradeChecker.programStart(MusicApplication.mContext);
            AppContainer.getInstance(37);
            EventCenter.programStart(MusicApplication.mContext);
            PageTrace.init(mContext);
            PlayStateMonitor.programStart(MusicApplication.mContext);
            AccountManager.programStart(MusicApplication.mContext);
            PlayerControl.programStart(MusicApplication.mContext);
            MessageManager.programStart(MusicApplication.mContext);
            LyricManager.programStart(MusicApplication.mContext);
            VipInfoManager.programStart(MusicApplication.mContext);
            ((MessageManager) AppContainer.getInstance(63)).refresh();

            // Receivers, lifecycle callbacks and providers are registered after the managers they
            // call into have started.
            registerScreenReceiver();
            registerLifecycleCallbacks(application);
            registerSessionProvider();
            registerStatisticsProvider();

            // A failure creating the player core is printed and does not stop the rest of startup.
            try {
                MusicPlayerCore.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUploader.INSTANCE.init(MusicApplication.getContext());

            DBManager.init(MusicApplication.getContext());

            // Binds the HTTP engine only if no binder is held yet; programStart1 repeats the same
            // guard.
            if (HttpEngineHelper.service == null && mContext != null) {
                HttpEngineHelper.bindService(mContext, httpEngineConnection);
            }

            startDeferredManager();

            // When this bind connects, playerServiceConnection registers the main-process
            // interface and binds the main service.
            PlayerServiceManager.bindService(MusicApplication.mContext,
                    playerServiceConnection);


            IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastActions.ACTION_AUTO_EXIT);
            filter.addAction(BroadcastActions.ACTION_EXIT);
            // Listens for both the auto-exit and exit actions; ExitApplication itself sends
            // ACTION_EXIT, and that second call returns at the isExiting guard.
            MusicApplication.mContext.registerReceiver(exitReceiver, new IntentFilter(filter));
        }
        PerfTrace.mark("onCreate_end");
    }

    /**
     * Applies DisplayCompat to the metrics and configuration on every call, so each caller sees
     * the adjusted values.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        DisplayCompat.apply(resources.getDisplayMetrics(), resources.getConfiguration());
        return resources;
    }

    public static synchronized void initialize() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        };
    }

    /**
     * Screen on/off broadcasts reach only receivers registered at runtime, so this registers on
     * mContext instead of in a manifest.
     */
    protected void registerScreenReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentfilter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(screenStateReceiver, intentfilter);
    }

    private final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off counts as going to background, but only when the app is marked
            // foreground.
            if (action != null && action.equals(Intent.ACTION_SCREEN_OFF)) {
                if (!isBackground()) {
                    enterBackground();

                }
            } else if (action != null && action.equals(Intent.ACTION_SCREEN_ON)) {

                // On screen on, enterForeground runs only while the app is still marked
                // foreground, and then its 300 ms guard decides whether to report.
                if (!isBackground()) {
                    enterForeground();
                }
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {

        // Returns before super.onCreate when the store reports disabled, so no init runs in that
        // case.
        if (!(LocalFileIdStore.getInstance().isEnabled())) {
            return;
        }

        // incrementAndGet makes the first caller see 1 and run init; any later call sees 2 or more
        // and skips.
        if (createCounter.incrementAndGet() <= 1) {
            super.onCreate();
            ensureInit(this);
        }
    }


    /**
     * Publishes the main-service binder in MainServiceHelper.sService, which ExitApplication
     * reads, and clears it on disconnect.
     */
    private static ServiceConnection mainServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MLog.i("MusicApplication", "MainServiceHelper::onServiceConnected");
            IMainService service2 = IMainService.Stub
                    .asInterface(service);
            MainServiceHelper.sService = service2;
            try {
                service2.notifyConnected();
            } catch (RemoteException e) {
                MLog.e(TAG, e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.i("MusicApplication", "sService = null by ServiceConnection|onServiceDisconnected");
            MainServiceHelper.sService = null;
        }
    };


    /**
     * The first connected HTTP engine binder is kept, and later connections do not replace it.
     * A disconnect clears the field, so a dead binder is not kept.
     */
    private static ServiceConnection httpEngineConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            MLog.i("MusicApplication", "HttpEngine onServiceConnected");
            IConnection _service = IConnection.Stub.asInterface(service);
            if (HttpEngineHelper.service == null) {
                HttpEngineHelper.service = _service;
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            HttpEngineHelper.service = null;
        }
    };

    /**
     * Keeps the first player-service binder it receives, then registers the main-process interface
     * and binds the main service on each connect.
     */
    private static ServiceConnection playerServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            MLog.i("MusicApplication", "QQMusicServiceHelper onServiceConnected");
            IPlayerService _service = IPlayerService.PlayerServiceStub.asInterface(service);
            if (PlayerServiceManager.service == null) {
                PlayerServiceManager.service = _service;
            }
            registerMainProcessInterface();
            MainServiceHelper.bindToService(mContext, mainServiceConnection);
            try {
                // Clears the exit state on the player service on every reconnect.
                PlayerServiceManager.service.setExitState(false);
                if (LocalFileIdStore.getInstance().isLoggedIn()) {
                    Thread th = new Thread() {
                        public void run() {
                        }

                    };
                    th.start();

                    // Refreshes the login only when the store reports a logged-in user.
                    LocalFileIdStore.getInstance().refreshLogin();
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }

        // Clearing the field lets programStart1 bind again, since its bind call is not guarded by
        // this field.
        public void onServiceDisconnected(ComponentName className) {
            PlayerServiceManager.service = null;
        }
    };

    /**
     * Runs only in the player process; the listener drives the foreground state of the player
     * service and checks the sleep timer on each notification refresh.
     */
    private static void initPlayerCallback() {
        NotificationManager nm = NotificationManager.getInstance();
        PlayerNotificationListener clnl = new PlayerNotificationListener() {

            // Puts the player service into the foreground first; a failure there is logged and the
            // sleep-timer check still runs.
            public void refreshNotification(SongInfomation song, long currentTime) {

                try {
                    ((QQPlayerServiceNew) QQPlayerServiceNew.getServiceContext()).makeForeground(true);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }

                SleepTimer st = (SleepTimer) ModuleProvider.get(19);
                // 定时关闭到期时发送自动退出广播
                if (PlaybackState.getAction() == 7 && LocalFileIdStore.getInstance().isAutoExitEnabled()) {
                    // Remaining time is end time minus now: an end time of 10000 checked at 10500
                    // gives -500, which is not above 0, so the auto-exit broadcast is sent.
                    long timeRemain = st.getEndTime()
                            - System.currentTimeMillis();
                    if (timeRemain <= 0) {
                        MLog.i(TAG, "refreshNotification ACTION_AUTO_EXIT " + st.getEndTime());
                        // The broadcast is handled by exitReceiver in the main process, which
                        // calls ExitApplication.
                        getContext().sendBroadcast(
                                new Intent(BroadcastActions.ACTION_AUTO_EXIT));
                    }
                }
            }

            @Override
            public Notification buildNotification(SongInfomation arg0) {
                return null;
            }


            @Override
            public void onCreate() {
            }

            @Override
            public AudioInformation getAudioInformation(String arg0) {
                return null;
            }

            @Override
            public boolean isFileValid(String arg0) {
                return false;
            }

            @Override
            public boolean isShowing() {

                return false;
            }

            @Override
            public void onEvent(String arg0, String arg1) {

            }

            @Override
            public void onProgress(SongInfomation song, long currentTime) {

            }

            @Override
            public void onStart(Context context, String from) {

            }

            @Override
            public void onPlayListChanged() {

            }

            @Override
            public void showTips(String content, long durationMillis) {

            }

            @Override
            public void onSoundBarChanged(boolean soundBarFlag) {
            }

            @Override
            public boolean isSongCached(String songMid) {
                return false;
            }

            @Override
            public boolean isFavorite(long song_id) {
                return false;
            }

            @Override
            public String getExtra() {

                return null;

            }

            @Override
            public void onUpdate() {
                // Drops the foreground state of the player service; errors, including a null
                // service context, are logged.
                try {
                    ((QQPlayerServiceNew) QQPlayerServiceNew.getServiceContext()).makeForeground(false);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }

            @Override
            public void onFileTypeChecked(SongInfomation song, boolean isfiletrypAAC) {

            }

            // Each new song goes through refreshNotification, so the foreground and sleep-timer
            // checks also run on song change.
            @Override
            public void onPlaySong(SongInfomation song, long currentTime,
                          String songName) {
                refreshNotification(song, currentTime);
            }

            @Override
            public void onCommand(Intent intent) {

            }

            // The SleepTimer is looked up from ModuleProvider on each call rather than held, here
            // and in the other auto-exit methods.
            @Override
            public void cancelAutoExit() {
                ((SleepTimer) ModuleProvider.get(19)).cancel();
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void setAutoExit(int uin, long song_id) {
                ((SleepTimer) ModuleProvider.get(19)).set(uin, song_id);
            }

            // Media-button handling is registered once the player service reports it was created.
            @Override
            public void onServiceCreated(Service service) {
                MediaButtonReceiver.register(new ButtonHandler());
            }

            @Override
            public int getAutoExitType() {
                return ((SleepTimer) ModuleProvider.get(19)).getType();
            }

            @Override
            public long getAutoExitTime() {
                return ((SleepTimer) ModuleProvider.get(19)).getEndTime();
            }

            @Override
            public void onOrder(String idempotent, long createTime) {

            }

            @Override
            public void onPlayIndexChanged(String source, int playIndex) {
            }

        };
        // If the player service already exists, the notification manager is attached to it at
        // once.
        nm.setListener(clnl);
        if (QQPlayerServiceNew.getServiceContext() != null) {
            nm.attachService((Service) QQPlayerServiceNew.getServiceContext());
        }
    }

    /**
     * The first call sends report 2 and then report 1; every later call builds a ClickStatistics
     * with 4091 and then sends report 1.
     */
    protected static void reportForegroundStat() {
        if (firstForeground) {
            firstForeground = false;
            ((OnlineNavigator) AppContainer.getInstance(62)).report(2);
        } else {
            ClickStatistics zhuan = new ClickStatistics(4091);
        }

        ((OnlineNavigator) AppContainer.getInstance(62)).report(1);
    }


    /**
     * Maps level 1 to verbose, 2 to info and 3 to warning; any other level is dropped. Used as the
     * log printer for LoginInterface.
     */
    private static void logByLevel(int level, String tag, String content) {
        switch (level) {
            case 2:
                MLog.i(tag, content);
                break;
            case 1:
                MLog.v(tag, content);
                break;
            case 3:
                MLog.w(tag, content);
                break;
        }

    }


    /**
     * Logs through android.util.Log, since ensureInit sets up MLog only after this; mContext must
     * already be assigned.
     */
    private static void initLite() {

        Log.i(TAG, "initLite start ");

        // Turns on vector drawables loaded from resources for AppCompat before any UI work.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        CommonInit.init(mContext);
        AppFlags.init(mContext);
        ManagerFactoryProvider.init(mContext);
        StartupInit.init(mContext);
        AnimUtil.init(mContext);
        DownloadManager.programStart(mContext);
        ProcessUtil.init(mContext);
        DelayedTaskRunner.init(mContext);
        ConfigInit.init(mContext);
        StatInit.init(mContext);
        StringUtil.init(mContext);

        Initializer.init(mContext);
        ModuleInit.init(mContext);
        PageTrace.init(mContext);
        PlaybackSettings.init(mContext);
        SettingsInit.init(mContext);

        Log.i(TAG, "initLite end ");
    }

    /**
     * Called from programStart2; copies account ids into LoginConfig only when an AccountManager
     * is found, while device, channel, network and build fields are set every time.
     */
    private static void initLoginConfig() {
        AccountManager accountManager = (AccountManager) AppContainer.getInstance(1);
        if (accountManager != null) {
            LoginConfig.Companion.setUid(accountManager.getUid());
            LoginConfig.Companion.setSid(accountManager.getSid());
            LoginConfig.Companion.setOpenUDID2(accountManager.getOpenUdid2());
        }
        LoginConfig.Companion.setChid(DeviceUtil.getChannelId());
        LoginConfig.Companion.setCt(AppBuildUtil.getCt());
        LoginConfig.Companion.setNettype(NetworkUtil.getNetType(getContext()));
        LoginConfig.Companion.setOs_ver(Build.VERSION.RELEASE);
        LoginConfig.Companion.setUdid(DeviceUtil.getUdid(MusicApplication.getContext()));
        LoginConfig.Companion.setV(50300015);
        LoginConfig.Companion.setCv(50300015);
        LoginConfig.Companion.setMcc(SystemNetworkUtil.getMcc(MusicApplication.getContext()));
        LoginConfig.Companion.setMnc(SystemNetworkUtil.getMnc(MusicApplication.getContext()));
        LoginConfig.Companion.setGray(AppBuildUtil.getGray());

        LoginInterface.INSTANCE.setLogPath(MLog.getLogFilePath());
        // Login-library logs go through logByLevel, so levels other than 1 to 3 are not written.
        LoginInterface.INSTANCE.setLogPrinter((level, tag, msg) -> logByLevel(level, tag, msg));
        LoginInterface.INSTANCE.setGray(AppBuildUtil.getGray());
        LoginInterface.INSTANCE.setLogPath(MLog.getLogFilePath());
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Runs at most once, and never after ExitApplication has set isQuitting; synchronized so
     * concurrent callers cannot both pass the flag check.
     */
    public static synchronized void programStart1() {
        if (AppFlags.step1Done || AppFlags.isQuitting) {
            return;
        }
        MLog.i(TAG, "@@@ MusicApplication programStart1");

        try {

            // Rebinds the HTTP engine and the player service, so services lost after startup can
            // be bound again here.
            if (HttpEngineHelper.service == null && mContext != null) {
                HttpEngineHelper.bindService(mContext, httpEngineConnection);
            }

            if (mContext != null) {
                DBManager.init(mContext);
            }

            ((AccountManager) AppContainer.getInstance(1)).load();

            // The player-service bind is not guarded by a null check, unlike the HTTP engine bind
            // above.
            PlayerServiceManager.bindService(MusicApplication.mContext,
                    playerServiceConnection);

            PlaybackSettings settings = PlaybackSettings.getInstance();

            // Return values from these lookups are discarded; only what each getInstance call does
            // is wanted.
            AppContainer.getInstance(16);

            LocalFileIdStore.getInstance();

            MusicPlayerCore.getInstance();
            AppContainer.getInstance(13);
            AppContainer.getInstance(51);
            AppContainer.getInstance(48);
            AppContainer.getInstance(36);
            AppContainer.getInstance(26);
            AppContainer.getInstance(15);
            AppContainer.getInstance(34);
            AppContainer.getInstance(9);
            AppContainer.getInstance(17);
            AppContainer.getInstance(0);

            // Scheduler start is the last step; ExitApplication stops it.
            TaskScheduler.getInstance().start();
        } catch (Exception ex) {
            MLog.e("appStart mStartHandler step1", ex);
        }
        // Set even when the try block failed partway, so a later call does not retry step 1.
        AppFlags.step1Done = true;
    }

    /**
     * Guarded like programStart1; each step has its own try so one failure does not skip the rest.
     */
    public static synchronized void programStart2() {
        if (AppFlags.step2Done || AppFlags.isQuitting) {
            return;
        }
        MLog.i(TAG, "@@@ MusicApplication programStart2");


        try {
            Util4File.createDir(Paths.getCachePath());
        } catch (Exception ex) {
            MLog.e("appStart mStartHandler step2-2", ex);
        }
        // Not wrapped in a try, so an exception here propagates and step2Done stays false, letting
        // a later call run step 2 again.
        initLoginConfig();
        try {
            BaseActivity.isDestoryingMusicOperationActivity = false;
        } catch (Exception ex) {
            MLog.e("appStart mStartHandler step2-2", ex);
        }
        try {
            PhoneInfoStatics ps = new PhoneInfoStatics();
        } catch (Exception ex) {
            MLog.e("appStart mStartHandler step2-4", ex);
        }
        AppFlags.step2Done = true;
    }

    /**
     * Sets its flag on first call; unlike the other steps it does not check isQuitting.
     */
    public static synchronized void programStart2double() {
        if (AppFlags.step2DoubleDone) {
            return;
        }
        MLog.i(TAG, "@@@ MusicApplication programStart2double");


        AppFlags.step2DoubleDone = true;
    }



    /**
     * Starts loading of the LocalSongStore instance after the managers in ensureInit have started.
     */
    private void startDeferredManager() {
        ((LocalSongStore) AppContainer.getInstance(39)).startLoad();
    }

    /**
     * Routes app-wide background and foreground changes from ActivityLifecycleHub into
     * enterBackground and enterForeground, and registers the lifecycle tracker as well.
     */
    private void registerLifecycleCallbacks(Application application) {
        ActivityLifecycleHub.getInstance(application)
                .setCallback(
                        new ActivityLifecycleHub.Callback() {
                            @Override public void onEnterBackground(Application application) {
                                MLog.i(TAG, "----------------onApplicationEnterBackground");
                                enterBackground();
                            }

                            @Override public void onEnterForeground(Application application) {
                                MLog.i(TAG, "----------------onApplicationEnterForeground");
                                enterForeground();
                            }
                        });

        LifecycleTracker.INSTANCE.register(application);
    }


    private static void registerSessionProvider() {
        ProviderRegistry.getInstance().setSessionProvider(new SessionProvider() {
            @Override public String getChannel() {
                return Channels.CHANNEL_ID;
            }

            // Returns uid, session id and open udid in that order, or null when the session lookup
            // throws or no session exists.
            @Override public String[] getSessionInfo() {

                Session s = null;
                try {
                    s = ((SessionManager) ModuleProvider.get(13)).session;
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }

                if (s == null)
                    return null;

                return new String[]{s.getUid(), s.getSessionId(), s.getOpenUdid()};
            }
        });
    }

    /**
     * Supplies the environment name and current network type to ServerConfig; the white-path
     * callback takes no action.
     */
    private static void registerStatisticsProvider() {
        ServerConfig.getInstance().setListener(new ServerConfigListener() {
            @Override public void onWhitePaths(HashMap<String, String> whitePaths) {
            }

            @Override public String getEnvName() {
                return EnvInfo.INSTANCE.getName();
            }

            @Override public int getNetworkType() {
                return ConnectionInfo.getNetworkType();
            }
        });
    }

    /**
     * Ends the process after 500 ms through liteExitHandler, without the database close that
     * ExitApplication does.
     */
    public static void exitLiteProcess() {
        liteExitHandler.sendEmptyMessageDelayed(0, 500);
    }


    /**
     * Tears down in order: set exit flags, notify the main service and other components, save
     * playback state, unregister and stop components, unbind services, then close the database and
     * end the process after 500 ms.
     */
    public static void ExitApplication() {
        MLog.i(TAG, "@@@Exit");
        // Does nothing when the store reports disabled, matching the check in onCreate.
        if (!(LocalFileIdStore.getInstance().isEnabled())) {
            return;
        }
        try {
            MLog.w(TAG, "Exit : " + PageTrace.getTrace());
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // Makes a second call a no-op; the ACTION_EXIT broadcast sent below comes back through
        // exitReceiver and stops here.
        if (AppFlags.isExiting) {
            return;
        }
        // isQuitting also makes programStart1 and programStart2 return at once from here on.
        AppFlags.isExiting = true;
        AppFlags.isQuitting = true;
        AppFlags.isStarted = false;
        CommandDispatcher.release();
        try {
            // The main service is asked to exit only if it is bound; otherwise only the broadcast
            // is sent.
            IMainService s = MainServiceHelper.sService;
            if (s != null) {
                s.exitApplication();
            }
            MusicApplication.mContext
                    .sendBroadcast(new Intent(BroadcastActions.ACTION_EXIT));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // Playback state is saved only while the player service is connected and the play state is
        // 2 or 22.
        if (PlayerServiceManager.isConnected() == true) {
            try {
                int playStatus = MusicPlayerCore.getInstance().getPlayState();
                // 正在播放时记录当前歌曲与进度
                if (playStatus == 2
                        || playStatus == 22) {
                    // Song key and position are saved together so the next start can resume the
                    // same song at that point.
                    String playSong = MusicPlayerCore.getInstance().getCurrentSongKey();
                    long pos = MusicPlayerCore.getInstance().getCurrentPosition();
                    PlaybackSettings.getInstance().setLastPosition(pos);
                    PlaybackSettings.getInstance().setLastSong(playSong);
                }
            } catch (Exception ex) {
                MLog.e(TAG, ex);
            }
        }

        // Unregistering happens before unbinding, while the player-service binder is still held.
        unRegisterMainProcessInterface();
        ((PlayerControl) AppContainer.getInstance(52)).onExit();
        ((PlayUi) AppContainer.getInstance(12)).onExit();

        // Failures in these exit hooks are logged in one catch, so a throw skips the hooks after
        // it but not the unbinding below.
        try {
            ((DownloadManager) AppContainer.getInstance(15)).onExit();
            ((CacheManager) AppContainer.getInstance(57)).onExit();
            ((UpgradeManager) AppContainer.getInstance(33)).onExit();
            ((MainDataManager) AppContainer.getInstance(5)).onExit();
            ((Composer) AppContainer.getInstance(50)).onExit();
        } catch (Exception e) {
            MLog.e("", e);
        }

        // An unbind failure for the HTTP engine is logged so the player and main services are
        // still unbound.
        try {
            HttpEngineHelper.unbindService(MusicApplication.mContext);

        } catch (Exception e) {
            MLog.e("", e);
        }
        PlayerServiceManager.unbindService(MusicApplication.mContext);

        MainServiceHelper.unbindFromService(mContext);

        TaskScheduler.getInstance().stop();

        try {
            MusicApplication.mContext.sendBroadcast(new Intent(
                    BroadcastActions.ACTION_APP_EXITED));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        // The 500 ms delay lets the work above finish before dbExitHandler closes the database and
        // ends the process.
        dbExitHandler.sendEmptyMessageDelayed(0, 500);
        GlobalConfig.getInstance().release();

        // Times how long MLog.exit takes and logs that duration.
        long time = System.currentTimeMillis();
        MLog.exit();
        MLog.i(TAG,
                "ExitApplication Mlog close time:" + (System.currentTimeMillis() - time));
    }

    /**
     * 初始化networksdk相关配置
     */
    private void initNetwork(Application application) {
        // Builds the network SDK config: main-process flag from ProcessChecker, push off, forced
        // IP, environment from ServerEnv, and callbacks for the wnsid, statistics and session
        // readiness.
        ConfigBuilder config = ConfigBuilder.newBuilder()
                .setMainProcess(ProcessChecker.isMainProcess(mContext))
                .setPushEnabled(false)
                .setForceIp(true)
                .setApplication(application)
                .setEnv(ServerEnv.getEnv())
                .setVersion(201915)
                .setListener(new NetworkCallback() {
                    // Stores each wnsid the SDK reports in LocalFileIdStore.
                    @Override
                    public void onWnsIdCallback(long wnsid) {
                        Log.i(TAG, "onWnsIdCallback wnswid: " + wnsid);
                        LocalFileIdStore.getInstance().setWnsId(wnsid);
                    }

                    @Override
                    public SharedPreferences getSharedPreferences(String name, int mode) {
                        return null;
                    }

                    @Override
                    public NetworkStatistics createStatistics(int type) {
                        return new NetworkCGIStatisics(type);
                    }

                    @Override
                    public boolean isDebug() {
                        return false;
                    }

                    // Returns the session manager's answer, true or false, whenever the lookup
                    // succeeds; only when it throws does it fall back to the account check below.
                    @Override
                    public boolean checkSessionReady() {
                        boolean result = false;
                        try {
                            result = ((SessionManager) ModuleProvider.get(13)).isReady();
                            MLog.v(TAG, "checkSessionReady : " + result);
                            return result;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        {
                            // Fallback: a uid other than UnknownUserId counts as ready; otherwise
                            // the session singleton is reset and false is returned.
                            AccountManager accountManager = (AccountManager) AppContainer.getInstance(1);
                            if (accountManager != null && !"UnknownUserId".equals(accountManager.getUid())) {
                                return true;
                            } else {
                                session.SessionManager.getInstance().reset();
                            }
                        }

                        MLog.v(TAG, "checkSessionReady 2 false ");
                        return false;
                    }
                });

        // The built config is applied to GlobalConfig, which ExitApplication releases.
        GlobalConfig.getInstance().init(config.build());
    }
}

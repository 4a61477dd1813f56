/*
 * Serves as the process entry point and the holder of process-wide static state that the rest of
 * the app reaches through getApp, getContext and getInstance. attachBaseContext stores the context
 * and instance and starts the HotFixTask. onCreate registers component dependencies, swaps in the
 * application context and hands startup to BootLoaderManager. The later phases (programStart1,
 * programStart2double, doWhenPlayerServiceReady) each check a flag, so a repeated call does
 * nothing, and ExitApplication tears the same state down before scheduling a delayed System.exit.
 * Nearly every method first tests one bit of SwordSwitches.switches4; when that bit is set and
 * SwordProxy reports the call as supported, the method returns the proxy's result instead of
 * running its own body.
 */
package com.tencent.qqmusiccar;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.BroadcastAction;
import com.tencent.config.ProcessUtil;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.common.db.room.ApkRoomDataBase;
import com.tencent.qqmusic.common.pojo.FolderInfoConnectManager;
import com.tencent.qqmusic.component.DependenceImpl;
import com.tencent.qqmusic.componentframework.ComponentConnectManager;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.report.ReportConfig;
import com.tencent.qqmusic.openapisdk.business_common.player.IMainProcessProxyInterface;
import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.download.DownloadManager;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.app.manager.LifeCycleManager;
import com.tencent.qqmusiccar.app.reciver.BroadcastSenderCenterForThird;
import com.tencent.qqmusiccar.baseprotocol.ProtocolDBManager;
import com.tencent.qqmusiccar.business.listener.NetWorkListener;
import com.tencent.qqmusiccar.business.musicdownload.network.DownloadRptProtocol;
import com.tencent.qqmusiccar.business.provider.PlayProcessProvider;
import com.tencent.qqmusiccar.business.push.WnsPushProxyImpl;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccar.business.userdata.MyUserDataHelper;
import com.tencent.qqmusiccar.common.db.DBManager;
import com.tencent.qqmusiccar.common.download.entrance.DownloadHelper;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.crashreport.QQMusicCarUncaughtCrashHandler;
import com.tencent.qqmusiccar.login.OnBindingAccountInterface;
import com.tencent.qqmusiccar.service.IMainService;
import com.tencent.qqmusiccar.service.MainServiceHelper;
import com.tencent.qqmusiccar.startup.BootLoaderManager;
import com.tencent.qqmusiccar.startup.MMKVSharePreferencesProxy;
import com.tencent.qqmusiccar.startup.task.HotFixTask;
import com.tencent.qqmusiccar.startup.task.MLogTask;
import com.tencent.qqmusiccar.syswidget.WidgetListener;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.third.api.apiImpl.DataTransport;
import com.tencent.qqmusiccar.v2.business.ad.AdManagerProxy;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.business.userdata.db.AudioStreamFileEKeyTable;
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase;
import com.tencent.qqmusiccar.v2.net.cyclone.MerContextProvider;
import com.tencent.qqmusiccar.v2.utils.DensityUtils;
import com.tencent.qqmusiccar.v2.utils.skin.QQMusicCarSkinUtils;
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayQualityParam;
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel;
import com.tencent.qqmusiccar.v2.viewmodel.soundeffect.SoundEffectViewModel;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.ProgramState;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper;
import com.tencent.qqmusiccommon.statistics.beacon.AppLaunchReport;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.MLogEx;
import com.tencent.qqmusiccommon.util.QQMusicMTAReportUtil;
import com.tencent.qqmusiccommon.util.ScaleResources;
import com.tencent.qqmusiccommon.util.ThreadUtilsKt;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicplayerprocess.audio.playermanager.dolby.DolbyHelper;
import com.tencent.qqmusicplayerprocess.service.PlayerNotificationManager;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.statistics.StatisticsManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * 程序入口
 */
public class MusicApplication extends Application implements ViewModelStoreOwner {

    private static final String TAG = "MusicApplication";
    /**
     * Set to this in attachBaseContext and again in onCreate, and stays null until
     * attachBaseContext runs.
     */
    private static Application app;
    /**
     * Holds the base context passed to attachBaseContext until onCreate replaces it with
     * getApplicationContext(). Static methods such as ExitApplication, doWhenPlayerServiceReady
     * and initDatabase all read it.
     */
    private static Context mContext;
    private static MusicApplication instance;
    /**
     * One-shot guard for doWhenPlayerServiceReady. It is set before any of that method's work, so
     * a later call returns even if an earlier run failed part way.
     */
    private static boolean hasInitWhenPlayerServiceReady = false;
    /**
     * Per-instance guard that makes sendStartUpBroadcast send its broadcast at most once.
     */
    private boolean isSendStartupBroadcast = false;

    /**
     * Created lazily by getViewModelStore. Because the owner is the Application, ViewModels
     * fetched from it, such as PlaySongsViewModel in getSupportedQuality, are shared by the whole
     * process.
     */
    private ViewModelStore mViewModelStore;
    private static PlayerNotificationManager mPlayerNotificationManager;


    /**
     * 缓存的Resources，避免重复创建
     */
    Resources resource = null;

    /**
     * 退出应用的处理，所有退出应用的地方都走这里
     */
    public static void ExitApplication() {
        // The bit test shifts one byte right and masks the lowest bit. For example, with byte 931
        // equal to 8 (binary 00001000), 8 >> 3 is 1 and 1 & 1 is 1, so SwordProxy is consulted; if
        // it reports isSupported, the exit sequence below is skipped entirely.
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41052);
            if (result.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "@@@Exit");

        // Makes repeated exit calls no-ops after the first one. The "@@@Exit" log line above is
        // still written each time.
        if (ProgramState.exited) {
            return;
        }

        try {
            // Any failure to stop playback is swallowed, so the rest of the teardown still runs.
            MusicPlayerHelper.getInstance().stopPlay();
        } catch (Exception e) {
        }

        //设置已经退出了应用
        ProgramState.exited = true;
        //设置 处于不播放状态
        ProgramState.playing = false;
        // These flags are updated before the widget refresh and the broadcasts below.
        ProgramState.running = false;

        WidgetListener.refreshWidgetWithFlag(true);

        TvPreferences.getInstance()
                .setMainDeskGuideAppVersion(QQMusicConfig
                        .versionCode);

        try {

            // Each teardown step sits in its own try block, so one failing broadcast or service
            // call does not stop the later steps.
            mContext.sendBroadcast(new Intent(BroadcastAction.applicationExit));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        try {
            // The widget is unregistered through the binder stored by onServiceConnected. This
            // happens before unbindFromService. If the service never connected or has
            // disconnected, sService is null and this step is skipped.
            IMainService sService = MainServiceHelper.sService;
            if (sService != null) {
                sService
                        .unRegisterWidget();
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        MainServiceHelper.unbindFromService(mContext);

        StatisticsManager.getInstance().flushLog();

        try {
            // This MusicPlayerHelper is the one in the qplayer core package, not the one with the
            // same simple name used by stopPlay above. If release() throws, the serviceExit
            // broadcast on the next line is not sent.
            com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper musicPlayerHelper =
                    com.tencent.qqmusic.qplayer.core.player.MusicPlayerHelper.getInstance();
            musicPlayerHelper.release();
            mContext.sendBroadcast(new Intent(BroadcastAction.serviceExit));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // Reports the app as no longer in the foreground to BroadcastSenderCenterForThird.
        BroadcastSenderCenterForThird.getInstance().updateAppForeground(0);

        // Start time used to measure how long the log shutdown below takes; the elapsed time is
        // written just after finishAllActivities.
        long l = System.currentTimeMillis();
        // The listener is null if programStart1 never ran or failed before creating it.
        if (mNetworkListener != null) {
            mNetworkListener.stopListening();
        }
        try {
            // Through ContentResolver.call on PlayProcessProvider, the player process is told to
            // flush and then close its log before the local MLog does the same. All four calls
            // share one try block, so a failure in an early call skips the rest.
            UtilContext.getApp().getContentResolver().call(PlayProcessProvider.Companion.getUri(), "mlog_flush", null, null);
            UtilContext.getApp().getContentResolver().call(PlayProcessProvider.Companion.getUri(), "mlog_exit", null, null);
            MLog.flushLog();
            MLog.exit();
        } catch (Exception e) {
            MLog.i(TAG, e.toString());
        }

        ActivityUtils.finishAllActivities();
        MLog.d(TAG, "ExitApplication Mlog close time:" + (System.currentTimeMillis() - l));

        // The actual process kill is deferred by 500 ms through mDelayedStopHandler, so the
        // broadcasts and activity finishes issued above are queued before the database is closed
        // and System.exit runs.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * initialises this class.
     */
    private static Handler mDelayedStopHandler = new Handler() {
        public void handleMessage(Message msg) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[933] >> 5) & 1) > 0) {
                if (SwordProxy.proxyOneArg(msg, this, 41070).isSupported) {
                    return;
                }
            }
            try {
                // The database is closed before the process exits. If close() throws, the
                // exception is only logged and System.exit(0) is not reached.
                DBManager.close();
                System.exit(0);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };

    /**
     * Preloads the user state in every case except one: a third-party binding account exists and
     * reports isAccountBound() but not isBound(). In that case the method only logs. A null
     * binding account is treated like having no bound account. This method is called from
     * listener1.onSuccess.
     */
    public static void autoLoginToWeak() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 0) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41057).isSupported) {
                return;
            }
        }
        makeSureRegisterLoginManagerBeforeAutoLogin();
        OnBindingAccountInterface bindingAccount = ThirdManagerProxy.INSTANCE.getBindingAccount();
        if (bindingAccount != null && bindingAccount.isAccountBound()) {
            if (bindingAccount.isBound()) {
                UserHelper.preloadUserState();
            } else {
                MLogEx.Companion.getAutoLogin().info("MusicApplication", "autoLoginToWeak because third account is not login");
            }
        } else {
            UserHelper.preloadUserState();
        }
    }

    /**
     * Unlike getContext, this reads mContext directly, with no switch check. The background job in
     * doWhenPlayerServiceReady uses it.
     */
    static Context getGlobalContext() {
        return mContext;
    }

    /**
     * Connection passed to MainServiceHelper.bindToService in doWhenPlayerServiceReady. It keeps
     * MainServiceHelper.sService in sync with the binding so that ExitApplication can reach the
     * service.
     */
    private static final ServiceConnection mainService = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[531] >> 5) & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{className, service}, this, 37854).isSupported) {
                    return;
                }
            }
            MLog.i(
                    TAG,
                    "MainServiceHelper::onServiceConnected() ComponentName:"
                            + className);
            // The raw binder is wrapped through the AIDL Stub.asInterface and published in the
            // shared static field in the same expression. Other code can therefore use sService as
            // soon as this callback runs, before registerWidget is attempted.
            IMainService boundService = MainServiceHelper.sService = IMainService.Stub.asInterface(service);
            try {
                // If registration fails, the error is only logged and sService stays set.
                boundService.registerWidget();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[531] >> 6) & 1) > 0) {
                if (SwordProxy.proxyOneArg(className, this, 37855).isSupported) {
                    return;
                }
            }
            MLog.i(TAG, "sService = null by ServiceConnection|onServiceDisconnected() ComponentName:" + className);

            // Clearing the field makes ExitApplication's null check skip unRegisterWidget once the
            // service has gone away.
            MainServiceHelper.sService = null;
        }
    };

    /**
     * Runs its setup at most once per process, guarded by hasInitWhenPlayerServiceReady. The setup
     * registers the permission receiver on a background job, binds the main service, touches the
     * sound-effect ViewModel and sends the bindPlayService broadcast.
     */
    public static void doWhenPlayerServiceReady() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 0) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41049).isSupported) {
                return;
            }
        }
        if (hasInitWhenPlayerServiceReady) {
            return;
        }
        hasInitWhenPlayerServiceReady = true;
        MLog.d(TAG, "doWhenPlayerServiceReady()");

        MLog.i(TAG, "doWhenPlayerServiceReady(), register main interface");
        PlayerProcessProxyHelper.setDurationForRecent(10);

        // Receiver registration is handed to JobDispatcher's background work, so this method
        // continues to bind the service without waiting for it.
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                byte[] sSwitches = SwordSwitches.switches4;
                if (sSwitches != null && ((sSwitches[303] >> 0) & 1) > 0) {
                    if (SwordProxy.proxyOneArg(null, this, 36025).isSupported) {
                        return;
                    }
                }
                PlayerServiceHelper.INSTANCE.registerPermissionReceiver(getGlobalContext());
            }
        });
        // Binding completes asynchronously through mainService.onServiceConnected, so sService may
        // still be null when this method returns.
        MainServiceHelper.bindToService(mContext, mainService);

        // The returned ViewModel is discarded; the call is made only for its side effect of
        // obtaining the instance now.
        SoundEffectViewModel.Companion.getViewModel();
        Intent bindPlayServiceIntent = new Intent(BroadcastAction.bindPlayService);
        mContext.sendBroadcast(bindPlayServiceIntent);
    }

    /**
     * Only broadcasts applicationExit. Unlike ExitApplication, it changes no ProgramState flags,
     * keeps the service bound and does not end the process.
     */
    public static void exitActivity() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 2) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41051).isSupported) {
                return;
            }
        }
        try {
            MLog.d(TAG, "exitActivity");
            mContext.sendBroadcast(new Intent(
                    BroadcastAction.applicationExit));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Returns null if called before attachBaseContext has run.
     */
    public static Application getApp() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[930] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41044);
            if (result.isSupported) {
                return (Application) result.result;
            }
        }
        return app;
    }

    /**
     * Returns the base context until onCreate replaces it with the application context.
     */
    public static Context getContext() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41054);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return mContext;
    }

    public static MusicApplication getInstance() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[930] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41043);
            if (result.isSupported) {
                return (MusicApplication) result.result;
            }
        }
        return instance;
    }

    /**
     * Database setup runs through ThreadUtilsKt.runInJobDispatcher, so this method returns before
     * any database is ready. The lambda returns Unit because it implements a Kotlin function type.
     */
    private static void initDatabase() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[933] >> 0) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41065).isSupported) {
                return;
            }
        }
        ThreadUtilsKt.runInJobDispatcher(() -> {
            byte[] sSwitches2 = SwordSwitches.switches4;
            if (sSwitches2 != null && ((sSwitches2[933] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41068);
                if (result.isSupported) {
                    return (Unit) result.result;
                }
            }
            // If mContext is still null when the job runs, no database is initialised and no error
            // is raised.
            if (mContext != null) {
                // The hashCode result is ignored; calling it only forces
                // MusicDatabase.getInstance() to create the singleton on this worker thread.
                MusicDatabase.getInstance().hashCode();
                DBManager.init(mContext);
                ApkRoomDataBase.Companion.getDatabaseWithContext(mContext);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Created and started in programStart1, and stopped in ExitApplication.
     */
    private static NetWorkListener mNetworkListener;

    /**
     * 启动阶段的操作放在这里，尽量不要抛异常，不然造成用户打开应用崩溃.
     */
    public static void programStart1() {
        // First startup phase. It is skipped when it has already completed or when
        // ProgramState.playing is true.
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[930] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41048).isSupported) {
                return;
            }
        }
        if (ProgramState.programStarted1 || ProgramState.playing) {
            return;
        }

        MLog.d(TAG, "@@@ MusicApplication programStart1");
        // Every step shares one try block. An exception stops the remaining steps, but
        // programStarted1 is still set afterwards, so a failed phase is not retried on a later
        // call.
        try {

            QQMusicMTAReportUtil.init(getContext());

            new MLogTask().start();
            // Both getInstance calls are made only to create the preference singletons early;
            // their results are not used here.
            QQPlayerPreferences.getInstance();
            MusicPreferences.getInstance();
            // Asynchronous, so the steps that follow may run before the databases exist.
            initDatabase();

            mNetworkListener = new NetWorkListener(mContext);
            mNetworkListener.startListening();

            MLog.i(TAG, "init MusicPlayerHelper");

            // The ad manager is set up with a flag that is true only when the stored host type
            // equals 1.
            AdManagerProxy.INSTANCE.getAdManager().setup(mContext, QQPlayerPreferences.getInstance().getHostType() == 1);

            initDolbySupport();
            updateReportInfo();

        } catch (Exception e) {
            MLog.e("appStart mStartHandler step1", e);
        }
        ProgramState.programStarted1 = true;
    }

    /**
     * Submits a LOW-priority task to PriorityThreadPool that first applies the stored
     * configuration through DolbyHelper and then checks the support value. The task returns null
     * because the pool's job interface expects a result.
     */
    private static void initDolbySupport() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41058).isSupported) {
                return;
            }
        }
        PriorityThreadPool.getDefault().submit(context -> {
            byte[] sSwitches2 = SwordSwitches.switches4;
            if (sSwitches2 != null && ((sSwitches2[933] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 41069);
                if (result.isSupported) {
                    return result.result;
                }
            }
            DolbyHelper.applyDolbyConfig();
            DolbyHelper.checkDolbySupportValue();
            return null;
        }, PriorityThreadPool.Priority.LOW);
    }

    /**
     * Registers DependenceImpl as the dependency for the three connect managers. onCreate calls
     * this first, before BootLoaderManager.init.
     */
    private static void initModuleProvider() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 4) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41053).isSupported) {
                return;
            }
        }
        //组件化modulecommon部分
        ComponentConnectManager.INSTANCE.setDependence(DependenceImpl.INSTANCE);
        SongInfoConnectManager.INSTANCE.setDependence(DependenceImpl.INSTANCE);
        FolderInfoConnectManager.INSTANCE.setDependence(DependenceImpl.INSTANCE);
    }

    /**
     * Resets per-user state after a logout. It refreshes the request parameters, resets the push
     * proxy, clears cached protocol data, pulls user data again, records a forced logout and
     * finally saves the user cache.
     */
    public static void loginNull() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41056).isSupported) {
                return;
            }
        }
        CommonParamsHelper.refreshUserParams();
        WnsPushProxyImpl.Companion.getInstance().reset();
        ProtocolDBManager.getInstance().clear();
        MyUserDataHelper.pullAllUserData();
        TvPreferences.getInstance().setQqForceLogout(true);
        try {
            // A failure in the player's logout handling is logged so that saveUserCache below
            // still runs.
            MusicPlayerHelper.getInstance().onLogout();
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        UserHelper.INSTANCE.saveUserCache();
    }

    /**
     * Installs QQMusicCarUncaughtCrashHandler as the default handler for all threads, once,
     * guarded by ProgramState.programStarted2.
     */
    public static void programStart2double() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41050).isSupported) {
                return;
            }
        }
        if (!ProgramState.programStarted2) {
            MLog.d(TAG, "@@@ MusicApplication programStart2double");
            Thread
                    .setDefaultUncaughtExceptionHandler(new QQMusicCarUncaughtCrashHandler());
            ProgramState.programStarted2 = true;
        }
    }

    public static void updateReportInfo() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[930] >> 6) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41047).isSupported) {
                return;
            }
        }
        // Device id and user uin are pushed into ReportConfig. A missing uin is replaced with an
        // empty string so the setter never receives null.
        ReportConfig.INSTANCE.setDeviceId(PrivacyInfoUtils.getDeviceId());
        String uin = UserHelper.getUin();
        if (uin == null) {
            uin = "";
        }
        ReportConfig.INSTANCE.setOsName(uin);
    }

    public static boolean isInit = false;

    /**
     * Set at the start of onCreate's bootstrap, just before BootLoaderManager.init.
     */
    public static long startTime;

    /**
     * 程序入口
     */
    @Override
    public void attachBaseContext(Context mContext) {
        // Earliest framework callback for the Application. It runs before onCreate, so everything
        // set here is available to onCreate and to the BootLoaderManager started there.
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[930] >> 4) & 1) > 0) {
            if (SwordProxy.proxyOneArg(mContext, this, 41045).isSupported) {
                return;
            }
        }
        // The context and instance are stored before super.attachBaseContext, so the static
        // accessors work even during the logging and launch-marking calls that follow.
        MusicApplication.mContext = mContext;
        MusicApplication.instance = this;
        MLog.d(TAG, "onBaseContextAttached(3) " + mContext
                + ", isMain = " + ProcessUtil.checkMainProcess(mContext));
        // 标记appLaunch进程开始
        AppLaunchReport.INSTANCE.markProcessStart();
        super.attachBaseContext(mContext);
        MusicApplication.mContext = mContext;
        EdgeUtils.initMonitorConfig();
        // UtilContext is initialised with this Application. ExitApplication later reads it through
        // UtilContext.getApp() to reach the ContentResolver.
        UtilContext.init(getApplication());
        app = getApplication();
        // HotFixTask is started here, before onCreate and before any module setup.
        new HotFixTask().start();
        // 标记appLaunch进程关键流程开始
        AppLaunchReport.INSTANCE.markApplicationLaunchStart();
    }


    /**
     * Returns a cached ScaleResources built on first use. The cache is rebuilt only when
     * onConfigurationChanged calls initResources.
     */
    @Override
    public Resources getResources() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41060);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        if (null == resource) {
            resource = initResources();
        }
        return resource;
    }

    /**
     * 返回父类原始的Resources
     */
    public Resources getSystemResources() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41061);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        return super.getResources();
    }

    /**
     * Created on first call, so one store serves the process for its lifetime.
     */
    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41059);
            if (result.isSupported) {
                return (ViewModelStore) result.result;
            }
        }
        if (mViewModelStore == null) {
            mViewModelStore = new ViewModelStore();
        }
        return mViewModelStore;
    }

    /**
     * Reads the status-bar height from the unscaled resources, then wraps the same assets, display
     * metrics and configuration in a ScaleResources with density-dpi handling skipped. It
     * registers that wrapper with DensityUtils. Each call creates a new instance and re-registers
     * it.
     */
    public Resources initResources() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41062);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        Resources res = getSystemResources();
        QQMusicUIConfig.readSystemStatusBarHeight(res);

        final ScaleResources scaleResources = new ScaleResources(res.getAssets(), res.getDisplayMetrics(),
                res.getConfiguration());
        scaleResources.setSkipDensityDpi(true);
        DensityUtils.INSTANCE.setResources(scaleResources);
        return scaleResources;
    }

    /**
     * super runs first so the base Resources already reflect newConfig when initResources rebuilds
     * the scaled wrapper. The skin is notified only after the new resources are in place.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 6) & 1) > 0) {
            if (SwordProxy.proxyOneArg(newConfig, this, 41063).isSupported) {
                return;
            }
        }
        super.onConfigurationChanged(newConfig);
        resource = initResources();
        QQMusicCarSkinUtils.INSTANCE.getSkin().onConfigurationChanged(newConfig);
    }

    /**
     * Unless the proxy takes over, this registers module dependencies first, then publishes the
     * application context and hands the remaining startup to BootLoaderManager.
     */
    @Override
    public void onCreate() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[930] >> 5) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 41046).isSupported) {
                return;
            }
        }
        super.onCreate();
        MLog.i(TAG, "application onCreate start");

        initModuleProvider();
        // The chained assignment swaps mContext from the base context to the application context
        // and shares that same context with MerContextProvider.
        MerContextProvider.mContext = mContext = getApplication().getApplicationContext();
        app = getApplication();

        startTime = System.currentTimeMillis();
        BootLoaderManager.INSTANCE.init(mContext);
        MLog.i(TAG, "application onCreate End");
        // 标记整个APK启动流程结束
        AppLaunchReport.INSTANCE.markApplicationLaunchFinish();
    }

    /**
     * 通知other应用服务已经启动
     */
    public void sendStartUpBroadcast() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[932] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 41064).isSupported) {
                return;
            }
        }
        if (ProcessUtil.isMainProcess(mContext) && !isSendStartupBroadcast) {
            isSendStartupBroadcast = true;
            mContext.sendBroadcast(new Intent("qqmusiccar.intent.action.START_UP"));
        }
    }

    /**
     * The platform preferences are always opened first. They are then passed to
     * MMKVSharePreferencesProxy.getSharedPreferences, looked up by reflection and invoked with a
     * null receiver. A non-null result replaces them. A null result, or any Throwable during
     * lookup or invocation, falls back to the platform instance.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[933] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, mode}, this, 41067);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        SharedPreferences sharedPreferences = super.getSharedPreferences(name, mode);
        try {
            MMKVSharePreferencesProxy proxy = MMKVSharePreferencesProxy.INSTANCE;
            Method getSharedPreferencesMethod =
                    MMKVSharePreferencesProxy.class.getMethod(
                            "getSharedPreferences", String.class, SharedPreferences.class);
            SharedPreferences result = (SharedPreferences) getSharedPreferencesMethod
                    .invoke(null, name, sharedPreferences);
            if (result != null) {
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sharedPreferences;
    }

    /**
     * Returns this unless the proxy supplies a different Application; attachBaseContext and
     * onCreate use it.
     */
    private Application getApplication() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[933] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41066);
            if (result.isSupported) {
                return (Application) result.result;
            }
        }
        return this;
    }

    public static void makeSureRegisterLoginManagerBeforeAutoLogin() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[931] >> 6) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, null, 41055).isSupported) {
                return;
            }
        }
    }

    /**
     * Shared callback object through which the main process answers queries, such as user,
     * session, login state and playback state, from the UserHelper, SessionHelper and ProgramState
     * sources.
     */
    public static final IMainProcessProxyInterface mMainProcessInterface = new IMainProcessProxyInterface() {
        @Override
        public String getUserId() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[279] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35837);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return UserHelper.getUin();
        }

        @Override
        public String getAccessToken() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[279] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35835);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return UserHelper.getUin();
        }

        @Override
        public int getClientType() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35842);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            return UserHelper.getUserAccountType();
        }

        @Override
        public int getLoginState() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35848);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            // Maps the login state to 2 for a strong login, 1 for any other login and 0 for none.
            // The strong check comes first, so a strongly logged-in user gets 2 even though
            // isLoggedIn() is also true.
            return UserHelper.isStrongLoggedIn() ? 2 : UserHelper.isLoggedIn() ? 1 : 0;
        }

        @Override
        public boolean isVip() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35846);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            return LifeCycleManager.isBackground();
        }

        @Override
        public String getCookie() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[279] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35836);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return UserHelper.getUin();
        }

        @Override
        public boolean isPlaying() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[279] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35834);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            return ProgramState.playing;
        }

        @Override
        public int getSupportedQuality(List<String> songIdList, int quality) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[281] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songIdList, quality}, this, 35850);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            MLog.d(TAG, "playSongIdList(), songIdList.size: " + songIdList.size());
            ArrayList songKeyList = new ArrayList<>();
            for (String id : songIdList) {
                songKeyList.add(DataTransport.INSTANCE.parseSongKey(id));
            }
            PlaySongsViewModel viewModel = new ViewModelProvider(MusicApplication.getInstance(), PlaySongsViewModel.Companion.provideFactory())
                    .get(PlaySongsViewModel.class);
            if (viewModel != null) {
                viewModel.playSongKeyList(songKeyList, quality, new PlayQualityParam(), new HashMap<>());
            }
            return 0;
        }

        @Nullable
        @Override
        public String getEncryptedUrl(String filePath) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[281] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(filePath, this, 35851);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Looks up the key stored for this file path. The value is logged only when non-empty
            // and is returned as the query gave it, which can be empty or null.
            String ekey = AudioStreamFileEKeyTable.INSTANCE.query(filePath);
            if (!TextUtils.isEmpty(ekey)) {
                MLog.i("needPlayLocal", "ekey = " + ekey + ", filePath = " + filePath);
            }
            return ekey;
        }

        @Override
        public String getCdnHost() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[279] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35840);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "";
        }


        @NonNull
        @Override
        public String getDeviceId() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35844);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The device id here comes from SessionHelper's open UDID, while updateReportInfo
            // takes its device id from PrivacyInfoUtils.
            return SessionHelper.getOpenUdid();
        }

        @Override
        public String getUserNick() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[279] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35839);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return UserHelper.getUin();
        }

        @Override
        public String getAppVersion() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35841);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "";
        }

        @Override
        public SessionProxyInfo getSessionInfo() {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35847);
                if (result.isSupported) {
                    return (SessionProxyInfo) result.result;
                }
            }
            // Converts the current session into the SessionProxyInfo form the interface expects.
            return SessionHelper.toProxyInfo(SessionHelper.getCurrentSession());
        }

        // Saves a song while it plays and returns the new local path. It returns null when storage
        // is insufficient, when songInfo is null or when any exception occurs.
        @Override
        public String getPlayUrl(SongInfo songInfo, String url, @NonNull String urlVKey, @NonNull String qualityGuid) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[280] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{songInfo, url, urlVKey, qualityGuid}, this, 35845);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            try {
                if (!DownloadHelper.hasEnoughStorage()) {
                    MLogEx.Companion.getSaveWhenPlay().error(TAG, "storage not available");
                    return null;
                }
                if (songInfo != null) {
                    // The bit rate and file path are captured before saveSong so they can be
                    // restored on songInfo if saveSong returns an empty path.
                    int type = songInfo.getDownloadBitRate();
                    String oldFilePath = songInfo.getFilePath();
                    // Whether a quota request is needed is decided from the song before saving and
                    // passed to saveSong as the charge-cache flag.
                    boolean chargeCache = DownloadRptProtocol.needRequestQuota(songInfo);
                    String newPath = DownloadManager.saveSong(songInfo, url, urlVKey, qualityGuid, type, chargeCache);
                    if (TextUtils.isEmpty(newPath)) {
                        songInfo.setDownloadBitRate(type);
                        songInfo.setFilePath(oldFilePath);
                    }
                    // The log records the values after any restore, so on an empty path it shows
                    // the original bit rate and file path.
                    MLogEx.Companion.getSaveWhenPlay().info(TAG, "add save song:" + songInfo.getSongName() + " newPath:" + newPath + " download type:" + songInfo.getDownloadBitRate() + " filePath:" + songInfo.getFilePath());
                    return newPath;
                } else {
                    MLogEx.Companion.getSaveWhenPlay().error(TAG, "songInfo == null || song == null");
                }
            } catch (Exception e) {
                MLogEx.Companion.getSaveWhenPlay().errorThrowable(TAG, e);
            }
            MLogEx.Companion.getSaveWhenPlay().error(TAG, "return null");
            return null;
        }
    };

    /**
     * onError only logs the error code. onSuccess ignores the response bytes and runs
     * autoLoginToWeak.
     */
    public static OnResponseListener listener1 = new OnResponseListener() {
        @Override
        public void onError(int errorCode) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[888] >> 3) & 1) > 0) {
                if (SwordProxy.proxyOneArg(errorCode, this, 40708) .isSupported) {
                    return;
                }
            }
            MLogEx.Companion.getNetwork().info(TAG,"errorCode : " + errorCode);
        }

        @Override
        public void onSuccess(byte[] result) {
            byte[] sSwitches = SwordSwitches.switches4;
            if (sSwitches != null && ((sSwitches[888] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(result, this, 40707).isSupported) {
                    return;
                }
            }
            MLogEx.Companion.getNetwork().info(TAG,"OnResultListener onSuccess");
            autoLoginToWeak();
        }
    };

}

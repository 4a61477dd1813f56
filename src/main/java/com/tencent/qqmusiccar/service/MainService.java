/*
 * Runs the main-process side of a service that clients both start and bind. The IMainService stub
 * returned from onBind forwards query, favourite and play-mode calls to ThirdApiDataSourceBridge,
 * and forwards widget registration to a WidgetListener. onStartCommand turns a
 * WIDGET_CONTROL_COMMAND integer extra into a broadcast-action Intent and passes it to
 * handleCommand. When QQMusicServiceProxyHelper reports no connection, handleCommand parks the
 * action in pendingAction, and DelayStopHandler retries every 500 ms until SpecialFolderManager is
 * ready. Most methods first test one bit of SwordSwitches.switches4; when that bit is set and
 * SwordProxy reports the call as supported, they return the proxy's result instead of running
 * their own body.
 */
package com.tencent.qqmusiccar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.app.activity.AppStarterActivity;
import com.tencent.qqmusiccar.app.activity.AppStarterHandler;
import com.tencent.qqmusiccar.business.listener.IFavResultListener;
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController;
import com.tencent.qqmusiccar.business.userdata.SpecialFolderManager;
import com.tencent.qqmusiccar.startup.BootLoaderManager;
import com.tencent.qqmusiccar.syswidget.WidgetListener;
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences;
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainService extends Service {

    public static final String TAG = "MainService";

    /**
     * Message code for the deferred replay; the same value is used to queue, test for, cancel and
     * match the retry message.
     */
    private static final int ACTION_HANDLE_COMMAND = 0x1;
    /**
     * Built at the end of onCreate and dereferenced by registerWidget, unRegisterWidget,
     * handleCommand and the delayed replay, so those paths rely on onCreate having run, which the
     * service lifecycle orders before onBind and onStartCommand.
     */
    private WidgetListener mWidgetListener;

    /**
     * Binder handed to clients. Each call either returns the proxy's result or hands its arguments
     * to ThirdApiDataSourceBridge or mWidgetListener, so the returned strings and ints are
     * whatever those produce.
     */
    private IMainService.Stub mBinder = new IMainService.Stub() {

        @Override
        public String search(String key, int from) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            // The proxy branch is taken only when switches4 is present and bit 6 of byte 290 is
            // set; a byte of 0x40 gives (0x40 >> 6) & 1 = 1, while 0x3F gives 0 and falls straight
            // through to the bridge.
            if (switches4 != null && (switches4[290] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, from}, this, 35927);
                // A proxy that declines, with isSupported false, lets the normal path run, so the
                // bridge stays the fallback even when the switch bit is set.
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return ThirdApiDataSourceBridge.INSTANCE.search(key, from);
        }

        @Override
        public String getFolderList(int from, int size) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[290] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{from, size}, this, 35924);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return ThirdApiDataSourceBridge.INSTANCE.getFolderList(from, size);
        }

        @Override
        public String getSongInfoList(int from, int size, String command) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[290] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{from, size, command}, this, 35925);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return ThirdApiDataSourceBridge.INSTANCE.getSongInfoList(from, size, command);
        }

        @Override
        public String getLyric(long songId) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[290] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(songId, this, 35926);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return ThirdApiDataSourceBridge.INSTANCE.getLyric(songId);
        }

        @Override
        public String playFolderType(String type, int from, int size) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, from, size}, this, 35930);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The bridge takes the position before the folder type.
            return ThirdApiDataSourceBridge.INSTANCE.playFolderType(type, size, from);
        }

        @Override
        public void addToFavourite(List<String> mids, IFavResultListener listener) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            // The void methods fold the switch test and the proxy call into one condition, so a
            // supported proxy call replaces the whole body and nothing is forwarded.
            if (switches4 != null && (switches4[290] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{mids, listener}, this, 35928).isSupported) {
                return;
            }
            // Adding and removing share one bridge call, and the boolean selects the direction:
            // true here adds the mids to the favourites.
            ThirdApiDataSourceBridge.INSTANCE.addToRemoveFavourite(mids, true, listener);
        }

        @Override
        public void removeFromFavourite(List<String> mids, IFavResultListener listener) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{mids, listener}, this, 35929).isSupported) {
                return;
            }
            // False in the shared add/remove call selects removal.
            ThirdApiDataSourceBridge.INSTANCE.addToRemoveFavourite(mids, false, listener);
        }

        @Override
        public void isFavouriteMid(List<String> mids, IFavResultListener listener) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{mids, listener}, this, 35931).isSupported) {
                return;
            }
            ThirdApiDataSourceBridge.INSTANCE.isFavouriteMid(mids, listener);
        }

        @Override
        public int setPlayModeWithRet(int playMode) throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(playMode, this, 35932);
                if (result.isSupported) {
                    // The proxy result is unboxed to int, so on this path the proxy has to supply
                    // a non-null Integer.
                    return (Integer) result.result;
                }
            }
            return ThirdApiDataSourceBridge.INSTANCE.setPlayModeWithRet(playMode);
        }

        @Override
        public String requestOpenIdAuthConfig() throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[291] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35933);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return ThirdApiDataSourceBridge.INSTANCE.requestOpenIdAuthConfig();
        }

        @Override
        public void registerWidget() throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[290] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 35922).isSupported) {
                return;
            }
            // Registration state is kept by the WidgetListener built in onCreate, not by any field
            // of this service.
            mWidgetListener.registerWidget();
        }

        @Override
        public void unRegisterWidget() throws RemoteException {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[290] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 35923).isSupported) {
                return;
            }
            mWidgetListener.unregisterWidget();
        }
    };

    /**
     * Drives the pending-action replay loop. It is created along with the service, so its looper
     * is the one of the thread that constructs the service.
     */
    private final DelayStopHandler mDelayedStopHandler = new DelayStopHandler(this);

    @Override
    public IBinder onBind(final Intent intent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[288] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 35912);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        // Every bind, whatever its intent, receives the same stub instance.
        return mBinder;
    }

    @Override
    public void onCreate() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[288] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35911).isSupported) {
            return;
        }
        super.onCreate();
        // Until privacy is agreed, creation skips the app start and the boot-loader step and only
        // builds the widget listener.
        if (ImportantPreferences.INSTANCE.isPrivacyAgreed()) {
            // The callback given to startApp does nothing beyond its own switch check, so no
            // further work follows the app start here.
            AppStarterHandler.INSTANCE.startApp(() -> {
                byte[] lambdaSwitches = SwordSwitches.switches4;
                if (lambdaSwitches != null && (lambdaSwitches[289] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, null, 35919).isSupported) {
                    return;
                }
            });
            BootLoaderManager.INSTANCE.startOnceActivityProject(2);
        }
        mWidgetListener = new WidgetListener(this);
    }

    @Override
    public void onDestroy() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[289] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35918).isSupported) {
            return;
        }
        super.onDestroy();
    }

    private String pendingAction = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[289] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, flags, startId}, this, 35913);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MLog.i("MainService", "onStartCommand");

        // Check if need to start AppStarterActivity.
        boolean launchAppIsOk = QQMusicPermissionUtil.isPermissionGranted() && ImportantPreferences.INSTANCE.isPrivacyAgreed();
        // A null intent skips widget handling but still reaches improveProcessPriority and the
        // superclass.
        if (intent != null) {
            int widgetCommand = intent.getIntExtra("WIDGET_CONTROL_COMMAND", -1);
            // A widget command that arrives before the permission is granted and privacy is agreed
            // is rewritten to 8, so handleWidgetBroadcast opens AppStarterActivity instead of
            // controlling playback. The value -1 means the intent carries no widget command, and
            // such an intent is left unchanged.
            if (widgetCommand != -1 && !launchAppIsOk) {
                intent.putExtra("WIDGET_CONTROL_COMMAND", 8);
            }
            handleWidgetBroadcast(intent);
        }
        improveProcessPriority();
        // Returns the Service default start mode, so restart behaviour is the platform's.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Delivers a widget action to mWidgetListener at once when the player service proxy is
     * connected; otherwise it defers the action through mDelayedStopHandler.
     */
    private void handleCommand(Intent intent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[289] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(intent, this, 35915).isSupported) {
            return;
        }
        MLog.e("WidgetListener", "handleCommand");
        if (intent != null) {
            String action = intent.getAction();
            if (QQMusicServiceProxyHelper.isServiceConnected()) {
                // A direct delivery cancels any queued retry, so an action parked earlier is
                // superseded instead of being replayed afterwards.
                mDelayedStopHandler.removeMessages(ACTION_HANDLE_COMMAND);
                mWidgetListener.handleCommandFromService(action);
            } else {
                // Only the latest action is kept. For example, play/pause at 0 ms and then next at
                // 200 ms while disconnected leave only next, which the single retry queued at 0 ms
                // delivers around 500 ms if SpecialFolderManager is ready.
                pendingAction = action;
                // At most one retry is queued at a time, and repeated commands while disconnected
                // only update pendingAction.
                if (!mDelayedStopHandler.hasMessages(ACTION_HANDLE_COMMAND)) {
                    mDelayedStopHandler.sendEmptyMessageDelayed(ACTION_HANDLE_COMMAND, 500);
                }
            }
        }
    }


    /**
     * Maps the integer command to an action. Codes 1 to 7 and 16 go through handleCommand, 8
     * launches the app directly, 9 is accepted and ignored, and any other value is logged.
     */
    private void handleWidgetBroadcast(final Intent intent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[289] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(intent, this, 35916).isSupported) {
            return;
        }
        // The value -1 is the default when the extra is missing, and onStartCommand uses the same
        // sentinel.
        final int widgetCommand = intent.getIntExtra("WIDGET_CONTROL_COMMAND", -1);
        if (widgetCommand == -1) {
            MLog.e("MainService", "handleWidgetBroadcast() >>> COMMAND NOT FOR WIDGET");
            return;
        }

        MLog.d("WidgetListener", "MainService.onStartCommand >>> widgetCommand:" + widgetCommand);

        switch (widgetCommand) {
            case 3:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_PLAY_PAUSE");
                handleCommand(new Intent(BroadcastAction.serviceTogglePauseWidget));
                break;

            case 4:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_PRE");
                handleCommand(new Intent(BroadcastAction.servicePreviousWidget));
                break;

            case 5:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_NEXT");
                handleCommand(new Intent(BroadcastAction.serviceNextWidget));
                break;

            case 16:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_FAV");
                handleCommand(new Intent(BroadcastAction.serviceFavWidget));
                break;

            case 6:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_PLAY_MODE");
                handleCommand(new Intent(BroadcastAction.servicePlayModeWidget));
                break;

            case 1:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_CHANGE_BACKGROUND_SMALL");
                handleCommand(new Intent(BroadcastAction.serviceBackgroundTransparentSmall));
                break;

            case 2:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_CHANGE_BACKGROUND_MIDDLE");
                handleCommand(new Intent(BroadcastAction.serviceBackgroundTransparentMiddle));
                break;

            case 7:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_DESK_LYRIC");
                Intent lyricIntent = new Intent(BroadcastAction.serviceShowDesklyric);
                // Toggles the desktop lyric from the stored enabled flag before forwarding the
                // show action, so the controller changes state at once even when the forwarded
                // action is deferred.
                if (QQPlayerPreferences.getInstance().isDeskLyricEnabled()) {
                    DeskLyricController.getInstance().closeDeskLyric();
                } else {
                    DeskLyricController.getInstance().openDeskLyric();
                }
                handleCommand(lyricIntent);
                break;

            case 8:
                MLog.d("WidgetListener", "MainService.onStartCommand >>> WIDGET_OPEN_APP");
                MLog.d("WidgetListener", "CLICK_WIDGET_STATISTIC_START_APP");
                Intent newIntent = new Intent(Intent.ACTION_MAIN);
                newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                newIntent.setClass(MusicApplication.getContext(), AppStarterActivity.class);
                // NEW_TASK is needed because a service has no activity task of its own;
                // RESET_TASK_IF_NEEDED brings an existing task forward as a launcher tap would.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                newIntent.putExtra("WIDGET_STATISTIC_START_APP", true);
                startActivity(newIntent);
                break;

            case 9:
                // Handled silently.
                break;

            default:
                MLog.e("WidgetListener", "MainService.onStartCommand >>> UNKNOWN COMMAND:" + widgetCommand);
                break;
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[289] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(intent, this, 35917).isSupported) {
            return;
        }
        MLog.i("RSE#MainService", " [sendBroadcast] " + intent);
        super.sendBroadcast(intent);
    }

    /**
     * Holds the service weakly so queued retries do not keep a destroyed service reachable, and
     * each message checks the reference before using it.
     */
    private static class DelayStopHandler extends Handler {
        private final WeakReference<MainService> serviceRef;

        DelayStopHandler(MainService service) {
            super(Looper.myLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[294] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(msg, this, 35954).isSupported) {
                return;
            }
            final MainService service = serviceRef.get();
            // Other message codes, and a service that has already been collected, are ignored.
            if (service != null && msg.what == ACTION_HANDLE_COMMAND) {
                try {
                    // Readiness of SpecialFolderManager, not the proxy connection, gates the
                    // replay; while it is not ready, the handler reposts itself every 500 ms with
                    // no limit.
                    if (SpecialFolderManager.getInstance().isReady()) {
                        MLog.i("MainService", " mDelayedStopHandler start " + service.pendingAction);
                        service.mWidgetListener.handleCommandFromService(service.pendingAction);
                        service.pendingAction = null;
                    } else {
                        sendEmptyMessageDelayed(ACTION_HANDLE_COMMAND, 500);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the listener, ends the retry loop:
                    // nothing is reposted and pendingAction keeps its value.
                    MLog.e("MainService", e.getMessage());
                }
            }
        }
    }

    /**
     * 为了让主进程的优先级看起来更高
     */
    private void improveProcessPriority() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[289] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35914).isSupported) {
            return;
        }
        MLog.e("MainService", "improveProcessPriority!!!");
        // TODO: 需要实现具体的提权操作
    }
}

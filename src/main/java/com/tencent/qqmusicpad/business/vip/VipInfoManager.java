/*
 * Process-wide singleton that triggers re-checks of song switch permissions and handles VIP info
 * replies. initSongSwitchCheck schedules a delayed refresh on the main thread when the last check
 * is unset or a day old, and registers a login listener. Login success and logout trigger the same
 * refresh. refreshSongInfoPermission resets SongSwitchManager's state, notifies registered
 * listeners and stores the check time. release undoes the listener registration and drops pending
 * posts.
 */
package com.tencent.qqmusicpad.business.vip;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs;
import com.tencent.qqmusicpad.business.userdata.songswitch.SongSwitchManager;
import com.tencent.qqmusicpad.business.vip.data.VipInfoResponse;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import java.util.ArrayList;

public class VipInfoManager {
    private static final String TAG = "VipInfoManager";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one is created.
     */
    public static VipInfoManager getInstance() {
        if (VipInfoManager.instance == null) {
            synchronized (VipInfoManager.class) {
                if (VipInfoManager.instance == null) {
                    VipInfoManager.instance = new VipInfoManager();
                }
            }
        }
        return VipInfoManager.instance;
    }

    /**
     * Kept free of nulls and duplicates by the register method, and notified in registration order
     * by refreshSongInfoPermission.
     */
    private ArrayList<OnRefreshSongInfoListener> listeners = new ArrayList<OnRefreshSongInfoListener>();
    private static volatile VipInfoManager instance;

    public interface OnRefreshSongInfoListener {
        void onRefreshSongInfoSwitch();
    }

    /**
     * Reply handler for a VIP info request; this class never sends such a request itself.
     */
    public ICallbackListener responseCallback = new ICallbackListener.CallbackListenerStub() {
        @Override
        public void onResult(int result, int respCode, int flag, ResponseMsg respMsg)
                throws RemoteException {
            MLog.i(TAG, "result -> " + result + "  respCode1 -> " + respCode);
            // A failed result or an empty body is dropped silently.
            if (result != 0 || respMsg.getData() == null) {
                return;
            }
            String respStr = new String(respMsg.getData());
            MLog.i(TAG, "respMsg -> " + respStr);
            try {
                VipInfoResponse vipInfoResponse = JsonUtil2.fromJson(VipInfoResponse.class,
                        respStr);
                // Besides code 0, a logged-in user and non-null data are both required before
                // anything is updated.
                if (vipInfoResponse.code == 0) {
                    LocalUser user = UserManager.Companion.getInstance(
                            MusicApplication.getContext()).getUser();
                    if (user == null) {
                        return;
                    }
                    if (vipInfoResponse.getData() == null) {
                        return;
                    }
                    // update() runs first, so the download-task refresh follows it.
                    vipInfoResponse.getData().update();
                    VipInfoResponse.VipData.VipInfo vipInfo = vipInfoResponse.getData().info;
                    ((DownloadManager_Songs) AppContainer.getInstance(15)).notifyTaskRefresh();
                }
            } catch (Exception e) {
                // Parse errors and any exception from update or the refresh are caught here and
                // only printed.
                e.printStackTrace();
            }


        }

        @Override
        public void handleState(int state) throws RemoteException {
            MLog.i(TAG, "handleState -> " + state);
        }
    };
    /**
     * Bound to the main looper, so the delayed check runs on the UI thread whichever thread calls
     * initSongSwitchCheck.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void initSongSwitchCheck() {

        long checkLastTime = AppConfig.getAppConfig().getLastSongSwitchCheckTime();
        long duration = System.currentTimeMillis() - checkLastTime;
        MLog.i(TAG, "initSongSwitchCheck  duration -> " + duration);
        // 24*60*60*1000 is 86,400,000 ms; for example, a last check 90,000,000 ms ago schedules
        // the refresh, while one 3,600,000 ms ago does not. A stored time of 0 means never
        // checked.
        if (checkLastTime == 0 || duration >= (24 * 60 * 60 * 1000)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The time is read again after the 15-second delay. If a login or logout
                    // refresh happened meanwhile, it stored a new time, so this check is skipped
                    // instead of refreshing twice.
                    long checkLastTime = AppConfig.getAppConfig().getLastSongSwitchCheckTime();
                    long duration = System.currentTimeMillis() - checkLastTime;
                    if (checkLastTime == 0 || duration >= (24 * 60 * 60 * 1000)) {
                        refreshSongInfoPermission();
                    }
                }
            }, 15 * 1000);
        }

        // Paired with delListener in release.
        UserManager.Companion.getInstance(MusicApplication.getContext()).addListener(loginListener);
    }

    /**
     * Also cancels a pending delayed check; registered refresh listeners are kept.
     */
    public void release() {
        UserManager.Companion.getInstance(MusicApplication.getContext()).delListener(loginListener);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only login success and logout react; the other callbacks are no-ops.
     */
    UserManagerListener loginListener = new UserManagerListener() {

        @Override
        public void onRefreshUserinfo(int result, String message) {

        }

        @Override
        public void onloginFail(int retcode, String message, String action) {

        }

        @Override
        public void onloginOK(Boolean forceRefresh, String message) {
            MLog.i(TAG, "onLoginOk!");
            refreshSongInfoPermission();
        }

        @Override
        public void onLoginCancel() {
        }

        @Override
        public void onLogout() {
            MLog.i(TAG, "onLoginOut");
            refreshSongInfoPermission();
        }

        @Override
        public void onUpdate(int result, int code) {

        }

    };

    public void refreshSongInfoPermission() {
        MLog.i(TAG, "refreshSongInfoPermission!!!!!!!!!!!!!!!!!!!!!");
        // The state is reset to 0 before listeners are told, so they observe the reset.
        SongSwitchManager.getInstance().setState(0);
        for (OnRefreshSongInfoListener listener : listeners) {
            if (listener != null) {
                listener.onRefreshSongInfoSwitch();
            }
        }
        // The time is stored after notifying, which restarts the 24-hour window checked by
        // initSongSwitchCheck.
        AppConfig.getAppConfig().setSongSwitchCheckTime(System.currentTimeMillis());
    }

    public void registerOnRefreshSongInfoListener(OnRefreshSongInfoListener listener) {
        MLog.i(TAG, "registerOnRefreshSongInfoListener  ->  " + listener);
        if (listener == null) {
            return;
        }
        // contains compares with equals, so registering the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        MLog.i(TAG, "onRefreshSongInfoListeners size  ->  " + listeners.size());
    }

    public void unRegisterOnRefreshSongInfoListener(OnRefreshSongInfoListener listener) {
        MLog.i(TAG, "unRegisterOnRefreshSongInfoListener  ->  " + listener);
        if (listener == null) {
            return;
        }
        // Unregistering a listener that is absent changes nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        MLog.i(TAG, "onRefreshSongInfoListeners size  ->  " + listeners.size());
    }

}

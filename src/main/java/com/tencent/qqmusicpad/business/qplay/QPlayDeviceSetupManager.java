/*
 * Drives a state machine that puts the device on a speaker's wifi and then waits for an outcome,
 * announcing every change of setupState with the broadcast
 * ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED. setAppContext and setScanResult must be called before
 * connectToSpeaker. connectToSpeaker registers wifiStateReceiver, adds and enables the network
 * from scanResult, and arms a 40 s check in timeoutHandler. When the receiver sees a CONNECTED
 * event on the speaker SSID or the original SSID in the matching state, it posts message 18 to
 * resultHandler. resultHandler then polls for SETUP_SUCCEEDED on a background task for up to 40 s
 * and otherwise marks the setup failed. The receiver unregisters itself once it hears a broadcast
 * while the state is SETUP_SUCCEEDED or SETUP_FAILED.
 */
package com.tencent.qqmusicpad.business.qplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.AppContainer;

import java.util.Random;

/**
 * 通过连接音响 wifi 为音响设置 QPlay，并通过广播通知设置状态的变化.
 */

public class QPlayDeviceSetupManager extends AppContainer {

    private static final String TAG = "QPlayDeviceSetupManager";

    /**
     * Snapshot of the connection taken in connectToSpeaker; its SSID lets the receiver and timeout
     * recognise a return to the original network.
     */
    private WifiInfo originWifiInfo = null;
    private String targetSsid = "";
    private WifiManager wifiManager = null;
    /**
     * Cleared in connectToSpeaker; getOriginSsid derives the name from originWifiInfo instead.
     */
    private String originSsid = "";
    private ScanResult scanResult = null;
    /**
     * Volatile because it is read and written from the main-looper handler, the broadcast receiver
     * and the AsyncTask background thread.
     */
    private volatile SetupState setupState = SetupState.WAITING_FOR_SETUP;
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SetupState ss = getSetupState();
            if (null != appContext && msg.what == 33) {
                ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The timeout only judges the two connecting states; in any other state the
                // message is ignored.
                if (null != network &&
                        (ss == SetupState.CONNECTING_SPEAKER_WIFI || ss == SetupState.CONNECTING_ORIGIN_WIFI)) {
                    // 超时后网络仍无法连接则设置状态为连接失败
                    if (!network.isConnected()) {
                        // Besides failing the setup, a timed-out connection attempt is dropped by
                        // disconnecting wifi.
                        setupState = SetupState.SETUP_FAILED;
                        appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
                        ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).disconnect();
                    } else { // 超时后网络仍未转为目标 wifi 状态则设置状态为连接失败
                        WifiInfo wInfo = ((WifiManager) appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                        // The expected SSID follows the state: for example, if the original
                        // connection reported "\"Home\"", getOriginSsid yields Home.
                        String expectedSsid = ss == SetupState.CONNECTING_SPEAKER_WIFI
                                ? (null != scanResult ? scanResult.SSID : "") : getOriginSsid();
                        // A connection to any other SSID, or missing SSID info, also counts as
                        // failure.
                        if (wInfo == null || wInfo.getSSID() == null || !expectedSsid.equals(wInfo.getSSID().replace("\"", ""))) {
                            setupState = SetupState.SETUP_FAILED;
                            appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
                        }
                    }
                }
            }
        }
    };
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // 监听到网络连接状态变化，若尝试连接到设备音响或原来的 wifi 则判断是否真正连接到
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.DetailedState state = info.getDetailedState();
                    // Intermediate states such as CONNECTING or OBTAINING_IPADDR are ignored; only
                    // a full connection is compared.
                    if (state == NetworkInfo.DetailedState.CONNECTED) {
                        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (null != wifiInfo) {
                            String connectedSsid = wifiInfo.getSSID();
                            if (null != connectedSsid) {
                                // WifiInfo.getSSID wraps UTF-8 names in double quotes while
                                // ScanResult.SSID does not, so quotes are stripped before
                                // comparing.
                                String prettyConnectedSsid = connectedSsid.replace("\"", "");
                                if (null != scanResult && scanResult.SSID.equals(prettyConnectedSsid)
                                        && setupState == SetupState.CONNECTING_SPEAKER_WIFI) {
                                    setupState = SetupState.SENDING_MSG_TO_SPEAKER;
                                    appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
                                    // Removing any pending 18 first keeps at most one unhandled
                                    // result message queued.
                                    resultHandler.removeMessages(18);
                                    Message msgToSend = Message.obtain(resultHandler, 18);
                                    msgToSend.obj = true; // 标记连接到了音响 wifi
                                    msgToSend.sendToTarget();
                                } else if (null != originWifiInfo && originWifiInfo.getSSID().replace("\"", "").equals(prettyConnectedSsid)
                                        && setupState == SetupState.CONNECTING_ORIGIN_WIFI) {
                                    setupState = SetupState.CONNECTED_ORIGIN_WIFI;
                                    appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
                                    resultHandler.removeMessages(18);
                                    Message msgToSend = Message.obtain(resultHandler, 18);
                                    msgToSend.obj = false; // 标记连接到了原来的 wifi
                                    msgToSend.sendToTarget();
                                }
                            }
                        }
                    }
                }
            } else if ("ACTION_FILTER_DLNA_FINDDEVICE".equals(action)) {
                // 找到设备时不做处理
            } else if ("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED".equals(action)) {
                // The receiver also hears its own state broadcasts and unregisters once a terminal
                // state is reached; the empty catch absorbs the exception thrown if it is already
                // unregistered.
                if ((setupState == SetupState.SETUP_SUCCEEDED || setupState == SetupState.SETUP_FAILED) && null != appContext) {
                    try {
                        appContext.unregisterReceiver(wifiStateReceiver);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread regardless of who posts.
     */
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (setupState == SetupState.SETUP_SUCCEEDED || setupState == SetupState.SETUP_FAILED) return;
            // The Boolean cast happens before the what check, so every message sent here needs a
            // Boolean obj.
            final boolean sentFromSpeakerWifi = (Boolean) msg.obj;
            if (msg.what == 18) { // 等待设置结果，超时仍未成功则视为失败
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Up to 20 polls of 2000 ms, about 40 s, ending early on success; an
                        // interrupted sleep is logged and the loop continues.
                        for (int i = 0; i < 20; i++) {
                            if (setupState == SetupState.SETUP_SUCCEEDED) break;
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                MLog.e(TAG, e);
                            }
                        }
                        // From the speaker path, failure is set only if the state is still
                        // SENDING_MSG_TO_SPEAKER, so a state that has moved on is left alone; from
                        // the origin path, anything short of success becomes failure.
                        if (sentFromSpeakerWifi) {
                            if (setupState == SetupState.SENDING_MSG_TO_SPEAKER) {
                                setupState = SetupState.SETUP_FAILED;
                                appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
                            }
                        } else {
                            if (setupState != SetupState.SETUP_SUCCEEDED) {
                                setupState = SetupState.SETUP_FAILED;
                                appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        }
    };

    /**
     * SETUP_SUCCEEDED and SETUP_FAILED are terminal: resultHandler ignores messages in them and
     * the receiver unregisters on them.
     */
    public static enum SetupState {
        WAITING_FOR_SETUP, // 初始状态
        CONNECTING_SPEAKER_WIFI, // 连接到设备 wifi
        SENDING_MSG_TO_SPEAKER, // 向设备发送携带原 wifi 信息的消息
        CONNECTING_ORIGIN_WIFI, // 尝试连接到原 wifi
        CONNECTED_ORIGIN_WIFI, // 连接到原 wifi
        SETUP_SUCCEEDED, // 添加 wifi 成功
        SETUP_FAILED
    }

    /**
     * Shared by all callers; connectToSpeaker returns false, and the timeout and enableWifi do
     * nothing, while it is null.
     */
    private static Context appContext;

    private QPlayDeviceSetupManager() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void init() {
        // Passes the singleton to AppContainer.setInstance with the id 30; the holder class
        // creates the instance on first use.
        setInstance(InstanceHolder.INSTANCE, 30);
    }

    private static class InstanceHolder {
        private static final QPlayDeviceSetupManager INSTANCE = new QPlayDeviceSetupManager();
    }

    /**
     * 记录要连接的音响 wifi 扫描结果
     */
    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    // 生成 1000~3000 毫秒之间的随机时间
    public int randomDelayMillis() {
        // nextFloat gives a value in [0, 1), so the result spans 1000 to 2999; for example, 0.5
        // gives 0.5 × 2000 + 1000 = 2000 ms.
        return (int) ((new Random(System.currentTimeMillis()).nextFloat() * 2000) + 1000);
    }

    public boolean connectToSpeaker(String ssid) {
        if (null == appContext) {
            return false;
        }
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // Captured before the speaker network is enabled, so it still describes the original
        // connection.
        originWifiInfo = wifiManager.getConnectionInfo();

        final String password = "";

        originSsid = "";
        // Only stored; the network actually added comes from scanResult, not from this argument.
        targetSsid = ssid;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("ACTION_FILTER_DLNA_FINDDEVICE");
        intentFilter.addAction("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED");
        // Registered before the first state broadcast, so the receiver is listening for the
        // speaker connection and later terminal states.
        appContext.registerReceiver(wifiStateReceiver, intentFilter);
        setupState = SetupState.CONNECTING_SPEAKER_WIFI;
        appContext.sendBroadcast(new Intent("ACTION_FILTER_QPLAY_SETUP_STATE_CHANGED"));
        // Dereferences scanResult, so setScanResult must be called first.
        addWifiNetwork(wifiManager, scanResult.SSID, password, scanResult.capabilities);
        timeoutHandler.removeMessages(33);
        // Re-arms a single 40 s timeout, replacing any check still pending from an earlier call.
        timeoutHandler.sendEmptyMessageDelayed(33, 40000);
        return true;
    }

    /**
     * Picks the configuration from detectEncryption: OPEN and WEP each get a branch, while PSK and
     * EAP both fall to the WPA-PSK branch. Each branch adds the network, enables it with the
     * others disabled, then turns wifi on.
     */
    private void addWifiNetwork(WifiManager wifiManager, String ssid, String password, String capabilities) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        String security = detectEncryption(capabilities);
        if (security.equals("OPEN")) {
            wifiConfig.SSID = "\"" + ssid + "\"";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            int netId = wifiManager.addNetwork(wifiConfig);
            wifiManager.enableNetwork(netId, true);
            enableWifi(wifiManager);
        } else if (security.equals("WEP")) {
            wifiConfig.SSID = "\"" + ssid + "\"";
            // The key is quoted, which the platform reads as an ASCII WEP key rather than hex.
            wifiConfig.wepKeys[0] = "\"" + password + "\"";
            wifiConfig.wepTxKeyIndex = 0;
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            int netId = wifiManager.addNetwork(wifiConfig);
            wifiManager.enableNetwork(netId, true);
            enableWifi(wifiManager);
        } else {
            wifiConfig.SSID = "\"" + ssid + "\"";
            wifiConfig.preSharedKey = "\"" + password + "\"";
            wifiConfig.hiddenSSID = true;
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            int netId = wifiManager.addNetwork(wifiConfig);
            wifiManager.enableNetwork(netId, true);
            enableWifi(wifiManager);
        }
    }

    private void enableWifi(WifiManager wifiManager) {
        if (appContext == null || wifiManager == null) return;
        // A missing setting reads as 0, so wifi is switched on unless airplane mode reports 1.
        int airplanMode = Settings.System.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        if (airplanMode != 1) {
            wifiManager.setWifiEnabled(true);
        }
    }

    private String detectEncryption(String capabilities) {
        String[] encryptions = {"WEP", "PSK", "EAP"};
        // Scanning from the end gives priority EAP over PSK over WEP; for example,
        // "[WPA2-PSK-CCMP][ESS]" yields PSK, and "[ESS]" matches none and yields OPEN.
        for (int i = encryptions.length - 1; i >= 0; i--) {
            if (capabilities.contains(encryptions[i])) {
                return encryptions[i];
            }
        }
        return "OPEN";
    }

    public boolean isOpenNetwork(ScanResult sr) {
        if (null != sr) {
            return detectEncryption(sr.capabilities).equals("OPEN");
        }
        return false;
    }

    public ScanResult getScanResult() {
        return this.scanResult;
    }

    public SetupState getSetupState() {
        return this.setupState;
    }

    public String getOriginSsid() {
        // Quotes are stripped to match the unquoted form used in comparisons; returns "" before
        // any connectToSpeaker call.
        return null != originWifiInfo ? originWifiInfo.getSSID().replace("\"", "") : "";
    }

}

/*
 * Tracks Bluetooth audio output for the player and pauses playback when an A2DP device that was
 * connected drops away. init must run first because appContext is used for permission checks, the
 * profile proxies and receiver registration. register opens the A2DP and HEADSET profile proxies
 * through the default adapter, which fill their fields later in callbacks. It also subscribes
 * stateReceiver for A2DP connection broadcasts. Each public method first tests a bit in
 * SwordSwitches.switches6; when the bit is set and SwordProxy reports the call as supported, the
 * proxy's result replaces the method's own body.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import java.util.List;

public class BluetoothListener {
    @SuppressLint("NewApi")
    private BluetoothHeadset headsetProfile;
    /**
     * Created lazily by getInstance; init sets it back to null, so the next getInstance builds a
     * fresh object while any object handed out earlier keeps whatever it registered.
     */
    private static BluetoothListener instance;

    /**
     * The method is synchronized, so concurrent first callers still end up sharing one instance.
     * The SwordProxy path can return its own object instead.
     */
    public static synchronized BluetoothListener getInstance() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1001] >> 1) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 64010);
            if (swordProxyResult.isSupported) {
                return (BluetoothListener) swordProxyResult.result;
            }
        }
        if (instance == null) {
            instance = new BluetoothListener();
        }
        return instance;
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    public BluetoothListener() {
        SDKLog.info("BluetoothListener", "BluetoothListener init");
    }

    /**
     * Stores the context in a static field shared by every instance. Call it before register and
     * the query methods, since they all read appContext.
     */
    public static void init(Context context) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1001] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 64014).isSupported) {
            return;
        }
        instance = null;
        appContext = context;
    }

    private static Context appContext = null;
    /**
     * Set by register from BluetoothAdapter.getDefaultAdapter(); it stays null before register and
     * on devices without Bluetooth, so both connection checks then return false.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Filled asynchronously by the A2DP ServiceListener, so it can still be null just after
     * register returns. unRegister closes it and sets it back to null.
     */
    private BluetoothA2dp a2dpProfile;
    /**
     * Non-null only between register and unRegister; unRegister uses it as the marker that
     * receivers and proxies are currently attached.
     */
    private A2dpListener a2dpListener;

    /**
     * Returns true only when permission allows it and the adapter reports the A2DP profile as
     * connected. Before register the adapter is null, so the answer is false.
     */
    public boolean isA2dpConnected() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1006] & 1) > 0)) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64049);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Extra gate in test mode on API 34+, checked before the general check below;
        // checkSelfPermission returns 0 when the permission is granted.
        if (QQMusicConfigNew.isTestMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != 0) {
                    SDKLog.debug(
                            TAG,
                            "[BluetoothA2DPConnected]SDK version >= 34 and bluetooth connection permission denied");
                    return false;
                }
            }
        }
        // From API 31 the adapter's connection query needs BLUETOOTH_CONNECT. When appContext is
        // null this check is skipped and the adapter query still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {// Android 12 起需要 BLUETOOTH_CONNECT 权限
            if (appContext != null) {
                if (ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != 0) {
                    SDKLog.warn(TAG, "a2dp checkSelfPermission fail");
                    return false;
                }
            }
        }
        // getProfileConnectionState(2) asks about BluetoothProfile.A2DP, and a result of 2 is
        // BluetoothProfile.STATE_CONNECTED; connecting or disconnecting states give false.
        if ((this.bluetoothAdapter != null) && (this.bluetoothAdapter.getProfileConnectionState(2) == 2)) {
            SDKLog.debug(TAG, "a2dp connect");
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public boolean isHeadsetConnected() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1006] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64055);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != 0) {
                SDKLog.debug(TAG, "[BluetoothHeadSetConnected]SDK version >= 31 and bluetooth connection permission denied");
                return false;
            }
        }
        if ((this.bluetoothAdapter != null) && (this.bluetoothAdapter.getProfileConnectionState(1) == 2)) {
            SDKLog.debug(TAG, "headset connect");
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public BluetoothDevice getA2dpConnectedDevice() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1006] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64056);
            if (swordProxyResult.isSupported) {
                return (BluetoothDevice) swordProxyResult.result;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(appContext, "android.permission.BLUETOOTH_CONNECT") != 0) {
                SDKLog.debug(TAG, "[getBluetoothA2DPConnectedDevice]SDK version >= 31 and bluetooth connection permission denied");
                return null;
            }
        }
        if (this.a2dpProfile != null) {
            List deviceList = this.a2dpProfile.getConnectedDevices();
            if ((deviceList != null) && (!deviceList.isEmpty())) {
                SDKLog.debug(TAG, " devicelist 0 : " + deviceList.get(0));
                return (BluetoothDevice) deviceList.get(0);
            }
        }
        return null;
    }

    private static final String TAG = "BluetoothListener";

    /**
     * Seeded by register from isA2dpConnected, then overwritten on every A2DP broadcast with
     * whether the previous state was connected.
     */
    private boolean lastA2dpConnectState = false;

    /**
     * Handles the actions filtered in register. Adapter state changes and the two music actions
     * reach no branch and do nothing; only A2DP connection transitions can act.
     */
    private final BroadcastReceiver stateReceiver =
            new BroadcastReceiver() {
                public void onReceive(Context context,
                                      Intent intent) {
                    byte[] switches = SwordSwitches.switches6;
                    if (switches != null && ((switches[997] >> 4) & 1) > 0) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 63981);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                    }
                    String action = intent.getAction();
                    SDKLog.debug(TAG, "onReceive " + action);
                    if (action == null) {
                        return;
                    }
                    if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        return;
                    }
                    if (action.equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")) {
                        boolean a2dpConnected = false;
                        // A missing STATE extra defaults to 0, so it counts as not connected.
                        if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0) == 2) {
                            a2dpConnected = true;
                        }
                        lastA2dpConnectState = intent.getIntExtra("android.bluetooth.profile.extra.PREVIOUS_STATE", 0) == 2;
                        SDKLog.warn(TAG, "a2dpConnected is " + a2dpConnected + ", mLastA2DPConnectState is " + lastA2dpConnectState);

                        // Pauses only on a drop from connected. For example, PREVIOUS_STATE 2 and
                        // STATE 0 pause playback, while PREVIOUS_STATE 1 (connecting) and STATE 0
                        // do not.
                        if (!a2dpConnected && lastA2dpConnectState) {
                            if (PlayStateHelper.isPlayingForUI()) {
                                try {
                                    QQMusicServiceHelper.pause(false, 6);
                                } catch (Exception e) {
                                    MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/BluetoothListener$3", "onReceive");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            };

    /**
     * Call after init. It starts with unRegister so a second register does not stack receivers or
     * profile proxies. The receiver is registered even when the adapter is null or the proxy calls
     * throw.
     */
    public void register() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1002] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64021);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        SDKLog.info(TAG, "register");
        unRegister();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter != null) {
            try {
                // getProfileProxy returns at once; the proxy object only arrives later in
                // onServiceConnected, which is why a2dpProfile may be null for a while.
                this.bluetoothAdapter.getProfileProxy(appContext, new BluetoothProfile.ServiceListener() {
                    public void onServiceConnected(int profileType,
                                                   BluetoothProfile profile) {
                        byte[] switches = SwordSwitches.switches6;
                        // With the switch bit clear, the proxy is stored directly. Otherwise
                        // SwordProxy gets first refusal, and the same storing code runs only when
                        // it reports the call unsupported.
                        if (switches == null || ((switches[992] >> 4) & 1) <= 0) {
                            if (profileType == BluetoothProfile.A2DP) {
                                BluetoothListener.this.a2dpProfile = ((BluetoothA2dp) profile);
                            }
                            SDKLog.debug(TAG, "onServiceConnected A2DP profile " + profileType);
                            return;
                        }
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{profileType, profile}, this, 63941);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                        if (profileType == BluetoothProfile.A2DP) {
                            BluetoothListener.this.a2dpProfile = ((BluetoothA2dp) profile);
                        }
                        SDKLog.debug(TAG, "onServiceConnected A2DP profile " + profileType);
                    }

                    // Apart from forwarding to SwordProxy when its bit is set, this callback does
                    // nothing.
                    public void onServiceDisconnected(int profileType) {
                        byte[] switches = SwordSwitches.switches6;
                        if (switches != null && ((switches[994]) & 1) > 0) {
                            SwordProxy.proxyOneArg(profileType, this, 63953);
                        }
                    }
                }, BluetoothProfile.A2DP);

                // A second, independent proxy request for the HEADSET profile, handled the same
                // way as the A2DP one above.
                this.bluetoothAdapter.getProfileProxy(appContext, new BluetoothProfile.ServiceListener() {
                    public void onServiceConnected(int profileType,
                                                   BluetoothProfile profile) {
                        byte[] switches = SwordSwitches.switches6;
                        if (switches == null || ((switches[994] >> 5) & 1) <= 0) {
                            if (profileType == BluetoothProfile.HEADSET) {
                                BluetoothListener.this.headsetProfile = ((BluetoothHeadset) profile);
                            }
                            SDKLog.debug(TAG, "onServiceConnected HEADSET profile " + profileType);
                            return;
                        }
                        SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{profileType, profile}, this, 63958);
                        if (swordProxyResult.isSupported) {
                            return;
                        }
                        if (profileType == BluetoothProfile.HEADSET) {
                            BluetoothListener.this.headsetProfile = ((BluetoothHeadset) profile);
                        }
                        SDKLog.debug(TAG, "onServiceConnected HEADSET profile " + profileType);
                    }

                    public void onServiceDisconnected(int profileType) {
                        byte[] switches = SwordSwitches.switches6;
                        if (switches != null && ((switches[996] >> 4) & 1) > 0) {
                            SwordProxy.proxyOneArg(profileType, this, 63973);
                        }
                    }
                }, BluetoothProfile.HEADSET);


            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/listener/BluetoothListener", "register");
                SDKLog.warn(TAG, "get profile proxy failed: " + e.getMessage());
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.music.settingchanged");
        intentFilter.addAction("com.android.music.settingrequest");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");

        // Registered as not exported, on the same appContext that unRegister later uses to remove
        // it.
        BroadcastUtils.INSTANCE.registerSystemReceiver(appContext, stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        this.a2dpListener = new A2dpListener(appContext);
        this.a2dpListener.register();
        // Reads the adapter directly rather than the proxy, so the seed is valid even before the
        // proxy callbacks arrive.
        lastA2dpConnectState = isA2dpConnected();
    }

    public void unRegister() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[1001] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 64015);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // Acts only if register completed. Calling unregisterReceiver for a receiver that was
        // never registered throws IllegalArgumentException.
        if (this.a2dpListener != null) {
            SDKLog.info(TAG, "unRegister");
            this.a2dpListener.unregister();
            appContext.unregisterReceiver(this.stateReceiver);
            this.a2dpListener = null;
            // Each proxy is closed only if its callback has delivered it, then cleared so a later
            // register starts empty.
            if (this.bluetoothAdapter != null) {
                if (this.a2dpProfile != null) {
                    this.bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, this.a2dpProfile);
                    this.a2dpProfile = null;
                }
                if (this.headsetProfile != null) {
                    this.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, this.headsetProfile);
                    this.headsetProfile = null;
                }
            }
        }
    }
}

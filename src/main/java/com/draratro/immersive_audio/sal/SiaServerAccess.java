/*
 * Bound Android service that reports how far audio optimization applies to the current output
 * device, and pushes that report to registered listeners. onCreate builds the helper components
 * and onDestroy tears them down; every public method dereferences them, so they work only between
 * those two callbacks. Device changes from the monitor and direct calls both go through
 * updateOptimizationState. It resolves a device, persists its address, computes the HRTF and CP
 * states, hands them to the optimizer and then notifies listeners with a fresh snapshot. Clients
 * in the same process reach the instance through LocalBinder.
 */
package com.draratro.immersive_audio.sal;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import ma.OptimizationListener;

/**
 * Background service for sia operations
 */
public class SiaServerAccess extends Service {

    private static final String TAG = SiaServerAccess.class.getSimpleName();

    /**
     * The same binder object is returned to every client on each bind.
     */
    private final IBinder binder = new SiaServerAccess.LocalBinder();
    /**
     * Listeners registered by bound clients; registerListener keeps out duplicates and teardown
     * empties the list.
     */
    private final List<OptimizationListener> listeners = new ArrayList<>();

    private Diagnostics diagnostics;
    private OptimizationStore store;
    private DeviceMonitor deviceMonitor;
    private OptimizationManager optimizer;
    private OptimizationProvider infoProvider;

    /**
     * Looks up the device by the last device address from SettingsStore; the result may be null,
     * which callers treat as no device.
     */
    private DeviceInfo getCurrentDeviceInfo() {
        return infoProvider.getDeviceInfo(SettingsStore.getLastDeviceAddress(this));
    }

    /**
     * Maps the device type and the monitor's permission flag to a state. Example: an ACTIVE_A2DP
     * device whose address matches the monitor's active address gives OPTIMIZATION_ENABLED when
     * optimization is allowed, and the same device gives OPTIMIZATION_DISABLED when it is not.
     * NOT_OPTIMIZED is returned only for a type outside the listed cases.
     */
    private SiaOptimizationState computeOptimizationState() {
        DeviceInfo dev = getCurrentDeviceInfo();
        // A missing device is handled as NONE with a null address.
        SiaDeviceType deviceType = dev != null ? dev.type : SiaDeviceType.NONE;
        String deviceAddress = dev != null ? dev.address : null;

        switch (deviceType) {
            case NONE:
            case PASSIVE_WIRED:
                // device is passive device or no device is connected
                if(deviceMonitor.isOptimizationAllowed()) {
                    return SiaOptimizationState.OPTIMIZATION_DISABLED;
                }
                else {
                    return SiaOptimizationState.OPTIMIZATION_ENABLED;
                }
            case ACTIVE_A2DP_WIRED:
                if(deviceMonitor.isOptimizationAllowed()) {
                    // Enabled only if this device is the one the monitor reports as active; any
                    // other device gets disabled.
                    if(DeviceMonitor.matches(deviceAddress, deviceMonitor.getActiveDeviceAddress())) {
                        return SiaOptimizationState.OPTIMIZATION_ENABLED;
                    }

                    return SiaOptimizationState.OPTIMIZATION_DISABLED;
                }
                else {
                    return SiaOptimizationState.OPTIMIZATION_ENABLED;
                }
            case ACTIVE_A2DP:
                if(deviceMonitor.isOptimizationAllowed()) {
                    // Same address check as the wired case, but the not-allowed branch below gives
                    // disabled rather than enabled.
                    if(DeviceMonitor.matches(deviceAddress, deviceMonitor.getActiveDeviceAddress())) {
                        return SiaOptimizationState.OPTIMIZATION_ENABLED;
                    }

                    return SiaOptimizationState.OPTIMIZATION_DISABLED;
                }
                else {
                    return SiaOptimizationState.OPTIMIZATION_DISABLED;
                }
        }

        return SiaOptimizationState.NOT_OPTIMIZED;
    }

    /**
     * Teardown order: stop the store, detach and release the monitor, release the provider, then
     * drop the optimizer and all listeners.
     */
    private void destroyComponents() {
        AppLogger.log(TAG, "destroy");
        diagnostics = null;

        if(store != null) {
            store.stop();
            store = null;
        }

        if(deviceMonitor != null) {
            // The listener is cleared before release, so the monitor no longer holds
            // deviceListener, whose callback dereferences fields that are nulled here.
            deviceMonitor.setListener(null);
            deviceMonitor.release();
            deviceMonitor = null;
        }

        if(infoProvider != null) {
            infoProvider.release();
            infoProvider = null;
        }

        optimizer = null;
        listeners.clear();
    }

    /**
     * Three checks return NOT_OPTIMIZED early: no optimized devices, CP mode OFF in settings, or
     * no current device. Only after all three pass does the shared device-type mapping decide.
     */
    private SiaOptimizationState getCpOptimizationState() {
        AppLogger.log(TAG, "getCpOptimizationState");
        int deviceCount = infoProvider.getOptimizedDeviceCount();

        if (deviceCount == 0) {
            return SiaOptimizationState.NOT_OPTIMIZED;
        }

        if(SettingsStore.getOptimizationMode(this) == SiaOptimizationMode.OFF) {
            return SiaOptimizationState.NOT_OPTIMIZED;
        }

        if(getCurrentDeviceInfo() == null) {
            return SiaOptimizationState.NOT_OPTIMIZED;
        }

        return computeOptimizationState();
    }

    /**
     * hrtf is null when no device resolved and is passed unchanged to the optimizer. The HRTF mode
     * setting is read only after the optimizer reports the id as optimized.
     */
    private SiaOptimizationState getHrtfOptimizationState(String hrtf) {
        AppLogger.log(TAG, "getHrtfOptimizationState");
        if (!optimizer.isHrtfOptimized(hrtf)) {
            return SiaOptimizationState.NOT_OPTIMIZED;
        }

        if(SettingsStore.getHrtfOptimizationMode(this) == SiaOptimizationMode.OFF) {
            return SiaOptimizationState.NOT_OPTIMIZED;
        }

        return computeOptimizationState();
    }

    private void notifyListeners() {
        // One snapshot is built, and the same object goes to every listener.
        OptimizationInfo opt = getOptimizationInfo();
        for (OptimizationListener ls : listeners) {
            ls.onOptimizationInfoChanged(opt);
        }
    }

    /**
     * Builds a snapshot in which address fields hold "" rather than null. The stored address is
     * read from SettingsStore.getDeviceAddress, which updateOptimizationState writes, while the
     * device itself is looked up through the last device address.
     */
    public OptimizationInfo getOptimizationInfo() {
        AppLogger.log(TAG, "getOptimizationInfo");
        OptimizationInfo ret = new OptimizationInfo();
        String address = SettingsStore.getDeviceAddress(this);
        ret.setStoredAddress(address != null ? address : "");

        DeviceInfo dev = getCurrentDeviceInfo();

        if (dev != null) {
            ret.setDeviceAddress(dev.address != null ? dev.address : "");
            ret.setDeviceType(dev.type);
        } else {
            ret.setDeviceAddress("");
            ret.setDeviceType(SiaDeviceType.NONE);
        }

        // The HRTF state uses the current device's hrtfId; the CP state is computed separately and
        // makes its own device lookup.
        ret.setHrtfState(getHrtfOptimizationState(dev != null ? dev.hrtfId : null));
        ret.setCpState(getCpOptimizationState());
        return ret;
    }

    public void registerListener(OptimizationListener listener) {
        AppLogger.log(TAG, "registerListener");
        // contains relies on equals, so registering the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Picks the source address by the monitor flag: the monitor's active device when optimization
     * is allowed, otherwise the selected address from settings.
     */
    public void updateOptimizationState() {
        AppLogger.log(TAG, "updateOptimizationState");
        DeviceInfo device;

        if(deviceMonitor.isOptimizationAllowed()) {
            device = infoProvider.getDeviceInfo(deviceMonitor.getActiveDeviceAddress());
        }
        else {
            device = infoProvider.getDeviceInfo(SettingsStore.getSelectedDeviceAddress(this));
        }

        // Store the address of the resolved device.
        if(device != null) {
            // The address is persisted only when a device resolves; a null result leaves the
            // previously stored address in place.
            SettingsStore.setDeviceAddress(this, device.address);
        }

        String name = device != null ? device.name : null;
        String hrtf = device != null ? device.hrtfId : null;
        SiaOptimizationState hrtfState = getHrtfOptimizationState(hrtf);
        SiaOptimizationState cpState = getCpOptimizationState();
        // The optimizer is updated before notification, so listeners get a snapshot built after
        // the update.
        optimizer.update(hrtfState, cpState, name, hrtf);
        notifyListeners();
    }

    @Override
    public IBinder onBind(Intent e) {
        AppLogger.log(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        AppLogger.log(TAG, "onCreate");
        super.onCreate();
        // The optimizer is built before the provider because the provider takes it.
        diagnostics = new Diagnostics();
        store = new OptimizationStore(getApplicationContext());
        deviceMonitor = new DeviceMonitor(getApplicationContext());
        // deviceListener is a field initializer, so it is already set when onCreate runs.
        deviceMonitor.setListener(deviceListener);
        optimizer = new OptimizationManager(getApplicationContext());
        infoProvider = new OptimizationProvider(this, optimizer);
    }

    @Override
    public void onDestroy() {
        AppLogger.log(TAG, "onDestroy");
        super.onDestroy();
        destroyComponents();
    }

    @Override
    public void onRebind(Intent e) {
        AppLogger.log(TAG, "onRebind");
        super.onRebind(e);
    }

    @Override
    public void onTaskRemoved(Intent e) {
        AppLogger.log(TAG, "onTaskRemoved");
        // Stopping the service when its task is removed leads to onDestroy and component teardown.
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent e) {
        AppLogger.log(TAG, "onUnbind");
        super.onUnbind(e);
        // Returning true asks the framework to call onRebind, rather than onBind, when clients
        // bind again.
        return true;
    }

    /**
     * Class used for the client Binder.
     */

    public class LocalBinder extends Binder {
        /**
         * Returns the outer service instance, which is reachable only by clients in the same
         * process.
         */
        public SiaServerAccess getService() {
            // Return this instance of SiaServerAccess so clients can call public methods.
            return SiaServerAccess.this;
        }
    }

    private final DeviceMonitor.DeviceChangeListener deviceListener = new DeviceMonitor.DeviceChangeListener() {
        @Override
        public void onDeviceChanged() {
            AppLogger.log(TAG, "onDeviceChanged");
            // Every device change triggers a full recompute and a listener notification.
            updateOptimizationState();
        }
    };
}

package netservice;

import android.app.Application;

import com.tencent.qqmusiccommon.util.ApnManager;

import netconfig.NetworkConfig;

/**
 * The main process's network service: at start it begins following the device's network state
 * ({@link ApnManager}), which the requests and statistics read.
 */
public class NetworkService {
    public static void programStart(Application application, NetworkConfig config) {
        ApnManager.initNetworkMonitor(config.context);
    }
}

/*
 * Drives startup loading of several configs. On the main process, init applies cached configs on a
 * background job and schedules a server request five seconds later. The cache step runs
 * UniteConfig, BlockAlertHelper, StrongLoginHelper and TextConfig in that order, then applies the
 * text size and UniteConfig's first-init check. The server request goes through the network API's
 * submitRequest when one exists, otherwise it runs directly. The cacheLoaded and serverLoaded
 * flags feed isConfigLoaded, which BasicConfig consults before writing cache-sourced data back to
 * disk; nothing in this class sets them.
 */
package com.tencent.qqmusiccar.common.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable;
import com.tencent.qqmusic.openapisdk.business_common.network.INetworkRequestApi;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper;
import com.tencent.qqmusiccar.v2.viewmodel.home.StrongLoginHelper;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper;

public class ConfigManager {
    private static final String TAG = "Config#ConfigManager";

    /**
     * Public mutable flag; together with serverLoaded it decides isConfigLoaded.
     */
    public static boolean cacheLoaded = false;

    public static boolean serverLoaded = false;

    /**
     * True once either flag is set; BasicConfig.updateConfig relies on this to decide whether a
     * loadedFrom 200 update is saved.
     */
    public static boolean isConfigLoaded() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[211] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 35294);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return cacheLoaded || serverLoaded;
    }

    /**
     * Text size and UniteConfig's first-init check run after the cache load, so they see the
     * configs that load applied.
     */
    private static void applyLocalConfig() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[212] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 35299).isSupported) {
            return;
        }
        updateConfigFromCache();
        CustomTextSizeHelper.setTextSize(TvPreferences.getInstance().getCustomTextSize());
        UniteConfig.instance.checkFirstInitAfterCacheInit();
    }

    private static void requestConfig() {
        byte[] switches4 = SwordSwitches.switches4;
        // The condition is inverted compared with the other methods: the body runs unless the
        // switch is set and the proxy takes the call.
        if (switches4 == null || (switches4[212] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 35298).isSupported) {
            MLog.i(TAG, "[sendConfigRequest]");
            UniteConfig.instance.requestConfigFromServer();
            BlockAlertHelper.INSTANCE.loadConfigs();
            TextConfig.INSTANCE.requestConfigFromServer();
        }
    }

    public static void init(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[211] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 35295).isSupported) {
            return;
        }
        // Other processes load nothing, so configs exist only in the main process.
        if (ProcessUtil.isMainProcess(context)) {
            JobDispatcher.doOnBackground(() -> { applyLocalConfig(); });
            // The 5000 ms delay gives the cache load a head start; the two background jobs are not
            // otherwise ordered.
            JobDispatcher.doOnBackgroundDelay(() -> { scheduleConfigRequest(); }, 5000L);
        }
    }

    public static void scheduleConfigRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        // Same inverted check as requestConfig: the scheduling runs unless the proxy takes the
        // call.
        if (switches4 == null || (switches4[212] & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 35297).isSupported) {
            INetworkRequestApi networkApi = Global.getNetworkRequestApi();

            // Both branches below run this same task, so the request logic is identical with or
            // without the network API.
            final Runnable requestTask = () -> requestConfig();

            if (networkApi != null) {
                CycloneRunnable requestRunnable = new CycloneRunnable() {

                    @Override
                    public void run() {
                        byte[] switches41 = SwordSwitches.switches4;
                        if (switches41 != null && (switches41[210] & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 35281).isSupported) {
                            return;
                        }
                        requestTask.run();
                    }

                    @Override
                    @NonNull
                    public String tag() {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[209] >> 7 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35280);
                            if (proxyResult.isSupported) {
                                return (String) proxyResult.result;
                            }
                        }
                        // Constant tag that identifies this request to the network API.
                        return "ConfigManager";
                    }
                };
                networkApi.submitRequest(requestRunnable);
            } else {
                // Without a network API the request runs at once on the calling thread, which from
                // init is the delayed background job.
                requestTask.run();
            }
        }
    }

    public static void updateConfigFromCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[211] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 35296).isSupported) {
            return;
        }
        MLog.i(TAG, "[updateConfigFromCache]");
        UniteConfig.instance.updateConfigFromCache();
        BlockAlertHelper.INSTANCE.loadConfigs();
        // Called only for its side effect; the returned view model is discarded.
        StrongLoginHelper.INSTANCE.getViewModel();
        TextConfig.INSTANCE.updateConfigFromCache();

    }
}

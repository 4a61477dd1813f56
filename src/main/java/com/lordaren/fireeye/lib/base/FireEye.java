/*
 * Sets up and holds the process-wide monitoring instance. Builder collects plugins, adds three
 * default ones and constructs a FireEye whose constructor fills the shared Global state.
 * initInstance stores the first instance it is given as the singleton, and startPlugins
 * configures, registers and enables each plugin once. The static setters write app metadata into
 * Global.comInfo, which request building later reads. Calls must go build, then initInstance,
 * before getInstance, which throws otherwise. Most methods open with a guard: when a bit in
 * SwordSwitches.switches7 is set and SwordProxy reports the call supported, the proxy's result is
 * returned in place of the body.
 */
package com.lordaren.fireeye.lib.base;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.fireeye.lib.base.cosupload.CosUploadPlugin;
import com.lordaren.fireeye.lib.base.db.DBHelper;
import com.lordaren.fireeye.lib.base.lifecycle.ProcessUILifecycleOwner;
import com.lordaren.fireeye.lib.base.plugin.Plugin;
import com.lordaren.fireeye.lib.base.plugin.safemode.PluginSafeMode;
import com.lordaren.fireeye.lib.base.report.ReportMachine;
import com.lordaren.fireeye.lib.base.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Instances come only from Builder, since the constructor is private, and the singleton is
 * whichever instance initInstance accepts first.
 */
public class FireEye {

    /**
     * Kept so startPlugins can pass it to each plugin's register call.
     */
    private final Application application;

    /**
     * Iterating a CopyOnWriteArraySet works on a snapshot, so startPlugins can loop while other
     * threads read or add plugins.
     */
    private final CopyOnWriteArraySet<Plugin> plugins = new CopyOnWriteArraySet<>();

    /**
     * Static, so it is shared by every FireEye in the process; initCommReportPlugin creates it
     * lazily and Builder.build adds it.
     */
    private static CommReportPlugin commReportPlugin;

    /**
     * volatile so the double-checked locking in initInstance publishes the reference safely to
     * other threads.
     */
    private static volatile FireEye instance;

    /**
     * 保证参数能正常使用前的调用保证，允许多次调用
     */
    static void ensureInit() {
        // 保证 commReportPlugin 的正常使用
        initCommReportPlugin();
    }

    /**
     * Idempotent: the class lock plus the null check create the report plugin once, even with
     * concurrent callers, and later calls change nothing.
     */
    private static void initCommReportPlugin() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[458] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 70871).isSupported) {
            return;
        }
        synchronized (FireEye.class) {
            if (commReportPlugin == null) {
                commReportPlugin = new CommReportPlugin();
            }
        }
    }

    /**
     * 设置全局实例，仅首次设置生效
     */
    public static FireEye initInstance(FireEye fireEye) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[461] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fireEye, null, 70890);
            if (proxyResult.isSupported) {
                return (FireEye) proxyResult.result;
            }
        }
        // A null argument is rejected before any stored instance is looked at, even when one
        // already exists.
        if (fireEye == null) {
            throw new RuntimeException("[init] param 'fireEye' cannot be null");
        }
        // Only the first non-null argument is kept, so initInstance(a) followed by initInstance(b)
        // returns a both times. The outer check skips the lock once the instance is set, and the
        // inner check covers two threads racing past the outer one.
        if (instance == null) {
            synchronized (FireEye.class) {
                if (instance == null) {
                    instance = fireEye;
                }
            }
        }
        return instance;
    }

    /**
     * 是否已经初始化
     * @return 是否初始化
     */
    public static boolean isInitialized() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[467] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 70938);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // True only once initInstance has stored an instance; building a FireEye alone does not
        // count.
        return instance != null;
    }

    /**
     * 设置 AppVersion
     * @param appVersion AppVersion
     */
    public static void setAppVersion(String appVersion) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[460] & 1) > 0 && SwordProxy.proxyOneArg(appVersion, null, 70881).isSupported) {
            return;
        }
        // Null or empty values are ignored, so the earlier value stays in Global.comInfo; the
        // channel and name setters below follow the same rule.
        if (!TextUtils.isEmpty(appVersion)) {
            Global.comInfo.setAppVersion(appVersion);
        }
    }

    /**
     * 设置 AppChannel
     * @param appChannel appChannel
     */
    public static void setAppChannel(String appChannel) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[459] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(appChannel, null, 70879).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(appChannel)) {
            Global.comInfo.setChannel(appChannel);
        }
    }

    /**
     * 设置 AppName
     * @param appName appName
     */
    public static void setAppName(String appName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[459] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(appName, null, 70874).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(appName)) {
            Global.comInfo.setAppName(appName);
        }
    }

    /**
     * 设置 OpenId，如果用户进行了一次登录行为（openId不为null && openId != 上一个调用本方法的userId值）
     * @param openId openId
     */
    public static void setOpenId(String openId) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[459] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(openId, null, 70875).isSupported) {
            return;
        }

        // A null id, or one equal to the stored id, returns early, so ReportMachine is told only
        // on a real change: calling setOpenId("a") twice notifies once.
        if (openId == null) {
            return;
        }
        if (openId.equals(Global.comInfo.getOpenId())) {
            return;
        }
        Global.comInfo.setOpenId(openId);
        ReportMachine.INSTANCE.onOpenIdChanged(openId);
    }

    /**
     * 额外信息，保存在CommonInfo，在上报时追加
     * @param key key
     * @param value value
     */
    public static void putCustomInfo(String key, String value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[460] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, null, 70883).isSupported) {
            return;
        }
        // Key and value must both be non-empty. Accepted pairs are later copied into each user
        // info package by ProtocolHelper under a C03_ prefix.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Global.comInfo.getExtras().put(key, value);
        }
    }

    public static FireEye getInstance() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[461] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 70891);
            if (proxyResult.isSupported) {
                return (FireEye) proxyResult.result;
            }
        }
        // getInstance never returns null from this path; before initInstance it throws instead.
        if (instance == null) {
            throw new RuntimeException("FireEye has not init.");
        }
        return instance;
    }

    /**
     * 获取 plugin 实体
     * @param <T> 插件类型
     * @return Plugin
     */
    public <T extends Plugin> T getPlugin(Class<T> clazz) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[466] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(clazz, this, 70935);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Matches by exact class name, so a subclass of clazz is not found, and null is returned
        // when nothing matches.
        String className = clazz.getName();
        for (Plugin plugin : plugins) {
            if (plugin.getClass().getName().equals(className)) {
                return (T) plugin;
            }
        }
        return null;
    }

    public CopyOnWriteArraySet<Plugin> getPlugins() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[466] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 70929);
            if (proxyResult.isSupported) {
                return (CopyOnWriteArraySet<Plugin>) proxyResult.result;
            }
        }
        // Returns the field itself, not a copy, so plugins a caller adds here are seen by later
        // startPlugins runs.
        return plugins;
    }

    /**
     * 是否debug
     * @return 是否debug
     */
    public boolean isDebug() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[466] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 70930);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return Global.flag;
    }

    public void startPlugins() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[461] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 70892).isSupported) {
            return;
        }
        // Reads through getPlugins so its guard applies. An empty set returns before ReportMachine
        // is notified.
        Set<Plugin> plugins = getPlugins();
        if (plugins == null || plugins.size() <= 0) {
            return;
        }
        FireEyeLog.info("FireEye", "[start] size:'" + plugins.size());
        // One timestamp covers the whole run and is passed to both record and removeRecord for
        // every plugin.
        long initTs = System.currentTimeMillis();
        List<String> enableContentTypes = new ArrayList<>();
        List<String> safeModePlugins = new ArrayList<>();
        JSONObject pluginCfgs = ConfigManager.INSTANCE.getPluginConfigs();
        for (Plugin plugin : plugins) {
            String pluginName = plugin.getPluginName();
            if (!plugin.isReportable()) {
                FireEyeLog.info("FireEye", "[start] '" + pluginName + "' is not support");
                continue;
            }
            // The reporting flag goes from false to true once and is never reset here, so each
            // plugin starts at most once across calls. This also holds for plugins that are then
            // skipped by safe mode or fail inside the try.
            if (!plugin.getReporting().compareAndSet(false, true)) {
                FireEyeLog.info("FireEye", "[start] '" + pluginName + "' is inited");
                continue;
            }
            try {
                // check safe mode
                if (PluginSafeMode.INSTANCE.isPluginInSafeMode(pluginName)) {
                    FireEyeLog.error("FireEye", "[start] '" + pluginName + "' in safe mode, cannot init");
                    safeModePlugins.add(pluginName);
                    continue;
                }
                // The record is written before init and removed at the end of the try only if
                // applyConfig, register and enable all finish; any throw leaves it in place.
                PluginSafeMode.INSTANCE.record(pluginName, initTs);
                JSONObject cfg =
                        null;
                // Config is looked up by plugin name, and a missing entry passes null to
                // applyConfig. getJSONObject throws when the value is not a JSON object, and the
                // catch below logs that.
                if (pluginCfgs != null && pluginCfgs.has(pluginName)) {
                    cfg = pluginCfgs.getJSONObject(pluginName);
                }
                FireEyeLog.info("FireEye", "[start] " + pluginName + "`s cfg = " + cfg);
                plugin.applyConfig(cfg);
                plugin.register(application);
                // enable returns the content types the plugin produces; a null or empty result
                // adds nothing.
                List<String> types = plugin.enable();
                FireEyeLog.info("FireEye", "[start] " + pluginName + " enable type = " + types);
                if (types != null && !types.isEmpty()) {
                    enableContentTypes.addAll(types);
                }
                PluginSafeMode.INSTANCE.removeRecord(pluginName, initTs);
            } catch (Throwable t) {
                FireEyeLog.errorThrowable("FireEye", "[start] " + pluginName + ", err=", t);
            }
        }
        // Called even when every plugin was skipped, in which case it gets empty lists.
        ReportMachine.INSTANCE.onPluginsStarted(enableContentTypes, safeModePlugins);
    }

    /**
     * Global is static, so a second FireEye overwrites the debug flag, application, app id,
     * database helper and base file for the whole process, even though initInstance keeps the
     * first instance. The user id is set only when non-null, and ProcessUILifecycleOwner is
     * initialised last.
     */
    private FireEye(Application application, String appId,
        HashSet<Plugin> plugins, boolean isDebug,
        String userId) {

        FireEyeLog.debug("FireEye", "appId = " + appId);
        this.application = application;
        this.plugins.addAll(plugins);
        Global.flag = isDebug;
        Global.application = application;
        Global.comInfo.setAppId(appId);
        Global.dbHelper = DBHelper.getInstance(application);
        Global.baseFile = Utils.getBaseFile(application);
        if (userId != null) {
            Global.comInfo.setUserId(userId);
        }
        ProcessUILifecycleOwner.INSTANCE.init(application);
    }

    /**
     * Plugins are held in a plain HashSet with uniqueness by plugin name enforced in addPlugin.
     */
    public static class Builder {
        private final Application application;
        private final HashSet<Plugin> plugins = new HashSet<>();
        private boolean debug;
        private final String appId;

        private String extraInfo;

        /**
         * A null application or appId fails fast with a RuntimeException, before any field is set.
         */
        public Builder(Application application, String appId) {
            if (application == null) {
                throw new RuntimeException("[Builder] param 'application' cannot be null");
            }

            if (appId == null) {
                throw new RuntimeException("[Builder] param 'appId' cannot be null");
            }

            this.application = application;
            this.appId = appId;
        }

        public Builder addPlugin(Plugin plugin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[457] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(plugin, this, 70860);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            // Names must be unique within the builder: a second plugin with an existing name
            // throws, and a null plugin fails here on getPluginName.
            String pluginName = plugin.getPluginName();
            for (Plugin addedPlugin : plugins) {
                if (pluginName.equals(addedPlugin.getPluginName())) {
                    throw new RuntimeException(
                            String.format("[addPlugin] plugin with name %s already exist", pluginName));
                }
            }

            plugins.add(plugin);
            return this;
        }

        public Builder setDebug(boolean debug) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[457] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(debug, this, 70859);
                if (proxyResult.isSupported) {
                    return (Builder) proxyResult.result;
                }
            }
            this.debug = debug;
            return this;
        }

        /**
         * The default plugins go through addPlugin, so a user plugin sharing a default plugin's
         * name makes build throw.
         */
        public FireEye build() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[457] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 70864);
                if (proxyResult.isSupported) {
                    return (FireEye) proxyResult.result;
                }
            }
            // 添加默认插件
            addPlugin(new CommCfgPlugin());
            addPlugin(new CosUploadPlugin());
            // 保证使用前的准备正常
            ensureInit();
            // ensureInit above must run first, or commReportPlugin could still be null here.
            // Because the field is static, each build adds the same report plugin instance.
            addPlugin(commReportPlugin);
            // A null or empty extraInfo is passed as a null userId, so the constructor leaves the
            // stored user id alone.
            if (extraInfo == null || extraInfo.isEmpty()) {
                return new FireEye(application, appId, plugins, debug, null);
            } else {
                return new FireEye(application, appId, plugins, debug, extraInfo);
            }
        }
    }
}

/*
 * Lets subclasses load a typed config T from a server or from a cache file on disk. Subclasses
 * supply the file name, the server request, and the code that parses, serializes and applies T.
 * updateConfig applies data under updateLock and writes applied data back to the cache file
 * through serializeConfig, so the file holds whatever parseConfig must later read. An applied
 * update with loadedFrom 100 sets serverUpdated, which makes later updateConfigFromCache calls
 * skip the cache until updateConfigFromServer clears it. Cache file reads and writes share
 * cacheFileLock, and getConfigCachePath resolves and creates the directory on every access.
 */
package com.tencent.qqmusiccar.common.config;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qzdownloader.cache.CacheBytesManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.util.Util4Common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BasicConfig<T> {

    /**
     * Fallback directory, computed once at class load, used by getConfigCachePath when no
     * application context path is available.
     */
    private static final String defaultConfigDir;
    /**
     * Serializes reads and writes of the cache file within this instance, so a read never
     * interleaves with a write from saveConfigToCache.
     */
    private final Object cacheFileLock;
    /**
     * Held while config is applied and while serverUpdated is checked, so a cache load and another
     * update cannot apply at the same time.
     */
    private final Object updateLock;
    protected String logTag;
    /**
     * True after an update with loadedFrom 100 applied successfully; while true,
     * updateConfigFromCache does not apply cached bytes.
     */
    private boolean serverUpdated;

    static {
        defaultConfigDir = FileConfig.getConfiguredSongPath();
    }

    public BasicConfig() {
        this.cacheFileLock = new Object();
        this.updateLock = new Object();
        this.logTag = "Config#BasicConfig";
        this.serverUpdated = false;
    }

    /**
     * Reads the whole cache file into memory; returns null when the directory cannot be resolved
     * or any read step throws, including when the file does not exist yet.
     */
    private byte[] readConfigFromCache() {
        byte[] switches4 = SwordSwitches.switches4;
        // When this switch bit is set and SwordProxy reports the call as supported, the proxied
        // result replaces the whole body; most methods here open with the same check, each with
        // its own bit and id.
        if (switches4 != null && (switches4[211] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35292);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] result = null;
        MLog.i(logTag, "[readConfigFromCacheFile] version=" + QQMusicConfig.getVersionCode());
        String configDirPath = getConfigCachePath();
        if (configDirPath != null) {
            synchronized (cacheFileLock) {
                ByteArrayOutputStream outputStream = null;
                InputStream inputStream= null;
                try {
                    // The context-derived directory ends in File.separator, so plain concatenation
                    // with the file name forms the full path.
                    inputStream = new BufferedInputStream(new FileInputStream(configDirPath + getConfigFileName()));  //获取文件数据
                    outputStream = new ByteArrayOutputStream();
                    // A 2048-byte buffer is borrowed from the shared pool and copied chunk by
                    // chunk until read returns -1; it goes back to the pool after the loop.
                    byte[] readBuf = CacheBytesManager.getInstance().getPool().getBytes(2048);
                    int len;
                    while ((len = inputStream.read(readBuf)) != -1) {
                        outputStream.write(readBuf, 0, len);
                    }
                    // result is assigned only after the whole file has been copied, so a failure
                    // partway through leaves it null rather than truncated.
                    result = outputStream.toByteArray();
                    CacheBytesManager.getInstance().getPool().recycleBytes(readBuf);
                } catch (Exception e) {
                    MLog.e(logTag, "[readConfigFromCacheFile] " + e.toString());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            MLog.e(logTag, "[readConfigFromCacheFile] is.close " + e.toString());
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e2) {
                            MLog.e(logTag, "[readConfigFromCacheFile] os.close " + e2.toString());
                        }
                    }
                }
            }
        } else {
            MLog.e(logTag, "[readConfigFromCacheFile] configDirPath is null");
        }
        return result;
    }

    /**
     * Applies data and, on success, persists it; null data, a false return from applyConfig, or an
     * exception from it all end in onUpdateFailed.
     */
    public void updateConfig(T data, int loadedFrom) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[210] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{data, loadedFrom}, this, 35286).isSupported) {
            return;
        }
        MLog.i(this.logTag, "[updateConfig] form=" + loadedFrom + " data=" + data);
        synchronized (this.updateLock) {
            boolean updated = false;
            if (data != null) {
                try {
                    // An exception from applyConfig leaves updated false, so nothing is cached and
                    // the failure path runs.
                    updated = applyConfig(data, loadedFrom);
                } catch (Exception e) {
                    MLog.e(this.logTag, "[updateConfig] " + e.toString());
                }
                // With 200 the data is written back only once ConfigManager reports a load; e.g.
                // when updateConfigFromCache passes 200 before either ConfigManager flag is true,
                // the config is applied but the file is not rewritten.
                if (updated && 200 == loadedFrom && ConfigManager.isConfigLoaded()) {
                    saveConfigToCache(serializeConfig(data));
                }
                // serverUpdated is set before saving, so a cache load that later takes updateLock
                // sees it and leaves the server data in place.
                if (updated && 100 == loadedFrom) {
                    this.serverUpdated = true;
                    saveConfigToCache(serializeConfig(data));
                }
                if (!updated) {
                    onUpdateFailed(loadedFrom);
                }
            } else {
                onUpdateFailed(loadedFrom);
            }
        }
    }

    public void updateConfigFromCache() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[210] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35284).isSupported) {
            return;
        }
        MLog.i(this.logTag, "[updateConfigFromCache]");
        // The file is read outside updateLock, so slow I/O does not block other updates; only the
        // serverUpdated check and the apply are held under the lock.
        byte[] cacheBytes = readConfigFromCache();

        synchronized (this.updateLock) {
            if (!this.serverUpdated) {
                // updateConfig takes updateLock again, which is allowed because Java monitors are
                // reentrant; a null result from a failed read reaches parseConfig as null.
                updateConfig(parseConfig(cacheBytes), 200);
            }
        }
    }

    public void updateConfigFromServer() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[210] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35285).isSupported) {
            return;
        }
        MLog.i(this.logTag, "[updateConfigFromServer]");
        // Cleared before the request so cache loads may apply again until a server update with
        // loadedFrom 100 succeeds.
        this.serverUpdated = false;
        requestConfigFromServer();
    }

    /**
     * Without the proxy the body does nothing; as a public non-final method it can be overridden
     * to react to a failed update.
     */
    public void onUpdateFailed(int loadedFrom) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[211] >> 2 & 1) > 0) {
            boolean isSupported = SwordProxy.proxyOneArg(loadedFrom, this, 35291).isSupported;
        }
    }

    /**
     * Overwrites the cache file with data; null data is ignored without logging, and an unresolved
     * directory is only logged.
     */
    public void saveConfigToCache(byte[] data) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[211] & 1) > 0 && SwordProxy.proxyOneArg(data, this, 35289).isSupported) {
            return;
        }
        MLog.i(this.logTag, "[saveConfigToCache] version=" + QQMusicConfig.getVersionCode());
        if (data != null) {
            String configDirPath = getConfigCachePath();
            if (configDirPath != null) {
                synchronized (this.cacheFileLock) {
                    OutputStream fos = null;
                    try {
                        // FileOutputStream truncates any existing file, so the previous cache is
                        // replaced rather than appended to.
                        fos = new FileOutputStream(configDirPath + getConfigFileName());
                        fos.write(data, 0, data.length);
                        fos.flush();
                    } catch (Exception e) {
                        MLog.e(this.logTag, "[saveConfigToCache] " + e.toString());
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e2) {
                                MLog.e(this.logTag, "[saveConfigToCache] fos.close:" + e2.toString());
                            }
                        }
                    }
                }
                // Returning here means the error log below runs only when the directory could not
                // be resolved.
                return;
            }
            MLog.e(this.logTag, "[saveConfigToCache] configDirPath is null");
        }
    }

    /**
     * Builds <dataDir>/config/ from the application context, falls back to defaultConfigDir, and
     * makes sure the directory exists; returns null if it cannot be created or confirmed.
     */
    public String getConfigCachePath() {
        String defConfigCache = "";
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[211] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35293);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (MusicApplication.getContext() != null) {
            StringBuilder append = new StringBuilder().append(MusicApplication.getContext().getApplicationInfo().dataDir).append(File.separator).append("config");
            String str = File.separator;
            defConfigCache = append.append(str).toString();
        }
        // With no context the path was never built, so the class-level fallback directory is used
        // instead.
        if (Util4Common.isBlank(defConfigCache)) {
            defConfigCache = defaultConfigDir;
        }
        boolean ensureDir = false;
        try {
            QFile configDir = new QFile(defConfigCache);
            if (!configDir.exists()) {
                ensureDir = configDir.mkdirs();
            } else {
                // a plain file in the way of the directory is replaced
                if (!configDir.isDirectory()) {
                    configDir.deleteFile();
                    ensureDir = configDir.mkdirs();
                } else {
                    ensureDir = true;
                }
            }
        } catch (Exception e) {
            // An exception leaves ensureDir false, so callers receive null and skip the file
            // operation.
            MLog.e(this.logTag, "[getConfigCachePath] configDirPath=" + defConfigCache + ",e=" + e.toString());
        }
        MLog.i(this.logTag, "[getConfigCachePath] ensureDir=" + ensureDir);
        if (ensureDir) {
            return defConfigCache;
        }
        return null;
    }

    public abstract void requestConfigFromServer();

    public abstract String getConfigFileName();

    /**
     * The returned bytes are written to the cache file as they are and later handed back to
     * parseConfig, so the two must round-trip.
     */
    public abstract byte[] serializeConfig(T config);

    /**
     * Receives null when the cache read failed; returning null makes updateConfig call
     * onUpdateFailed.
     */
    public abstract T parseConfig(byte[] data);

    /**
     * The return value decides whether the data is cached and whether onUpdateFailed runs;
     * loadedFrom is 200 for cache loads from this class.
     */
    public abstract boolean applyConfig(T config, int loadedFrom);

    public class ConfigEvent {}
}

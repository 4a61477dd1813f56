/*
 * Maps a numeric id to a storage path string. getStoragePath checks a cache first, then the player
 * service, then the storage manager, then a folder under external storage. It caches whatever it
 * settles on, including an empty string. getPrivateFilePath builds a path under the app's data
 * directory, and getAllFilePaths asks the service or storage manager for volume paths. Each method
 * first checks a bit in SwordSwitches.switches5 and returns SwordProxy's result when the proxy
 * supports the call.
 */
package com.tencent.qqmusiccommon.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.config.FilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;

import java.io.File;
import java.util.List;

@Deprecated(since = "3.0.0", forRemoval = true)
public class StorageHelper extends BaseStorageHelper {
    private static String dataDirPrefix = "/data/data/";

    /***
     * get file path in data storage area.
     *
     * @param id @see FilePathConfig.
     */
    public static String getPrivateFilePath(int id) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[908] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, null, 52068);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The id indexes FilePathConfig.filePaths directly, so an id outside its range throws
        // ArrayIndexOutOfBoundsException.
        return dataDirPrefix + context.getPackageName() + "/" + FilePathConfig.filePaths[id];
    }

    /**
     * 获取文件的存储路径
     **/
    public static String getStoragePath(int id) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[902] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, null, 52023);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String path = idToPathMap.get(new Integer(id));
        // Only non-empty cached values are returned, so an id whose earlier lookup gave an empty
        // string is looked up again on each call.
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        String storagePath = null;
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            try {
                // Service errors are logged, and the lookup falls through to the local storage
                // manager.
                storagePath = QQMusicServiceHelper.service.getFilePath(id);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/StorageHelper", "getFilePath");
                MLog.e("StorageHelper", e);
            }
        }
        if (Util4Common.isTextEmpty(storagePath)) {
            if (storageManager != null) {
                storagePath = storageManager.getFilePath(id);
            }
        }
        if (Util4Common.isTextEmpty(storagePath)) {
            storagePath = Util4File.ensureTrailingSeparator(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            if (!Util4Common.isTextEmpty(storagePath)) {
                // The fallback path is the external storage root with a trailing separator, then a
                // fixed app folder name, then the configured subpath for this id.
                storagePath = storagePath + "qqmusiccar" + File.separator
                        + FilePathConfig.filePaths[id];
            }
        }

        if (storagePath == null) {
            storagePath = "";
        }
        idToPathMap.put(new Integer(id), storagePath);
        return storagePath;
    }

    /**
     * 获取所有存储路径
     **/
    public static List<String> getAllFilePaths() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[906] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52051);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        // Returns null when neither the player service nor a storage manager is available.
        if (QQMusicServiceHelper.isPlayerServiceOpen()) {
            return QQMusicServiceHelper.service.getAllFilePaths();
        }

        if (storageManager != null) {
            return storageManager.getStorageVolumePaths();
        }

        return null;
    }
}

/*
 * Deletes files in a config's cache directory whose names do not contain the current version code,
 * keeping only current-version config files. The config field has to be assigned before run,
 * because run uses it to resolve the directory and to choose the log tag. Each file is deleted
 * inside its own try, so one failure is logged and the loop moves on to the rest.
 */
package com.tencent.qqmusiccar.common.config;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;

import java.io.File;
import java.io.FilenameFilter;

class DeleteOldConfigTask implements Runnable {
    /**
     * Must be set before run; its getConfigCachePath also creates the directory if missing, and a
     * null path makes run do nothing.
     */
    BasicConfig config;

    @Override
    public void run() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[209] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 35279).isSupported) {
            return;
        }
        String configDirPath = this.config.getConfigCachePath();
        if (configDirPath != null) {
            QFile[] oldFiles = new QFile(configDirPath).listFilesByNameFilter(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[210] >> 1 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{dir, filename}, this, 35282);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                    }
                    // This is a substring match: with version code 123, "a_123.cfg" and
                    // "a_1234.cfg" are kept while "a_120.cfg" is deleted.
                    return !filename.contains(QQMusicConfig.getVersionCode() + "");
                }
            });
            // The listing can be null, and in that case nothing is deleted.
            if (oldFiles != null) {
                for (QFile oldFile : oldFiles) {
                    try {
                        MLog.d(this.config.logTag, "[deleteOldConfig.run] delete old config: " + oldFile.getName());
                        oldFile.deleteFile();
                    } catch (Exception e) {
                        MLog.e(this.config.logTag, "[deleteOldConfig.run] " + e.toString());
                    }
                }
            }
        }
    }
}

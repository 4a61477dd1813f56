// Stand-in for the TVK video player's paths (config.PathConfig): its root folder, from the setting tvk.root.path, by default the external storage.
package com.tencent.qqlive.mediaplayer.config;

import android.os.Environment;

public class PathConfig {
    public static String getRootPath() {
        return System.getProperty("tvk.root.path", Environment.getExternalStorageDirectory().getPath());
    }
}

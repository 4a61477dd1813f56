// Stand-in for the TVK video player's file helpers (utils.FileUtils): a file named by a root folder and the names under it.
package com.tencent.qqlive.mediaplayer.utils;

import java.io.File;

public class FileUtils {
    public static File getFile(String root, String... names) {
        File file = new File(root);
        for (String name : names) {
            file = new File(file, name);
        }
        return file;
    }
}

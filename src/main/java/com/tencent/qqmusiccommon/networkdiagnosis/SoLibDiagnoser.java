/*
 * A Diagnoser that lists every entry of the app's native library folder, logging its name, byte
 * length and readability, and sums up the counts.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;

import java.io.File;

/** Lists the app's native libraries with their sizes, and tells those that cannot be read. */
public class SoLibDiagnoser extends Diagnoser {

    public SoLibDiagnoser(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "so libraries";
    }

    @Override
    protected String diagnose() {
        String libDir = context.getApplicationInfo().nativeLibraryDir;
        log("folder: " + libDir);
        // listFiles gives null when the path is missing or is not a folder, so both cases share
        // the unset-path summary.
        File[] libs = libDir == null ? null : new File(libDir).listFiles();
        if (libs == null) {
            return "no library folder";
        }
        int unreadable = 0;
        for (File lib : libs) {
            boolean readable = lib.canRead();
            if (!readable) {
                unreadable++;
            }
            log(lib.getName() + " " + lib.length() + (readable ? "" : " unreadable"));
        }
        return libs.length + " libraries, " + unreadable + " unreadable";
    }
}

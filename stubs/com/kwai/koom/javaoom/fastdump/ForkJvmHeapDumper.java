// Stand-in for the KOOM memory-monitoring library: writes a heap dump of this process. The
// original forks the process first so the app is not paused; this one dumps in place with
// android.os.Debug.
package com.kwai.koom.javaoom.fastdump;

import android.os.Debug;

import java.io.File;
import java.io.IOException;

public class ForkJvmHeapDumper {
    private static final ForkJvmHeapDumper INSTANCE = new ForkJvmHeapDumper();

    public static ForkJvmHeapDumper getInstance() {
        return INSTANCE;
    }

    /** Writes an hprof file to path; true when a non-empty file was written. */
    public synchronized boolean dump(String path) {
        try {
            Debug.dumpHprofData(path);
        } catch (IOException e) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}

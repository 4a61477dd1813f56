/*
 * A Diagnoser that returns early when external storage is not mounted or the app has no external
 * files folder; otherwise it logs the folder's total and free bytes and tests writing with a
 * temporary file.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** Checks the external storage: its state, its room, and that the app can write its folder there. */
public class SdCardDiagnoser extends Diagnoser {

    public SdCardDiagnoser(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "sd card";
    }

    @Override
    protected String diagnose() throws Exception {
        String state = Environment.getExternalStorageState();
        log("state: " + state);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return "not mounted (" + state + ")";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return "no app folder";
        }
        StatFs stat = new StatFs(dir.getPath());
        long free = stat.getAvailableBytes();
        log("folder: " + dir + "\ntotal: " + stat.getTotalBytes() + "\nfree: " + free);
        File probe = new File(dir, "diagnosis.tmp");
        // The probe counts as written if it was just created or was already there; it is deleted
        // again in either case.
        boolean writable = probe.createNewFile() || probe.exists();
        probe.delete();
        log("writable: " + writable);
        // Free bytes are shown in whole megabytes by integer division, so 5,500,000 bytes shows as
        // 5 MB.
        return (writable ? "writable" : "not writable") + ", " + (free / (1024 * 1024)) + " MB free";
    }
}

/*
 * A Diagnoser whose diagnose step, called from Diagnoser.execute, checks one fixed system path and
 * returns a short summary, while its log lines end up in AnrDiagnoser.log.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;

import com.tencent.qqmusiccommon.storage.StorageFile;

import java.io.File;

/** Looks for the system's ANR traces and, when the app may read them, puts them with the logs. */
public class AnrDiagnoser extends Diagnoser {

    private static final String TRACES = "/data/anr/traces.txt";

    public AnrDiagnoser(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "ANR";
    }

    @Override
    protected String diagnose() {
        File traces = new File(TRACES);
        if (!traces.exists()) {
            log(TRACES + " missing");
            return "no traces";
        }
        // Size and modification time (milliseconds since the epoch) are logged before the read
        // check, so they appear even when the copy cannot be made.
        log(TRACES + ": " + traces.length() + " bytes, modified " + traces.lastModified());
        if (!traces.canRead()) {
            return "traces not readable";
        }
        // Copies the whole file, bytes 0 to its length, into traces.txt in the diagnosis folder;
        // copyFile does nothing for an empty file, since end is then not above start.
        NetworkDiagnosisUtil.copyFile(new StorageFile(TRACES), new StorageFile(NetworkDiagnosisUtil.logDir, "traces.txt"),
                0, traces.length());
        return "traces added";
    }
}

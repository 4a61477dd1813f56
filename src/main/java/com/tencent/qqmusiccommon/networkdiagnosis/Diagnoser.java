package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.storage.StorageFile;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One check of the diagnosis page: prepare clears its last result, execute runs the check (off the
 * main thread) and writes what it found into its log file in the diagnosis folder
 * ({@link NetworkDiagnosisUtil#logDir}); its name and summary go with the report.
 */
public abstract class Diagnoser {

    private static final String TAG = "Diagnoser";

    protected final Context context;
    private final StringBuilder details = new StringBuilder();
    private String summary = "";

    protected Diagnoser(Context context) {
        this.context = context;
    }

    /** The check's name, as its log file and the report name it. */
    public abstract String getName();

    /** Runs the check: writes its findings with {@link #log} and returns its summary. */
    protected abstract String diagnose() throws Exception;

    /** A line of the check's findings. */
    protected void log(String line) {
        details.append(line).append('\n');
    }

    public void prepare() {
        details.setLength(0);
        summary = "";
    }

    public void execute() {
        try {
            summary = diagnose();
        } catch (Exception e) {
            MLog.e(TAG, getName() + " failed", e);
            log("failed: " + e);
            summary = "failed: " + e.getMessage();
        }
        write(getClass().getSimpleName() + ".log", getName() + "\n" + details);
    }

    public String getSummary() {
        return summary;
    }

    /** Closes a diagnosis's logs: the device it ran on goes into the diagnosis folder with them. */
    public static void beginDiagnosis() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        write("device.log", "time: " + time + "\nmodel: " + Build.MODEL + "\nmanufacturer: " + Build.MANUFACTURER
                + "\nandroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n");
    }

    /** Drops a diagnosis's logs (it was cancelled). */
    public static void endDiagnosis() {
        Util4File.clearFolderFile(NetworkDiagnosisUtil.logDir);
    }

    private static void write(String fileName, String text) {
        Util4File.mkDirs(NetworkDiagnosisUtil.logDir);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new StorageFile(NetworkDiagnosisUtil.logDir, fileName)),
                    StandardCharsets.UTF_8);
            writer.write(text);
        } catch (Exception e) {
            MLog.e(TAG, "write " + fileName + " failed", e);
        } finally {
            Util4File.closeQuietly(writer);
        }
    }
}

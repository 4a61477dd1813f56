// Stand-in for the KOOM memory-monitoring library: analyses a heap dump and writes a JSON report.
// The original searches the dump for leaks in a separate process; this one reads the HPROF
// record stream on a background thread and reports per-record-type counts and sizes.
package com.kwai.koom.javaoom.monitor.analysis;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

public final class HeapAnalysisService {
    private HeapAnalysisService() {
    }

    /**
     * The application argument is ignored in this stub, while KOOM uses it to start its analysis
     * service; here the callback is also called on the new worker thread, and a null callback is
     * skipped.
     */
    public static void startAnalysisService(Application application, String hprofPath, String jsonPath,
                                            AnalysisExtraData extraData, AnalysisReceiver.ResultCallBack callBack) {
        Thread worker = new Thread(() -> {
            boolean ok;
            try {
                writeReport(hprofPath, jsonPath, extraData);
                ok = true;
            } catch (IOException | JSONException e) {
                ok = false;
            }
            if (callBack != null) {
                if (ok) {
                    callBack.onSuccess();
                } else {
                    callBack.onError();
                }
            }
        }, "heap-analysis");
        worker.start();
    }

    private static void writeReport(String hprofPath, String jsonPath, AnalysisExtraData extraData) throws IOException, JSONException {
        Map<Integer, long[]> byTag = new TreeMap<>();
        String format;
        int idSize;
        long timestamp;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(hprofPath)))) {
            StringBuilder header = new StringBuilder();
            int c;
            while ((c = in.read()) > 0) {
                header.append((char) c);
            }
            if (c < 0 || !header.toString().startsWith("JAVA PROFILE")) {
                throw new IOException("not an hprof file: " + hprofPath);
            }
            format = header.toString();
            idSize = in.readInt();
            timestamp = in.readLong();
            while (true) {
                int tag;
                try {
                    tag = in.readUnsignedByte();
                } catch (EOFException end) {
                    break;
                }
                in.readInt(); // time offset
                long length = in.readInt() & 0xFFFFFFFFL;
                long[] stat = byTag.computeIfAbsent(tag, t -> new long[2]);
                stat[0]++;
                stat[1] += length;
                long left = length;
                while (left > 0) {
                    long skipped = in.skip(left);
                    if (skipped <= 0) {
                        throw new EOFException("record cut off in " + hprofPath);
                    }
                    left -= skipped;
                }
            }
        }
        JSONObject report = new JSONObject();
        report.put("format", format);
        report.put("idSize", idSize);
        report.put("timestamp", timestamp);
        JSONObject records = new JSONObject();
        for (Map.Entry<Integer, long[]> en : byTag.entrySet()) {
            JSONObject stat = new JSONObject();
            stat.put("count", en.getValue()[0]);
            stat.put("bytes", en.getValue()[1]);
            records.put(String.format("0x%02X", en.getKey()), stat);
        }
        report.put("records", records);
        if (extraData != null) {
            report.put("reason", extraData.reason);
            report.put("usageSeconds", extraData.usageSeconds);
            report.put("currentPage", extraData.currentPage);
        }
        try (Writer out = new FileWriter(jsonPath)) {
            out.write(report.toString());
        }
    }
}

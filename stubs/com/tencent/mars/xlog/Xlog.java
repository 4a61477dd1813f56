// Stand-in for the Mars xlog logging library (native, not served by a package registry): the
// members the app's XLogProxy uses. Logs are written as plain text lines, not xlog's compressed
// and encrypted format, to <logdir>/<nameprefix>_<yyyyMMdd>.xlog.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Xlog {

    public static class XLogConfig {
        public int level;
        public int mode;
        public String logdir;
        public String nameprefix;
        public String pubkey;
        public int compressmode;
        public int compresslevel;
        public String cachedir;
        public int cachedays;
    }

    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Instance> INSTANCES = new ConcurrentHashMap<>();

    private static final class Instance {
        final XLogConfig config;
        boolean console;
        long maxFileSize;
        Writer writer;
        String day;

        Instance(XLogConfig config) {
            this.config = config;
        }

        synchronized void write(int level, String tag, long pid, long tid, String msg) {
            if (level < config.level) {
                return;
            }
            Date now = new Date();
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + (level >= 0 && level < LEVELS.length ? LEVELS[level] : String.valueOf(level))
                    + "/" + tag + " [" + pid + "," + tid + "] " + msg + "\n";
            if (console) {
                System.out.print(line);
            }
            try {
                String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
                if (writer == null || !today.equals(day)) {
                    close();
                    File dir = new File(config.logdir);
                    dir.mkdirs();
                    File file = new File(dir, config.nameprefix + "_" + today + ".xlog");
                    // A day's file already at maxFileSize when it is opened takes no more lines
                    // that day, whereas xlog splits the log into further files.
                    if (maxFileSize > 0 && file.length() >= maxFileSize) {
                        return;
                    }
                    writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                    day = today;
                }
                writer.write(line);
            } catch (IOException ignored) {
                close();
            }
        }

        synchronized void flush() {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }

        synchronized void close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
                writer = null;
            }
        }
    }

    private final Map<String, Long> ownIds = new ConcurrentHashMap<>();

    /**
     * filename, funcname, line and maintid are dropped here, so lines lack the source position
     * that xlog writes.
     */
    public static void logWrite2(long logInstancePtr, int level, String tag, String filename,
            String funcname, int line, int pid, long tid, long maintid, String log) {
        Instance instance = INSTANCES.get(logInstancePtr);
        if (instance != null) {
            instance.write(level, tag, pid, tid, log);
        }
    }

    /**
     * Only level, logdir and nameprefix of the config are read here; the id returned is a counter
     * from 1 rather than the native pointer xlog returns.
     */
    public long newXlogInstance(XLogConfig logConfig) {
        long id = NEXT_ID.getAndIncrement();
        INSTANCES.put(id, new Instance(logConfig));
        ownIds.put(logConfig.nameprefix, id);
        return id;
    }

    public long getXlogInstance(String nameprefix) {
        Long id = ownIds.get(nameprefix);
        return id == null ? -1L : id;
    }

    public void setConsoleLogOpen(long logInstancePtr, boolean isOpen) {
        Instance instance = INSTANCES.get(logInstancePtr);
        if (instance != null) {
            instance.console = isOpen;
        }
    }

    public void setMaxFileSize(long logInstancePtr, long maxFileSize) {
        Instance instance = INSTANCES.get(logInstancePtr);
        if (instance != null) {
            instance.maxFileSize = maxFileSize;
        }
    }

    /**
     * isSync is ignored here; the flush always runs at once.
     */
    public void appenderFlush(long logInstancePtr, boolean isSync) {
        Instance instance = INSTANCES.get(logInstancePtr);
        if (instance != null) {
            instance.flush();
        }
    }

    public void appenderClose() {
        for (Long id : ownIds.values()) {
            Instance instance = INSTANCES.remove(id);
            if (instance != null) {
                instance.close();
            }
        }
        ownIds.clear();
    }
}

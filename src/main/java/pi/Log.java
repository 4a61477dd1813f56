package pi;

/**
 * Log output of the video player library: printTag writes one message at the library's level
 * (10 error, 20 warning, 30/40 info, 50 and above debug) to the Android log, prefixed with the
 * source file and line when known.
 */
public final class Log {

    /** Messages above this level are dropped; all pass until setLevel or initServer sets one. */
    private static volatile int maxLevel = Integer.MAX_VALUE;

    private Log() {
    }

    /** Starts the log with its settings table; here its "global_level" becomes the level. */
    public static boolean initServer(ITable config) {
        maxLevel = config.getI32("global_level", maxLevel);
        return true;
    }

    /** Joins the log started by initServer; in this process there is nothing more to connect. */
    public static boolean initClient(int port, long memoryLimit) {
        return true;
    }

    public static void setLevel(int level) {
        maxLevel = level;
    }

    public static void printTag(String file, int line, int level, String tag, String msg) {
        if (level > maxLevel) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (file != null && !file.isEmpty()) {
            text = "[" + file + (line > 0 ? ":" + line : "") + "] " + text;
        }
        String logTag = tag == null ? "pi" : tag;
        if (level <= 10) {
            android.util.Log.e(logTag, text);
        } else if (level <= 20) {
            android.util.Log.w(logTag, text);
        } else if (level <= 40) {
            android.util.Log.i(logTag, text);
        } else {
            android.util.Log.d(logTag, text);
        }
    }

    /** printTag without a tag, the message formatted from format and args. */
    public static void print(String file, int line, int level, String format, Object... args) {
        printTag(file, line, level, null, args.length == 0 ? format : String.format(format, args));
    }
}

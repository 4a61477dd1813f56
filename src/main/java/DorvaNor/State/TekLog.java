package DorvaNor.State;

/**
 * Log of the effect engine's java side. Lines are written through TekProxyLog once printing has
 * been enabled (enablePrint); before that they are dropped.
 */
public final class TekLog {

    private static volatile boolean printEnabled = false;

    private TekLog() {
    }

    public static void enablePrint() {
        printEnabled = true;
    }

    public static boolean isPrintEnabled() {
        return printEnabled;
    }

    public static void write(String tag, String msg) {
        if (printEnabled) {
            TekProxyLog.i(tag, msg);
        }
    }
}

// Stand-in for the privacy-compliance monitor SDK's logger: writes to the app log.
package logging;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public final class MonitorLogger {
    private MonitorLogger() {
    }

    public static void debug(String module, String msg) {
        MLog.d(module, msg);
    }

    public static void error(String module, String msg) {
        MLog.e(module, msg);
    }
}

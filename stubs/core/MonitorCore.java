// Stand-in for the privacy-compliance monitor SDK's core: it holds the monitor's configuration;
// the monitor runs inside this app, so the configured application is the running one.
package core;

import android.app.Application;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

public final class MonitorCore {
    private static final Config CONFIG = new Config();

    private MonitorCore() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static final class Config {
        public Application getApplication() {
            return UtilContext.getApp();
        }
    }
}

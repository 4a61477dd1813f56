package netconfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide settings of the network layer: cookies every cgi request carries and the beacon
 * report switch.
 */
public class GlobalConfig {
    /** Cookies merged into each cgi request (name to value). */
    public static final ConcurrentHashMap<String, String> cookies = new ConcurrentHashMap<>();

    private static final GlobalConfig instance = new GlobalConfig();

    private final Beacon beacon = new Beacon();

    public static GlobalConfig getInstance() {
        return instance;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    /** Whether request statistics go to the beacon report. */
    public static class Beacon {
        private volatile boolean reportEnabled = true;

        public boolean isReportEnabled() {
            return reportEnabled;
        }

        public void setReportEnabled(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
        }
    }
}

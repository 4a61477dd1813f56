package appsdk;

/**
 * Settings of the application SDK the pad application starts with.
 */
public class AppSdk {
    public static final AppSdk INSTANCE = new AppSdk();

    /** Whether the SDK writes its debug log. */
    private volatile boolean debugLog;

    private AppSdk() {
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }
}

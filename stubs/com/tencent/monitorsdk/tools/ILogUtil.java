// Stand-in for the monitor SDK's log helper (com.tencent.monitorsdk.tools): tags are the class's
// simple name, and one helper serves the SDK.
package com.tencent.monitorsdk.tools;

public class ILogUtil {
    private static ILogUtil instance;

    private final boolean enabled;

    private ILogUtil(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized ILogUtil getInstance(boolean enabled) {
        if (instance == null) {
            instance = new ILogUtil(enabled);
        }
        return instance;
    }

    public static String getTAG(Class<?> cls) {
        return cls.getSimpleName();
    }
}

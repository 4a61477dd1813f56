package connection;

import com.tencent.qqmusiccommon.util.ApnManager;

/**
 * The current network connection as the statistics report it.
 */
public class ConnectionInfo {
    /** The current network type code, as {@link ApnManager} gives it. */
    public static int getNetworkType() {
        return ApnManager.getNetworkType();
    }
}

/*
 * Exposes a native NEON check; a failure to load cpuutil is only printed.
 */
package tv.danmaku.ijk.media.player.Util;

public class CpuUtil {

    static {
        try {
            System.loadLibrary("cpuutil");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static native boolean isSupportNeon();

}

package device;

import android.content.Context;

import com.tencent.qqmusiccommon.appConfig.Assets;
import com.tencent.qqmusiccommon.util.DeviceIdUtil;

/**
 * Device and build identifiers sent with the login settings.
 */
public class DeviceUtil {
    public static String getChannelId() {
        return Assets.getChannelId();
    }

    public static String getUdid(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }
}

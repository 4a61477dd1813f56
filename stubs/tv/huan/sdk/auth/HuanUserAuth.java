// Stand-in for the Huan TV account SDK (tv.huan.sdk.auth): with no Huan TV system service here, the
// device information is the maker and model that Android reports, and there is no Huan account id.
package tv.huan.sdk.auth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class HuanUserAuth {
    public static UserAuth getdevicesinfo(Context context, String appId) {
        String deviceNum = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new UserAuth(Build.MANUFACTURER, Build.MODEL, deviceNum, null);
    }
}

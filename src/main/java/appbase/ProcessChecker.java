package appbase;

import android.content.Context;

import com.tencent.config.ProcessUtil;

/**
 * Which of the application's processes this is, as {@link ProcessUtil} tells from the process
 * name.
 */
public class ProcessChecker {
    public static boolean isMainProcess(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    public static boolean isPlayerProcess(Context context) {
        return ProcessUtil.isPlayerProcess(context);
    }
}

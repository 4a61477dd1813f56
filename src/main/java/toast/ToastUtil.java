package toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Android toasts of the pad screens. The type (0 information, 1 success, 2 error) does not change
 * how the toast looks; a duration of Toast.LENGTH_LONG or more shows it long.
 */
public class ToastUtil {

    public static void show(Context context, int type, String text) {
        show(context, type, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int type, int resId) {
        show(context, type, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int type, int resId, int duration) {
        show(context, type, context.getString(resId), duration);
    }

    public static void show(Context context, int type, String text, int duration) {
        Toast.makeText(context, text, duration >= Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, int type, String text) {
        show(context, type, text);
    }

    public static void showRes(Context context, int type, int resId) {
        show(context, type, resId);
    }

    /** Shown at the top of the screen, under the title bar. */
    public static void showOnTitle(Context context, int type, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showOnTitle(Context context, int type, int resId) {
        showOnTitle(context, type, context.getString(resId));
    }
}

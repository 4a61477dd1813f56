package com.tencent.qqmusiccommon.util.toast;

import android.content.Context;

/**
 * The pad screens' toasts under the name their callers import: shown by toast.ToastUtil.
 */
public class ToastUtil {

    public static void show(Context context, int type, String text) {
        toast.ToastUtil.show(context, type, text);
    }

    public static void show(Context context, int type, int resId) {
        toast.ToastUtil.show(context, type, resId);
    }

    /** The string [resId] shown for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showToast(Context context, int duration, int resId) {
        toast.ToastUtil.show(context, 0, resId, duration);
    }
}

package com.tencent.qqmusiccommon.util.ToastUtil;

import android.content.Context;

/**
 * The pad's toasts under the name its third-party dispatcher imports: shown by toast.ToastUtil.
 */
public class ToastUtil {

    public static void show(Context context, int type, int resId) {
        toast.ToastUtil.show(context, type, resId);
    }
}

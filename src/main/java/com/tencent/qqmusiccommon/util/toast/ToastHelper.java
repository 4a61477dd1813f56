package com.tencent.qqmusiccommon.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread; type (0 info, 1 success, 2 warning) is the kind of
 * message, which the plain toast shows the same way.
 */
public class ToastHelper {
    public static void show(final Context context, int type, final String message) {
        if (context == null || message == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }
}

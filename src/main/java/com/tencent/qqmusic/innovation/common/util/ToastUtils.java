/*
 * Holds the single current toast and the styling state that the show runnables read: position,
 * text color and size, and a background resource or tint. A runnable cancels the old toast, builds
 * a new one into currentToast, styles it through applyBackground or applyBackgrounds, and finishes
 * with showToast, so currentToast and its view must be set before those helpers run. On API 25,
 * showToast swaps the view's context for a wrapper whose window manager catches errors from
 * addView, so a failed window add is logged rather than thrown. Each method first lets SwordProxy
 * take over the call when its switch bit is set.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

public final class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by both runnables and cancelToast; each new toast replaces it, so at most one toast
     * is tracked.
     */
    static Toast currentToast = null;
    /**
     * When all three are -1, the runnables skip setGravity and the platform's default position is
     * kept.
     */
    static int gravity = -1;
    static int xOffset = -1;
    static int yOffset = -1;

    /**
     * -0x1000001 marks no tint and a backgroundRes of -1 marks no resource; when both are set, the
     * resource wins over the tint.
     */
    private static int backgroundTint = -0x1000001;
    private static int backgroundRes = -1;

    /**
     * These use the same markers: -0x1000001 leaves the message color alone and -1 leaves its size
     * alone.
     */
    static int textColor = -0x1000001;
    static int textSize = -1;

    /**
     * Throws even when reached by reflection, so no instance ever exists and all members are used
     * statically.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Does nothing when no toast has been made yet.
     */
    public static void cancelToast() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1361] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 78090).isSupported) {
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    /**
     * Styles the toast's root view for custom-view toasts. A resource replaces the background. A
     * tint is drawn with SRC_IN, so an existing drawable keeps its shape and alpha but takes the
     * tint color, while a view with no background gets a plain ColorDrawable. currentToast must
     * have a view, or the call on getView() throws NullPointerException.
     */
    static void applyBackground() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1362] & 1) > 0 && SwordProxy.proxyOneArg(null, null, 78097).isSupported) {
            return;
        }
        if (backgroundRes != -1) {
            currentToast.getView().setBackgroundResource(backgroundRes);
        } else if (backgroundTint != -0x1000001) {
            View toastView = currentToast.getView();
            Drawable tvBg = toastView.getBackground();
            if (tvBg != null) {
                tvBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
            } else {
                toastView.setBackground(new ColorDrawable(backgroundTint));
            }
        }
    }

    /**
     * Text-toast version that also handles the message TextView. With a resource, the message
     * background is cleared to transparent so only the resource shows. With a tint, the first
     * matching case applies: if both backgrounds exist, the root is tinted and the message
     * cleared; if only one exists, that one is tinted; if neither exists, the root gets a flat
     * tint color.
     */
    static void applyBackgrounds(TextView tvMsg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1362] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(tvMsg, null, 78098).isSupported) {
            return;
        }
        if (backgroundRes != -1) {
            currentToast.getView().setBackgroundResource(backgroundRes);
            tvMsg.setBackgroundColor(Color.TRANSPARENT);
        } else if (backgroundTint != -0x1000001) {
            View toastView = currentToast.getView();
            Drawable toastBg = toastView.getBackground();
            Drawable tvBg = tvMsg.getBackground();
            if (toastBg != null && tvBg != null) {
                toastBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
                tvMsg.setBackgroundColor(Color.TRANSPARENT);
            } else if (toastBg != null) {
                toastBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
            } else if (tvBg != null) {
                tvBg.setColorFilter(new PorterDuffColorFilter(backgroundTint, PorterDuff.Mode.SRC_IN));
            } else {
                toastView.setBackgroundColor(backgroundTint);
            }
        }
    }

    /**
     * This is the last step of both runnables; currentToast must already be built and have its
     * view set.
     */
    static void showToast() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1361] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 78096).isSupported) {
            return;
        }
        // Only API 25 gets the context swap: View's private mContext field is replaced so that the
        // toast's window lookups reach ApplicationContextWrapperForApi25.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(currentToast.getView(), new ApplicationContextWrapperForApi25());
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/ToastUtils", "showToast");
                e.printStackTrace();
            }
        }

        currentToast.show();
    }

    // On API 25 the toast view's context is swapped for this wrapper so that window errors are caught
    private static final class ApplicationContextWrapperForApi25 extends ContextWrapper {

        /**
         * Wraps the UtilContext context, so every call that is not overridden goes to it.
         */
        ApplicationContextWrapperForApi25() {
            super(UtilContext.getContext());
        }

        /**
         * Returns itself so that code asking for the application context still gets this wrapper
         * and its window manager.
         */
        @Override
        public Context getApplicationContext() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1359] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78073);
                if (result.isSupported) {
                    return (Context) result.result;
                }
            }
            return this;
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1359] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 78074);
                if (result.isSupported) {
                    return result.result;
                }
            }
            // A new WindowManagerWrapper is built around the base window manager on every
            // window-service request; other service names fall through to the base context.
            if (WINDOW_SERVICE.equals(name)) {
                return new WindowManagerWrapper(
                        (WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }

        /**
         * Forwards each call to the real window manager; only addView changes behaviour.
         */
        private static final class WindowManagerWrapper implements WindowManager {

            private final WindowManager delegate;

            private WindowManagerWrapper(@NonNull WindowManager delegate) {
                this.delegate = delegate;
            }

            @Override
            public Display getDefaultDisplay() {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1358] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78068);
                    if (result.isSupported) {
                        return (Display) result.result;
                    }
                }
                return delegate.getDefaultDisplay();
            }

            @Override
            public void removeViewImmediate(View view) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1358] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 78069).isSupported) {
                    return;
                }
                delegate.removeViewImmediate(view);
            }

            @Override
            public void addView(View view, ViewGroup.LayoutParams params) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1358] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{view, params}, this, 78070).isSupported) {
                    return;
                }
                // Both catches log and return, so a rejected window add never throws out to the
                // caller of Toast.show, and the view is simply not added.
                try {
                    delegate.addView(view, params);
                } catch (BadTokenException e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusic/innovation/common/util/ToastUtils$ApplicationContextWrapperForApi25$WindowManagerWrapper",
                            "addView");
                    Log.e("WindowManagerWrapper", e.getMessage());
                } catch (Throwable e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusic/innovation/common/util/ToastUtils$ApplicationContextWrapperForApi25$WindowManagerWrapper",
                            "addView");
                    Log.e("WindowManagerWrapper", "[addView]", e);
                }
            }

            @Override
            public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1358] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{view, params}, this, 78071).isSupported) {
                    return;
                }
                delegate.updateViewLayout(view, params);
            }

            @Override
            public void removeView(View view) {
                byte[] switches7 = SwordSwitches.switches7;
                if (switches7 != null && (switches7[1358] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 78072).isSupported) {
                    return;
                }
                delegate.removeView(view);
            }

            @Override
            public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
                delegate.requestAppKeyboardShortcuts(receiver, deviceId);
            }

            @Override
            public android.graphics.Region getCurrentImeTouchRegion() {
                return delegate.getCurrentImeTouchRegion();
            }
        }
    }
}

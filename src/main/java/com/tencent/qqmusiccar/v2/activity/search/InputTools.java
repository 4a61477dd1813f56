/*
 * Hides or shows the soft keyboard through the system InputMethodManager and reports back when a
 * show or hide request has been handled. showKeyboard does not act right away: it posts
 * applyKeyboardState to the main thread with a 10 ms delay, and that method treats the action
 * "open" as show and any other string as hide. The EditText and the callback are held only through
 * WeakReferences, so if either has been collected the request quietly does less; a live callback
 * is still told onFinished. Each method body first checks a SwordSwitches bit, and when SwordProxy
 * reports isSupported its result is used in place of the body.
 */
package com.tencent.qqmusiccar.v2.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.lang.ref.WeakReference;

public class InputTools {

    /**
     * Hides the keyboard for the top-level window that the view is attached to, using
     * getApplicationWindowToken. A null view returns after the proxy check, and nothing is
     * requested or logged when no input method is active.
     */
    public static void hideKeyboard(View view) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[438] >> 3) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(view, null, 37108);
            if (tmp.isSupported) {
                return;
            }
        }
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            boolean result = inputMethodManager.hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), 0, new ResultReceiver(null) {
                        @Override
                        public void onReceiveResult(int resultCode, Bundle resultData) {
                            byte[] sSwitches = SwordSwitches.switches4;
                            if (sSwitches != null && ((sSwitches[439] >> 4) & 1) > 0) {
                                SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                                    new Object[] {resultCode, resultData}, this, 37117);
                                if (tmp.isSupported) {
                                    return;
                                }
                            }
                            MLog.i("InputTools", "[hideKeyboard] hideKeyboard, result: " + resultCode);
                            super.onReceiveResult(resultCode, resultData);
                        }
                    }
            );
            // This boolean is the immediate answer to the request. The receiver above reports the
            // outcome later and asynchronously.
            MLog.i("InputTools", "[hideKeyboard] hidden, result: " + result);
        }
    }

    /**
     * Reads the InputMethodManager through the application context rather than through a view, so
     * the answer is the global isActive state and is not tied to any particular field.
     */
    public static boolean isKeyboardActive() {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[438] >> 4) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(null, null, 37109);
            if (tmp.isSupported) {
                return ((Boolean)tmp.result).booleanValue();
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager)MusicApplication.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive();
    }

    /**
     * Convenience overload that passes a null callback. It is still delayed and run on the main
     * thread.
     */
    public static void showKeyboard(WeakReference<EditText> editTextRef, String action) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[438] >> 6) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {editTextRef, action}, null, 37111);
            if (tmp.isSupported) {
                return;
            }
        }
        showKeyboard(editTextRef, action, null);
    }

    public static void showKeyboard(final WeakReference<EditText> editTextRef, final String action, ShowKeyboardCallback callback) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && ((sSwitches[438] >> 7) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {editTextRef, action, callback}, null, 37112);
            if (tmp.isSupported) {
                return;
            }
        }
        // The callback is kept only weakly, so the delayed job does not keep it alive. A caller
        // that drops its own reference may never receive onFinished.
        final WeakReference callbackRef = new WeakReference(callback);
        // The work runs on the main thread about 10 ms later, so this method returns before the
        // keyboard state changes.
        JobDispatcher.doOnMainDelay(() -> {
             applyKeyboardState(editTextRef, callbackRef, action);
        }, 10);
    }

    private static void applyKeyboardState(
        WeakReference editTextRef,
        final WeakReference callbackRef,
        String action) {
        byte[] sSwitches = SwordSwitches.switches4;
        if (sSwitches != null && (sSwitches[439] >> 3 & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                new Object[] {editTextRef, callbackRef, action}, null, 37116);
            if (tmp.isSupported) {
                return;
            }
        }

        // If the EditText has been collected, the callback is still notified right away, so a
        // caller waiting on onFinished is not left hanging.
        View obj = (EditText)editTextRef.get();
        if (obj == null) {
            if (callbackRef.get() != null) {
                ((ShowKeyboardCallback)callbackRef.get()).onFinished();
            }

        } else {
            InputMethodManager im =
                (InputMethodManager)obj.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only the exact string "open" shows the keyboard; any other value, such as "close",
            // takes the hide path. A null action throws a NullPointerException here, on the main
            // thread.
            if (action.equals("open")) {
                // When showSoftInput accepts the request, onFinished comes from this receiver once
                // the input method responds.
                boolean open = im.showSoftInput(obj, 0, new ResultReceiver(null) {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        byte[] sSwitches = SwordSwitches.switches4;
                        SwordProxyResult tmp;
                        if (sSwitches != null && (sSwitches[438] >> 2 & 1) > 0) {
                            tmp = SwordProxy.proxyMoreArgs(
                                new Object[] {resultCode, resultData}, this, 37107);
                            if (tmp.isSupported) {
                                return;
                            }
                        }

                        MLog.i(
                            "InputTools", "[keyBoard] open, onReceiveResult resultCode: " + resultCode);
                        super.onReceiveResult(resultCode, resultData);
                        if (callbackRef.get() != null) {
                            ((InputTools.ShowKeyboardCallback)callbackRef.get())
                                .onFinished();
                        }
                    }
                });

                MLog.i("InputTools", "[keyBoard] open, result: " + open);
                // When the show request is refused, the receiver cannot be relied on to fire, so
                // the callback is notified here instead.
                if (!open && callbackRef.get() != null) {
                    ((ShowKeyboardCallback)callbackRef.get()).onFinished();
                }
            } else {
                // This path uses the EditText's own window token, unlike hideKeyboard, which uses
                // the application window token.
                boolean open = im.hideSoftInputFromWindow(
                        obj.getWindowToken(), 0, new ResultReceiver(null) {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                byte[] sSwitches = SwordSwitches.switches4;
                                if (sSwitches != null && ((sSwitches[438] >> 1) & 1) > 0) {
                                    SwordProxyResult tmp = SwordProxy.proxyMoreArgs(
                                        new Object[] {resultCode, resultData}, this, 37106);
                                    if (tmp.isSupported) {
                                        return;
                                    }
                                }

                                MLog.i(
                                    "InputTools",
                                    "[keyBoard] hidden, onReceiveResult resultCode: " + resultCode);
                                super.onReceiveResult(resultCode, resultData);
                            }
                        }
                );

                MLog.i("InputTools", "[keyBoard] hidden, result: " + open);
                // On the hide path, onFinished fires as soon as the request returns. It does not
                // depend on the returned boolean and does not wait for the receiver.
                if (callbackRef.get() != null) {
                    ((ShowKeyboardCallback)callbackRef.get()).onFinished();
                }
            }
        }
    }

    /**
     * Implemented by callers of showKeyboard. It is invoked once the show or hide has been
     * handled, or once the target EditText turns out to be gone.
     */
    public interface ShowKeyboardCallback {
        void onFinished();
    }
}

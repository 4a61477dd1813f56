/*
 * Cancels page loads that hit certificate errors and tells the user with a modal dialog.
 * onReceivedSslError logs the error details, cancels the handler, and then posts the dialog to the
 * web view. The dialogShown flag limits this to one dialog per instance. Both methods may be taken
 * over by SwordProxy when their switch bit is set.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webview.callbacks;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccommon.util.ui.QQDialog;

public class SslErrorWebViewCallbacks extends WebViewCallbacks {
    /**
     * Set before the dialog is posted and never reset, so each instance schedules at most one
     * dialog in its lifetime.
     */
    private volatile boolean dialogShown = false;

    public SslErrorWebViewCallbacks(WebView webView) {
        super(webView);
    }

    /**
     * Builds a non-cancelable dialog with title, message and OK text from resources. The empty
     * string and 2 are passed to QQDialog as given.
     */
    private static void showSslErrorDialog(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[381] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 36652).isSupported) {
            return;
        }

        QQDialog dialog = new QQDialog(context, Resource.getString(R.string.ssl_error_title),
                Resource.getString(R.string.ssl_error_message), Resource.getString(R.string.okay), "", 2);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[381] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, handler, error}, this, 36651).isSupported) {
            return;
        }

        // Without a handler there is nothing to cancel, and without a view there is no context for
        // the dialog, so the event is ignored.
        if (view == null || handler == null) {
            return;
        }

        // Certificate details, including the validity dates, are logged only when the error
        // carries a certificate.
        if (error != null && error.getCertificate() != null) {
            MLog.w("WebViewCallbacks#Cycle", "[onReceivedSslError] \n" + error.getUrl() + "\n" + error.getPrimaryError() + " \n" + error.getCertificate().toString() + " \n" + error.getCertificate().getValidNotBeforeDate() + " \n" + error.getCertificate().getValidNotAfterDate());
        } else {
            MLog.w("WebViewCallbacks#Cycle", "[onReceivedSslError] sslError == null");
        }

        // The load is refused before any UI work, so it stays cancelled even when no dialog is
        // shown.
        handler.cancel();
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        if (dialogShown) {
            return;
        }

        // The flag is set before posting, so later errors do not queue more dialogs while the
        // first one waits to run.
        dialogShown = true;
        // View.post runs the dialog on the view's UI thread, whatever thread delivered the
        // callback.
        view.post(() -> showSslErrorDialog(context));
    }
}

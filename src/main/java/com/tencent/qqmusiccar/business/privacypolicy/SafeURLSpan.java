/*
 * Link span that replaces the platform URLSpan so that tapping a link either opens it in the app's
 * web view (falling back to a system VIEW intent) or shows the URL in a QR code dialog.
 * htmlToSafeLinks parses HTML into spanned text and hands it to replaceUrlSpans, which swaps each
 * URLSpan for a SafeURLSpan carrying the brand highlight color and the two QR flags. onClick opens
 * the link directly when noQrCode is set or UniteConfig blocks QR codes, and otherwise builds the
 * dialog from tipText or a default string. updateDrawState paints the link in linkColor when that
 * color is nonzero.
 */
package com.tencent.qqmusiccar.business.privacypolicy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.app.activity.WebViewHelper;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.v2.view.QrCodeDialog;

public class SafeURLSpan extends URLSpan {

    /**
     * Zero means "no custom color": updateDrawState then falls back to URLSpan's own styling.
     */
    int linkColor;

    /**
     * When true, a tap opens the URL instead of showing the QR dialog.
     */
    boolean noQrCode;

    /**
     * Passed unchanged to QrCodeDialog as its option flag.
     */
    boolean qrOption;

    /**
     * Custom dialog message; when null or empty, onClick uses the string resource
     * tip_use_qrcode_dialog instead.
     */
    String tipText = null;

    /**
     * Constructor used by replaceUrlSpans; tipText stays null, so the default dialog tip applies.
     */
    public SafeURLSpan(String url, int linkColor2, boolean noQrCode2, boolean qrOption2) {
        super(url);
        this.linkColor = linkColor2;
        this.noQrCode = noQrCode2;
        this.qrOption = qrOption2;
    }

    public static CharSequence htmlToSafeLinks(CharSequence html, boolean noQrCode2, boolean qrOption2) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null) {
            if (((bArr[806] >> 6) & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{html, Boolean.valueOf(noQrCode2), Boolean.valueOf(qrOption2)}, null, 40055);
                if (proxyMoreArgs.isSupported) {
                    return (CharSequence) proxyMoreArgs.result;
                }
            }
        }
        // The links are only swapped if the parsed result is Spannable; otherwise it comes back
        // with its plain URLSpans.
        return replaceUrlSpans(Html.fromHtml(html.toString()), noQrCode2, qrOption2);
    }

    public static CharSequence replaceUrlSpans(CharSequence text, boolean noQrCode2, boolean qrOption2) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[807] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{text, Boolean.valueOf(noQrCode2), Boolean.valueOf(qrOption2)}, null, 40057);
            if (proxyMoreArgs.isSupported) {
                return (CharSequence) proxyMoreArgs.result;
            }
        }
        // Text that is not Spannable, such as a plain String, cannot have its spans edited and is
        // returned as is.
        if (text instanceof Spannable) {
            Spannable spannable = (Spannable) text;
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                // Each span's start, end and flags are read before it is removed, so its
                // replacement covers exactly the same range with the same flags. The text object
                // is changed in place and is also the return value.
                for (int i = spans.length - 1; i >= 0; i--) {
                    URLSpan span = spans[i];
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    int flags = spannable.getSpanFlags(span);
                    spannable.removeSpan(span);
                    // The color is resolved from resources once for each replaced span; both flags
                    // come from the caller.
                    spannable.setSpan(new SafeURLSpan(span.getURL(), Resource.getColor(R.color.brand_highlight_color), noQrCode2, qrOption2), start, end, flags);
                    MLog.i("SafeURLSpan", "deal span " + i + span);
                }
            }
        }
        return text;
    }

    @Override
    public void onClick(View widget) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[806] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(widget, this, 40053).isSupported) {
            return;
        }
        String url = getURL();
        // A null or empty URL makes the tap do nothing.
        if (url != null && !url.isEmpty()) {
            Context context = widget.getContext();
            // A global QR block wins over the span's own settings: even a span made with the
            // tip-text constructor then opens the link directly.
            if (this.noQrCode || UniteConfig.INSTANCE.isQrCodeBlocked()) {
                // The browser intent is only tried when the web view helper returns false. The
                // application id extra is the standard Android browser extra that lets the browser
                // reuse a window for links from this package.
                if (!WebViewHelper.INSTANCE.openUrl(url, context, ThirdManagerProxy.INSTANCE.getOpenUrlOption())) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.putExtra("com.android.browser.application_id", context.getPackageName());
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MLog.e("SafeURLSpan", "Activity was not found for intent, " + e.getMessage());
                    }
                }
            } else {
                // Any failure while building or showing the dialog is logged, and the click then
                // does nothing.
                try {
                    String str = "";
                    // isEmpty covers both null and "", so SafeURLSpan(url, "") also gets the
                    // default tip.
                    if (TextUtils.isEmpty(this.tipText)) {
                        CharSequence text = context.getResources().getString(R.string.tip_use_qrcode_dialog);
                        if (text != null) {
                            str = text.toString();
                        }
                    } else {
                        str = this.tipText;
                    }
                    new QrCodeDialog(context, str, url, this.qrOption, null).show();
                } catch (Exception e2) {
                    MLog.e("SafeURLSpan", "Failed to show QR code dialog, " + e2.getMessage());
                }
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[806] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(ds, this, 40052).isSupported) {
            // Color 0 is fully transparent black, so it cannot serve as an explicit color and
            // means "use the default" here. A nonzero color only sets the paint color and skips
            // URLSpan's styling, which also sets the underline.
            int i = this.linkColor;
            if (i != 0) {
                ds.setColor(i);
            } else {
                super.updateDrawState(ds);
            }
        }
    }

    /**
     * Span for a single link with its own dialog message: default link styling, QR dialog enabled
     * (unless blocked globally) and qrOption true.
     */
    public SafeURLSpan(String url, String text) {
        super(url);
        this.linkColor = 0;
        this.noQrCode = false;
        this.qrOption = true;
        this.tipText = text;
    }
}

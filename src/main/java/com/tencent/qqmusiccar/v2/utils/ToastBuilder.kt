/*
 * Turns a key or text into a toast on screen. Each public method converts its argument with
 * keyText, which only uses the config, or with keyOrText, which falls back to the argument itself,
 * and then passes the result to display. display makes the toast on the main thread and keeps it
 * in currentToast so that the next call cancels it. Methods of one family differ only in name,
 * except for duration, args and icon.
 */
package com.tencent.qqmusiccar.v2.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.common.config.TextConfig

/**
 * Shows the app's toasts. Methods named "...Key..." take a key of [TextConfig] (with the
 * "(1rpl)", "(2rpl)"... placeholders filled from the args); the plain "show"/"showToast" family
 * takes either a key or a ready text: a key with no configured text is shown as written.
 * The success, warning, error and info families are kept apart for callers; they show the same
 * system toast, as the app has no styled toast view.
 * Every toast is posted to the main thread and replaces the one still on screen.
 */
object ToastBuilder {

    /**
     * Bound to the main looper so that display can hand its work over from any other thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only read and written inside display's runnable, which runs on the main thread.
     */
    private var currentToast: Toast? = null

    /** Text of [key] in the text config, or "" when the key has none. */
    private fun keyText(key: String?, args: Array<out String?>): String {
        // A null or empty key gives "", which display drops, so nothing is shown.
        if (key.isNullOrEmpty()) return ""
        // Null args are passed on as empty strings.
        return TextConfig.getText(key, *args.map { it ?: "" }.toTypedArray())
    }

    /** Text of [keyOrText] when it is a configured key, else [keyOrText] itself. */
    private fun keyOrText(keyOrText: String?, args: Array<out String?>): String {
        if (keyOrText.isNullOrEmpty()) return ""
        // For example, showText("Saved") shows "Saved" when the config has no text for that
        // string.
        return keyText(keyOrText, args).ifEmpty { keyOrText }
    }

    private fun display(
        text: String?,
        duration: Int = Toast.LENGTH_SHORT,
        iconRes: Int = 0
    ) {
        // Empty text shows nothing and leaves any toast already on screen in place.
        if (text.isNullOrEmpty()) return
        val show = Runnable {
            // Without an application context the toast is dropped.
            val context: Context = MusicApplication.getContext() ?: return@Runnable
            currentToast?.cancel()
            // With an icon, a custom TextView holds the text and shows the drawable above it. An
            // iconRes of 0 means a plain system toast.
            val toast = if (iconRes != 0) {
                Toast(context).apply {
                    @Suppress("DEPRECATION")
                    view = TextView(context).apply {
                        this.text = text
                        gravity = Gravity.CENTER
                        setCompoundDrawablesWithIntrinsicBounds(
                            null, ContextCompat.getDrawable(context, iconRes), null, null
                        )
                    }
                    this.duration = duration
                }
            } else {
                Toast.makeText(context, text, duration)
            }
            currentToast = toast
            toast.show()
        }
        // On the main thread the toast is shown before display returns; from other threads it
        // appears later, once the posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else mainHandler.post(show)
    }

    // ---- key or text ----

    @JvmStatic
    fun show(keyOrText: String?) = display(keyOrText(keyOrText, emptyArray()))

    /**
     * args fill the placeholders of a configured key. A call whose second argument is an Int picks
     * the icon overload instead.
     */
    @JvmStatic
    fun showToast(keyOrText: String?, vararg args: String?) = display(keyOrText(keyOrText, args))

    /** Toast with an icon above the text of [keyOrText]. */
    @JvmStatic
    fun showToast(keyOrText: String?, iconRes: Int) =
        display(keyOrText(keyOrText, emptyArray()), iconRes = iconRes)

    /**
     * Same as showToast(keyOrText, iconRes).
     */
    @JvmStatic
    fun showIconToast(keyOrText: String?, iconRes: Int) = showToast(keyOrText, iconRes)

    @JvmStatic
    fun showSimpleToast(keyOrText: String?) = display(keyOrText(keyOrText, emptyArray()))

    @JvmStatic
    fun showTip(keyOrText: String?) = display(keyOrText(keyOrText, emptyArray()))

    @JvmStatic
    fun showInfo(keyOrText: String?) = display(keyOrText(keyOrText, emptyArray()))

    @JvmStatic
    fun showInfoToast(keyOrText: String?) = showInfo(keyOrText)

    /**
     * JvmOverloads gives Java both showSuccess(String) and showSuccess(String, int).
     */
    @JvmStatic
    @JvmOverloads
    fun showSuccess(keyOrText: String?, duration: Int = Toast.LENGTH_SHORT) =
        display(keyOrText(keyOrText, emptyArray()), duration)

    /**
     * If key has no configured text, the key itself is shown and args are ignored.
     */
    @JvmStatic
    fun showSuccessFormat(key: String?, vararg args: String?) =
        display(keyOrText(key, args))

    @JvmStatic
    fun createSuccessToast(keyOrText: String?) = showSuccess(keyOrText)

    /**
     * errorMessage is handled like every keyOrText argument: it is shown as a key's text or as
     * written.
     */
    @JvmStatic
    fun showWarning(errorMessage: String?) =
        display(keyOrText(errorMessage, emptyArray()))

    @JvmStatic
    fun showWarningToast(keyOrText: String?) = showWarning(keyOrText)

    @JvmStatic
    fun showError(keyOrText: String?) = display(keyOrText(keyOrText, emptyArray()))

    @JvmStatic
    fun showErrorFormat(key: String?, vararg args: String?) =
        display(keyOrText(key, args))

    @JvmStatic
    fun showErrorToast(keyOrText: String?) = showError(keyOrText)

    @JvmStatic
    fun showFail(keyOrText: String?) = showError(keyOrText)

    @JvmStatic
    fun showFailure(keyOrText: String?) = showError(keyOrText)

    @JvmStatic
    fun showFailToast(keyOrText: String?) = showError(keyOrText)

    @JvmStatic
    fun showFailedToast(keyOrText: String?) = showError(keyOrText)

    // ---- plain text ----

    @JvmStatic
    fun showText(text: String?) = display(keyOrText(text, emptyArray()))

    @JvmStatic
    fun showShortText(text: String?) = display(keyOrText(text, emptyArray()))

    /**
     * Same as showText but stays for LENGTH_LONG.
     */
    @JvmStatic
    fun showLongText(text: String?) = display(keyOrText(text, emptyArray()), duration = Toast.LENGTH_LONG)

    @JvmStatic
    fun showWarningText(keyOrText: String?) = showWarning(keyOrText)

    // ---- config keys ----

    @JvmStatic
    fun showKey(key: String?) = display(keyText(key, emptyArray()))

    /**
     * Unlike the key-or-text family, a key with no configured text shows nothing.
     */
    @JvmStatic
    fun showKeyText(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showKeyTextArgs(key: String?, vararg args: String?) = display(keyText(key, args))

    @JvmStatic
    fun showKeyToast(toastKey: String?) = display(keyText(toastKey, emptyArray()))

    @JvmStatic
    fun createTextToast(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showToastByKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showTipByKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showShortKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showShortKeyText(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showShortKeyTextArgs(key: String?, vararg args: String?) = display(keyText(key, args))

    /**
     * Long-duration variant; an unknown key still shows nothing.
     */
    @JvmStatic
    fun showLongKey(key: String?) = display(keyText(key, emptyArray()), duration = Toast.LENGTH_LONG)

    @JvmStatic
    fun showLongKeyText(key: String?) = showLongKey(key)

    @JvmStatic
    fun showLongKeyTextArgs(key: String?, vararg args: String?) =
        display(keyText(key, args), duration = Toast.LENGTH_LONG)

    /**
     * The duration is passed positionally as display's second parameter.
     */
    @JvmStatic
    fun showLongKeySuccessArgs(key: String?, vararg args: String?) =
        display(keyText(key, args), Toast.LENGTH_LONG)

    @JvmStatic
    fun showInfoKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showWaitToast(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showNoNetworkKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showSuccessKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showSuccessKeyArgs(key: String?, vararg args: String?) =
        display(keyText(key, args))

    @JvmStatic
    fun showSuccessKeyToast(key: String?) = showSuccessKey(key)

    @JvmStatic
    fun showSuccessToastKey(key: String?) = showSuccessKey(key)

    /**
     * The spread operator forwards the vararg array unchanged.
     */
    @JvmStatic
    fun showCancelSuccessKeyArgs(key: String?, vararg args: String?) = showSuccessKeyArgs(key, *args)

    /** Success toast of a config key. */
    @JvmStatic
    fun H(key: String?) = showSuccessKey(key)

    @JvmStatic
    fun showWarningKey(key: String?) = display(keyText(key, emptyArray()))

    @JvmStatic
    fun showWarningKeyArgs(key: String?, vararg args: String?) =
        display(keyText(key, args))

    @JvmStatic
    fun showWarningKeyToast(key: String?) = showWarningKey(key)

    @JvmStatic
    fun showKeyWarningToast(key: String?) = showWarningKey(key)

    /**
     * Shows only configured text, with the same short toast as every other family.
     */
    @JvmStatic
    fun showErrorKey(key: String?) = display(keyText(key, emptyArray()))

    /**
     * args fill the key's placeholders; null args become empty strings.
     */
    @JvmStatic
    fun showErrorKeyArgs(key: String?, vararg args: String?) = display(keyText(key, args))

    @JvmStatic
    fun showErrorToastKey(key: String?) = showErrorKey(key)

    /** Error toast of a config key. */
    @JvmStatic
    fun O(key: String?) = showErrorKey(key)
}

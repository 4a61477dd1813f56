package com.tencent.tme.platform.ui_delegation.contracts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import android.app.Activity
import android.app.AlertDialog
import uidialog.DialogButton
import uidialog.ErrorDialogButton
import uidialog.ExceptionOption

/**
 * The platform's entry for simple user-facing UI. initialize must run first (UiInit does it on
 * app create); until then toast shows nothing.
 */
object UI {

    @Volatile
    private var appContext: Context? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }

    /** A short toast with text, shown on the main thread whichever thread calls. */
    fun toast(text: String) {
        val context = appContext ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Shows the error dialog the option describes, on the main thread, over context when it is an
     * activity or else over the top activity. Returns the dialog's first button (the dismiss
     * button when the option has none), or null when there is no activity to show it over.
     */
    fun showErrorDialog(context: Context, option: ExceptionOption): DialogButton? {
        val activity = (context as? Activity) ?: zb.ActivityMonitor.currentActivity()
        if (activity == null || activity.isFinishing) {
            return null
        }
        val buttons = option.buttons.ifEmpty { listOf(ErrorDialogButton(activity)) }
        val show = Runnable {
            val builder = AlertDialog.Builder(activity)
                .setTitle(option.title)
                .setMessage(option.message)
            buttons.getOrNull(0)?.let { b -> builder.setPositiveButton(b.text) { _, _ -> b.action?.invoke() } }
            buttons.getOrNull(1)?.let { b -> builder.setNegativeButton(b.text) { _, _ -> b.action?.invoke() } }
            buttons.getOrNull(2)?.let { b -> builder.setNeutralButton(b.text) { _, _ -> b.action?.invoke() } }
            builder.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run()
        } else {
            mainHandler.post(show)
        }
        return buttons.first()
    }

    /**
     * Shows a dialog over [activity], on the main thread, as [build] describes it: title, message,
     * buttons (each closes the dialog after its action) and what to do once it is shown.
     */
    fun showDialog(activity: Activity, build: DialogBuilder.() -> Unit) {
        val spec = DialogBuilder().apply(build)
        val show = Runnable {
            if (activity.isFinishing) {
                return@Runnable
            }
            val builder = AlertDialog.Builder(activity)
            spec.title?.let { builder.setTitle(it) }
            spec.message?.let { builder.setMessage(it) }
            spec.positive?.let { (text, action) -> builder.setPositiveButton(text) { _, _ -> action?.invoke() } }
            spec.negative?.let { (text, action) -> builder.setNegativeButton(text) { _, _ -> action?.invoke() } }
            val dialog = builder.create()
            spec.shown?.let { action -> dialog.setOnShowListener { action() } }
            dialog.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run()
        } else {
            mainHandler.post(show)
        }
    }

    /** What a dialog of [showDialog] holds. */
    class DialogBuilder {
        internal var title: String? = null
        internal var message: String? = null
        internal var positive: Pair<String, (() -> Unit)?>? = null
        internal var negative: Pair<String, (() -> Unit)?>? = null
        internal var shown: (() -> Unit)? = null

        fun title(text: String) {
            title = text
        }

        fun message(text: String) {
            message = text
        }

        fun positiveButton(text: String, action: (() -> Unit)? = null) {
            positive = text to action
        }

        fun negativeButton(text: String, action: (() -> Unit)? = null) {
            negative = text to action
        }

        fun onShow(action: () -> Unit) {
            shown = action
        }
    }
}

package com.tencent.tme.platform.ui_delegation.contracts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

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
}

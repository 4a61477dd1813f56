/*
 * Contract for a handler that the hub asks, in order, to process an Activity's intent; a handler
 * emitting true stops later handlers from running.
 */
package com.tencent.tme.platform.intenthandler.contracts

import android.app.Activity
import android.content.Intent
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import io.reactivex.Single as AsyncSingle

interface IIntentHandlerInject : IInjectMulti {
    /**
     * Return true to stop propagation
     */
    fun handle(activity: Activity, intent: Intent): AsyncSingle<Boolean>

    fun onCreate(activity: Activity)

    fun onDestroy()
}

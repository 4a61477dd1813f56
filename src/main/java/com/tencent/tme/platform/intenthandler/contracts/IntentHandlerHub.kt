/*
 * Routes an intent through handlers one at a time, stopping at the first that reports true.
 * injectHandlers must run before handleIntent or destroy, because handlers is lateinit. After
 * destroy the list is empty, so handleIntent emits false at once.
 */
package com.tencent.tme.platform.intenthandler.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import gs.serviceLocator
import io.reactivex.Single as AsyncSingle
import io.reactivex.Observable

class IntentHandlerHub(private val activity: Activity) {
    private lateinit var handlers: List<IIntentHandlerInject>

    private fun isTrue(it: Boolean): Boolean = it

    private fun dispatchIntent(intent: Intent): AsyncSingle<Boolean> {
        var result = Observable.empty<Boolean>()
        // handle is called on every handler up front, while concatWith subscribes each Single only
        // after the previous one succeeds.
        val list = handlers.map { it.handle(activity, intent) }.toList()
        for (v in list) {
            result = result.concatWith(v)
        }
        // For example, if handlers emit false then true, the result is true and later handlers are
        // not subscribed; if none emit true, the result is false.
        return result.filter(::isTrue).first(false)
    }

    fun handleIntent(intent: Intent): AsyncSingle<Boolean> {
        return dispatchIntent(intent)
    }

    class FallbackHandler : IIntentHandlerInject {
        override fun handle(activity: Activity, intent: Intent): AsyncSingle<Boolean> {
            return AsyncSingle.fromCallable {
                // A null launch intent ends with false and starts nothing.
                val launchIntent = InstalledAppListMonitor.getLaunchIntentForPackage(
                    activity.packageManager,
                    activity.packageName
                ) ?: return@fromCallable false

                activity.startActivity(launchIntent)
                true
            }
        }

        override fun onCreate(activity: Activity) {
        }

        override fun onDestroy() {
        }

        override fun onInjected(context: Context) {
        }
    }

    /**
     * Injectable Handlers
     */
    fun injectHandlers() {
        val handlerInjector =
            activity.serviceLocator.getInjector(IIntentHandlerInject::class.java)

        // Only the injected handlers get onInjected; the fallback is added afterwards.
        handlerInjector.forEach {
            it.onInjected(activity)
        }

        // The fallback goes last, so it runs only when every injected handler emits false.
        this.handlers = handlerInjector + listOf(FallbackHandler())
    }

    /**
     * OnDestroy
     */
    fun destroy() {
        this.handlers.forEach {
            it.onDestroy()
        }

        this.handlers = emptyList()
    }
}

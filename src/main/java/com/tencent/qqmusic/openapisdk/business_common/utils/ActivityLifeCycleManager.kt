/*
 * Tracks live activities and a visible-activity count by registering one lifecycle listener with
 * the Application, then relays each event to the entries in callbacks. init must run before
 * currentActivity can return anything, since activities is filled only in onActivityCreated and
 * emptied on pre-destroy or destroy. The visible count and visibleActivityIds change together, in
 * onActivityResumed and onActivityStopped.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import com.tencent.qqmusic.innovation.common.logging.MLog
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

object ActivityLifeCycleManager {
    /**
     * Counts activities that are resumed and not yet stopped; it moves only when
     * visibleActivityIds actually gains or loses an id, so repeated resumes of one activity count
     * once.
     */
    private val visibleCount = AtomicInteger(0)

    /**
     * Holds activity hashCodes and is written only from the lifecycle callbacks.
     */
    private val visibleActivityIds = mutableSetOf<Int>()
    private var callbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()
    /**
     * Keeps insertion order, so the last element is the most recently created activity not yet
     * removed.
     */
    private val activities = CopyOnWriteArraySet<Activity>()


    /**
     * Returns the newest tracked activity, or null when the set is empty.
     */
    val currentActivity: Activity?
         get() {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (activities.size > 0) {
                    return activities.last()
                }
            } else {
                // off the main thread, work on a snapshot copy
                val acts: Set<Activity> = LinkedHashSet(this.activities)
                if (acts.isNotEmpty()) {
                    return acts.last()
                }
            }
            return null
        }


    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                activities.add(activity)
                callbacks.forEach {
                    it.onActivityCreated(activity, bundle)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
                callbacks.forEach {
                    it.onActivityDestroyed(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                callbacks.forEach {
                    it.onActivityPaused(activity)
                }
            }

            // Removes the activity before its destroy callback, so currentActivity stops returning
            // it sooner; the later removal in onActivityDestroyed is then a no-op, and this event
            // is not forwarded to callbacks.
            override fun onActivityPreDestroyed(activity: Activity) {
                super.onActivityPreDestroyed(activity)
                activities.remove(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // Example: resume A (count 1), resume A again (still 1), resume B (2); stopping A
                // then drops it to 1.
                MLog.i("ActivityLifeCycleManager", "[onActivityResumed] activity visible count:${if(visibleActivityIds.add(activity.hashCode())) visibleCount.incrementAndGet() else visibleCount.get()}")
                MLog.i("ActivityLifeCycleManager", "[onActivityResumed] activity :$activity")
                callbacks.forEach {
                    it.onActivityResumed(activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                callbacks.forEach {
                    it.onActivitySaveInstanceState(activity, bundle)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                callbacks.forEach {
                    it.onActivityStarted(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                MLog.i("ActivityLifeCycleManager", "[onActivityStopped] activity visible count:${if(visibleActivityIds.remove(activity.hashCode())) visibleCount.decrementAndGet() else visibleCount.get()}")
                MLog.i("ActivityLifeCycleManager", "[onActivityStopped] activity :$activity")
                callbacks.forEach {
                    it.onActivityStopped(activity)
                }
            }

        })
    }

    /**
     * No-op base implementation, so a subclass overrides only the events it needs.
     */
    open class DefaultActivityLifeCycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }
}

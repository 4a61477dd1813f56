/*
 * Fans Android activity and fragment lifecycle events out to every added FdLifecycleListener.
 * register hooks the activity callbacks onto the Application, and each FragmentActivity created
 * after that gets the shared fragment callbacks on its support FragmentManager. Fragment events
 * therefore arrive only for activities created after register, and listeners added later miss
 * earlier events. Each callback, register and addListener first checks its own bit in switches7
 * and returns at once if the proxy takes the call, so on that path nothing reaches the listeners.
 */
package com.lordaren.fd_core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

internal object FdLifecycleOwner {
    /**
     * A listener added twice stays in the list twice and receives every event twice. Iteration
     * works on a snapshot, so a listener added during delivery is skipped for that event.
     */
    private val listeners = CopyOnWriteArrayList<FdLifecycleListener>()

    /**
     * One instance serves every registered manager, and fm is the manager that raised the event,
     * which may be a child manager because registration is recursive.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            // Hotfix hook: an installed patch may take over this call
            val switches7 = SwordSwitches.switches7
            // Bits 3 to 6 of switches7[398] gate the four fragment callbacks: created uses bit 3,
            // paused bit 4, resumed bit 5 and view destroyed bit 6.
            if (switches7 != null && (switches7[398].toInt() shr 3 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f, savedInstanceState), this, 70388).isSupported
            ) {
                return
            }
            // Listeners are read here without the lock that addListener takes; the copy-on-write list
            // lets adding proceed while an event is being delivered.
            for (listener in listeners) {
                listener.onFragmentCreated(fm, f, savedInstanceState)
            }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[398].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f), this, 70391).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onFragmentViewDestroyed(fm, f)
            }
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[398].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f), this, 70390).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onFragmentResumed(fm, f)
            }
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[398].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, f), this, 70389).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onFragmentPaused(fm, f)
            }
        }
    }

    /**
     * onActivityStarted, onActivityStopped and onActivitySaveInstanceState forward nothing to
     * listeners, and only their hook checks run.
     */
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val switches7 = SwordSwitches.switches7
            // Activity hooks use switches7[397] bits 4 to 7 for created, destroyed, started and
            // resumed, and switches7[398] bits 0 to 2 for paused, stopped and save state.
            if (switches7 != null && (switches7[397].toInt() shr 4 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, savedInstanceState), this, 70381).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onActivityCreated(activity, savedInstanceState)
            }
            // Listeners see the activity before its fragment callbacks are attached. If the hook
            // takes over this call, neither step happens and that activity's fragments raise no
            // events. The true flag registers recursively, so fragments in child managers are
            // reported too, while an activity not derived from FragmentActivity yields activity
            // events only.
            if (activity is FragmentActivity) {
                activity.supportFragmentManager
                    .registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[397].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(activity, this, 70383).isSupported
            ) {
                return
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val switches7 = SwordSwitches.switches7
            // Bit 7 of a negative byte still reads correctly after toInt: for -128, toInt gives
            // -128, and -128 shr 7 and 1 is 1, while for 127 the result is 0.
            if (switches7 != null && (switches7[397].toInt() shr 7 and 1) > 0 &&
                SwordProxy.proxyOneArg(activity, this, 70384).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onActivityResumed(activity)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[398].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(activity, this, 70385).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onActivityPaused(activity)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[398].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(activity, this, 70386).isSupported
            ) {
                return
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[398].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, outState), this, 70387).isSupported
            ) {
                return
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[397].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(activity, this, 70382).isSupported
            ) {
                return
            }
            for (listener in listeners) {
                listener.onActivityDestroyed(activity)
            }
        }
    }

    /**
     * Called from FdLifecycleProvider.onCreate. Only activities created after this call get
     * fragment tracking.
     */
    fun register(application: Application) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[398].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(application, this, 70392).isSupported
        ) {
            return
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun addListener(listener: FdLifecycleListener) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[399].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 70393).isSupported
        ) {
            return
        }
        // Appends to the end, so listeners are notified in the order they were added.
        synchronized(listeners) { listeners.add(listener) }
    }
}

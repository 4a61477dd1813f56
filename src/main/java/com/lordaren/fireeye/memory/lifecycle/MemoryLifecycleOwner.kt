/*
 * Fans Android activity and fragment lifecycle events out to a shared list of
 * MemoryLifecycleListener objects. registerActivityCallbacks must be called with the Application
 * before anything is dispatched. After that, each created FragmentActivity gets
 * fragmentLifecycleCallbacks attached to its support FragmentManager, which is how fragment events
 * reach the same listeners. Every callback first tests one bit of SwordSwitches.switches7 and
 * returns early, skipping all forwarding, if SwordProxy reports the call supported. When an
 * activity is destroyed, the listeners run first, then ActivityLeakFixer runs if MemoryManager's
 * config enables it.
 */
package com.lordaren.fireeye.memory.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.leakfix.ActivityLeakFixer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * As an object, its property initializers run once, on first access and before
 * registerActivityCallbacks can execute, so both callback objects exist by then.
 * fragmentLifecycleCallbacks is declared later but is only read inside a callback body, after
 * initialization has finished.
 */
object MemoryLifecycleOwner {

    /**
     * Listeners are dispatched in the order they were added. The list never shrinks, because
     * nothing here removes entries. Copy-on-write, so an add during a dispatch does not disturb it.
     */
    private val listeners = CopyOnWriteArrayList<MemoryLifecycleListener>()

    /**
     * Dispatch reads the listeners at event time, so listeners added before or after this call
     * both receive later events.
     */
    fun registerActivityCallbacks(application: Application) {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[326].toInt() shr 5 and 0x01) > 0) {
            val result = SwordProxy.proxyOneArg(application, this, 69814)
            if (result.isSupported) {
                return
            }
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * There is no duplicate check, so a listener added twice has two entries and receives each
     * event twice.
     */
    fun addListener(listener: MemoryLifecycleListener) {
        var sw = SwordSwitches.switches7
        if (sw != null && (sw[326].toInt() shr 7 and 0x01) > 0) {
            val result = SwordProxy.proxyOneArg(listener, this, 69816)
            if (result.isSupported) {
                return
            }
        }
        // Locked on the list itself, so concurrent adds run one at a time.
        synchronized(listeners) {
            listeners.add(listener)
        }
    }


    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[324].toInt() shr 7 and 0x01) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, savedInstanceState), this, 69800)
                if (result.isSupported) {
                    return
                }
            }
            // Listeners see the activity before the fragment callbacks are attached below, so
            // fragment events for this activity start only after every listener has returned.
            // Nothing catches a listener exception: one that throws skips the remaining listeners
            // and the fragment registration.
            for(listener in listeners) {
                listener.onActivityCreated(activity, savedInstanceState)
            }
            // Activities that are not a FragmentActivity never get fragment callbacks, so their
            // fragments produce no listener events.
            if (activity is FragmentActivity) {
                // recursive = true: fragments of child fragment managers are reported too
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
            }
        }

        // This override and the next four do nothing beyond the switch check. They exist only
        // because the interface declares these methods abstract.
        override fun onActivityStarted(activity: Activity) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[325].toInt() shr 3 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(activity, this, 69804)
                if (result.isSupported) {
                    return
                }
            }

        }

        override fun onActivityResumed(activity: Activity) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[325].toInt() shr 4 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(activity, this, 69805)
                if (result.isSupported) {
                    return
                }
            }

        }

        override fun onActivityPaused(activity: Activity) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[325].toInt() shr 5 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(activity, this, 69806)
                if (result.isSupported) {
                    return
                }
            }

        }

        override fun onActivityStopped(activity: Activity) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[325].toInt() shr 6 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(activity, this, 69807)
                if (result.isSupported) {
                    return
                }
            }

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[325].toInt() shr 7 and 0x01) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(activity, outState), this, 69808)
                if (result.isSupported) {
                    return
                }
            }

        }

        override fun onActivityDestroyed(activity: Activity) {
            var sw = SwordSwitches.switches7
            if (sw != null && (sw[325].toInt() shr 2 and 0x01) > 0) {
                val result = SwordProxy.proxyOneArg(activity, this, 69803)
                if (result.isSupported) {
                    return
                }
            }
            // Listeners run before any ActivityLeakFixer call, so they receive the activity before
            // the fixer acts on it.
            for(listener in listeners) {
                listener.onActivityDestroyed(activity)
            }


            // The flag is read on every destruction, so a config change applies from the next
            // destroyed activity. With the flag off, only the listeners run. The two calls on the
            // activity come first, then the application context goes to fixContextLeak.
            if(MemoryManager.getConfig().enableFixActivityLeak) {
                ActivityLeakFixer.fixActivityLeak(activity)
                ActivityLeakFixer.clearActivityReferences(activity)

                ActivityLeakFixer.fixContextLeak(activity.applicationContext)
            }
        }
    }

    /**
     * One shared instance is registered on the support FragmentManager of every FragmentActivity,
     * and the fm argument identifies which manager reported. Callbacks not overridden here, such
     * as attach or resume, keep the base class's empty behavior.
     */
    private val fragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(
                fm: FragmentManager,
                fragment: Fragment,
                savedInstanceState: Bundle?
            ) {
                // proxyMoreArgs receives the arguments packed into an array in parameter order,
                // with a null savedInstanceState passed as is.
                var sw = SwordSwitches.switches7
                if (sw != null && (sw[326].toInt() and 0x01) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment, savedInstanceState), this, 69809)
                    if (result.isSupported) {
                        return
                    }
                }
                for(listener in listeners) {
                    listener.onFragmentCreated(fm, fragment, savedInstanceState)
                }
            }

            override fun onFragmentViewCreated(
                fm: FragmentManager,
                fragment: Fragment,
                view: View,
                savedInstanceState: Bundle?
            ) {
                var sw = SwordSwitches.switches7
                if (sw != null && (sw[326].toInt() shr 1 and 0x01) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment, view, savedInstanceState), this, 69810)
                    if (result.isSupported) {
                        return
                    }
                }
                for(listener in listeners) {
                    listener.onFragmentViewCreated(fm, fragment, view, savedInstanceState)
                }
            }

            // Forwards to onFragmentViewDestroyed on every listener.
            override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
                var sw = SwordSwitches.switches7
                if (sw != null && (sw[326].toInt() shr 4 and 0x01) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment), this, 69813)
                    if (result.isSupported) {
                        return
                    }
                }
                for(listener in listeners) {
                    listener.onFragmentViewDestroyed(fm, fragment)
                }
            }

            // Forwards to onFragmentDestroyed on every listener.
            override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
                var sw = SwordSwitches.switches7
                if (sw != null && (sw[326].toInt() shr 2 and 0x01) > 0) {
                    val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(fm, fragment), this, 69811)
                    if (result.isSupported) {
                        return
                    }
                }
                for(listener in listeners) {
                    listener.onFragmentDestroyed(fm, fragment)
                }
            }
        }


}

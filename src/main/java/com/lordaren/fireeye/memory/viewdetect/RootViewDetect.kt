/*
 * Watches the root views of activities and fragments and, once layout settles, walks each view
 * tree on the shared monitor thread, passing every visited view to all registered detectors.
 * Lifecycle callbacks attach a RootViewDetectListener to each decor view or fragment view, and
 * store it in viewListeners so the destroy callbacks can detach that same listener. Fragment roots
 * are also kept in fragmentViews. An activity's walk stops at any fragment root it reaches, which
 * leaves that subtree to the fragment's own listener.
 */
package com.lordaren.fireeye.memory.viewdetect

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lordaren.fireeye.memory.lifecycle.MemoryLifecycleListener
import com.lordaren.fireeye.memory.lifecycle.MemoryLifecycleOwner
import com.lordaren.fireeye.memory.util.ClassUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.getSharedMonitorThread
import java.lang.ref.WeakReference

/**
 * 根布局检测
 */
object RootViewDetect : MemoryLifecycleListener {

    /**
     * Keyed by the root view's hashCode; a later put with the same key replaces the earlier
     * listener.
     */
    private val viewListeners: SparseArray<RootViewDetectListener> = SparseArray()
    /**
     * Read on the monitor thread during traversals and changed by lifecycle callbacks, so every
     * access takes this list's lock.
     */
    private val fragmentViews = arrayListOf<WeakReference<View>>()
    /**
     * Guarded by its own lock, because passes copy it on the monitor thread while callers add or
     * remove detectors.
     */
    private val detectors = arrayListOf<IDetector>()

    override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, bundle: Bundle?) {
        val fragmentName = ClassUtil.describeObject(fragment, null)
        MLog.info("RootViewDetect", "[onFragmentCreated] fragmentName:$fragmentName")
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        view: View,
        savedInstanceState: Bundle?
    ) {
        val fragmentName = ClassUtil.describeObject(fragment, null)
        MLog.info("RootViewDetect", "[onFragmentViewCreated] fragmentName:$fragmentName, view:$view")

        val vto = view.viewTreeObserver
        val listener = RootViewDetectListener(fragmentName, view)
        vto.addOnGlobalLayoutListener(listener)
        viewListeners.put(view.hashCode(), listener)

        synchronized(fragmentViews) {
            fragmentViews.add(WeakReference(view))
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
        val fragmentName = ClassUtil.describeObject(fragment, null)
        MLog.info("RootViewDetect", "[onFragmentViewDestroyed] fragmentName:$fragmentName")

        // Cleanup looks everything up through fragment.view; when it is null, nothing is detached
        // or removed.
        fragment.view?.let {
            val vto = it.viewTreeObserver
            val listener = viewListeners[it.hashCode()]
            if (listener != null) {
                vto.removeOnGlobalLayoutListener(listener)
            }
            viewListeners.remove(it.hashCode())
            synchronized(fragmentViews) {
                var removeRef: WeakReference<View>? = null
                // Keeps the last entry whose referent is this view, and only that one entry is
                // removed.
                for (r in fragmentViews) {
                    if (r.get() == it) {
                        removeRef = r
                    }
                }
                if (removeRef != null) {
                    fragmentViews.remove(removeRef)
                }
            }
        }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        val fragmentName = fragment.javaClass.simpleName
        MLog.info("RootViewDetect", "[onFragmentDestroyed] fragmentName:$fragmentName")
    }


    /**
     * No passes run until this adds the object as a lifecycle listener; adding detectors alone
     * starts nothing.
     */
    fun register() {
        MemoryLifecycleOwner.addListener(this)
    }

    fun addDetector(detector: IDetector) {
        synchronized(detectors) {
            detectors.add(detector)
        }
    }

    fun removeDetector(detector: IDetector) {
        synchronized(detectors) {
            if (detectors.contains(detector)) {
                detectors.remove(detector)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val actName = ClassUtil.describeObject(activity, null)
        val decorView = activity.window.decorView
        MLog.info("RootViewDetect", "[onActivityCreated] actName:$actName, decorView:$decorView")
        val vto = decorView.viewTreeObserver
        val listener = RootViewDetectListener(actName, decorView)
        vto.addOnGlobalLayoutListener(listener)
        viewListeners.put(decorView.hashCode(), listener)
    }

    /**
     * The layout listener is detached and its entry in viewListeners is removed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        val actName = ClassUtil.describeObject(activity, null)
        MLog.info("RootViewDetect", "[onActivityDestroyed] actName:$actName")
        val decorView = activity.window.decorView
        val vto = decorView.viewTreeObserver
        val listener = viewListeners[decorView.hashCode()]
        if (listener != null) {
            vto.removeOnGlobalLayoutListener(listener)
        }
        viewListeners.remove(decorView.hashCode())
    }

    /**
     * One listener per observed root view; each layout event schedules a traversal of that root's
     * tree on the monitor thread.
     */
    class RootViewDetectListener(private val pageName: String, rootView: View) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Held weakly so a pending pass does not keep a destroyed root alive; a cleared reference
         * makes the pass return early.
         */
        private var rootViewRef: WeakReference<View>? = WeakReference(rootView)

        /**
         * Every message uses what 0, but each listener owns its own Handler, so removeMessages
         * clears only this listener's pending pass.
         */
        @Suppress("PrivatePropertyName")
        private var messageWhat = 0
        private val delayMillis = 1000L
        /**
         * Counts the views visited in the current pass; zero marks the root call, which skips the
         * fragment-root check.
         */
        private var detectCount = 0//只检测一次Fragment中的View

        private val handler: Handler =
            object : Handler(getSharedMonitorThread().looper) {

                override fun handleMessage(msg: Message) {
                    val view = rootViewRef?.get()
                    // Only ViewGroup roots are walked; a plain View root gives no detector calls
                    // at all.
                    if (view == null || view !is ViewGroup) {
                        return
                    }
                    MLog.info("RootViewDetect", "onGlobalLayout:$view, page:$pageName")
                    // Reset so that the root of this pass is detected even when it is itself a
                    // fragment root.
                    detectCount = 0
                    // Iterates a copy taken under the detectors lock, so addDetector or
                    // removeDetector during a pass does not disturb this loop.
                    val snapshot = synchronized(RootViewDetect.detectors) {
                        RootViewDetect.detectors.toList()
                    }
                    snapshot
                        .forEach {
                            it.beforeDetect()
                        }
                    detectView(ClassUtil.describeObject(view, null), view)
                    snapshot
                        .forEach {
                            it.afterDetect()
                        }
                }
            }


        override fun onGlobalLayout() {
            // Each layout event restarts the 1000 ms delay, so a burst of layouts yields a single
            // pass one second after the last of them.
            handler.removeMessages(messageWhat)
            handler.sendEmptyMessageDelayed(messageWhat, delayMillis)
        }

        private fun detectView(viewName: String, view: View?) {
            if (view == null) {
                return
            }
            // Past the root, a view held in fragmentViews ends this branch before any detector
            // sees it, so fragment views are not detected a second time by the activity's pass.
            if (detectCount != 0) { //递归
                synchronized(fragmentViews) {
                    fragmentViews.forEach {
                        if (it.get() == view) {
                            MLog.info("RootViewDetect", "[detectView]find fragment view, just return.")
                            return
                        }
                    }
                }
            }

            detectCount++

            synchronized(detectors) { detectors.toList() }.forEach {
                // A fresh copy is taken for each view, so if detectors change mid-pass, this set
                // can differ from the snapshot used for beforeDetect and afterDetect.
                it.detect(pageName, viewName, view)
            }

            if (view is ViewGroup && view.childCount > 0) {
                for (i in 0 until view.childCount) {
                    view.getChildAt(i)?.let {
                        // Names build up the path from the root: if the parent is named P and
                        // describeObject gives C for child 2, the child is named "P \n C", and its
                        // own children extend that name.
                        val fullName = viewName.plus(" \n ").plus(ClassUtil.describeObject(it, i))
                        detectView(fullName, it)
                    }
                }
            }
        }
    }
}

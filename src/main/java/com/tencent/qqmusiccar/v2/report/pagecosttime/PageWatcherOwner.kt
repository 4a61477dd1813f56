/*
 * Sends each lifecycle callback to the registered watchers in the order they were added. It also
 * maps the owner-level calls onto those callbacks: startWatch and beginUpdate signal data load
 * end, stopWatch signals inflation, endUpdate signals compose end, and onPageResume signals page
 * creation. As a result, endUpdate ends the report of any FragmentPageSpeedWatcher.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

import java.util.concurrent.CopyOnWriteArrayList

class PageWatcherOwner(
    private var pageWatcherName: String = ""
) : IPageWatcherOwner {
    private val watchers = CopyOnWriteArrayList<IPageWatcher>()

    override fun addWatcher(watcher: IPageWatcher): PageWatcherOwner {
        // A watcher that is added twice is kept once, so it gets each callback only once.
        watchers.addIfAbsent(watcher)
        return this
    }

    override fun onPageCreated() {
        watchers.forEach {
            it.onPageCreated()
        }
    }

    override fun onInflated() {
        watchers.forEach {
            it.onInflated()
        }
    }

    override fun onDataLoadEnd() {
        watchers.forEach {
            it.onDataLoadEnd()
        }
    }

    override fun onComposeEnd() {
        watchers.forEach {
            it.onComposeEnd()
        }
    }

    override fun onAnimationEnd() {
        watchers.forEach {
            it.onAnimationEnd()
        }
    }

    override fun startWatch() {
        onDataLoadEnd()
    }

    override fun stopWatch() {
        onInflated()
    }

    override fun beginUpdate() {
        onDataLoadEnd()
    }

    override fun endUpdate() {
        onComposeEnd()
    }

    override fun onPageResume() {
        onPageCreated()
    }
}

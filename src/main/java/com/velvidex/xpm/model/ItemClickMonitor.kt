/*
 * Measures frames after a click. Each click increments pendingCount, registers the frame-time
 * collector, and posts a 1000 ms runnable for event type 4. The runnable is labelled either with
 * an explicit param or with the clicked view's resource entry name. Programmatic starts, plain
 * view clicks and list item clicks all funnel into reportClick. finishMonitor completes the
 * runnable by this monitor's event type. The two nested proxies chain two click handlers, and
 * their lateinit fields must be assigned before any click is delivered.
 */
package com.velvidex.xpm.model

import android.content.res.Resources
import android.util.Log
import android.view.View
import android.widget.AdapterView

import com.velvidex.xpm.interfaces.IItemClickListener
import com.velvidex.xpm.interfaces.IModelServiceProvider
import com.velvidex.xpm.util.XpmMonitorHandler
import com.velvidex.xpm.util.XpmMonitorRunnable

class ItemClickMonitor(
    p: IModelServiceProvider,
    h: XpmMonitorHandler
) : XpmAbstractMonitor(p, h) {

    companion object {
        private const val TAG = "ItemClickMonitor"
    }

    /**
     * A programmatic start has no view, so only a non-empty location leads to a posted runnable.
     */
    override fun startMonitor(params: Map<String, Any>) {
        reportClick(
            view = null,
            param = params["PARAM_LOCATION"].toString(),
            map = params["PARAM_EXTRA"] as? Map<String, String>
        )
    }

    /**
     * Completes by this monitor's own event type.
     */
    override fun finishMonitor(params: String) {
        handler.completeRunnable(getEventType(), params)
    }

    /**
     * Uses the default empty param, so the label comes from the clicked view's id.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { reportClick(it) }

    // ListView的ItemClick
    private val itemClickListener: IItemClickListener = object : IItemClickListener {
        // A non-empty clickParam becomes the label; an empty one falls back to the view's id.
        override fun onItemClick(view: View?, clickParam: String) {
            reportClick(view, clickParam, null)
        }
    }

    private fun reportClick(
        view: View?,
        param: String = "",
        map: Map<String, String>? = null
    ) {
        pendingCount.incrementAndGet()
        serviceProvider.addFrameCallback(getSourceType(), frameTimeCallback)
        // An explicit param takes priority over any view-derived name.
        if (param.isNotEmpty()) {
            handler.postMonitor(
                XpmMonitorRunnable.obtain(
                    getEventType(), param, map,
                    runnableCallback
                ), getTimeoutMillis()
            )
        } else {
            view?.let {
                var str: String
                try {
                    // Views whose id has no resource entry, such as an unset id, throw
                    // NotFoundException and are labelled by class simple name instead, for example
                    // "Button".
                    str = it.resources.getResourceEntryName(it.id)
                } catch (e: Resources.NotFoundException) {
                    Log.e(TAG, e.toString())
                    str = it.javaClass.simpleName
                }
                handler.postMonitor(
                    XpmMonitorRunnable.obtain(
                        getEventType(), str, map,
                        runnableCallback
                    ), getTimeoutMillis()
                )
            }
        }
    }

    override fun getTimeoutMillis(): Long {
        return 1000
    }

    override fun getEventType(): Int {
        return 4
    }

    override fun getSourceType(): Int {
        return 1
    }

    // 代理view的onClickListener
    private class ItemClickMonitorProxy : View.OnClickListener {
        private lateinit var postListener: View.OnClickListener
        private lateinit var preListener: View.OnClickListener

        /**
         * preListener always runs before postListener. An unset field throws
         * UninitializedPropertyAccessException.
         */
        override fun onClick(v: View) {
            preListener.onClick(v)
            postListener.onClick(v)
        }
    }

    // 代理ListView的ItemClick
    private class ListItemClickMonitorProxy : AdapterView.OnItemClickListener {
        private lateinit var clickParam: String
        private lateinit var clickCallback: IItemClickListener
        private lateinit var itemClickDelegate: AdapterView.OnItemClickListener

        override fun onItemClick(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The monitoring callback runs before the wrapped item-click handler, so the report is
            // posted before the app's own handling.
            clickCallback.onItemClick(view, clickParam)
            itemClickDelegate.onItemClick(parent, view, position, id)
        }
    }
}

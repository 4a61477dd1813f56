/*
 * Inflates a layout by first trying a generated view creator registered for its id, and falls back
 * to LayoutInflater when that path is disabled, missing, returns null or throws. A mapper loaded
 * by reflection fills the id tables once at initialisation and hands T2CConfig the names, so
 * layouts can be switched off by name. Both paths report timings through Logger when timing is
 * enabled.
 */
package com.tencent.qqmusic.t2c

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object T2C {
    /**
     * Keyed by layout id as a decimal string, e.g. id 2131492900 becomes "2131492900".
     */
    private val viewCreators = HashMap<String, IViewCreator>()
    private val layoutNames = HashMap<String, String>()

    init {
        try {
            // The generated mapper is looked up by name so the library works without it
            val layoutMapper: ILayoutMapper = Class.forName("com.tencent.qqmusic.t2c.LayoutMapper").newInstance() as ILayoutMapper
            layoutMapper.registerViewCreators(viewCreators)
            layoutMapper.putLayoutNames(layoutNames)
            // A separate map is filled so T2CConfig gets its own id-to-name entries to reverse
            // into name-to-id.
            val layoutOrder = LinkedHashMap<String, String>()
            layoutMapper.putLayoutNames(layoutOrder)
            com.tencent.qqmusic.t2c.T2CConfig.setLayoutNames(layoutOrder)
        } catch (e: Exception) {
            // A failure here leaves the tables empty or partly filled, and inflation still works
            // through the default path.
            Logger.e("T2C", e)
        }
    }

    private fun inflateDefault(
        context: Context,
        layoutId: Int,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): View {
        var beginTime = if (com.tencent.qqmusic.t2c.T2CConfig.isTimingEnabled)
            SystemClock.elapsedRealtime() else 0L
        val view: View =
            LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot)
        if (com.tencent.qqmusic.t2c.T2CConfig.isTimingEnabled) {
            // beginTime is reused to hold the elapsed time, e.g. 1000 ms before and 1012 ms after
            // reports 12; ids without a name report nothing.
            beginTime = SystemClock.elapsedRealtime() - beginTime
            val layoutName = layoutNames[layoutId.toString()]
            if (layoutName != null) {
                Logger.reportCost(layoutName, "", "INFLATE", beginTime)
            }
        }
        return view
    }

    private fun inflateWithT2C(
        context: Context,
        layoutId: Int,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): View? {
        val layoutEnable = com.tencent.qqmusic.t2c.T2CConfig.isLayoutEnabled(layoutId)
        // isLayoutEnabled already returns false when the global switch is off, but both flags are
        // logged; an id with no name prints as null.
        if (!com.tencent.qqmusic.t2c.T2CConfig.isGlobalEnabled || !layoutEnable) {
            Logger.i(
                "T2C", "${
                    layoutNames[layoutId.toString()]
                } globalEnable:${com.tencent.qqmusic.t2c.T2CConfig.isGlobalEnabled},layoutEnable:${
                    layoutEnable
                }"
            )
            return null
        }
        val creator = viewCreators[layoutId.toString()]
        val layoutName = layoutNames[layoutId.toString()]
        var view: View? = null
        try {
            var beginTime = if (com.tencent.qqmusic.t2c.T2CConfig.isTimingEnabled)
                SystemClock.elapsedRealtime() else 0L
            view = creator?.createView(context, parent, attachToRoot)
            if (com.tencent.qqmusic.t2c.T2CConfig.isTimingEnabled) {
                beginTime = SystemClock.elapsedRealtime() - beginTime
                if (layoutName != null) {
                    val className: String = if (creator == null) {
                        ""
                    } else {
                        creator.javaClass.toString()
                    }
                    Logger.reportCost(layoutName, className, "INFLATER_T2C", beginTime)
                }
            }
        } catch (e: java.lang.Exception) {
            // A throwing creator is logged and yields null, so the caller inflates the layout
            // normally instead.
            Logger.e("T2C", e)
        }
        return view
    }


    @JvmStatic
    fun createView(
        context: Context?, layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean
    ): View {
        if (context == null) {
            throw IllegalArgumentException("Context must not be null")
        }
        // The result is never null because inflateDefault always returns a view.
        return inflateWithT2C(context, layoutId, parent, attachToRoot)
            ?: inflateDefault(context, layoutId, parent, attachToRoot)
    }
}

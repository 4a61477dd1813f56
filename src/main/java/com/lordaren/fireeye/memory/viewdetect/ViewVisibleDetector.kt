/*
 * Sorts the views of one page into ViewStub, invisible and visible lists, then reports the page
 * when invisible views dominate. The state handling expects beforeDetect to reset the lists,
 * detect to run once per view, and afterDetect to judge the pass. reportedPages survives these
 * resets, so a named page is reported at most once per detector.
 */
package com.lordaren.fireeye.memory.viewdetect

import android.text.TextUtils
import android.view.View
import com.lordaren.fireeye.memory.MemoryManager
import com.lordaren.fireeye.memory.util.ClassUtil
import com.lordaren.fireeye.memory.util.MLog

class ViewVisibleDetector(private val reporter: IViewVisibleReporter?) : IDetector {
    private var pageName: String? = null
    /**
     * beforeDetect never clears this, so detect skips a page listed here in every later pass.
     */
    private val reportedPages = ArrayList<String>()
    private val viewStubViews = ArrayList<String>()
    private val invisibleViews = ArrayList<String>()
    private val visibleViews = ArrayList<String>()
    override fun detect(pageName: String, viewChain: String, view: View) {
        if (reportedPages.contains(pageName)) {
            return
        }
        this.pageName = pageName
        if ("ViewStub" == view.javaClass.simpleName) {
            viewStubViews.add(describeView(view))
        } else if (view.measuredHeight == 0 || view.measuredWidth == 0 || view.visibility != View.VISIBLE) {
            invisibleViews.add(describeView(view))
        } else {
            visibleViews.add(describeView(view))
        }
    }

    override fun beforeDetect() {
        pageName = null
        viewStubViews.clear()
        invisibleViews.clear()
        visibleViews.clear()
    }

    override fun afterDetect() {
        MLog.info(
            TAG, "[endDetect]:pageName:" + pageName
                    + ", viewStubViews.size:" + viewStubViews.size
                    + ", visibleViews.size:" + visibleViews.size
                    + ", invisibleViews.size:" + invisibleViews.size
        )
        val total = viewStubViews.size + invisibleViews.size + visibleViews.size
        // The count check runs first, so total is at least 20 before the division. For example, 30
        // invisible of 100 views gives 0.3 and reports when the configured threshold is 0.3 or
        // lower, while 15 of 16 never reports.
        if (invisibleViews.size >= 20 && invisibleViews.size * 1f / total >= MemoryManager.getConfig().invisibleViewThreshold) {
            // A null or empty page name is not remembered, so that page can be reported again, and
            // the reporter receives an empty string.
            if (!TextUtils.isEmpty(pageName)) {
                reportedPages.add(pageName!!)
            }
            reporter?.report(pageName ?: "", viewStubViews, invisibleViews, visibleViews)
        }
    }

    private fun describeView(view: View): String {
        val builder = StringBuilder()
        val n = view.javaClass.name
        // Classes from these packages are shortened to their simple name, such as
        // "TextView{id=..., w=0, h=0}", while other views keep the full class name.
        if (n.startsWith("android.view.") || n.startsWith("android.widget.")) {
            builder.append(view.javaClass.simpleName)
        } else {
            builder.append(n)
        }
        builder.append("{").append("id=")
            .append(ClassUtil.getViewIdName(view))
            .append(", w=")
            .append(view.measuredWidth)
            .append(", h=")
            .append(view.measuredHeight)
            .append("}")
        return builder.toString()
    }

    companion object {
        private const val TAG = "ViewVisibleDetector"
    }
}

/*
 * A dialog with a title, a subtitle and a report entry that opens a report URL in a web page.
 * Callers configure it through chained setters before showing it; the URL can be given directly or
 * derived from a FolderInfo or a MediaResDetail through ContentReportConfig. The three strings are
 * written to the instance-state bundle and restored in onCreate. onViewCreated then binds them to
 * the views and wires the close and report clicks.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.config.ContentReportConfig
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v3.activity.WebViewJump

class ContentReportEntranceDialog : BaseDialogFragment() {

    private var titleView: AppCompatTextView? = null
    private var contentView: AppCompatTextView? = null

    private var closeButton: AppCompatImageView? = null

    private var reportLayout: FrameLayout? = null
    private var reportIcon: AppCompatImageView? = null
    private var reportText: AppCompatTextView? = null

    private var title: String? = null
    private var subTitle: String? = null
    private var reportUrl: String? = null

    /**
     * Derives the report URL from the folder via ContentReportConfig and returns this dialog so
     * calls can chain.
     */
    fun setFolderInfo(folderInfo: FolderInfo): ContentReportEntranceDialog {
        val reportUrl = ContentReportConfig.getUrl(folderInfo)
        return this.setReportUrl(reportUrl)
    }

    fun setMediaResDetail(mediaResDetail: MediaResDetail): ContentReportEntranceDialog {
        val reportUrl = ContentReportConfig.getUrl(mediaResDetail)
        return this.setReportUrl(reportUrl)
    }

    fun setReportUrl(url: String): ContentReportEntranceDialog {
        reportUrl = url
        return this
    }

    fun setSubTitle(content: String): ContentReportEntranceDialog {
        subTitle = content
        return this
    }

    fun setTitle(title: String): ContentReportEntranceDialog {
        this@ContentReportEntranceDialog.title = title
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only runs on recreation, when savedInstanceState is non-null.
        savedInstanceState?.run {
            // The elvis operator keeps any value already set through a setter, so the saved value
            // only fills fields that are still null.
            title = title ?: getString(KEY_STATE_TITLE)
            subTitle = subTitle ?: getString(KEY_STATE_CONTENT)
            reportUrl = reportUrl ?: getString(KEY_STATE_REPORT_URL)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_STATE_TITLE, title)
        outState.putString(KEY_STATE_CONTENT, subTitle)
        outState.putString(KEY_STATE_REPORT_URL, reportUrl)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_content_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton = view.findViewById(R.id.dialog_close)
        titleView = view.findViewById(R.id.dialog_title)
        contentView = view.findViewById(R.id.dialog_content)
        reportLayout = view.findViewById(R.id.dialog_report_layout)
        reportIcon = view.findViewById(R.id.dialog_iv_report)
        reportText = view.findViewById(R.id.dialog_tv_report)

        closeButton?.setOnClickListener {
            dismiss()
        }
        // The layout, icon and text all get the same listener, so a tap on any of them opens the
        // report page.
        listOf(reportLayout, reportIcon, reportText).forEach { view ->
            view?.setOnClickListener {
                // With no URL set, the tap does nothing and the dialog stays open.
                reportUrl?.let { url ->
                    val context = activity ?: ActivityUtils.getTopActivity()
                    context?.let { WebViewJump.openWebFragmentWithExposure(it, url) }
                    // Dismisses after a tap even when no context was found and no page was opened.
                    dismiss()
                }
            }
        }

        // Text is assigned only here, so calling setTitle or setSubTitle after the view exists
        // leaves the shown text unchanged.
        titleView?.text = title
        contentView?.text = subTitle
    }

    companion object {
        private const val KEY_STATE_TITLE = "KEY_STATE_TITLE"
        private const val KEY_STATE_CONTENT = "KEY_STATE_CONTENT"
        private const val KEY_STATE_REPORT_URL = "KEY_STATE_REPORT_URL"
    }

}

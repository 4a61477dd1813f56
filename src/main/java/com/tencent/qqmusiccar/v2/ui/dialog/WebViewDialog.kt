/*
 * Shows a web page inside a dialog for a URL carried in the fragment arguments. newInstance stores
 * the URL; show checks it again and refuses to open the dialog when it is empty or VIP-blocked,
 * showing a warning toast for the blocked case. Once the view exists, onViewCreated reads the same
 * argument, dismisses when it is empty, and otherwise adds an X5WebViewFragment into the container
 * and makes the button dismiss the dialog. The URL check runs twice, once before showing and once
 * after the view is created.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.X5WebViewFragment
import com.tencent.qqmusiccar.v3.activity.WebViewJump

class WebViewDialog : BaseDialogFragment() {
    /**
     * Filled only in onViewCreated, so it stays null while show runs.
     */
    private var url: String? = null
    private var webViewContainer: FragmentContainerView? = null
    private var dialogButton: Button? = null

    companion object {
        private const val TAG = "WebViewDialog"
        private const val KEY_URL = "key_url"

        @JvmStatic
        fun newInstance(url: String): WebViewDialog {
            val args = Bundle()
            args.putString(KEY_URL, url)
            val fragment = WebViewDialog()
            fragment.arguments = args
            return fragment
        }

        private fun dismissOnClick(
            dialog: WebViewDialog,
            view: View
        ) {
            dialog.dismiss()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.dialog_webview, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webViewContainer = view.findViewById(R.id.dialog_webview_container)
        dialogButton = view.findViewById(R.id.dialog_button)
        // Read back from the arguments so the URL survives fragment recreation, which a
        // constructor parameter would not.
        url = arguments?.getString(KEY_URL, null)
        // Closes the dialog instead of leaving an empty container when the arguments hold no URL.
        if (url == null || TextUtils.isEmpty(url)) {
            dismiss()
            return
        }
        loadWebFragment()
        initListener()
    }

    private fun loadWebFragment() {
        val fragment = X5WebViewFragment()
        val params = Bundle()
        // The child fragment gets its own Bundle under the plain "url" key, separate from KEY_URL.
        params.putString("url", url)
        fragment.arguments = params
        // Uses the child manager, so the web fragment is attached to this dialog and goes away
        // with it.
        childFragmentManager?.beginTransaction()?.add(R.id.dialog_webview_container, fragment, TAG)?.commit()
    }

    private fun initListener() {
        dialogButton?.setOnClickListener { view: View ->
            dismissOnClick(
                this,
                view
            )
        }
    }

    override fun show(
        manager: FragmentManager,
        tag: String?
    ) {
        // Returning early without calling super.show means the dialog is never added to the
        // manager.
        val innerUrl: String? = arguments?.getString(KEY_URL)
        if (TextUtils.isEmpty(innerUrl)) {
            MLog.w(TAG, "[show] url is empty:$url")
            return
        }
        // A VIP-blocked URL gets a warning toast in place of the dialog.
        if (WebViewJump.isVipBlockedUrl(innerUrl)) {
            MLog.w(TAG, "[show] vip block:$url")
            val str = Resource.getString(R.string.title_vip_block)
            ToastBuilder.showWarning(str)
            return
        }
        super.show(manager, tag)
    }
}

package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.AppStylePreviewItem
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.StylePreviewItemHolder

/**
 * Preview page of an app (skin) style, the style items of type 6000 in the style list: shows the
 * style's light and dark preview pictures for the current orientation and applies the style
 * with the apply button. It reuses the layout of the immersion lyric preview page; its
 * multiple-choice row, progress bar and VIP icon stay hidden here.
 */
@QQMusicCarNavDestination(isShowPlayBar = false)
class StylePreViewFragment : BaseFragment() {

    companion object {
        private const val TAG = "StylePreViewFragment"
        private const val KEY_STYLE_DATA = "style_data"

        /** Opens the preview page of [data]. */
        fun show(data: StyleData) {
            val bundle = Bundle()
            bundle.putParcelable(KEY_STYLE_DATA, data)
            NavControllerProxy.navigateTo(StylePreViewFragment::class.java, bundle)
        }
    }

    private var styleData: StyleData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        styleData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(KEY_STYLE_DATA, StyleData::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(KEY_STYLE_DATA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_immersion_lyric_style_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatImageView>(R.id.back)?.setOnClickListener {
            NavControllerProxy.navigateUp()
        }
        view.findViewById<TextView>(R.id.tv_title)?.text = styleData?.name ?: ""
        view.findViewById<View>(R.id.multiple_choice_layout)?.visibility = View.GONE
        view.findViewById<View>(R.id.progress)?.visibility = View.GONE
        view.findViewById<View>(R.id.player_vip_icon)?.visibility = View.GONE

        val adapter = CleanAdapter(this)
        adapter.registerHolders(StylePreviewItemHolder::class.java)
        view.findViewById<RecyclerView>(R.id.immersion_lyric_content)?.let {
            it.layoutManager = LinearLayoutManager(
                view.context,
                if (UIResolutionHandle.isCurrentPortrait()) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                false
            )
            it.adapter = adapter
        }
        adapter.setData(buildPreviewItems(styleData))

        view.findViewById<Button>(R.id.btn_apply)?.setOnClickListener {
            applyStyle()
        }
    }

    /**
     * Preview pictures of [data] for the current orientation ("p_" keys in portrait, "h_" in
     * landscape): the light one, then the dark one when the style has it.
     */
    private fun buildPreviewItems(data: StyleData?): List<AppStylePreviewItem> {
        val preview = data?.previewUrl ?: return emptyList()
        val prefix = if (UIResolutionHandle.isCurrentPortrait()) "p_" else "h_"
        val items = ArrayList<AppStylePreviewItem>()
        preview[prefix + "light"]?.takeIf { !TextUtils.isEmpty(it) }?.let {
            items.add(AppStylePreviewItem(url = it, isDark = false))
        }
        preview[prefix + "dark"]?.takeIf { !TextUtils.isEmpty(it) }?.let {
            items.add(AppStylePreviewItem(url = it, isDark = true))
        }
        return items
    }

    /**
     * Applies the previewed app style and leaves the page; the default entry (no id) clears the
     * app style instead.
     */
    private fun applyStyle() {
        val data = styleData as? AppStyleData
        if (data == null) {
            MLog.e(TAG, "applyStyle: not an app style: $styleData")
            return
        }
        if (data.id == null || data.id == 0L) {
            AppStyleManager.clearAppStyle()
        } else {
            AppStyleManager.setAppStyleAsync(data)
        }
        NavControllerProxy.navigateUp()
    }
}

/*
 * Shows a bottom-anchored dialog with a title, a body text and, when singers are set, the first
 * singer's round avatar plus every singer name joined by "/". Callers fill it through the chained
 * setTitle, setContent and setSingers before it is shown; onViewCreated copies those fields into
 * the views, and onSaveInstanceState and onCreate carry them across recreation in a Bundle.
 * Tapping the avatar or the names opens the singer detail page, directly for one singer or through
 * a list picker for several, then dismisses the dialog. Every method and click callback first
 * tests a bit of SwordSwitches.switches3 and, when it is set and SwordProxy reports the call
 * supported, skips its own body and returns the proxy's result where there is one.
 */
package com.tencent.qqmusiccar.v3.view

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleListSelectorDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusicplayerprocess.songinfo.definition.Singer

class ProfileDescDialog : BaseDialogFragment() {
    private var titleView: AppCompatTextView? = null
    private var contentView: AppCompatTextView? = null
    private var closeButton: AppCompatImageView? = null

    private var avatarView: AppCompatImageView? = null
    private var artistView: AppCompatTextView? = null
    
    /**
     * Left empty when setTitle is never called, and the view then shows that empty text.
     */
    private var title = ""

    private var content = ""

    /**
     * Null means no singer row: both views are hidden and the saved state records has_singer as 0,
     * so a restore keeps it null.
     */
    private var singers: List<Singer>? = null

    /**
     * Opens the singer page with type "singer" and the singer's songString as id, then dismisses
     * so the dialog does not stay over the new page.
     */
    private fun openSingerDetail(singer: Singer) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(singer, this, 31366).isSupported) return
        
        val bundle = Bundle()
        bundle.putString("type", "singer")
        bundle.putString("id", singer.songString)
        NavControllerProxy.navigateWithArgs(DetailCommonSongListFragment::class.java, bundle)
        dismiss()
    }

    override fun getGravity(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1119].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 31360)
            if (result.isSupported) return result.result as Int
        }
        // In portrait the dialog sits at the bottom centre; in landscape it sits at the bottom
        // start edge, matching the narrow width from getDefaultSize.
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.BOTTOM or Gravity.START
        }
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View? {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1120].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, parent), this, 31361)
            if (result.isSupported) return result.result as View?
        }
        return inflater.inflate(R.layout.dialog_profile_desc, parent, false)
    }

    /**
     * The setters only store the value and return this for chaining; views read the fields only in
     * onViewCreated, so a call made after the view exists does not change what is shown.
     */
    fun setSingers(singers: List<Singer>?): ProfileDescDialog {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1121].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(singers, this, 31369)
            if (result.isSupported) return result.result as ProfileDescDialog
        }
        this.singers = singers
        return this
    }

    fun setContent(content: String): ProfileDescDialog {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(content, this, 31368)
            if (result.isSupported) return result.result as ProfileDescDialog
        }
        this.content = content
        return this
    }

    fun setTitle(title: String): ProfileDescDialog {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 6) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(title, this, 31367)
            if (result.isSupported) return result.result as ProfileDescDialog
        }
        this.title = title
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 2) and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 31363).isSupported) return
        super.onCreate(savedInstanceState)
        // Fields restored here are in place before onViewCreated reads them, so a recreated dialog
        // shows the same text and singers.
        savedInstanceState?.let {
            setTitle(it.getString("title") ?: "")
            setContent(it.getString("content") ?: "")
            // The flag distinguishes a saved list from a null one, since a null list writes no
            // array at all.
            if(it.getInt("has_singer") == 1) {
                // The typed getParcelableArray overload exists only from Android 13; older
                // releases need the untyped call, whose elements are then filtered to singers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    setSingers(it.getParcelableArray("singer_list", Singer::class.java)?.toList())
                } else {
                    setSingers(it.getParcelableArray("singer_list")?.filterIsInstance<Singer>())
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(outState, this, 31364).isSupported) return
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("content", content)
        // An empty list is still saved with flag 1 and an empty array, so it comes back empty
        // rather than null.
        if(singers == null) {
            outState.putInt("has_singer", 0)
        } else {
            outState.putInt("has_singer", 1)
            outState.putParcelableArray("singer_list", singers?.toTypedArray())
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 1) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, savedInstanceState), this, 31362).isSupported) return
        super.onViewCreated(view, savedInstanceState)
        
        // 初始化视图
        closeButton = view.findViewById(R.id.btn_close_dialog)
        titleView = view.findViewById(R.id.dialog_title)
        contentView = view.findViewById(R.id.dialog_content)
        avatarView = view.findViewById(R.id.dialog_profile_avatar)
        artistView = view.findViewById(R.id.dialog_profile_artist)

        // 设置关闭按钮点击事件，点击后关闭弹窗
        closeButton?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && ((clickSwitches[1121].toInt() shr 2) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 31371).isSupported) return@setOnClickListener
            dismiss()
        }
        
        titleView?.text = title
        contentView?.text = content

        // Example: singers [A, B] shows A's photo and the text "A/B"; a null or empty list hides
        // both views.
        if (!singers.isNullOrEmpty()) {
            avatarView?.visibility = View.VISIBLE
            artistView?.visibility = View.VISIBLE
            
            val singer = singers?.get(0)
            // The URL is built from the first singer's pMid; an empty string is used only if that
            // singer is null.
            val photoUrl = singer?.let { AlbumUrlBuilder.buildPhotoUrlByPicId(it.pMid, 0) } ?: ""
            avatarView?.let {
                // CenterCrop fills the square first and CircleCrop then rounds it; if loading
                // fails, default_avatar is shown.
                GlideApp.with(it)
                    .load(photoUrl)
                    .error(R.drawable.default_avatar)
                    .transform(CenterCrop(), CircleCrop())
                    .into(it)
            }
            
            artistView?.text = singers?.map { it.name }?.joinToString("/") ?: ""
        } else {
            avatarView?.visibility = View.GONE
            artistView?.visibility = View.GONE
        }

        // Avatar and names share one click handler; a click is ignored while
        // Utils.isDefaultThrottled reports true, so rapid taps do not open several pages.
        listOf(avatarView, artistView).forEach { view ->
            view?.setOnClickListener {
                val clickSwitches = SwordSwitches.switches3
                if (clickSwitches != null && ((clickSwitches[1121].toInt() shr 3) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, it), null, 31372).isSupported) return@setOnClickListener
                if (Utils.isDefaultThrottled()) return@setOnClickListener
                showSingerPicker()
            }
        }
    }

    private fun showSingerPicker() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1120].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 31365).isSupported) return
        
        // Nothing happens when there are no singers, though the views are hidden in that case
        // anyway.
        if (singers.isNullOrEmpty()) return
        // With two or more singers a selector lists their names in list order, so the picked
        // position maps back to the same index; getOrNull ignores a position outside the list.
        if ((singers?.size ?: 0) > 1) {
            SimpleListSelectorDialog()
                .setListData(singers?.map { it.name } ?: emptyList())
                .setCallback { item, position ->
                    val callbackSwitches = SwordSwitches.switches3
                    if (callbackSwitches != null && ((callbackSwitches[1124].toInt() shr 6) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any?>(item, position), this, 31399).isSupported) return@setCallback
                    singers?.getOrNull(position)?.let { openSingerDetail(it) }
                }
                .show3(childFragmentManager, "ProfileDescDialog")
        } else {
            // Exactly one singer skips the selector and opens that singer at once.
            singers?.getOrNull(0)?.let { openSingerDetail(it) }
        }
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[1121].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 31370)
            if (result.isSupported) return result.result as Pair<Int, Int>
        }
        // Portrait: full width with height fitted to the content; landscape: a fixed dp_240 width
        // at full height.
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Pair(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            Pair(DensityUtils.getDimenPixelSize(R.dimen.dp_240), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}

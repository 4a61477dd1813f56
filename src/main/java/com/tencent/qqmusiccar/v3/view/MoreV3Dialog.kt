/*
 * Shows a dialog anchored bottom-start with a song's title and description above a two-column grid
 * of action tiles. The caller must call bind before the view is created; without a song the dialog
 * dismisses itself at creation. Each onResume rebuilds the tiles from the flag bits, the favorite
 * state, the download icon state and the content-report config, then hands them to a CleanAdapter.
 * Most tiles report their flag bit to the bound listener and then dismiss; the report tile opens a
 * web page instead. A footer spacer spans both columns through FooterSpanSizeLookup, and
 * MoreActionGridDecoration adds the gaps.
 */
package com.tencent.qqmusiccar.v3.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.business_common.utils.songInfoDescription
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.cleanadapter.decorate.loadmore.FootDataInternal
import com.tencent.qqmusiccar.v2.business.icon.SongDownloadIcon
import com.tencent.qqmusiccar.v2.common.FootSpacerCleanViewHolder
import com.tencent.qqmusiccar.v2.model.config.ContentReportConfig
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import java.util.ArrayList

class MoreV3Dialog : BaseDialogFragment() {
    private var songInfo: SongInfo? = null
    private var downloadIcon: SongDownloadIcon? = null
    private var clickListener: ((Int) -> Unit)? = null
    // Bit flags: 1 download, 2 singer, 4 album, 8 collect, 16 MV
    private var flags: Int = 1

    // 内部条目汇总
    private val adapter by lazy {
        CleanAdapter(this)
    }

    override fun getGravity(): Int {
        return Gravity.START or Gravity.BOTTOM
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val contentView = inflater.inflate(R.layout.dialog_more_v3, container)
        contentView.findViewById<View>(R.id.dialog_close).setOnClickListener {
            dismiss()
        }
        // The view is still returned because a content view is required, but title, description
        // and grid are left unset when bind was not called first.
        if (songInfo == null) {
            dismiss()
            return contentView
        }
        // 歌曲名称
        SkinCompatResources.getColor(R.color.c1)
        val title = contentView.findViewById<TextView>(R.id.dialog_title)
        title.text = songInfo?.songName
        // 歌曲介绍
        val content = contentView.findViewById<TextView>(R.id.dialog_content)
        content.text = songInfo?.songInfoDescription()
        val context = inflater.context
        val contentActionsRecyclerView =
            contentView.findViewById<RecyclerView>(R.id.dialog_more_recyclerview).apply {
                adapter = this@MoreV3Dialog.adapter.apply {
                    registerHolders(MoreActionViewHolder::class.java)
                    addFoot(FootSpacerCleanViewHolder::class.java)
                }
                // Two columns; only rows whose data is a footer span both of them.
                layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false).apply {
                    spanSizeLookup = FooterSpanSizeLookup(this@MoreV3Dialog.adapter)
                }
                addItemDecoration(MoreActionGridDecoration())
            }
        return contentView
    }

    override fun showInActivity() {
        // Shows over whatever activity is currently on top rather than one passed in.
        show2(ActivityUtils.getTopActivity())
    }

    /**
     * Only stores state and returns this for chaining; no views change here, and the tiles reflect
     * these values at the next onResume.
     */
    fun bind(
        songInfo: SongInfo,
        flags: Int,
        downloadIcon: SongDownloadIcon,
        clickListener: (flag: Int) -> Unit
    ): MoreV3Dialog {
        this.songInfo = songInfo
        this.flags = flags
        this.downloadIcon = downloadIcon
        this.clickListener = clickListener
        return this
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on each resume rereads the favorite and download state, so the tiles stay
        // current when the dialog comes back to the foreground.
        refreshActions()
    }

    /**
     * Tiles are added in a fixed order (collect, download, MV, album, singer, report), and only
     * those whose conditions hold appear, so grid positions shift with the flags.
     */
    private fun refreshActions() {
        val actions = ArrayList<MoreActionItem>()

        // 是否微云外部单曲
        val isWeiYunOuterSong = songInfo?.isWeiYunOuterSong == true
        // 收藏操作
        if (flags and 8 == 8) {
            // The favorite check picks the icon, the label and whether the like color is used for
            // the tint.
            val (iconRes, text, isFavorite) = if (MyFavManager.getInstance()
                    .isSongFavorite(songInfo)
            ) {
                Triple(R.drawable.icon_dialog_collect, "已收藏", true)
            } else {
                Triple(R.drawable.icon_dialog_uncollect, "收藏", false)
            }
            val iconColor = if (isFavorite) {
                SkinCompatResources.getColor(R.color.like)
            } else {
                SkinCompatResources.getColor(R.color.c1)
            }
            actions.add(MoreActionItem(iconRes, text, true, iconColor) {
                // For WeiYun songs the listener is never called; the hot value only chooses which
                // toast is shown. Every branch dismisses.
                if (songInfo?.isWeiYunOuterSong == true && songInfo?.hot == 1) {
                    ToastBuilder.showToast("WEI_YUN_SONG_CAN_NOT_UNCOLLECT")
                    dismiss()
                } else if (songInfo?.isWeiYunOuterSong == true) {
                    ToastBuilder.showToast("WEI_YUN_SONG_CAN_NOT_COLLECT")
                    dismiss()
                } else {
                    clickListener?.invoke(8)
                    dismiss()
                }
            })
        }
        // 下载操作
        if (flags and 1 == 1) {
            // A null icon or any state other than 2 or 4 falls back to the plain download icon.
            val iconRes = when (downloadIcon?.state) {
                2 -> R.drawable.icon_dialog_downloaded
                4 -> R.drawable.icon_dialog_pay_download
                1 -> R.drawable.icon_dialog_download
                else -> R.drawable.icon_dialog_download
            }

            // WeiYun songs always get an enabled plain download tile, whatever the icon state;
            // other songs take enabled from downloadIcon, and a missing icon counts as disabled.
            if (isWeiYunOuterSong) {
                actions.add(MoreActionItem(R.drawable.icon_dialog_download, "下载", true, action = {
                    clickListener?.invoke(1)
                    dismiss()
                }))
            } else {
                actions.add(MoreActionItem(iconRes, "下载", downloadIcon?.enabled ?: false, action = {
                    clickListener?.invoke(1)
                    dismiss()
                }))
            }
        }
        // A missing album id becomes 0, which hides the album tile below.
        val albumId = songInfo?.albumId ?: 0
        MLog.i(TAG, "refreshActions isWeiYunOuterSong = $isWeiYunOuterSong, albumId = $albumId")
        // 查看MV操作
        val hasMV = (flags and 16 == 16) && !isWeiYunOuterSong
        // 查看专辑操作
        val hasAlbum = (flags and 4 == 4) && !isWeiYunOuterSong && albumId != 0
        // 查看歌手操作
        val hasSinger = (flags and 2 == 2) && !isWeiYunOuterSong

        if (hasMV) {
            actions.add(MoreActionItem(R.drawable.icon_dialog_mv, "MV", true, action = {
                clickListener?.invoke(16)
                dismiss()
            }))
        }
        if (hasAlbum) {
            actions.add(MoreActionItem(R.drawable.icon_dialog_album, "查看专辑", true, action = {
                clickListener?.invoke(4)
                dismiss()
            }))
        }
        if (hasSinger) {
            actions.add(MoreActionItem(R.drawable.icon_dialog_singer, "查看歌手", true, action = {
                clickListener?.invoke(2)
                dismiss()
            }))
        }
        if (ContentReportConfig.canShowContentReport()) {
            // This tile skips the listener; if the song has been cleared it returns without
            // dismissing.
            actions.add(MoreActionItem(R.drawable.icon_content_report, "举报", true, action = {
                val songInfo = this.songInfo ?: return@MoreActionItem
                val activity = activity ?: ActivityUtils.getTopActivity()
                WebViewJump.openWebFragmentWithExposure(activity, ContentReportConfig.getUrl(songInfo))
                dismiss()
            }))
        }
        // Replaces the whole list, so rebuilding on resume does not duplicate tiles.
        adapter.setData(actions)
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        // Width comes from the dimension resource and height wraps the content.
        return R.dimen.dp_130 to ViewGroup.LayoutParams.WRAP_CONTENT
    }

    @BindLayout(id = R.layout.item_more_action)
    @SuppressLint("NonConstantResourceId")
    private class MoreActionViewHolder(
        itemView: View,
        cleanAdapter: CleanAdapter
    ) : BaseCleanHolder<MoreActionItem>(itemView, cleanAdapter) {
        /**
         * Looked up as nullable, so every later use goes through safe calls and a layout without
         * these ids shows nothing.
         */
        private val ivIcon: AppCompatImageView? = itemView.findViewById<AppCompatImageView>(R.id.item_more_action_icon)
        private val tvText: AppCompatTextView? = itemView.findViewById<AppCompatTextView>(R.id.item_more_action_text)

        override fun onHolderCreated(itemView: View) {
        }

        override fun onHolderRecycled() {
            super.onHolderRecycled()
            // Clearing the drawable, tint and listener keeps a reused view from showing or firing
            // a previous tile's action.
            ivIcon?.setImageDrawable(null)
            ivIcon?.clearColorFilter()
            itemView.setOnClickListener(null)
        }

        override fun updateItem(data: MoreActionItem, position: Int) {
            ivIcon?.setImageResource(data.icon)
            tvText?.text = data.text

            // enabled only changes the tint to gray; the click listener below is still attached
            // for disabled tiles.
            if (data.enabled) {
                ivIcon?.setColorFilter(data.enableIconColor)
            } else {
                ivIcon?.setColorFilter(Color.GRAY)
            }

            itemView.setOnClickListener {
                data.action.invoke(data)
            }
        }
    }

    /**
     * The default tint is read from the skin when the item is built, and the action receives its
     * own item when clicked.
     */
    private data class MoreActionItem(
        @DrawableRes val icon: Int,
        val text: String,
        val enabled: Boolean,
        val enableIconColor: Int = SkinCompatResources.getColor(R.color.c1),
        val action: (MoreActionItem) -> Unit
    )

    private class MoreActionGridDecoration: RecyclerView.ItemDecoration() {
        private val spacing = DensityUtils.getDimenPixelSize( com.tencent.qqmusiccar.R.dimen.dp_5)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Adapter position parity decides the column: even positions sit left and get a right
            // gap, odd ones sit right and get a left gap. Position 3, for example, gets left =
            // spacing, so neighbours end up two spacings apart. Every item gets a top gap of two
            // spacings.
            if(parent.getChildAdapterPosition(view) % 2 == 0){
                outRect.right = spacing
            }else{
                outRect.left = spacing
            }
            outRect.top = spacing * 2
        }
    }

    private class FooterSpanSizeLookup(private val adapter: CleanAdapter) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Check if this position is a footer
            return if (adapter.getAllData().getOrNull(position) is FootDataInternal) {
                // Return span size 2 to occupy the full width
                2
            } else {
                // Return default span size 1 for regular items
                1
            }
        }
    }

    companion object {
        /**
         * Log tag used by refreshActions.
         */
        private const val TAG = "MoreV3Dialog"
    }
}

/*
 * Shows a dialog fragment that pages through banner configs in a ViewPager2, moving to the next
 * page every 5 seconds when there is more than one, and closing itself after the first banner's
 * configured seconds. Selecting a page sets the tips checkbox and the close button from that
 * banner's control config, and for banners with limitControl 0 records a shown timestamp. The
 * close button, a cancel, a banner click and the auto-close timer all end in onDismissAction,
 * which saves the checkbox state on an IO coroutine and dismisses. Call setBanners before the view
 * is created, because setupBanners reads the list only once.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.MD5
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.db.QQMusicCarDatabase
import com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalCheckedData
import com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalShownData
import com.tencent.qqmusiccar.v2.model.config.BannerInfo
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 使用 dialog_dynamic_banner 布局展示 Banner 的弹窗
 */
class DynamicBannerDialog : BaseDialogFragment() {

    /**
     * Handle to the carousel loop, replaced each time the lifecycle reaches RESUMED so that only
     * one loop advances the pager.
     */
    private var pendingJob: Job? = null

    /**
     * Held as one Runnable instance so onStop can remove exactly what onStart posted.
     */
    private val autoCloseRunnable = Runnable { onAutoCloseTimeout(this@DynamicBannerDialog) }

    // 自动关闭时间（秒），取自第一个 Banner 的配置
    private var autoCloseSeconds = 0

    /**
     * View references assigned in onViewCreated; radioIcon's selected state is the checkbox read
     * by onDismissAction and onDismiss, and the view also hosts the auto-close post.
     */
    private var radioIcon: AppCompatImageView? = null
    private var tipsText: AppCompatTextView? = null
    private var tipsGroup: Group? = null
    private var closeBtnGroup: Group? = null
    /**
     * Own copy of the list passed to setBanners, read by the adapter setup, the page callback and
     * the dismiss action.
     */
    private val banners: MutableList<BannerInfo> = mutableListOf()

    companion object {

        // Gives both the checked rows and the shown rows the same owner key, so the two records
        // for a banner share it.
        @JvmStatic
        fun buildPopBoxKey(uin: Long): String {
            // 键不区分账号，固定拼接 0
            return MD5.toMD5("pop_box_local_info_" + 0L)
        }
    }

    /**
     * Returns this for chaining; an empty list leaves autoCloseSeconds at 0, which disables
     * auto-close, and a first banner with autoCloseTime 8 gives an 8000 ms timer.
     */
    fun setBanners(list: List<BannerInfo>): DynamicBannerDialog {
        banners.clear()
        banners.addAll(list)
        autoCloseSeconds =
            list.getOrNull(0)?.dialogControlConfig?.autoCloseTime ?: 0
        return this
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_dynamic_banner, container, false)
    }


    override fun onStart() {
        super.onStart()
        // 设置弹窗窗口尺寸
        dialog?.window?.setLayout(
            resources.getDimensionPixelSize(R.dimen.dp_225),
            resources.getDimensionPixelSize(R.dimen.dp_187_5)
        )
        // A touch outside cancels the dialog, and the cancel listener below sends that through
        // onDismissAction so the checkbox state is still saved.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnCancelListener { onCancelDismiss(this, it) }
        // Zero or negative seconds post nothing; for example, 3 seconds becomes a 3000 ms delay
        // that restarts in full on every onStart.
        if (autoCloseSeconds > 0) {
            radioIcon?.postDelayed(autoCloseRunnable, autoCloseSeconds * 1000L)
        }
    }

    override fun onStop() {
        // Removed before super.onStop so the timeout cannot fire while the dialog is stopped.
        radioIcon?.removeCallbacks(autoCloseRunnable)
        super.onStop()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置关闭按钮监听
        listOf(view.findViewById<AppCompatImageView>(R.id.dilaog_banner_close_bg),
            view.findViewById<AppCompatImageView>(R.id.dilaog_banner_close_btn),
        ).forEach { closeView ->
            closeView?.setOnClickListener { onCloseClick(this, it) }
        }
        closeBtnGroup = view.findViewById<Group>(R.id.dialog_close_btn_group)

        // Banner viewpager
        val viewPager = view.findViewById<ViewPager2>(R.id.dialog_banner_viewpager2)
        // setupBanners reads banners at this point, so later calls to setBanners do not reach the
        // pager.
        viewPager?.let { setupBanners(it) }

        tipsGroup = view.findViewById<Group>(R.id.dialog_tips_group)
        radioIcon = view.findViewById<AppCompatImageView>(R.id.iv_radio)
        tipsText = view.findViewById<AppCompatTextView>(R.id.tv_tips)

        // The icon and the text both toggle the same radioIcon selection.
        listOf(radioIcon, tipsText).forEach { it?.setOnClickListener { onRadioClick(this, it) } }


    }

    /**
     * A banner click submits a click statistic, opens the banner through WebViewJump and then
     * closes the dialog through the shared dismiss action.
     */
    private fun setupBanners(viewPager: ViewPager2) {
        val bannerAdapter = BannerAdapter {
            ClickStatistics.obtainByType(1022954).submit()
            WebViewJump.jumpToBanner(context, it)
            onDismissAction()
        }
        bannerAdapter.setData(banners)
        viewPager.adapter = bannerAdapter
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // 添加页面变化回调监听器
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // 如果有多个Banner，实现自动轮播
        if (banners.size > 1) {
            // 添加生命周期观察者控制轮播
            lifecycleScope.launch {
                launch {
                    // repeatOnLifecycle cancels this block when the lifecycle leaves RESUMED and
                    // runs it again on return, so the carousel pauses in the background and
                    // restarts with a fresh 5 second wait.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        pendingJob?.cancel()
                        pendingJob = launch {
                            // Guards against starting the loop when the state has already moved
                            // on.
                            if (lifecycle.currentState != Lifecycle.State.RESUMED) return@launch

                            delay(5000) // 5秒间隔

                            do {
                                // Wraps around: with 3 banners at index 2, 3 < 3 fails and the
                                // pager jumps to 0 without animation; otherwise it scrolls to the
                                // next page with animation.
                                if (viewPager.currentItem + 1 < banners.size) {
                                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                                } else {
                                    viewPager.currentItem = 0
                                }

                                if (lifecycle.currentState != Lifecycle.State.RESUMED) return@launch
                                delay(5000)
                            } while (true)
                        }
                    }
                }

                launch {
                    lifecycle.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
                        pendingJob?.cancelAndJoin()
                    }
                }
            }
        }
    }

    /**
     * Toggles only radioIcon, whichever of the two views was clicked.
     */
    private fun onRadioClick(dynamicBannerDialog: DynamicBannerDialog, it: View) {
        radioIcon?.let {
            it.isSelected = !it.isSelected
        }
    }

    /**
     * Runs on every dismissal and reports int7 as 2 when the checkbox is selected and 1 otherwise.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExposureStatistics.obtainByType(5021650)
            .addInt7(if (radioIcon?.isSelected == true) 2 else 1)
            .submit()
    }

    private fun onCloseClick(dynamicBannerDialog: DynamicBannerDialog, view: View) {
        onDismissAction()
    }


    /**
     * Reads the checkbox state on the calling thread before switching to IO, and iterates a copy
     * of banners off the main thread. Only banners with a non-empty uniqueKey and limitControl 1
     * get a checked row. dismiss() runs at once and does not wait for the writes.
     */
    private val onDismissAction: () -> Unit = fun() {
        val selected = radioIcon?.isSelected == true
        CoroutineScope(Dispatchers.IO).launch {
            banners.toList().forEach { banner ->
                if (banner.uniqueKey?.isNotEmpty() == true && banner.dialogControlConfig?.limitControl == 1) {
                    // 记录复选框状态到弹窗管控表
                    QQMusicCarDatabase.getDatabase(MusicApplication.getContext())
                        .popBoxLocalInfoDao
                        .saveChecked(
                            PopBoxLocalCheckedData(
                                buildPopBoxKey(UserHelper.getUinLong()),
                                banner.uniqueKey!!,
                                (if (selected) 1 else 0).toByte()
                            )
                        )
                }
            }
        }
        this@DynamicBannerDialog.dismiss()
    }

    private fun onAutoCloseTimeout(dynamicBannerDialog: DynamicBannerDialog) {
        // 自动关闭弹窗
        MLog.d("DynamicBannerDialog", "auto close")
        // Posted from onStart, so this runs on the main thread.
        onDismissAction.invoke()
    }

    private fun onCancelDismiss(
        dynamicBannerDialog: DynamicBannerDialog,
        it: DialogInterface
    ) {
        // Back presses and outside touches both arrive here through the cancel listener.
        onDismissAction.invoke()
    }

    /**
     * Writes the current time for a banner with a non-empty key; because the page callback calls
     * this on each selection, revisiting a page overwrites or adds a newer timestamp depending on
     * the DAO.
     */
    private fun markBannerHasShown(banner: BannerInfo) {
        val bannerKey = banner.uniqueKey
        if (bannerKey?.isNotEmpty() == true) {
            CoroutineScope(Dispatchers.IO).launch {
                // 记录 Banner 已展示的时间
                QQMusicCarDatabase.getDatabase(MusicApplication.getContext())
                    .popBoxLocalInfoDao
                    .saveShown(
                        PopBoxLocalShownData(
                            buildPopBoxKey(UserHelper.getUinLong()),
                            banner.uniqueKey!!,
                            System.currentTimeMillis()
                        )
                    )
            }
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // An out-of-range position is ignored.
            val bannerInfo = banners.getOrNull(position) ?: return
            // Banners without a key leave the tips and the close button as the previous page set
            // them.
            if (bannerInfo.uniqueKey?.isNotEmpty() == true) {
                // 实时根据实际banner的状态变更复选框。用户可以修改。
                when {
                    bannerInfo.dialogControlConfig?.limitControl == 0 -> {
                        tipsGroup?.visibility = View.GONE
                        // 仅标记曝光未点击
                        markBannerHasShown(bannerInfo)
                    }

                    bannerInfo.dialogControlConfig?.limitControl == 1 -> {
                        tipsGroup?.visibility = View.VISIBLE
                        // A null noTips or any value other than 0 or 1 keeps the checkbox as the
                        // user left it.
                        when (bannerInfo.dialogControlConfig?.noTips) {
                            1 -> {
                                radioIcon?.isSelected = true
                            }

                            0 -> {
                                radioIcon?.isSelected = false
                            }
                        }
                    }
                }
                when {
                    // closeFlag values other than 0 and 1 keep the previous visibility.
                    bannerInfo.dialogControlConfig?.closeFlag == 1 -> {
                        closeBtnGroup?.visibility = View.VISIBLE
                    }

                    bannerInfo.dialogControlConfig?.closeFlag == 0 -> {
                        closeBtnGroup?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Pages are built from the adapter's own list, filled by setData, and each page click is
     * handed to callback.
     */
    private class BannerAdapter(
        private val callback: (BannerInfo) -> Unit
    ) : RecyclerView.Adapter<BannerViewHolder>() {

        private val banners = mutableListOf<BannerInfo>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_banner, parent, false)
            return BannerViewHolder(view)
        }

        override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
            val banner = banners[position]
            holder.bind(banner)
            // The listener is set again on each bind so a recycled holder reports the banner it
            // now shows.
            holder.itemView.setOnClickListener {
                callback(banner)
            }
        }

        override fun getItemCount() = banners.size

        /**
         * Replaces the whole list and redraws every page.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setData(bannerInfos: List<BannerInfo>) {
            banners.clear()
            banners.addAll(bannerInfos)
            notifyDataSetChanged()
        }
    }

    private class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image = itemView.findViewById<AppCompatImageView>(R.id.item_banner_image)
        private val title = itemView.findViewById<AppCompatTextView>(R.id.item_banner_title)
        private val tagGroup = itemView.findViewById<Group>(R.id.item_banner_tag_group)
        private val tagName = itemView.findViewById<AppCompatTextView>(R.id.item_banner_tag_name)

        /**
         * Loads pic with Glide and sets the title. The background resource is cleared only when
         * the image arrives, so it stays behind a failed load. Both listener methods return false,
         * so Glide still sets the drawable or error handling itself.
         */
        fun bind(bannerInfo: BannerInfo) {
            GlideApp.getRequestsForView(itemView)
                .load(bannerInfo.pic)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        image.setBackgroundResource(R.color.transparent)
                        return false
                    }
                })
                .into(image)

            title.text = bannerInfo.name
        }
    }
}

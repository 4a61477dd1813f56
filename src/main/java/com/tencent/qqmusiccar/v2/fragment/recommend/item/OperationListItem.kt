/*
 * Builds a recommend-page card: a paged banner on top and two fixed images beside it, with
 * exposure and click reporting. bindView fills a ViewPager2 through BannerAdapter with the
 * optional banner ad from the activity-scoped HomeViewModel, followed by the dynamic items. It
 * also binds the two image views from the static items, padded to two entries. A custom touch
 * listener replaces the pager's own swiping: it flips pages by hand, hands the gesture to the
 * parent at either end, and removes or re-posts the Handler's message 1. Every report is sent from
 * a coroutine on the fragment's lifecycleScope.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.activity.jump.mapBannerContentType
import com.tencent.qqmusiccar.v2.business.ad.BannerAdData
import com.tencent.qqmusiccar.v2.report.buildKeyWithContentId
import com.tencent.qqmusiccar.v2.report.exposure.VisibilityEvent
import com.tencent.qqmusiccar.v2.view.OnlineSkinRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.home.HomeViewModel
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import kotlinx.coroutines.launch

/**
 * dynamicItems fill the banner pages and staticItems fill the two image views. fragment supplies
 * the activity, lifecycleScope and view model. handler only ever has message 1 removed or re-sent
 * with a 5000 ms delay from the touch listener.
 */
class OperationListItem(
    private var dynamicItems: List<OperationListItemInfo>,
    private var staticItems: List<OperationListItemInfo>,
    private var fragment: Fragment,
    private var handler: Handler
) : BaseRecommendItem() {

    /**
     * Created through activityViewModels, so the HomeViewModel belongs to the activity and is
     * shared. The Lazy delays creation until getHomeViewModel first reads value.
     */
    private var mHomeViewModel: Lazy<HomeViewModel> = fragment.activityViewModels()

    // 切换到下一页，到末尾后回到第一页
    override fun initItemView(view: View) {
        // The pager is looked up on the passed view each call rather than cached. Example: with 3
        // pages on page 2, 2 + 1 < 3 fails, so it returns to page 0. A missing adapter counts as 0
        // pages and also lands on 0. Passing false jumps without animation.
        val vpDynamicContent = view.findViewById<ViewPager2>(R.id.vp_dynamic_content)
        if(vpDynamicContent.currentItem + 1 < (vpDynamicContent.adapter?.itemCount?:0)){
            vpDynamicContent.setCurrentItem(vpDynamicContent.currentItem + 1, false)
        }else{
            vpDynamicContent.setCurrentItem(0, false)
        }
    }

    override val layoutId: Int get() {
        // Each read goes through UIResolutionHandle.resolveLayoutRes instead of returning a stored
        // id.
        return UIResolutionHandle.resolveLayoutRes(R.layout.item_recommend_operation_list)
    }

    override fun bindVisibility(view: View, position: Int, event: VisibilityEvent, data: Any?) {
        super.bindVisibility(view, position, event, data)
        // The base class always sees the event first; reporting happens only when needReport is
        // set.
        if (!event.needReport) return
        // Only the static images are reported, using the padded list, so placeholder entries at
        // index 0 and 1 still submit an exposure. Banner pages are not reported here.
        getDisplayItems().forEachIndexed { index, item ->
            reportExposure(index, item)
        }
    }


    override fun bindView(view: View) {
        val vpDynamicContent = view.findViewById<ViewPager2>(R.id.vp_dynamic_content)
        val tlIndicator = view.findViewById<TabLayout>(R.id.tl_indicator)
        setupBanner(vpDynamicContent, tlIndicator, dynamicItems)
        bindStaticImages(view)
    }

    /**
     * Nothing is cleared on recycle; the next bindView replaces the adapter and the touch
     * listener.
     */
    override fun onViewRecycled(view: View) {

    }

    //----------------------Start内部功能实现---------------------
    private fun getDisplayItems(): List<OperationListItemInfo> {
        // Pads to the two image views. No items gives two empty infos, and one item gives [item,
        // empty]. With more than two items the list is returned whole, and zip in bindStaticImages
        // drops the extras.
        if (staticItems.isNullOrEmpty()) {
            return listOf(
                OperationListItemInfo(),
                OperationListItemInfo()
            )
        } else if (staticItems.size < 2) {
            return listOf(
                staticItems.first(),
                OperationListItemInfo(),
            )
        }
        return staticItems
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupBanner(
        vpDynamicContent: ViewPager2,
        tlIndicator: TabLayout,
        firstItems: List<OperationListItemInfo>
    ) {
        // When the ad exists it becomes page 0 and the dynamic items shift by one. Example: ad
        // plus 3 items gives 4 pages, with dynamic item k on page k + 1.
        val data = getHomeViewModel().bannerAd.value as BannerAdData
        val items = if (data.exists) {
            mutableListOf<Any>(data).apply {
                addAll(firstItems)
            }
        } else {
            firstItems
        }
        vpDynamicContent.adapter = BannerAdapter(items)
        (vpDynamicContent.getChildAt(0) as? RecyclerView)?.apply {
            layoutManager?.apply {
                this.isItemPrefetchEnabled = false
            }
            this.setItemViewCacheSize(items.size)
        }

        // Built-in swiping is off, so every page change comes from the listener below, always
        // without animation.
        vpDynamicContent.isUserInputEnabled = false
        vpDynamicContent.setOnTouchListener(object : View.OnTouchListener {
            // Touch slop is read from the view's context on the first event and then cached.
            // beforeX holds the x position of the last ACTION_DOWN.
            var minDistance: Int? = null
            var beforeX = 0f

            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (minDistance == null) {
                    minDistance = ViewConfiguration.get(v.context).scaledTouchSlop
                }
                val minDis = minDistance ?: 0
                return when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Blocks the parent from intercepting so the gesture stays here, and drops
                        // any pending message 1 while the finger is down.
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        beforeX = event.x
                        handler.removeMessages(1)
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // A rightward drag past the slop on the first page, or a leftward one on
                        // the last page, releases the gesture to the parent and re-posts message
                        // 1. Any other move keeps the parent blocked. Move events are never
                        // consumed.
                        if (vpDynamicContent.currentItem == 0 && event.x - beforeX > minDis) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            handler.removeMessages(1)
                            handler.sendEmptyMessageDelayed(1, 5000)
                        } else if (vpDynamicContent.currentItem == (vpDynamicContent.adapter?.itemCount ?: 0) - 1
                            && event.x - beforeX < -minDis
                        ) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            handler.removeMessages(1)
                            handler.sendEmptyMessageDelayed(1, 5000)
                        } else {
                            v.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        false
                    }

                    MotionEvent.ACTION_UP -> {
                        // Message 1 is re-posted on every lift, before deciding between a swipe
                        // and a tap.
                        handler.removeMessages(1)
                        handler.sendEmptyMessageDelayed(1, 5000)
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        // Example: with slop 8, lifting 20 px right of the down point on page 2
                        // moves to page 1. On page 0 the same lift returns false and frees the
                        // parent instead.
                        if (event.x - beforeX > minDis) {
                            if (vpDynamicContent.currentItem == 0) {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                                return false
                            }
                            vpDynamicContent.setCurrentItem(
                                vpDynamicContent.currentItem - 1,
                                false
                            )
                        } else if (event.x - beforeX < -minDis) {
                            if (vpDynamicContent.currentItem == (vpDynamicContent.adapter?.itemCount
                                    ?: 0) - 1
                            ) {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                                return false
                            }
                            vpDynamicContent.setCurrentItem(
                                vpDynamicContent.currentItem + 1,
                                false
                            )
                        } else {
                            // A lift within the slop in both directions counts as a tap. Only a
                            // page whose view type is 2 is reported. With an ad present, page 1
                            // maps to firstItems[0].
                            if (firstItems.isNotEmpty()) {
                                var index = vpDynamicContent.currentItem
                                val type = vpDynamicContent.adapter?.getItemViewType(index)
                                if (type != null && type == 2) {
                                    // 有广告时第一页是广告，索引需减一
                                    index = if (data.exists) {
                                        index - 1
                                    } else {
                                        index
                                    }
                                    reportDynamicClick(index, firstItems[index])
                                }
                            }
                        }
                        // Returning true consumes both swipes and taps handled above.
                        return true
                    }

                    else -> {
                        // Cancel and other actions re-post message 1 and let the parent intercept
                        // again.
                        handler.removeMessages(1)
                        handler.sendEmptyMessageDelayed(1, 5000)
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        false
                    }
                }
            }
        })
        // Hidden but still taking its space when there are zero or one pages.
        if ((vpDynamicContent.adapter?.itemCount ?: 0) <= 1) {
            tlIndicator.visibility = View.INVISIBLE
        } else {
            tlIndicator.visibility = View.VISIBLE
        }
        // The indicator is attached 2000 ms later through the pager's message queue, not
        // immediately.
        vpDynamicContent.postDelayed({
            attachTabLayout(tlIndicator, vpDynamicContent)
        }, 2000)
    }

    private fun bindStaticImages(view: View) {
        val displayItems = getDisplayItems()
        val staticImages = listOf(
            view.findViewById<OnlineSkinRoundImageView>(R.id.iv_static_top),
            view.findViewById<OnlineSkinRoundImageView>(R.id.iv_static_bottom)
        )
        // zip stops at the shorter list, so at most two items are bound. pic goes to the dark skin
        // and spic to the light skin.
        staticImages.zip(displayItems).forEachIndexed { index, (imageView, item) ->
            item?.let {
                imageView.setDarkUrl(it.pic).setLightUrl(it.spic).refreshSkin()
                // The same item serves as both the report model and the jump target.
                imageView.setOnClickListener { v ->
                    onStaticImageClick(index, item, item, v)
                }
            }
        }
    }

    private fun onStaticImageClick(
        index: Int,
        item: OperationListItemInfo,
        target: OperationListItemInfo,
        view: View?
    ) {
        // The click is reported before the jump is started.
        reportStaticClick(index, item)
        openUrl(target.jumpUrl)
    }

    private fun openUrl(url: String) {
        // A detached fragment has no activity, so nothing opens then.
        fragment.activity?.let { WebViewJump.handleJumpUrl(it, url) }
    }

    private fun getHomeViewModel(): HomeViewModel {
        //必须是activity才是共享的
        return mHomeViewModel.value
    }
    //----------------------EndBinding functions---------------------


    //----------------------Start处理点击---------------------
    private fun reportExposure(index: Int, info: OperationListItemInfo){
        // launchWhenResumed holds the report until the fragment is resumed. Only index 0 (top) and
        // index 1 (bottom) submit anything; higher indices are ignored.
        fragment.lifecycleScope.launchWhenResumed {
            fragment.lifecycleScope.launch {
                when(index){
                    VIEW_CONTAINER_FOR_TOP ->{
                        ExposureStatistics.obtainByType(5008769)
                            .addExtArgs(ExtArgsStack.parse(info.reportInfo))
                            .submit()
                    }
                    VIEW_CONTAINER_FOR_BOTTOM ->{
                        ExposureStatistics.obtainByType(5008771)
                            .addExtArgs(ExtArgsStack.parse(info.reportInfo))
                            .submit()
                    }
                }
            }
        }
    }

    /**
     * 轮播图点击
     */
    private fun reportDynamicClick(i: Int, model: OperationListItemInfo) {
        fragment.lifecycleScope.launch {
            // Type 3001 reports jumpUrl and subId joined by a slash; every other type reports
            // itemId. The position is sent one-based as i + 1.
            val itemId = when (model.type) {
                1, 2, 3, 4, 5, 6 ->
                    model.itemId

                3001 -> "${model.jumpUrl}/${model.subId}"
                else -> model.itemId
            }
            //banner
            ClickStatistics.obtainByType(1010067)
                .addCarInfo(buildKeyWithContentId(1, 1, 1, i + 1, mapBannerContentType(model.type), itemId))
                .addExtArgs(ExtArgsStack.parse(model.reportInfo))
                .submit()
        }
    }

    private fun reportStaticClick(i: Int, model: OperationListItemInfo) {
        fragment.lifecycleScope.launch {
            // Only the top and bottom indices send a click; any other index sends nothing.
            when (i) {
                VIEW_CONTAINER_FOR_TOP -> ClickStatistics.obtainByType(1010073).addExtArgs(ExtArgsStack.parse(model.reportInfo)).submit()
                VIEW_CONTAINER_FOR_BOTTOM -> ClickStatistics.obtainByType(1010075).addExtArgs(ExtArgsStack.parse(model.reportInfo)).submit()
            }
        }
    }
    //----------------------EndBinding functions---------------------


    companion object {
        private const val VIEW_CONTAINER_FOR_TOP = 0
        private const val VIEW_CONTAINER_FOR_BOTTOM = 1

        /**
         * Any mediator saved earlier in the tab's tag is detached first, so repeated binds do not
         * stack mediators. The empty callback leaves the tabs without text or icon.
         */
        private fun attachTabLayout(tabLayout: TabLayout, viewPager: ViewPager2) {
            (tabLayout.getTag(R.id.tl_indicator) as? TabLayoutMediator)?.detach()
            val mediator = TabLayoutMediator(tabLayout, viewPager) { _, _ ->

            }
            mediator.attach()
            // The mediator is stored under the tl_indicator id as the tag key, so the next attach
            // can find and detach it.
            tabLayout.setTag(R.id.tl_indicator, mediator)
        }
    }


}

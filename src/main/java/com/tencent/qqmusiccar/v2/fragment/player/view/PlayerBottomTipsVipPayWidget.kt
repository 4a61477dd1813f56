/*
 * Shows a VIP payment tip card at the bottom of the player, sliding it up from below while
 * widening the bottom margin of a spacer view, and slides it back down to hide it. onBind finds
 * the spacer and waits for a layout pass that gives it a size; only then does it start observing
 * the view model's VIP tip detail. Each tip change rebuilds the card view, then shows it when both
 * a song and an accepted tip are present, and hides it otherwise. The show path creates the
 * hide-side margin animator that the hide path later reuses.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.player.ViewTreeObserverHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.view.BaseBottomView
import com.tencent.qqmusiccar.v2.view.VipTipBottomView
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase.VipTipDetail

class PlayerBottomTipsVipPayWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View,
) : PlayerViewWidget() {

    /**
     * Inflated from the view stub on the first show; stays null until then, and every show or hide
     * step does nothing while it is null.
     */
    private var bottomTipsContainer: FrameLayout? = null

    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    private var bottomMarginSpace: Space? = null
    private var marginLayoutParams: ConstraintLayout.LayoutParams? = null

    private var showHeightAnimator: ValueAnimator? = null
    private var hideHeightAnimator: ValueAnimator? = null

    private var bottomView: BaseBottomView? = null

    /**
     * The card's resting translationY after it slides in. It is reset to 0 on each show, then
     * lowered by the computed top gap, so the card ends that many pixels above its laid-out
     * position.
     */
    private var translationOffset = 0f

    /**
     * The stub is looked up only when first needed. After inflation the stub has no parent, and
     * showBottomTips checks for that.
     */
    private val bottomViewStub: Lazy<ViewStub> = lazy {
        rootView.findViewById(R.id.view_stub_bottom_tips)
    }

    /**
     * The card height in pixels, from 30dp. It is both the off-screen start and end translation of
     * the slide and the input to the margin math.
     */
    private var contentHeight: Int = DensityUtils.instance.dpToPx(fixedHeight)

    /**
     * Reassigning the layout params makes the spacer lay out again, so each animated margin value
     * takes effect.
     */
    private fun setBottomMargin(value: Int) {
        marginLayoutParams?.bottomMargin = value
        bottomMarginSpace?.layoutParams = marginLayoutParams
    }

    private fun getBottomViewStub(): ViewStub {
        return bottomViewStub.value
    }

    private fun hideBottomTipsAnimation() {
        val bottomTipsContainer = bottomTipsContainer ?: return
        // Hiding is a no-op when the card is not on screen, so repeated hide calls don't restart
        // the animation.
        if (bottomTipsContainer.isVisible.not()) return

        MLog.i(TAG, "hideBottomTipsAnimation start ")
        // Built once. Its start value is the container's translationY at the moment of creation.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(
                bottomTipsContainer,
                "translationY",
                bottomTipsContainer.translationY,
                contentHeight.toFloat(),
            ).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // When the slide-out ends, the card view is removed and the container is gone,
                    // so the next show starts from an empty, hidden container.
                    override fun onAnimationEnd(animation: Animator) {
                        this@PlayerBottomTipsVipPayWidget.bottomTipsContainer?.removeAllViews()
                        this@PlayerBottomTipsVipPayWidget.bottomTipsContainer?.isGone = true
                        MLog.i(TAG, "hideBottomTipsAnimation end  contentViewHeight=$contentHeight")
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                duration = 400
            }
        }
        hideAnimator?.start()
        // This is null until a show has run. Once set, it shrinks the spacer margin from the last
        // show's value back to 0 while the card slides out.
        hideHeightAnimator?.start()
    }

    /**
     * Returns true, meaning reject, when the detail is null or its tipType is "longAlbumHaveVip".
     * Any other non-null detail passes.
     */
    private val filterFunc: (VipTipDetail?) -> Boolean = { vipTipDetail ->
        val black = arrayOf("longAlbumHaveVip")
        if (vipTipDetail != null && vipTipDetail.tipType !in black) {
            false
        } else {
            true
        }
    }

    private fun canShowBottomTips(songInfo: SongInfo?, detail: VipTipDetail?): Boolean {
        return songInfo != null && detail != null
    }

    /**
     * Creates a new card and, if the container exists, replaces its children with that card. Its
     * close listener is wired to hide the tips.
     */
    private fun rebuildBottomView() {
        createBottomView()
        val bottomTipsContainer = bottomTipsContainer ?: return
        bottomTipsContainer.removeAllViews()
        bottomView?.initView()
        bottomView?.setOnCloseListener {
            onBottomViewClicked(it)
        }
        bottomView?.getView()?.let {
            bottomTipsContainer.addView(it)
        }
    }

    private fun createBottomView() {
        bottomView?.reset()
        // A new VipTipBottomView is created only when the view model's current tip passes
        // filterFunc. Otherwise bottomView becomes null, and showBottomTips then returns early.
        bottomView = if (filterFunc(viewModel.getVipTipDetail().value).not()) {
            VipTipBottomView(rootView.context, viewModel)
        } else {
            null
        }
        bottomView?.bindLifecycle(this)
    }


    private fun onBottomViewClicked(v: View) {
        hideBottomTipsAnimation()
    }

    /**
     * Filtered tips are turned into null, so canShowBottomTips fails and the card hides.
     */
    private val vipTipsObserver = Observer { tipsDetail: VipTipDetail? ->
        MLog.i(TAG, "vipTipsObserver start")
        rebuildBottomView()
        bottomView?.initView()
        val tmpTipsDetail = tipsDetail.takeIf { !filterFunc(it) }

        val songInfo = viewModel.getSongInfo().value
        if (canShowBottomTips(songInfo, tmpTipsDetail)) {
            showBottomTips(songInfo, tmpTipsDetail)
        } else {
            hideBottomTipsAnimation()
        }
    }

    private fun showBottomTips(songInfo: SongInfo?, tipsDetail: VipTipDetail?) {
        bottomView ?: return
        val bottomTipsContainer = bottomTipsContainer
        // If the card is already visible, the content is only refreshed, with no second slide-in.
        if (bottomTipsContainer != null && bottomTipsContainer.isVisible) {
            MLog.i(TAG, "already showBottomTipsAnimation ")
            bottomView?.initView()
            return
        }

        MLog.i(TAG, "showBottomTipsAnimation ")

        translationOffset = 0f

        showHeightAnimator?.cancel()
        showAnimator?.cancel()

        // check inflate
        if (this.bottomTipsContainer == null) {
            // ViewStub.inflate can run only once. After that the stub is detached, so the parent
            // check guards against a second inflate.
            if (getBottomViewStub().parent != null) {
                this.bottomTipsContainer = getBottomViewStub().inflate() as? FrameLayout
            }
            this.bottomTipsContainer?.isVisible = false
        } else {// reset
            this.bottomTipsContainer?.isVisible = false
            this.bottomTipsContainer?.translationY = .0f
            this.bottomTipsContainer?.alpha = 1f
        }

        // 1）计算出顶部及消息卡片的间距
        val topMarginHeight = bottomMarginSpace?.measuredHeight ?: 0
        // Centers the card in the spacer's height, with at least 6dp of gap. The extra margin is
        // whatever the card plus gap exceed the spacer by. Example at density 2, with
        // contentHeight 60px: a spacer of 100 gives top=20 and bottom=-20, clamped to 0. A spacer
        // of 40 gives top=-10, replaced by 12, and bottom=32.
        var top = (topMarginHeight - contentHeight) / 2
        if (top <= 0) {
            top = DensityUtils.instance.dpToPx(6f)
        }
        var bottom = contentHeight + top - topMarginHeight
        if (bottom <= 0) {
            bottom = 0
        }
        translationOffset -= top

        // 执行空白控件高度
        showHeightAnimator = ValueAnimator.ofInt(0, bottom).apply {
            duration = 400
            addUpdateListener {
                onShowAnimationUpdate(it)
            }
        }

        val bootomTipsLayout = this.bottomTipsContainer
        if (bootomTipsLayout != null) {
            // The card is rebuilt before the slide starts. The start listener makes the container
            // visible only once the animation begins, so it is never seen at its unanimated
            // position.
            rebuildBottomView()
            showAnimator = ObjectAnimator.ofFloat(
                bootomTipsLayout,
                "translationY",
                contentHeight.toFloat(),
                translationOffset
            ).apply {
                duration = 400
                addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationStart(p0: Animator) {
                        this@PlayerBottomTipsVipPayWidget.bottomTipsContainer?.isGone = false
                    }
                })
            }
        }

        // 恢复空白控件高度
        hideHeightAnimator = ValueAnimator.ofInt(bottom, 0).apply {
            duration = 400
            addUpdateListener {
                onHideAnimationUpdate(it)
            }
        }

        showHeightAnimator?.start()
        showAnimator?.start()
    }

    private fun onShowAnimationUpdate(animation: ValueAnimator) {
        setBottomMargin(animation.animatedValue as Int)
    }

    private fun onHideAnimationUpdate(animation: ValueAnimator) {
        setBottomMargin(animation.animatedValue as Int)
    }


    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The margin math needs the spacer's measured height, so observation waits for a
            // layout pass that gives the spacer a non-zero size.
            if (bottomMarginSpace?.measuredHeight == 0 && bottomMarginSpace?.measuredWidth == 0) {
                MLog.i(
                    TAG,
                    "verticalMargin1?.measuredHeight:${bottomMarginSpace?.measuredHeight}, verticalMargin1?.measuredWidth:${bottomMarginSpace?.measuredWidth}"
                )
                return
            }
            MLog.i(TAG, "[onGlobalLayout] register observe")
            // The listener removes itself, so the tip observer is registered once per layout wait.
            this@PlayerBottomTipsVipPayWidget.bottomMarginSpace?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            viewModel.getVipTipDetail().observe(this@PlayerBottomTipsVipPayWidget, vipTipsObserver)
        }
    }

    override fun onBind() {
        bottomMarginSpace =
            rootView.findViewWithTag("vertical_bottom_margin_1")
        marginLayoutParams =
            bottomMarginSpace?.layoutParams as? ConstraintLayout.LayoutParams
        ViewTreeObserverHelper.addOnGlobalLayoutListener(
            bottomMarginSpace,
            globalLayoutListener
        )
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removes the layout listener in case the spacer never got a size. Then all four animators
        // are cancelled and the card is cleared and hidden, so no update touches the views after
        // unbinding.
        ViewTreeObserverHelper.removeOnGlobalLayoutListener(
            bottomMarginSpace,
            globalLayoutListener
        )
        showHeightAnimator?.cancel()
        hideHeightAnimator?.cancel()
        showAnimator?.cancel()
        hideAnimator?.cancel()
        bottomTipsContainer?.removeAllViews()
        bottomTipsContainer?.removeCallbacks(null)
        bottomTipsContainer?.isVisible = false
    }

    companion object {
        private const val TAG = "PlayerBottomTipsVipPayWidget"
        private const val fixedHeight = 30f
    }
}

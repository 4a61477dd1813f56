/*
 * Implements the dialog shown while free mode is being opened; it binds its views, applies skin
 * colours, loads the user's avatar and reports an exposure event once the layout is bound. While
 * open, it collects the shared view model's state and closes itself once that state shows opening
 * has succeeded or the expiry has been extended. The highlighted action text swaps this dialog for
 * a FreeModeScanDialog. On close it cancels its own jobs and, unless the user moved on to the scan
 * dialog, also stops the view model's refresh jobs.
 */
package com.tencent.qqmusiccar.v2.view.dialog

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.view.BaseCarDialog
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeState
import com.tencent.qqmusiccar.v2.viewmodel.config.FreeModeViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.MLogEx
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 免费模式开通弹框
 */
class FreeModeOpeningDialog(
    context: Context,
    val lifecycleScope: CoroutineScope = GlobalScope
) : BaseCarDialog(context) {

    private var mainTitle: AppCompatTextView? = null
    private var subTitle: AppCompatTextView? = null
    private var tips: AppCompatTextView? = null
    private var actionText: AppCompatTextView? = null
    private var closeButton: AppCompatImageView? = null
    private var headImage: AppCompatImageView? = null
    private var phoneImage: AppCompatImageView? = null
    private var carImage: AppCompatImageView? = null
    private var loadingImage1: AppCompatImageView? = null
    private var loadingImage2: AppCompatImageView? = null

    /**
     * Uses the application instance as the ViewModelStoreOwner, so every caller using that owner
     * gets the same view model and state, not one per dialog.
     */
    private val viewModel: FreeModeViewModel by lazy {
        ViewModelProvider(
            MusicApplication.getInstance(), FreeModeViewModel.provideFactory()
        ).get(FreeModeViewModel::class.java)
    }

    /**
     * Set only when the user switches to the scan dialog; onClosed then leaves the refresh jobs
     * running for that dialog.
     */
    private var opened = false
    private var actionJob: Job? = null
    private var openedJob: Job? = null

    /**
     * Baseline expiry used by observeOpenedState; 0 means no expiry was known.
     */
    private var expireTime = 0L

    /**
     * Captures the expiry known before any new state arrives, so a later emission can be compared
     * against it.
     */
    init {
        val freeModeRsp = viewModel.getFreeModeInfoValue()
        expireTime = freeModeRsp?.expire ?: 0L
    }

    private fun observeOpenedState() {
        // Cancelling first keeps a repeated call from leaving two collectors that would both
        // dismiss and overwrite expireTime.
        openedJob?.cancel()
        openedJob = lifecycleScope.launch {
            viewModel.state.collectLatest {
                MLogEx.getFreeMode().info(tag(), "observeOpenedState mPreExpireTime = $expireTime, it.second.expire = ${it.second.expire}, first = ${it.first}")
                // Example: with a baseline of 0, an OPENED emission with expire 500 closes the
                // dialog. With a baseline of 100, an APPEND emission with expire 200 closes it,
                // but one with expire 100 does not.
                if (it.first == FreeModeState.OPENED && it.second.expire > 0 && expireTime <= 0) {
                    // 开通状态变成已开通，关掉弹框
                    dismiss()
                } else if (it.first == FreeModeState.APPEND && expireTime > 0 && it.second.expire > expireTime) {
                    // 续期后有效期延长，关掉弹框
                    dismiss()
                }
                // Each emission becomes the new baseline, so the next check compares against the
                // latest expiry rather than the first one.
                expireTime = it.second.expire
            }
        }
    }

    private fun reportExposure() {
        ExposureStatistics.obtainByType(5012768).submit()
    }

    private fun buildTipsText() : SpannableStringBuilder {
        val text = "开启遇到问题？换一种方式试试"
        val string = SpannableString(text)
        val openString = "换一种方式试试"
        // The highlighted part is the last 7 of the 14 characters, giving the range 7 to 14.
        val beginIndex = text.indexOf(openString)
        val endIndex = beginIndex +  openString.length
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range is not
        // coloured.
        string.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(context.resources, R.color.brand_highlight_color, null)), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SpannableStringBuilder().append(string)
    }

    /**
     * Colours and drawables come from the skin resources rather than plain resources, so they
     * follow the active skin.
     */
    private fun applySkinColors(rootView: View) {
        rootView.setBackgroundColor(SkinCompatResources.getColor(context, R.color.dialog_background))
        closeButton?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.icon_dialog_close))
        mainTitle?.setTextColor(SkinCompatResources.getColor(context, R.color.white_100))
        subTitle?.setTextColor(SkinCompatResources.getColor(context, R.color.white_80))
        tips?.setTextColor(SkinCompatResources.getColor(context, R.color.white_60))
        actionText?.setTextColor(SkinCompatResources.getColor(context, R.color.white_80))

        phoneImage?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.free_mode_phone))
        carImage?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.free_mode_car))

        loadingImage1?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.free_mode_opening_shape))
        loadingImage2?.setBackgroundDrawable(SkinCompatResources.getDrawable(context, R.drawable.free_mode_opening_shape))
    }

    /**
     * Returns dimension resource ids, not pixel values.
     */
    override fun getPaddingPair(): Pair<Int, Int> {
        return Pair(R.dimen.dp_190, R.dimen.dp_145)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_mode_opening
    }

    override fun bindView(view: View) {
        closeButton = view.findViewById(R.id.iv_close)
        headImage = view.findViewById(R.id.iv_head)
        mainTitle = view.findViewById(R.id.tv_main_title)
        subTitle = view.findViewById(R.id.tv_sub_title)
        tips = view.findViewById(R.id.tv_tips)
        actionText = view.findViewById(R.id.tv_action)
        phoneImage = view.findViewById(R.id.iv_phone)
        carImage = view.findViewById(R.id.iv_car)
        loadingImage1 = view.findViewById(R.id.iv_loading1)
        loadingImage2 = view.findViewById(R.id.iv_loading2)
        closeButton?.setOnClickListener {
            ClickStatistics.obtainByType(1014072).submit()
            dismiss()
        }
        applySkinColors(view)
        actionText?.text = buildTipsText()
        actionText?.setOnClickListener {
            // Runs on Main because it shows and dismisses dialogs. Setting opened before dismiss()
            // lets onClosed see the switch. The refresh jobs are cancelled before the scan dialog
            // starts, and the scan dialog receives the same scope.
            actionJob = lifecycleScope.launch(Dispatchers.Main) {
                opened = true
                viewModel.cancelRefreshJobs()
                FreeModeScanDialog(context, lifecycleScope).show()
                dismiss()
            }
        }
        // Without VIP info the head image keeps whatever the layout gives it.
        val vipInfo = UserHelper.getVipInfo()
        if (vipInfo != null) {
            headImage?.let {
                Glide.with(context).load(vipInfo.avatarUrl)
                    .placeholder(R.drawable.car_default_singer).circleCrop()
                    .into(it)
            }
        }
        // Collection starts only after every view is bound, so dismissal never races view lookup.
        observeOpenedState()
        reportExposure()
    }

    override fun onClosed() {
        super.onClosed()
        // Both jobs are tied to this dialog, so they are stopped even when the scope outlives it.
        actionJob?.cancel()
        openedJob?.cancel()
        MLogEx.getFreeMode().info(tag(), "onDismiss call")
        if (!opened) {
            viewModel.cancelRefreshJobs()
        }
    }
}

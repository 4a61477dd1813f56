/*
 * Shows a dialog with a QR code to scan to open or renew a free mode, and closes it once the free
 * mode state shows the opening or renewal took effect. bindView finds the views, then starts three
 * coroutines: one fills the title texts from the view model, one builds the QR bitmap on IO and
 * sets it on Main, and one collects the state and compares each expire value with the one cached
 * at construction. onClosed cancels all three jobs and the view model's refresh jobs.
 */
package com.tencent.qqmusiccar.v2.view.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.qrcode.QQMusicCarQRCodeUtils
import com.tencent.qqmusiccar.v2.view.BaseCarDialog
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

/**
 * lifecycleScope defaults to GlobalScope, so the message and state jobs are not cancelled by any
 * caller lifecycle unless a scope is passed; onClosed cancels them explicitly.
 */
class FreeModeScanDialog(
    context: Context,
    private val lifecycleScope: CoroutineScope = GlobalScope
) : BaseCarDialog(context) {

    private var titleView: AppCompatTextView? = null
    private var subTitleView: AppCompatTextView? = null
    private var contentView: AppCompatTextView? = null
    private var tipsView: AppCompatTextView? = null
    private var closeView: AppCompatImageView? = null
    private var qrCodeView: QQMusicCarRoundImageView? = null
    private var scanJob: Job? = null
    private var openedJob: Job? = null
    private var messageJob: Job? = null
    /**
     * The view model is fetched with the application as store owner, so the same instance is
     * shared beyond this dialog and outlives it.
     */
    private val viewModel by lazy {
        ViewModelProvider(MusicApplication.getInstance(), FreeModeViewModel.provideFactory())
            .get(FreeModeViewModel::class.java)
    }
    /**
     * Last seen expire value; 0 means free mode was not open when it was last read.
     */
    private var expireTime = 0L

    init {
        // Seeded at construction so the first state emission can be compared with the pre-dialog
        // expire; it becomes 0 when no info is available yet.
        expireTime = (resolveViewModel().getFreeModeInfoValue()?.expire ?: 0L)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_free_mode_scan
    }

    private fun resolveViewModel(): FreeModeViewModel {
        return viewModel
    }

    override fun getPaddingPair(): Pair<Int, Int> {
        return Pair(R.dimen.dp_170, R.dimen.dp_164)
    }

    override fun bindView(view: View) {
        titleView = view.findViewById(R.id.tv_main_title)
        subTitleView = view.findViewById(R.id.tv_sub_title)
        contentView = view.findViewById(R.id.tv_content)
        tipsView = view.findViewById(R.id.tv_tips)
        closeView = view.findViewById(R.id.iv_close)
        qrCodeView = view.findViewById(R.id.iv_qr_code)
        observeFreeModeMessage()

        closeView?.setOnClickListener {
            onCloseClick(it)
        }

        // Cancels any earlier generation so a repeated bind does not leave two jobs writing the
        // image.
        scanJob?.cancel()
        // This job always uses GlobalScope, whatever lifecycleScope is, and only onClosed cancels
        // it.
        scanJob = GlobalScope.launch(Dispatchers.IO) {
            val qrCodeText = resolveViewModel().scanContent()
            val qrCodeStr = "pagefrom=carscan&sourceId=43&uin=${UserHelper.getUin()}"
            // Appends the source parameters with the right separator: text without "?" gets
            // "?pagefrom=carscan...", text that already has a query gets "&pagefrom=carscan...".
            val qrCodeTextWithSource = if (qrCodeText.indexOf("?") < 0) {
                "$qrCodeText?$qrCodeStr"
            } else {
                "$qrCodeText&$qrCodeStr"
            }
            val bitmap = QQMusicCarQRCodeUtils.generateQRCode(
                qrCodeTextWithSource,
                DensityUtils.getDimenPixelSize(R.dimen.dp_85)
            )

            // A null bitmap leaves the image view unchanged; the view update is switched to Main
            // because views may only be touched on the UI thread.
            bitmap?.also {
                withContext(Dispatchers.Main) {
                    qrCodeView?.setImageDrawable(
                        BitmapDrawable(getContext().resources, it)
                    )
                }

            }
        }
        applySkinColors(view)
        tipsView?.text = buildTipText()
        observeOpenedState()
        reportExposure()
    }

    private fun observeFreeModeMessage() {
        messageJob?.cancel()
        // Reads the message once and sets the three texts; later changes are not picked up.
        messageJob = lifecycleScope.launch(Dispatchers.Main) {
            resolveViewModel().scanMessage().also {
                titleView?.text = it.title
                subTitleView?.text = it.subTitle
                contentView?.text = it.content
            }
        }
    }

    private fun observeOpenedState() {
        openedJob?.cancel()
        openedJob = lifecycleScope.launch {
            // State collection only starts after this call returns.
            resolveViewModel().delayRefreshFreeModeInfo()
            resolveViewModel().getState().collectLatest {
                MLogEx.getFreeMode().info(tag(),
                    "observeOpenedState mPreExpireTime = $expireTime, it.second.expire = ${it.second.expire}, first = ${it.first}")
                // Example: cached expire 0 and an OPENED emission with expire 1000 dismisses;
                // cached 1000 and an APPEND emission with 2000 dismisses; APPEND with an equal or
                // smaller expire keeps the dialog open.
                if (it.first == FreeModeState.OPENED && it.second.expire > 0 && expireTime <= 0) {
                    // 开通
                    dismiss()
                } else if (it.first == FreeModeState.APPEND && expireTime > 0 && it.second.expire > expireTime) {
                    // 或续费的情况下
                    dismiss()
                }
                // Updated after every emission, so each comparison uses the latest expire rather
                // than the construction value.
                expireTime = it.second.expire
            }
        }
    }

    private fun reportExposure() {
        ExposureStatistics.obtainByType(5012764).submit()
    }

    override fun onClosed() {
        super.onClosed()
        MLogEx.getFreeMode().info(tag(), "onDismiss call")
        scanJob?.cancel()
        openedJob?.cancel()
        messageJob?.cancel()
        // The view model is shared and outlives the dialog, so its refresh jobs are cancelled here
        // as well.
        resolveViewModel().cancelRefreshJobs()
    }

    private fun buildTipText(): SpannableStringBuilder {
        val richText = "用微信 或 QQ音乐扫描"
        val spannableString = SpannableString(richText)
        // The span lengths 4 and 2 match the two highlighted words: in this text "QQ音乐" starts at
        // index 6, so 6 to 10 is coloured, and "微信" starts at 1, so 1 to 3 is coloured.
        val funStart1 = richText.indexOf("QQ音乐")
        spannableString.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    getContext().resources,
                    R.color.brand_highlight_color,
                    null
                )
            ),
            funStart1, funStart1 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val funStart = richText.indexOf("微信")
        spannableString.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    getContext().resources,
                    R.color.brand_highlight_color,
                    null
                )
            ),
            funStart, funStart + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The result is wrapped in a builder, and the spans carry over with the appended text.
        return SpannableStringBuilder().append(spannableString)
    }

    private fun onCloseClick(view: View?) {
        // The click is reported before dismissing, so it is recorded even though the dialog then
        // closes.
        ClickStatistics.obtainByType(1014068).submit()
        dismiss()
    }

    private fun applySkinColors(view: View) {
        // Colors and the close icon come from SkinCompatResources so they follow the active skin;
        // run lets getColor and getDrawable be called on it directly.
        SkinCompatResources.run {
            view.setBackgroundColor(
                getColor(
                    getContext(),
                    R.color.dialog_background
                )
            )
            closeView?.setBackgroundDrawable(
                getDrawable(
                    getContext(),
                    R.drawable.icon_dialog_close
                )
            )
            titleView?.setTextColor(
                getColor(
                    getContext(),
                    R.color.white_100
                )
            )
            subTitleView?.setTextColor(
                getColor(
                    getContext(),
                    R.color.white_80
                )
            )
            tipsView?.setTextColor(
                getColor(
                    getContext(),
                    R.color.white_100
                )
            )
            contentView?.setTextColor(
                getColor(
                    getContext(),
                    R.color.white_60
                )
            )
        }
    }
}

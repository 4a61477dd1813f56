/*
 * Shows a small dialog with a QR code that a phone scans to upload a picture, then follows that
 * upload through scan, upload and audit states until the audited picture is handed to the
 * background edit screen. Once the view exists, bindListeners asks the injected DiyUploadFunction
 * for a code, draws its qrCode as a bitmap and starts a polling job keyed by its qrId. Each polled
 * status is moved to the main thread, and refreshCodeStatus turns it into one of three overlay
 * states drawn over the QR image. The shared canRetry flag gates retries: failure paths set it,
 * and only then does a tap on the icon or QR image request a fresh code. Polling is cancelled when
 * the dialog is dismissed.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.upload

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.model.CodeStatus
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.qrcode.QQMusicCarQRCodeUtils
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundEditFragment
import com.tencent.qqmusiccommon.util.ApnManager
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiyUploadPicDialog : BaseDialogFragment() {
    private val tag = "DiyUploadPicDialog"

    private var resultCallback: ((Boolean) -> Unit)? = null

    private var uploadFunction: DiyUploadFunction? = null

    /**
     * Retry gate read by onRetryClick. requestCode sets it to false when a code with a qrId
     * arrives. The failure branches of requestCode, generateQRCode and refreshCodeStatus set it to
     * true.
     */
    private var canRetry = false

    /**
     * The single live polling job. It is cancelled before being replaced on each new code and
     * again in onDismiss, so no poller outlives the dialog or runs beside another.
     */
    private var loopJob: Job? = null

    /**
     * Nullable on purpose: the navigation bundle carries is_edit_portrait only when a caller has
     * set a value here.
     */
    private var isEditPortrait: Boolean? = null

    /**
     * Returns dimension resource ids for width and height, not pixel values.
     */
    override fun getDefaultSize(): Pair<Int, Int> {
        return R.dimen.dp_160 to R.dimen.dp_160
    }

    /**
     * The whole view tree is built in code. layoutViews must run before rootView is returned so
     * that every child and constraint is already in place. The root then gets a fixed 147x135 dp
     * size and a rounded background.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        layoutViews()
        return rootView.also {
            it.layoutParams = ViewGroup.LayoutParams(dpToPxInt(147), dpToPxInt(135))
            it.background = SkinCompatResources.getDrawable(R.drawable.md1_all_radius_10dp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment requires setStyle before the dialog is created, which is why this happens
        // in onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.BackgroundDimEnabledDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindListeners also fires the first code request, so the fetch starts only after the
        // views exist and the show* methods can touch them.
        bindListeners()
    }

    override fun onDismiss(dialog: DialogInterface) {
        MLog.d(tag, "[onDismiss]")
        super.onDismiss(dialog)
        // Covers every way out: the close button, the dismiss on audit success, and any outside
        // dismissal.
        loopJob?.cancel()
    }

    private fun bindListeners() {
        requestCode()
        closeView.setOnClickListener(::onCloseClick)
        // The icon is centred on top of the QR image, so both are tap targets for a retry. Taps do
        // nothing unless canRetry is true.
        listOf(iconView, qrcodeView).forEach {
            it.setOnClickListener(::onRetryClick)
        }
    }

    private fun requestCode() {
        if (!ApnManager.isNetworkAvailable()) {
            showFailedContent("网络连接失败,请稍后重试")
            return
        }
        // The result may be null. A null then yields an empty qrId (retry allowed) and a null url,
        // which generateQRCode turns into the failure overlay.
        uploadFunction?.getUploadCode {
            val url = it?.qrCode
            // Without a code there is nothing to poll, so the user may retry.
            canRetry = it?.qrId.isNullOrEmpty()
            if (canRetry) {
                showFailedContent("二维码获取失败\n点击重试")
            } else {
                showScanCodeContent()
                // Cancelling first means a retry never leaves two pollers running for one dialog.
                loopJob?.cancel()
                loopJob = generateLoopJob(it?.qrId)
            }
            // Runs on both branches. Example: qrId "a" with qrCode null shows the scan state and
            // starts polling, then generateQRCode replaces that with the failure overlay and sets
            // canRetry to true.
            generateQRCode(url)
        }
    }

    /**
     * Draws the url as a 100 dp bitmap, the same size that layoutViews gives qrcodeView.
     */
    private fun generateQRCode(url: String?) {
        MLog.d(tag, "[generateQRCode] url is $url")
        if (url.isNullOrBlank()) {
            showFailedContent("二维码获取失败\n点击重试")
            canRetry = true
            return
        }

        // Launched in lifecycleScope so the work stops with the fragment's lifecycle. The bitmap
        // is applied on Main. If generation returns null, the view keeps whatever image it had.
        lifecycleScope.launch {
            QQMusicCarQRCodeUtils.generateQRCode(url, dpToPxInt(100))?.also {
                withContext(Dispatchers.Main) {
                    qrcodeView.setImageDrawable(BitmapDrawable(UtilContext.getApp().resources, it))
                }
            }
        }
    }

    /**
     * Returns null when there is no id or no uploadFunction; otherwise it returns the job that
     * uploadFunction creates. requestCode only calls this with a non-empty qrId.
     */
    private fun generateLoopJob(businessTaskId: String?): Job? {
        return if (businessTaskId == null) {
            null
        } else {
            this.uploadFunction?.generateLoopJob(businessTaskId) { status, data ->
                lifecycleScope.launch(Dispatchers.Main) {
                    MLog.d(tag, "[generateLoopJob] status is $status")
                    // Runs for every status first, so on success the audit-success tip is set just
                    // before the dialog closes.
                    refreshCodeStatus(status)
                    if (status == CodeStatus.AUDIT_SUCCESS) {
                        // On success the order is: dismiss (which cancels loopJob), report true,
                        // then navigate. The edit screen receives qrText as business_id plus the
                        // optional orientation flag.
                        dismiss()
                        MLog.d(
                            tag,
                            "[refreshCodeStatus] businessTaskId is ${data?.qrText}"
                        )
                        resultCallback?.invoke(true)
                        val bundle = Bundle().apply {
                            putString("business_id", data?.qrText)
                            getIsEditPortrait()?.let {
                                putBoolean("is_edit_portrait", it)
                            }
                        }
                        NavControllerProxy.navigateWithArgs(
                            DiyBackgroundEditFragment::class.java,
                            bundle
                        )
                    } else if (status == CodeStatus.UNKNOWN) {
                        // For UNKNOWN, refreshCodeStatus has already shown the generic failure
                        // text and set canRetry. This replaces that text with a network-specific
                        // or upload-specific message.
                        if (!ApnManager.isNetworkAvailable()) {
                            showFailedContent("网络连接失败,请稍后重试")
                        } else {
                            showFailedContent("上传失败，请稍后重试")
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a status to an overlay. Example: SCANNED gives a non-empty text and the loading
     * overlay. WAITING gives empty text and the plain scan view. null changes nothing.
     * UPLOAD_IMAGE_FAILED, AUDIT_FAILED and USER_CANCELED show their text in the loading style but
     * still set canRetry, so a tap retries even though no retry icon is visible.
     */
    private fun refreshCodeStatus(status: CodeStatus?) {
        MLog.d(tag, "[refreshCodeStatus] status is $status")
        if (status == null) return
        var text = ""
        when (status) {
            CodeStatus.SCANNED -> text = "已扫码"
            CodeStatus.UPLOADING_IMAGE -> text = "图片上传中"
            CodeStatus.UPLOAD_IMAGE_SUCCESS -> text = "图片上传成功"
            CodeStatus.UPLOAD_IMAGE_FAILED -> {
                text = "图片上传失败"
                canRetry = true
            }

            CodeStatus.AUDITING -> {
                text = "审核中"
            }

            CodeStatus.AUDIT_SUCCESS -> {
                text = "审核成功"
            }

            CodeStatus.AUDIT_FAILED -> {
                text = "审核失败"
                canRetry = true
            }

            CodeStatus.USER_CANCELED -> {
                text = "用户取消点击重试"
                canRetry = true
            }

            else -> {}
        }
        // Non-empty text means one of the named statuses matched. Apart from WAITING, every other
        // status falls through to the generic failure overlay with retry enabled.
        if (text.isNotEmpty()) {
            showLoadingContent(text)
        } else if (status == CodeStatus.WAITING) {
            showScanCodeContent()
        } else {
            canRetry = true
            showFailedContent("失败\n点击重试")
        }
    }

    /**
     * The three show* methods switch the same four views. This one hides them all, leaving the QR
     * image and the centred icon uncovered for scanning.
     */
    private fun showScanCodeContent() {
        MLog.d(tag, "[showScanCodeContent]")
        maskView.isVisible = false
        retryIconView.isVisible = false
        retryTextView.isVisible = false
        tipTextView.isVisible = false
    }

    /**
     * The mask dims the QR image while the retry icon and text appear. onRetryClick also uses this
     * with an interim text until the new code arrives.
     */
    private fun showFailedContent(text: String) {
        MLog.d(tag, "[showFailedContent] $text")
        maskView.isVisible = true
        retryIconView.isVisible = true
        retryTextView.isVisible = true
        tipTextView.isVisible = false
        retryTextView.text = text
    }

    /**
     * The mask stays over the QR image while only the centred tip text shows progress or a result.
     */
    private fun showLoadingContent(text: String) {
        MLog.d(tag, "[showLoadingContent] $text")
        maskView.isVisible = true
        retryIconView.isVisible = false
        retryTextView.isVisible = false
        tipTextView.isVisible = true
        tipTextView.text = text
    }

    /**
     * dismiss leads to onDismiss, which stops the polling.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Does nothing while a code is being polled normally. This keeps a tap on the QR image from
     * throwing away a live code.
     */
    private fun onRetryClick(view: View) {
        if (canRetry) {
            MLog.d(tag, "[onRetry] ")
            showFailedContent("获取中")
            requestCode()
        }
    }

    /**
     * The order of adding sets drawing order, since later children draw above earlier ones. That
     * places the mask over the QR image and icon, with the retry and tip views on top. The first
     * access to each lazy view here also creates it and gives it its id.
     */
    private fun layoutViews() {
        rootView.addView(qrcodeView)
        rootView.addView(iconView)
        rootView.addView(maskView)
        rootView.addView(retryIconView)
        rootView.addView(closeView)
        rootView.addView(titleView)
        rootView.addView(bottomTitleView)
        rootView.addView(retryTextView)
        rootView.addView(tipTextView)

        val constraints = ConstraintSet()
        // The clone comes after addView so the set holds an entry for every child id before
        // constraints are changed.
        constraints.clone(rootView)

        closeView.apply {
            constraints.constrainHeight(id, dpToPxInt(20))
            constraints.constrainWidth(id, dpToPxInt(20))
            constraints.setMargin(id, ConstraintSet.TOP, dpToPxInt(10))
            constraints.setMargin(id, ConstraintSet.START, dpToPxInt(10))
            constraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }

        titleView.apply {
            constraints.setMargin(id, ConstraintSet.TOP, dpToPxInt(15))
            constraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        // Centred on all four sides of the parent, so the title and bottom text sit above and
        // below it.
        qrcodeView.apply {
            constraints.constrainHeight(id, dpToPxInt(100))
            constraints.constrainWidth(id, dpToPxInt(100))

            constraints.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        maskView.apply {
            // Size 0 with all four edges tied to the QR view means match-constraints, so the mask
            // covers exactly the 100 dp image.
            constraints.constrainHeight(id, 0)
            constraints.constrainWidth(id, 0)

            constraints.connect(id, ConstraintSet.TOP, qrcodeView.id, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, qrcodeView.id, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, qrcodeView.id, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, qrcodeView.id, ConstraintSet.BOTTOM)

            constraints.constrainedWidth(id, true)
            constraints.constrainedHeight(id, true)
        }

        // Centred on the QR image, in the same place as iconView, which the failure overlay then
        // draws over.
        retryIconView.apply {
            constraints.constrainHeight(id, dpToPxInt(20))
            constraints.constrainWidth(id, dpToPxInt(20))

            constraints.connect(id, ConstraintSet.TOP, qrcodeView.id, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, qrcodeView.id, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, qrcodeView.id, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, qrcodeView.id, ConstraintSet.BOTTOM)
        }

        retryTextView.apply {
            constraints.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            constraints.constrainWidth(id, ConstraintSet.WRAP_CONTENT)

            // Spans from the bottom of the retry icon to the bottom of the QR image. A vertical
            // bias of 0 keeps the text right under the icon instead of centred in that gap.
            constraints.connect(id, ConstraintSet.TOP, retryIconView.id, ConstraintSet.BOTTOM)
            constraints.setVerticalBias(id, 0f)
            constraints.connect(id, ConstraintSet.START, qrcodeView.id, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, qrcodeView.id, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, qrcodeView.id, ConstraintSet.BOTTOM)
        }

        tipTextView.apply {
            constraints.constrainHeight(id, ConstraintSet.WRAP_CONTENT)
            constraints.constrainWidth(id, ConstraintSet.WRAP_CONTENT)

            constraints.connect(id, ConstraintSet.TOP, qrcodeView.id, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, qrcodeView.id, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, qrcodeView.id, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, qrcodeView.id, ConstraintSet.BOTTOM)
        }

        iconView.apply {
            constraints.constrainHeight(id, dpToPxInt(20))
            constraints.constrainWidth(id, dpToPxInt(20))

            constraints.connect(id, ConstraintSet.TOP, qrcodeView.id, ConstraintSet.TOP)
            constraints.connect(id, ConstraintSet.START, qrcodeView.id, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, qrcodeView.id, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, qrcodeView.id, ConstraintSet.BOTTOM)
        }

        bottomTitleView.apply {
            constraints.setMargin(id, ConstraintSet.BOTTOM, dpToPxInt(10))
            constraints.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraints.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraints.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        // Commits all constraints to rootView at once; none of the settings above take effect
        // before this.
        constraints.applyTo(rootView)
    }


    /**
     * Must be called before the view is created, because requestCode runs from onViewCreated and
     * does nothing without a function.
     */
    fun setUploadFunction(uploadFunction: DiyUploadFunction?) {
        this.uploadFunction = uploadFunction
    }

    fun setIsEditPortrait(isEditPortrait: Boolean?) {
        this.isEditPortrait = isEditPortrait
    }

    fun getIsEditPortrait(): Boolean? {
        return isEditPortrait
    }

    fun setPendingFlag(pendingFlag: Boolean) {
        this.pendingFlag = pendingFlag
    }

    private var pendingFlag: Boolean = false

    /**
     * Each view is created on first access and needs an attached context via requireContext.
     * generateViewId gives the unique id that ConstraintSet relies on.
     */
    private val rootView: ConstraintLayout by lazy {
        ConstraintLayout(requireContext()).apply {
            id = View.generateViewId()
        }
    }

    private val titleView: FontCompatTextView by lazy {
        FontCompatTextView(requireContext()).apply {
            id = View.generateViewId()
            text = "扫码传图"
            setTextSizeAndWeight(TextSizeAndWeight.TitleM32D)
            setTextColor(SkinCompatResources.getColor(R.color.day_night_c1))
        }
    }

    private val closeView: TAppCompatImageView by lazy {
        TAppCompatImageView(requireContext()).apply {
            id = View.generateViewId()
            background = SkinCompatResources.getDrawable(R.drawable.heal_icon_close_with_circle)
        }
    }

    private val qrcodeView: TAppCompatImageView by lazy {
        TAppCompatImageView(requireContext()).apply {
            id = View.generateViewId()
        }
    }

    private val iconView: TAppCompatImageView by lazy {
        TAppCompatImageView(requireContext()).apply {
            id = View.generateViewId()
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_login_qqmusic))
        }
    }

    private val retryIconView: TAppCompatImageView by lazy {
        TAppCompatImageView(requireContext()).apply {
            id = View.generateViewId()
            setImageDrawable(SkinCompatResources.getDrawable(R.drawable.icon_load_fail))
        }
    }

    private val bottomTitleView: FontCompatTextView by lazy {
        FontCompatTextView(requireContext()).apply {
            id = View.generateViewId()
            text = "请用手机QQ音乐APP扫码上传图片"
            setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
            setTextColor(SkinCompatResources.getColor(R.color.day_night_c1))
        }
    }

    private val retryTextView: FontCompatTextView by lazy {
        FontCompatTextView(requireContext()).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(SkinCompatResources.getColor(R.color.login_dialog_scan_code_result))
            setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        }
    }

    private val tipTextView: FontCompatTextView by lazy {
        FontCompatTextView(requireContext()).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setTextColor(SkinCompatResources.getColor(R.color.login_dialog_scan_code_result))
            setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        }
    }

    /**
     * Drawn over the QR image whenever the failure or loading overlay is shown.
     */
    private val maskView: TAppCompatImageView by lazy {
        TAppCompatImageView(requireContext()).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.white_bg_c12_o94)
        }
    }

    override fun getGravity(): Int {
        return Gravity.START or Gravity.BOTTOM
    }
}

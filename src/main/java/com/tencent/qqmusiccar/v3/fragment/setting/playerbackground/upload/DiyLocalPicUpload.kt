/*
 * Shows a small dialog that lets the user pick a local image, uploads it as Base64 text, and then
 * polls for an audit result before opening the background editor. On the first onStart it asks
 * uploadFunction for an upload code and opens the image picker. A chosen uri is decoded,
 * downscaled and PNG-encoded on a background dispatcher before uploadPic is called. startLoop then
 * gets a polling job keyed by uploadCode, whose status callback either navigates to
 * DiyBackgroundEditFragment or shows a failure and dismisses after two seconds. The job is
 * cancelled on dismiss, and hasStarted keeps the picker from reopening when the dialog restarts.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.upload

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCaller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.EncodeUtils
import com.tencent.qqmusic.openapisdk.model.CodeStatus
import com.tencent.qqmusic.storage.activityresult.ActivityResultHelper
import com.tencent.qqmusic.storage.activityresult.AppDetailsSettingsLauncher
import com.tencent.qqmusic.storage.extension.Callback3
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundEditFragment
import com.tencent.qqmusiccar.v3.fragment.setting.playerbackground.DiyBackgroundUtil
import com.tencent.qqmusiccommon.util.ApnManager
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import kotlin.math.max

class DiyLocalPicUpload : BaseDialogFragment(), ActivityResultCaller {
    private val tag = "DiyLocalPicUpload"

    /**
     * Built as a field initializer, so it exists before onStart calls pickImage with this fragment
     * as the caller.
     */
    private val activityResultHelper =
        ActivityResultHelper(this)

    /**
     * Lazy, so requireContext runs only on first access from setupLayout, once the fragment is
     * attached.
     */
    private val rootView by lazy {
        ConstraintLayout(requireContext()).apply {
            this.id = View.generateViewId()
            background = SkinCompatResources.getDrawable(R.drawable.md1_all_radius_10dp)
        }
    }

    /**
     * A generated id is needed because ConstraintSet keys constraints by view id, and setupLayout
     * connects this view by that id.
     */
    private val stateView by lazy {
        PageStateView(requireContext()).apply {
            this.id = View.generateViewId()
        }
    }

    /**
     * Supplies the upload code, the upload call and the polling job; while it is null, none of
     * these happen and loopJob stays null.
     */
    var uploadFunction: DiyUploadFunction? = null
        set(value) {
            field = value
        }

    /**
     * Passed to the editor as is_edit_portrait only when non-null; null leaves that key out of the
     * bundle.
     */
    var editPortrait: Boolean? = null
        set(value) {
            field = value
        }

    private var loading = false

    /**
     * Set after the first onStart, so later starts show loading again but neither request a new
     * code nor reopen the picker.
     */
    private var hasStarted = false

    /**
     * Polling job from generateLoopJob; onDismiss cancels it so status callbacks stop once the
     * dialog closes.
     */
    private var loopJob: Job? = null

    /**
     * qrId from getUploadCode, used by both uploadPic and the polling job; it is null until that
     * callback runs.
     */
    private var uploadCode: String? = null

    private var pendingFlag: Boolean = false

    /** Same flag as [DiyUploadPicDialog.setPendingFlag]: the picture-crop setting passed by the upload manager. */
    fun setPendingFlag(pendingFlag: Boolean) {
        this.pendingFlag = pendingFlag
    }

    /**
     * Clearing first means a second onCreateView on the same instance does not add stateView
     * again, since addView throws for a child that already has a parent.
     */
    private fun setupLayout() {
        rootView.removeAllViews()
        rootView.addView(stateView)
        val set = ConstraintSet()
        // Cloning captures the container's current children, so the constraints below can target
        // stateView.
        set.clone(rootView)

        set.constrainWidth(stateView.id, ConstraintSet.WRAP_CONTENT)

        set.constrainHeight(stateView.id, ConstraintSet.WRAP_CONTENT)

        // With wrap-content size and all four edges tied to the parent, the state view sits
        // centered in the dialog.
        set.connect(stateView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(
            stateView.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        set.connect(stateView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(stateView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        set.applyTo(rootView)
    }

    /**
     * Each status is handled in a Main coroutine on lifecycleScope because it touches views and
     * navigation, and delay there suspends without blocking the UI.
     */
    private fun startLoop() {
        loopJob = uploadFunction?.generateLoopJob(uploadCode) { status, data ->
            lifecycleScope.launch(Dispatchers.Main) {
                when (status) {
                    // The dialog is dismissed first, then the result's qrText is passed to the
                    // editor as business_id.
                    CodeStatus.AUDIT_SUCCESS -> {
                        dismiss()
                        MLog.d(tag, "[refreshCodeStatus] businessTaskId is ${data?.qrText}")
                        val bundle = Bundle().apply {
                            putString("business_id", data?.qrText)
                            editPortrait?.let {
                                putBoolean("is_edit_portrait", it)
                            }
                        }
                        NavControllerProxy.navigateTo(
                            DiyBackgroundEditFragment::class.java, bundle
                        )
                    }

                    // The failure text stays visible for 2000 ms before dismiss, which also
                    // cancels loopJob through onDismiss.
                    CodeStatus.AUDIT_FAILED -> {
                        stateView.showLoadFailed("审核失败，请更换后重试")
                        delay(2000)
                        dismiss()
                    }

                    // The message depends on network availability; any status other than the three
                    // handled here leaves the view unchanged until the next callback.
                    CodeStatus.UNKNOWN -> {
                        stateView.showLoadFailed(
                            if (!ApnManager.hasNetwork()) {
                                "网络连接失败,请稍后重试"
                            } else {
                                "上传失败，请稍后重试"
                            }
                        )
                        delay(2000)
                        dismiss()
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Anchors the dialog to the bottom-start corner of the window.
     */
    override fun getGravity(): Int {
        return Gravity.START or Gravity.BOTTOM
    }

    /**
     * Returns null because onCreateView is overridden to return rootView directly.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View? {
        return null
    }

    fun setLoading(
        loading: Boolean
    ) {
        this.loading = loading
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // Applies the BackgroundDimEnabledDialog style here, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BackgroundDimEnabledDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setupLayout()
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        loopJob?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including restarts after the picker returns.
        stateView.showLoading("文件加载中...")
        if (!hasStarted) {
            // Cancels any earlier poll before a new upload cycle begins.
            loopJob?.cancel()
            // The code arrives through this callback, so uploadCode can still be null when later
            // steps read it.
            uploadFunction?.getUploadCode {
                MLog.d(tag, "getUploadCode: $it")
                uploadCode = it?.qrId
            }
            activityResultHelper.pickImage(
                object : Callback3<Uri?, AppDetailsSettingsLauncher, Unit> {
                    override fun onDenied(resultContract: AppDetailsSettingsLauncher) {
                    }

                    override fun onResult(uri: Uri?) {
                        MLog.d(tag, "pickPicture: $uri")
                        // A null uri means nothing was picked, so the dialog closes.
                        if (uri == null) {
                            dismiss()
                            return
                        }
                        stateView.showLoading("正在上传...")
                        // Decoding, scaling and encoding run on Dispatchers.Default to keep this
                        // work off the main thread.
                        lifecycleScope.launch(Dispatchers.Default) {
                            MLog.d(tag, "loadSafeBitmap: ")
                            val bitmap = DiyBackgroundUtil
                                .loadBitmapFromUri(requireContext(), uri)
                            val picData = bitmap
                                ?.run {
                                    // Downscale so the longer side is at most 2048px
                                    val maxSide = 2048
                                    // For example, 4000x3000 gives scale 2048/4000 = 0.512, so the
                                    // bitmap becomes 2048x1536; 1000x800 gives 2.048, so it is
                                    // kept as is.
                                    val scale = maxSide / max(width, height).toFloat()
                                    if (scale < 1f) {
                                        val newWidth = (width * scale).toInt()
                                        val newHeight = (height * scale).toInt()
                                        Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
                                    } else {
                                        this
                                    }
                                }
                                ?.run {
                                    // Half the byte count is only the initial buffer capacity, and
                                    // the stream grows if the PNG is larger. PNG is lossless, so
                                    // the quality value does not change the output.
                                    ByteArrayOutputStream(byteCount / 2).use {
                                        compress(Bitmap.CompressFormat.PNG, 100, it)
                                        recycle()
                                        it.toByteArray()
                                    }
                                }
                            bitmap?.recycle()
                            // Missing bytes become an empty string, which only reaches the log
                            // because the branch below requires non-empty data.
                            val base64PicData = picData?.run {
                                EncodeUtils.encodeBase64(this)
                            } ?: ""
                            MLog.d(tag, "uploadPic: ${base64PicData.length}")
                            // When decoding or compressing produced no bytes, the else branch
                            // shows the failure text and dismisses after 2000 ms.
                            if (picData != null && picData.isNotEmpty()) {
                                uploadFunction?.uploadPic(
                                    uploadCode,
                                    base64PicData
                                ) { success ->
                                    if (!success) {
                                        // uploadPic reports failure through its callback, so the
                                        // message is posted to the main dispatcher before the
                                        // delayed dismiss.
                                        lifecycleScope.launch(Dispatchers.Main) {
                                            stateView.showLoadFailed("上传失败，请稍后重试")
                                            delay(2000)
                                            dismiss()
                                        }
                                    }
                                }
                                // Polling starts right after uploadPic is called, without waiting
                                // for its success callback.
                                startLoop()
                            } else {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    stateView.showLoadFailed("上传失败，请稍后重试")
                                    delay(2000)
                                    dismiss()
                                }
                            }
                        }
                    }

                    override fun onRationale(t: Unit) {
                    }
                },
                false
            )
        }
        // Set after the first start whatever its outcome, so the picker opens at most once per
        // instance.
        hasStarted = true
    }

    /**
     * Width and height as dimension resource ids, both dp_160.
     */
    override fun getDefaultSize() =
        R.dimen.dp_160 to R.dimen.dp_160
}

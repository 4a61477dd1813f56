/*
 * Shows a dialog with a title and a QR code for a given URL, optionally shortening the URL through
 * a remote request first. bindView looks up the views, wires the close button and dismiss
 * callback, then either draws the code right away or starts loadQrCode once the owner is resumed.
 * loadQrCode moves loadState from loading to loaded or failed, and the collector started in
 * bindView turns each state into visibility of the status views. Tapping the failure icon calls
 * loadQrCode again.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.QRCodeUtil
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.model.longtoshort.LongToShortResp
import com.tencent.qqmusiccar.v2.net.QQMusicCarCGIRequestRepo
import com.tencent.qqmusiccommon.cgi.request.JsonRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * @param context context
 * @param title title
 * @param url qr code url address
 * @param shortenUrl shorten qr code url or not
 * @param dismissListener qr code dialog dismiss callback
 */
class QrCodeDialog(
    context: Context,
    private val title: String,
    private val url: String,
    private val shortenUrl: Boolean = false,
    private val dismissListener: (() -> Unit)? = null
) : BaseCarDialog(context) {
    /**
     * These stay null until bindView looks them up, so every access uses the nullable-call
     * operator.
     */
    private var qrCodeImage: ImageView? = null
    private var titleText: TextView? = null
    private var loadStateLayout: LinearLayoutCompat? = null
    private var loadFailImage: AppCompatImageView? = null
    private var progressBar: ContentLoadingProgressBar? = null
    private var loadStateText: AppCompatTextView? = null

    override fun getPaddingPair(): Pair<Int, Int> =
        Pair(R.dimen.dp_170, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun getLayoutId(): Int = R.layout.dialog_qrcode

    override fun bindView(view: View) {
        titleText = view.findViewById(R.id.dialog_title)
        titleText?.text = title

        loadStateLayout = view.findViewById(R.id.ll_load_state)
        loadFailImage = view.findViewById(R.id.iv_load_fail)
        progressBar = view.findViewById(R.id.progress)
        loadStateText = view.findViewById(R.id.tv_load_state)

        val btn: Button = view.findViewById(R.id.dialog_button)
        btn.setOnClickListener { dismiss() }

        qrCodeImage = view.findViewById(R.id.dialog_qrcode)

        setOnDismissListener { dismissListener?.invoke() }

        // The focus request is a separate launch because collecting a StateFlow never completes,
        // so code placed after the collect would never run.
        getLifecycleOwner().lifecycleScope.launchWhenStarted {
            titleText?.requestFocus()
        }
        getLifecycleOwner().lifecycleScope.launchWhenStarted {
            loadStateFlow.collect { state ->
                MLog.i("QrCodeDialog", "collect loadState: $state")
                // -1: failed, 0: loaded, 1: loading
                when (state) {
                    -1 -> {
                        loadStateLayout?.visibility = View.VISIBLE
                        progressBar?.visibility = View.GONE
                        loadStateText?.visibility = View.GONE
                        loadFailImage?.visibility = View.VISIBLE
                    }

                    // The whole status layout is hidden here, so the child visibilities set below
                    // are not seen until a later state shows the layout again.
                    0 -> {
                        loadStateLayout?.visibility = View.GONE
                        progressBar?.visibility = View.VISIBLE
                        loadStateText?.visibility = View.VISIBLE
                        loadFailImage?.visibility = View.GONE
                    }

                    1 -> {
                        loadStateLayout?.visibility = View.VISIBLE
                        progressBar?.visibility = View.VISIBLE
                        loadStateText?.visibility = View.VISIBLE
                        loadFailImage?.visibility = View.GONE
                    }
                }
            }
        }

        // Each tap starts a new request; earlier ones are not cancelled.
        loadFailImage?.setOnClickListener {
            loadQrCode()
        }

        // Without shortening, the code is drawn at once from the full URL and loadState stays at
        // its initial 0.
        if (shortenUrl) {
            getLifecycleOwner().lifecycleScope.launchWhenResumed {
                loadQrCode()
            }
        } else {
            qrCodeImage?.setImageBitmap(QRCodeUtil.createQRCode(url))
        }
    }

    private val loadState: MutableStateFlow<Int> = MutableStateFlow(0)

    private fun loadQrCode() {
        getLifecycleOwner().lifecycleScope.launch {
            loadState.update { 1 }
            // Any thrown error falls back to the original url, so a failed request still gives a
            // drawable code; the failed state -1 is reached only when the result is null or empty,
            // for example when url itself is empty.
            val shortUrl = withContext(Dispatchers.Default) {
                try {
                    longToShort(url)
                } catch (e: Throwable) {
                    url
                }
            }
            if (!shortUrl.isNullOrEmpty()) {
                loadState.update { 0 }
            } else {
                loadState.update { -1 }
            }
            // The image is drawn after the state update, on the lifecycle scope's main dispatcher
            // rather than on Dispatchers.Default.
            qrCodeImage?.setImageBitmap(QRCodeUtil.createQRCode(shortUrl))
        }
    }

    /**
     * Must be declared after loadState because property initializers run in order; Eagerly starts
     * sharing at once, with loadState's current value 0 as the start value.
     */
    private val loadStateFlow = loadState.stateIn(
        getLifecycleOwner().lifecycleScope,
        SharingStarted.Eagerly,
        loadState.value
    )

    companion object {
        @JvmStatic
        suspend fun longToShort(longUrl: String): String {
            val jsonRequest = JsonRequest().apply {
                putString("longUrl", longUrl)
                putString("token", "backdoor")
                // 24 * 3600 = 86400, the number of seconds in a day.
                putInt("expire", 24 * 3600)
            }
            val module = "music.shortUrl.sUrl"
            val method = "LongToShort"
            val response = QQMusicCarCGIRequestRepo.request<LongToShortResp>(module, method, jsonRequest)
            // A non-success response returns the long URL instead of throwing; exceptions from the
            // request itself reach the caller, which loadQrCode catches.
            return if (response.isSuccess()) {
                MLog.i("QrCodeDialog", "[longToShort] success with short url: ${response.shortUrl}")
                // A successful response with a null or empty shortUrl also falls back, so a
                // success with shortUrl "" returns longUrl unchanged.
                response.shortUrl.takeIf { !it.isNullOrEmpty() } ?: longUrl
            } else {
                MLog.e("QrCodeDialog", "[longToShort] failed with: $response， longUrl: $longUrl")
                longUrl
            }
        }
    }
}

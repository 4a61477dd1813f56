/*
 * Adds a voice-search microphone button to the activity's root layout, keeps it just above the
 * soft keyboard, and turns voice results into searches. onBind inflates and attaches the button,
 * starts keyboard observation in the activity-scoped UIViewModel, collects keyboard heights to
 * move and show it, and registers the "voice_search" result listener. A tap hides the keyboard,
 * asks for record-audio permission and, once granted, navigates to SearchAudioWaveDialog. onUnbind
 * stops the keyboard observation and detaches the view, so it must follow each onBind.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.storage.permission.PermissionCallback
import com.tencent.qqmusic.storage.permission.PermissionRequest
import com.tencent.qqmusic.storage.permission.PermissionResult
import com.tencent.qqmusic.storage.store.StorePermissionHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.activity.BaseScreenAdapterActivity
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel
import com.tencent.qqmusiccar.v3.search.SearchAudioWaveDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchMicWidget(
    private val fragment: SearchFragment,
    private val searchEditText: AppCompatEditText?
) : PlayerViewWidget() {
    /**
     * Looked up once, at construction; if the fragment has no activity then, it stays null and the
     * view is never added or removed.
     */
    private val rootLayout = fragment.activity?.findViewById<ConstraintLayout>(R.id.main_root)
    /**
     * Scoped to the activity, so the keyboard state is shared with other fragments of the same
     * activity.
     */
    private val uiViewModel by fragment.activityViewModels<UIViewModel>()

    /**
     * Keeps the inflated root so onUnbind removes exactly the view that onBind added.
     */
    private var micView: View? = null
    private var micImageView: AppCompatImageView? = null

    private fun registerAudioResult() {
        // Each result first resets the mic's bottom margin to 0, before any keyboard or text
        // handling.
        fragment.setFragmentResultListener("voice_search") { _, bundle: Bundle ->
            val opKeyBoard = bundle.getBoolean("bundle_req_keyboard", false)
            val voiceText = bundle.getString("bundle_voice_result")
            (micImageView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin = 0
            }
            if (opKeyBoard) {
                lifecycleScope.launch {
                    delay(1000)
                }
                // Focus goes to the edit text before showKeyboard, so the keyboard opens for that
                // field.
                searchEditText?.requestFocus()
                InputTools.showKeyboard(WeakReference(searchEditText), "open")
            }
            lifecycleScope.launch {
                // The keyboard flag and the text are handled separately, so a result may only open
                // the keyboard, only search, or do both.
                if (voiceText != null) {
                    searchEditText?.requestFocus()
                    searchEditText?.setText(voiceText)
                    // Passes a fixed statistics id and the source tag "voice_search" along with
                    // the recognised text.
                    fragment.search(
                        query = voiceText,
                        statisticsId = 1011413,
                        searchFrom = "voice_search"
                    )
                }
            }
        }
    }

    private fun onMicClicked(v: View) {
        InputTools.hideKeyboard(searchEditText)
        // Without a BaseScreenAdapterActivity there is no launcher to request with, so the tap
        // only hides the keyboard.
        val activity = fragment.activity as? BaseScreenAdapterActivity ?: return
        StorePermissionHelper.requestRecordAudioPermission(
            activity,
            activity.mActivityResultHelper.getLauncher(),
            object : PermissionCallback {
                // The request goes on only when the user presses the dialog's positive button.
                override fun onPermissionRationale(request: PermissionRequest) {
                    NoticeDialog()
                        .setTitle("权限申请说明")
                        .setMsg("QQ音乐申请麦克风权限用于语音搜索等功能")
                        .setButtonText("我知道了")
                        .setPositiveClickListener { v ->
                            proceedWithRequest(request, v)
                        }
                        .showInActivity()
                }

                private fun proceedWithRequest(request: PermissionRequest, v: View?) {
                    request.proceed()
                }
                // Granted opens the audio wave dialog; any other result only shows a toast.
                override fun onPermissionResult(result: PermissionResult, hasRationale: Boolean) {
                    if (result.isGranted()) {
                        NavControllerProxy.navigate(SearchAudioWaveDialog::class.java)
                    } else {
                        ToastBuilder.showToast("AUDIO_PERMISSION_DENIED")
                    }
                }
            }
        )
    }

    override fun onBind() {
        val view = LayoutInflater.from(fragment.context)
            .inflate(R.layout.search_mic_widget, null, false)

        // Constrained to the parent's bottom, start and end, the button sits centred at the
        // bottom; bottomMargin then lifts it by the keyboard height.
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        }
        rootLayout?.addView(view, layoutParams)
        micView = view

        micImageView = view.findViewById(R.id.ivMic)
        micImageView?.setOnClickListener { v -> onMicClicked(v) }
        // Starts hidden; only a rise in keyboard height shows it.
        micImageView?.visibility = View.INVISIBLE

        fragment.activity?.let { act ->
            uiViewModel.observeSoftKeyBoardState(act)
        }

        // Keeps the mic just above the soft keyboard; it is shown only while the keyboard height grows.
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Local to each STARTED cycle, so it is back to 0 after a restart. Example:
                // heights 0, 400, 400, 0 give visible (0 < 400), then invisible (400 >= 400), then
                // invisible with margin 0.
                var oldHeight = 0
                uiViewModel.getKeyboardHeightFlow().collect { keyboardHeight: Int ->
                    val params = micImageView?.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.bottomMargin = keyboardHeight
                    // Assigning the params back makes the view lay out again with the new margin.
                    micImageView?.layoutParams = params
                    micImageView?.visibility = if (oldHeight >= keyboardHeight) View.INVISIBLE else View.VISIBLE
                    oldHeight = keyboardHeight
                }
            }
        }

        registerAudioResult()
        // The light drawable is used when skin compat is enabled.
        micImageView?.loadDrawableIntoView(
            options = ImageRequestOptions(
                url = if (isSkinCompatEnabled()) R.drawable.voice_search_entrence_light else R.drawable.voice_search_entrence,
                forbidden565Trans = true
            )
        )
        MLog.i("SearchMicWidget", "onBind add mic view.")
    }

    /** Hides the mic entry, as when the soft keyboard goes away; the widget stays bound. */
    fun dismiss() {
        micImageView?.visibility = View.INVISIBLE
    }

    override fun onUnbind() {
        super.onUnbind()
        // Pairs with observeSoftKeyBoardState in onBind; it is skipped if the activity is already
        // gone.
        fragment.activity?.let { act ->
            uiViewModel.unObserveSoftKeyBoardState(act)
        }
        // Nothing is removed when rootLayout or micView is null, as when onBind never ran.
        micView?.let { rootLayout?.removeView(it) }
        MLog.i("SearchMicWidget", "onUnbind remove mic view.")
    }

    companion object
}

/*
 * Drives an update button and a version label, held only through weak references, from
 * update-check results and download callbacks. A handler registered with UpdateManager gets each
 * check result as a message code. It redraws the label and button, then starts a download check
 * when a newer numeric version is known. Download callbacks set buttonState and post status codes
 * to a second main-looper handler, which relabels the button and fills its progress layer. Clicks
 * branch on buttonState, so views should be bound with bindViews before startListening, and
 * stopListening undoes the registrations.
 */
package com.tencent.qqmusiccar.business.upgrade

import android.app.Activity
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.hotfix.HotfixManagerProxy
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.CarUtil4Phone
import java.lang.ref.WeakReference

object UpgradeButtonManager {
    /**
     * Chooses what a button click does; it is set only by the download callbacks and
     * markUpdateFinished.
     */
    private enum class UpdateBtnState {
        Normal,
        Downloading,
        Finished
    }

    /**
     * Int codes sent as Message.what to downloadApkHandler; its when block maps each code to a
     * button label.
     */
    private annotation class DownloadStatus {
        companion object {
            const val DOWNLOAD_FAILED = 1
            const val DOWNLOAD_SUCCESS = 2
            const val DOWNLOADING = 3
            const val INSTALL_FAILED = 4
            const val INSTALL_SUCCESS = 0
        }
    }

    /**
     * Full scale for downloadProgress and for the progress drawable level. Drawable levels run
     * from 0 to 10000, so the value can be used as a level directly.
     */
    private const val DOWNLOAD_PERCENT = 10000
    private const val TAG = "UpgradeButtonManager"

    /**
     * The three view references are weak so this singleton does not keep a destroyed screen alive.
     * Once they are cleared, every update silently does nothing.
     */
    private var buttonRef: WeakReference<Button>? = null
    private var textViewRef: WeakReference<TextView>? = null
    private var activityRef: WeakReference<Activity>? = null
    private var buttonState: UpdateBtnState = UpdateBtnState.Normal
    /**
     * When true, both version texts get "+" and the channel id appended.
     */
    private var channelSuffixEnabled: Boolean = false

    private val clickListener = View.OnClickListener { view ->
        onButtonClick(view)
    }

    /**
     * Gets update-check results from UpdateManager, with the update type in msg.what. Exceptions
     * are logged so a failed redraw cannot throw on the main thread.
     */
    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                this@UpgradeButtonManager.applyViewState(msg.what)
                checkForUpdate()
            } catch (e: Exception) {
                MLog.e(TAG, e.message)
            }
        }
    }

    /**
     * Its methods read downloadApkHandler only when called, so it does not matter that the handler
     * is declared below.
     */
    private val downloadApkInterface = object : DownloadApkInterface {
        override fun onError(progress: Int, target: String?) {
            // The raw progress is stored so the main-thread handler can read it when the message
            // arrives.
            downloadProgress = progress
            downloadApkHandler.sendEmptyMessage(DownloadStatus.DOWNLOAD_SUCCESS)
        }

        override fun onStart() {
            buttonState = UpdateBtnState.Normal
            downloadApkHandler.sendEmptyMessage(DownloadStatus.DOWNLOAD_FAILED)
        }

        override fun onFinish() {
            buttonState = UpdateBtnState.Downloading
            downloadApkHandler.sendEmptyMessage(DownloadStatus.DOWNLOADING)
        }

        override fun onCancel() {
            buttonState = UpdateBtnState.Finished
            downloadApkHandler.sendEmptyMessage(DownloadStatus.INSTALL_SUCCESS)
        }
    }

    private var downloadProgress = 0

    /**
     * Runs on the main looper, so callbacks from any thread can change the button only through
     * this handler.
     */
    private val downloadApkHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Reads the button on every message; if the view is gone, the label updates are
            // skipped.
            val button = getButtonRef()?.get()
            when (msg.what) {
                DownloadStatus.DOWNLOAD_SUCCESS -> {
                    // Example: a progress of 4567 shows 45 in the label (4567 / 100, integer
                    // division) and sets the layer level to 4567. A progress of exactly 10000
                    // shows the done text instead and leaves the level unchanged.
                    if (downloadProgress == DOWNLOAD_PERCENT) {
                        button?.text = MusicApplication.getContext()
                            .resources.getString(R.string.setting_update_done)
                    } else {
                        button?.text = MusicApplication.getContext()
                            .resources.getString(
                                R.string.setting_update_downloading,
                                downloadProgress / 100,
                            )
                        setProgressLevel(downloadProgress)
                    }
                }

                DownloadStatus.DOWNLOAD_FAILED -> {
                    button?.text = MusicApplication.getContext()
                        .resources.getString(R.string.setting_update_failed)
                }

                DownloadStatus.DOWNLOADING -> {
                    button?.text = ""
                }

                DownloadStatus.INSTALL_SUCCESS -> {
                    button?.text = MusicApplication.getContext()
                        .resources.getString(R.string.setting_update_done)
                }

                DownloadStatus.INSTALL_FAILED -> {
                    button?.text = MusicApplication.getContext()
                        .resources.getString(R.string.setting_install_failed)
                }
            }
        }
    }

    /**
     * A flag of 0 means no update is known. Any other value compares the remote version with the
     * installed versionCode.
     */
    private fun applyViewState(flag: Int) {
        var versionName = getVersionName()
        if (channelSuffixEnabled) {
            versionName = "$versionName+${ChannelConfig.getChannelId()}"
        }
        val isPortrait = UIResolutionHandle.isPortrait()

        if (flag == 0) { //没有新版本
            textViewRef?.get()?.text =
                "${MusicApplication.getContext().resources.getString(R.string.tv_current_version)}$versionName   \n${getFeedbackMessage()}"
            buttonRef?.get()?.text = MusicApplication.getContext().resources.getString(
                if (isPortrait) {
                    R.string.setting_update_text_portrait
                } else {
                    R.string.tv_update
                }
            )
        } else { //有新版本
            val newVersionName = UpdateManager.getInstance().getVersion()
            // A version string that is not a number becomes 0. The installed versionCode is then
            // never lower, so the current-version text is shown.
            val newVersonCode = newVersionName.toIntOrNull() ?: 0
            val newVerionStr = UpdateManager.formatVersion(newVersonCode)
            // Either no update or an already installed update gives the same label and button as
            // flag 0.
            if (QQMusicConfig.versionCode >= newVersonCode) { //已经安装了新版本
                textViewRef?.get()?.text =
                    "${MusicApplication.getContext().resources.getString(R.string.tv_current_version)}$versionName   \n${getFeedbackMessage()}"
                buttonRef?.get()?.text = MusicApplication.getContext().resources.getString(
                    if (isPortrait) {
                        R.string.setting_update_text_portrait
                    } else {
                        R.string.tv_update
                    }
                )
            } else { //有新版本未安装
                textViewRef?.get()?.text =
                    MusicApplication.getContext().resources.getString(R.string.tv_new_version) + newVerionStr +
                            MusicApplication.getContext().resources.getString(R.string.tv_new_version_2) + versionName + "   \n${getFeedbackMessage()}"
                buttonRef?.get()?.text =
                    MusicApplication.getContext().resources.getString(R.string.tv_update_now)
            }
        }
    }

    @Suppress("unused")
    fun refresh() {
        // Redraws from the update type stored in UpdateManager instead of waiting for a handler
        // message.
        applyViewState(UpdateManager.getInstance().getUpdateType())
        checkForUpdate()
    }

    /**
     * Does nothing unless the button background is a LayerDrawable with an android.R.id.progress
     * layer.
     */
    fun setProgressLevel(level: Int) {
        val ld = (buttonRef?.get()?.background as? LayerDrawable)
        ld?.findDrawableByLayerId(android.R.id.progress)?.level = level
    }

    fun setChannelSuffixEnabled(enabled: Boolean) {
        this.channelSuffixEnabled = enabled
    }

    /**
     * Runs after every redraw from mainHandler. It checks the download only when an update exists
     * and its numeric version is above the installed one.
     */
    private fun checkForUpdate() {
        if (UpdateManager.getInstance().getUpdateType() != 0) {
            val newVersionName = UpdateManager.getInstance().getVersion()
            val newVersionCodes = newVersionName.toIntOrNull() ?: 0

            if (QQMusicConfig.versionCode < newVersionCodes) {
                UpdateManager.getInstance().checkDownload(
                    {
                        markUpdateFinished()
                    },
                    {
                        onUpdateCancelled()
                    },
                )
            }
        }
    }

    /**
     * Makes the next click take the install branch and shows the done label.
     */
    private fun markUpdateFinished() {
        buttonState = UpdateBtnState.Finished
        downloadApkHandler.sendEmptyMessage(DownloadStatus.INSTALL_SUCCESS)
    }

    @Suppress("unused", "EmptyFunctionBlock")
    private fun onUpdateCancelled() {
    }

    /**
     * Builds the same version text as applyViewState, but without the feedback line or trailing
     * spaces.
     */
    fun getVersionText(): String {
        var versionName = getVersionName()
        if (channelSuffixEnabled) {
            versionName = "$versionName+${ChannelConfig.getChannelId()}"
        }
        val text = if (UpdateManager.getInstance().getUpdateType() == 0) {
            MusicApplication.getContext().resources.getString(R.string.tv_current_version) +
                versionName
        } else {
            val newVersionName = UpdateManager.getInstance().getVersion()
            val newVersionCodes = newVersionName.toIntOrNull() ?: 0
            val newVersionStr = UpdateManager.formatVersion(newVersionCodes)

            if (QQMusicConfig.versionCode >= newVersionCodes) {
                MusicApplication.getContext().resources
                    .getString(R.string.tv_current_version) + versionName
            } else {
                MusicApplication.getContext().resources.getString(R.string.tv_new_version) +
                    newVersionStr + MusicApplication.getContext().resources
                        .getString(R.string.tv_new_version_2) + versionName
            }
        }
        return text
    }

    /**
     * Both registrations share state with the handlers above. Calling it again re-adds
     * mainHandler, and what UpdateManager does with a duplicate is up to UpdateManager.
     */
    fun startListening() {
        UpdateManager.getInstance().addHandler(mainHandler)
        UpdateDownload.setDownloadApkInterface(downloadApkInterface)
    }

    /**
     * Clears the download callback first, then removes the handler.
     */
    fun stopListening() {
        UpdateDownload.setDownloadApkInterface(null)
        UpdateManager.getInstance().removeHandler(mainHandler)
    }

    /**
     * A null argument keeps the earlier reference, so views can be rebound one at a time.
     */
    fun bindViews(button: Button?, textView: TextView?, activity: Activity?) {
        button?.let { buttonRef = WeakReference(it) }
        // The listener is set even if the button is then hidden by
        // FeatureUtils.isUpdateForbidden().
        buttonRef?.get()?.setOnClickListener(clickListener)

        activity?.let { activityRef = WeakReference(it) }

        textView?.let { textViewRef = WeakReference(it) }

        // Visibility is reapplied on every bind, so a change in the forbidden flag takes effect on
        // the next bind.
        if (FeatureUtils.isUpdateForbidden()) {
            buttonRef?.get()?.visibility = View.GONE
        } else {
            buttonRef?.get()?.visibility = View.VISIBLE
        }
    }

    /**
     * The statistics event is sent on every click, before the state check, even when the click is
     * then ignored for lack of network.
     */
    private fun onButtonClick(view: View) {
        ClickStatistics.with(1019265).send()
        when (buttonState) {
            UpdateBtnState.Normal -> {
                // Without a network, only a toast is shown and buttonState stays Normal.
                if (!ApnManager.isNetworkAvailable()) {
                    ToastBuilder.showToast("NO_NETWORK")
                    return
                }
                ThirdManagerProxy.checkUpgrade(true, activityRef?.get())
            }

            // With no live activity, the dialog cannot be built and the click does nothing. Only
            // the dialog's positive button cancels the download.
            UpdateBtnState.Downloading -> {
                activityRef?.get()?.let {
                    val dialog = ConfirmDialog(
                        context = it,
                        msg = "确认取消更新?",
                        positiveButtonText = "取消",
                        positiveListener = { view ->
                            cancelDownload(view)
                        },
                        negativeButtonText = "继续下载",
                        negativeListener = null,
                    )
                    dialog.show()
                }
            }

            // checkDownload picks the path: the first callback resumes through installUpdate, and
            // the second falls back to the third-party upgrade check.
            UpdateBtnState.Finished -> {
                UpdateManager.getInstance().checkDownload(
                    {
                        installUpdate()
                    },
                    {
                        openThirdPartyUpdate()
                    },
                )
            }

            else -> {
                //do nothing
            }
        }
    }

    private fun cancelDownload(view: View) {
        val um = UpdateManager.getInstance()
        um.cancelDownload()
    }

    private fun installUpdate() {
        UpdateManager.getInstance().resumeDownload()
    }

    private fun openThirdPartyUpdate() {
        ThirdManagerProxy.checkUpgrade(true, activityRef?.get())
    }

    /**
     * Example: a 64-bit build with no hotfix patch gives "<formatted versionCode>_64_131". With
     * patch version p it gives "<formatted versionCode>_64_p_131".
     */
    fun getVersionName(): String? {
        val hotfixVersion = HotfixManagerProxy.patchVersion
        // package type suffix: 32-bit, 64-bit or full
        val fullStr = if (CarUtil4Phone.is32Bit()) {
            "32"
        } else if (CarUtil4Phone.is64Bit()) {
            "64"
        } else {
            "full"
        }
        val hotfix =
            if (hotfixVersion.isNullOrBlank()) {
                "${UpdateManager.formatVersion(QQMusicConfig.versionCode)}_$fullStr"
            } else {
                "${UpdateManager.formatVersion(QQMusicConfig.versionCode)}_${fullStr}_$hotfixVersion"
            }
        // The literal "131" is never empty, so "_131" is always appended.
        return "$hotfix${if ("131".isEmpty()) "" else "_131"}"
    }

    fun getButtonRef(): WeakReference<Button>? {
        return buttonRef
    }

    /**
     * Falls back to the resource text when the config value is null or empty. A value made only of
     * spaces is returned as it is.
     */
    fun getFeedbackMessage(): String {
        val feedback = UniteConfig.getString("feedback_message")
        val feedbackText = if ((feedback?.isEmpty() == true)) {
            null
        } else {
            feedback
        }
        return feedbackText ?: MusicApplication.getContext().resources
            .getString(R.string.tv_feedback_content)
    }
}

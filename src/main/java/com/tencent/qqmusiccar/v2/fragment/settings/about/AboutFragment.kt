/*
 * Shows the settings "About" page: version, upgrade and device texts, links to agreement and
 * privacy pages, and buttons for uploading logs and giving feedback. onViewCreated binds every
 * view and sets the visibility of the upgrade, log, red-dot and debug entries. It then calls
 * initListener, which attaches click handlers, and finally refreshes the upgrade button through
 * UpgradeButtonManager, which starts and stops listening in onCreate and onDestroy. Log uploads
 * run through MainUtil4File.uploadLogsAsync, which reports progress and results to SafeHandler as
 * message codes 0 to 3. SafeHandler updates dialogs and the upload button on the main thread.
 * Hidden tap counters on the logo and the update text unlock the debug entry and a
 * channel-suffixed upgrade refresh.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.about

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.tencent.config.ChannelConfig
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.LogFileData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.logging.MLogUtil
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.feedback.AISeeHelper
import com.tencent.qqmusiccar.business.privacypolicy.SafeURLSpan
import com.tencent.qqmusiccar.business.upgrade.UpgradeButtonManager
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.getFragmentString
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.mine.DebugTitleFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.FeedbackDialog
import com.tencent.qqmusiccar.v2.view.NoticeDialog
import com.tencent.qqmusiccar.v2.view.QrCodeDialog
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.UrlConfig
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.storage.MainUtil4File
import com.tencent.qqmusiccommon.util.ApnManager
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

@QQMusicCarNavDestination
class AboutFragment : BasePageFragment() {

    companion object {
        /**
         * Used as the log tag, the throttle key for the upload button and the fragment tag of the
         * log selection dialog.
         */
        private const val TAG = "AboutFragment"
    }

    /**
     * Receives upload results on the main looper and holds the fragment only weakly, so a pending
     * upload does not keep a closed page alive. Code 0 shows a notice with msg.obj as text, code 1
     * shows a failure notice with the error number in arg1, code 2 shows a "no log file" toast and
     * code 3 puts msg.obj on the upload button as progress text. Dialogs for codes 0 to 2 appear
     * even if the fragment is already gone. Button changes happen only while the fragment is still
     * added.
     */
    private class SafeHandler(fragment: AboutFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<AboutFragment?> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val aboutFragment = fragmentRef.get()
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    NoticeDialog()
                        .setTitle(Resource.getString(R.string.upload_tips))
                        .setMsg(msg.obj.toString())
                        .setButtonText(Resource.getString(R.string.dialog_button_unicom_connect_fail))
                        .showInActivity()
                }

                1 -> {
                    NoticeDialog()
                        .setMsg(Resource.getString(R.string.setting_upload_log_fail) + ":" + msg.arg1)
                        .setButtonText(Resource.getString(R.string.dialog_button_unicom_connect_fail))
                        .showInActivity()
                }

                2 -> {
                    ToastBuilder.showErrorKeyArgs("NO_LOG_FILE")
                }

                3 -> {
                    aboutFragment?.activity?.runOnUiThread {
                        aboutFragment.mUpdateLogBtn.text = msg.obj.toString()
                    }
                }
            }
            // After any code except 3, the button label is reset to its default, and after every
            // code the button becomes clickable again.
            if (aboutFragment?.isAdded == true) {
                if (msg.what != 3) {
                    aboutFragment.mUpdateLogBtn.setText(R.string.setting_upload_log)
                }
                aboutFragment.mUpdateLogBtn.isClickable = true
            }
        }
    }

    // region property
    private lateinit var updateText: TextView
    private lateinit var aboutTypeText: TextView
    private lateinit var aboutPlatformText: TextView
    private lateinit var mUpdateBtn: Button
    private lateinit var mUpdateLayout: View
    private lateinit var mUpdateLogBtn: Button
    private lateinit var feedbackButton: Button
    private lateinit var debugButton: Button
    /**
     * Nullable because it is read with a safe call and may be absent from the resolved layout.
     */
    private var redDotView: View? = null
    /**
     * Kept so that onPause can dismiss the selection dialog when one is open.
     */
    private var logfileSelectDialog: LogfileSelectDialog? = null

    /**
     * Never reset, so once it passes 5 every further counted logo tap keeps the debug button
     * visible.
     */
    private var logoClickCount = 0
    /**
     * Counts taps on the update text. The counter is cleared after the sixth tap and also when the
     * logo unlock fires.
     */
    private var updateClickCount = 0
    // endregion

    private val safeHandler: SafeHandler by lazy { SafeHandler(this) }

    /**
     * The result only sets the initial visibility in onViewCreated; the logo tap path can still
     * reveal the debug button later.
     */
    private fun shouldShowDebug(): Boolean {
        // The channel is still queried, but the debug entry always starts hidden.
        return ChannelConfig.isLocalChannel() && false
    }

    /**
     * Uses the remotely configured text when it is non-empty and otherwise falls back to the
     * bundled string; an empty config value counts as missing.
     */
    private fun getTypeMessage(): String {
        return UniteConfig.getString("about_qqmusiccar_type_message").takeIf { it.isNotEmpty() }
            ?: getFragmentString(R.string.about_mut_type)
    }

    private fun getPlatformMessage(): String {
        return UniteConfig.getString("about_qqmusiccar_platform_message").takeIf { it.isNotEmpty() }
            ?: getFragmentString(R.string.about_mut_device_platform)
    }

    /**
     * Must run after onViewCreated has assigned the lateinit views, otherwise the first property
     * access throws.
     */
    private fun initListener() {
        val dialogListener: View.OnClickListener = View.OnClickListener {
            updateClickCount++
            if (updateClickCount > 5) {
                UpgradeButtonManager.setChannelSuffixEnabled(true)
                UpgradeButtonManager.refresh()
                updateClickCount = 0
                UpgradeButtonManager.setChannelSuffixEnabled(false)
            }
        }
        updateText.setOnClickListener(dialogListener)

        val uploadLogClickListener: View.OnClickListener = View.OnClickListener {
            // The click is recorded before the throttle and network checks, so rejected taps are
            // still counted.
            ClickStatistics.obtainByType(1019263).submit()
            // Taps within 500 ms of the previous one under the same key are ignored.
            if (Utils.isThrottledFor(TAG, 500L)) {
                return@OnClickListener
            }
            if (!ApnManager.isNetworkAvailable()) {
                ToastBuilder.showWarningKeyArgs("NO_NETWORK")
                return@OnClickListener
            }
            val logFileDirs = ArrayList<LogFileData>()
            val QLogFileDir: String =
                QQMusicConfig.getLogDirOrDefault(MusicApplication.getContext())
            MLogUtil.collectFiles(File(QLogFileDir), logFileDirs)
            // With two or more collected log groups, the user picks the files in a dialog. With
            // zero or one group, the upload starts directly with an empty list.
            if (logFileDirs.size > 1) {
                logfileSelectDialog = LogfileSelectDialog().setFileList(logFileDirs)
                    .setCallback { selectedFiles: ArrayList<File> ->
                        mUpdateLogBtn.setText("正在压缩日志...")
                        mUpdateLogBtn.isClickable = false
                        MainUtil4File.uploadLogsAsync(
                            selectedFiles,
                            safeHandler,
                            UpgradeButtonManager.getVersionName() + "$" + "用户主动反馈"
                        )
                    }
                logfileSelectDialog?.show3(childFragmentManager, TAG)
            } else {
                mUpdateLogBtn.setText("正在压缩日志...")
                mUpdateLogBtn.isClickable = false
                MainUtil4File.uploadLogsAsync(
                    ArrayList(),
                    safeHandler,
                    UpgradeButtonManager.getVersionName() + "$" + "用户主动反馈"
                )
            }
        }
        mUpdateLogBtn.setOnClickListener(uploadLogClickListener)

        feedbackButton.setOnClickListener(View.OnClickListener {
            ClickStatistics.obtainByType(1019264).submit()
            var needUploadLog = false
            val logFileDirs = java.util.ArrayList<LogFileData>()
            val QLogFileDir: String = QQMusicConfig.getLogDirOrDefault(
                MusicApplication.getContext()
            )
            MLogUtil.collectFiles(java.io.File(QLogFileDir), logFileDirs)
            // Today's date as an eight-digit yyyyMMdd number, matched against each entry's
            // getDate() to find today's log group.
            val time: Long =
                SimpleDateFormat("yyyyMMdd").format(Date()).toLong()
            var todayLogFile: LogFileData? = null
            for (logFile in logFileDirs) {
                MLog.d(TAG, "log(" + time + "): " + logFile.getDate())
                if (logFile.getDate() == time) {
                    todayLogFile = logFile
                    break
                }
            }
            var logSize: Long = 0
            val todayFiles = todayLogFile?.getFileList()
            if (todayFiles != null) {
                for (file in todayFiles) {
                    logSize += file.length()
                }
            }
            // Auto-upload happens only when today's logs exist and are below the configured limit.
            // With a limit of 1000, sizes 1 to 999 upload, while 0 (no logs) or 1000 and above do
            // not.
            needUploadLog =
                logSize in 1..<UniteConfig.getFeedbackUploadLogSize()
            MLog.d(TAG, "need auto Upload log $needUploadLog with $logSize")
            if (needUploadLog) {
                // The non-null assertion holds because a positive size is only possible when
                // todayLogFile was found. No handler is passed, so this silent upload leaves the
                // upload button untouched.
                MainUtil4File.uploadLogsAsync(
                    ArrayList(todayLogFile!!.getFileList()),
                    null as Handler?,
                    UpgradeButtonManager.getVersionName() + "$" + "用户反馈上传"
                )
            }

            // Opens the help web page when the platform is configured. Otherwise it shows the
            // feedback dialog, whose log button is offered only when today's logs were not already
            // auto-uploaded.
            if (FeatureUtils.isPlatformConfigured) {
                val topActivity = ActivityUtils.getTopActivity()
                val startUrl = AISeeHelper.getAIseeUrl()
                WebViewJump.openTitledUrl(topActivity, startUrl, "帮助与反馈")
            } else {
                FeedbackDialog()
                    .setShowLogButton(!needUploadLog)
                    .setFeedbackClickListener(View.OnClickListener {
                        ToastBuilder.showText("开始上传日志")
                        // Unlike the automatic upload, this one reports back to SafeHandler, so
                        // the user sees the result dialogs.
                        MainUtil4File.uploadLogsAsync(
                            ArrayList(),
                            safeHandler,
                            UpgradeButtonManager.getVersionName() + "$" + "用户反馈上传"
                        )
                    })
                    .showInActivity()
            }
        })

        val debugClickListener: View.OnClickListener =
            View.OnClickListener {
                NavControllerProxy.navigateToFragment(DebugTitleFragment::class.java)
            }
        debugButton.setOnClickListener(debugClickListener)
    }

    // region property impl
    override fun getTitle(): String =
        "关于"

    // endregion

    // region override fun
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is picked according to screen resolution. The view is not attached here, so
        // the caller can add it to the container.
        return inflater.inflate(UIResolutionHandle.resolveLayoutRes(R.layout.fragment_about_v3), container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with stopListening in onDestroy, so the manager listens for the whole fragment
        // lifetime rather than just the view lifetime.
        UpgradeButtonManager.startListening()
    }

    override fun onDestroy() {
        super.onDestroy()
        UpgradeButtonManager.stopListening()
    }

    override fun onPause() {
        super.onPause()
        // Closes the log selection dialog when the page leaves the foreground, so its callback
        // cannot start an upload from a page that is no longer shown.
        logfileSelectDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        getPageWatcherOwner().onPageResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateText = view.findViewById(R.id.about_update_text)
        aboutTypeText = view.findViewById(R.id.about_mut_type)
        aboutPlatformText = view.findViewById(R.id.about_mut_device)
        mUpdateBtn = view.findViewById(R.id.about_upgrade)
        mUpdateLayout = view.findViewById(R.id.layout_upgrade)
        mUpdateLogBtn = view.findViewById(R.id.about_upload_log)
        feedbackButton = view.findViewById(R.id.about_feedback)
        debugButton = view.findViewById(R.id.about_debug)
        // Only sets the starting state; the logo tap handler below can make the button visible
        // later.
        debugButton.visibility = if (shouldShowDebug()) View.VISIBLE else View.GONE
        redDotView = view.findViewById(R.id.about_red_dot)
        // A new version is assumed when the installed version code is lower than the stored alert
        // version and updates are not forbidden; only then is the red dot shown.
        val hasNewVersion = QQMusicConfig.getVersionCode() < MusicPreferences.getInstance()
            .getCurrentAlertVersion() && !FeatureUtils.isUpdateForbidden()
        redDotView?.visibility =
            if (hasNewVersion && !FeatureUtils.isUpdateForbidden()) View.VISIBLE else View.GONE

        val vipView = view.findViewById<TextView>(R.id.about_vip)
        vipView.setOnClickListener(View.OnClickListener { v ->
            val url = "http://portal.example/y/static/protocol/car_vip.html"
            // The span is built on demand and its onClick is called with the tapped view, so
            // opening the page goes through SafeURLSpan without the view holding spanned text.
            val urlSpan = SafeURLSpan(url, getFragmentString(R.string.contract_vip))
            urlSpan.onClick(v)
        })
        val serviceView = view.findViewById<TextView>(R.id.about_service)
        serviceView.setOnClickListener(View.OnClickListener { v ->
            val url = "http://portal.example/y/static/protocol/car_service.html"
            val urlSpan = SafeURLSpan(url, getFragmentString(R.string.contract_service))
            urlSpan.onClick(v)
        })
        val privacyView = view.findViewById<TextView>(R.id.about_privacy)
        privacyView.setOnClickListener(View.OnClickListener { v ->
            val url = UrlConfig.privacyPolicyUrl
            val urlSpan = SafeURLSpan(url, getFragmentString(R.string.contract_privacy))
            urlSpan.onClick(v)
        })
        val collectInfoView = view.findViewById<TextView>(R.id.about_collect_info)
        collectInfoView.setOnClickListener(View.OnClickListener { v ->
            val topActivity = ActivityUtils.getTopActivity()
            WebViewJump.openTitledUrl(
                topActivity,
                "https://portal.example/car/privacy_report/dist/index.html",
                getFragmentString(R.string.contract_collect_info)
            )
        })
        val thirdInfoView = view.findViewById<TextView>(R.id.about_third_info)
        thirdInfoView.setOnClickListener(View.OnClickListener { v ->
            val url = UrlConfig.privacyDetailUrl
            val urlSpan = SafeURLSpan(url, getFragmentString(R.string.contract_third_info))
            urlSpan.onClick(v)
        })
        val simplePrivacyView = view.findViewById<TextView>(R.id.about_simple_privacy)
        simplePrivacyView.setOnClickListener(View.OnClickListener { v ->
            val url = UrlConfig.privacySummaryUrl
            val urlSpan = SafeURLSpan(url, getFragmentString(R.string.contract_simple_privacy))
            urlSpan.onClick(v)
        })
        // Looked up as nullable so that layouts without this view are simply skipped.
        val miitRecordView = view.findViewById<TextView?>(R.id.miit_record)
        miitRecordView?.let {
            val miitRecordConfig = UniteConfig.getMiitRecordConfig()
            miitRecordView.text = miitRecordView.context.resources
                .getString(R.string.miit_record, miitRecordConfig.recordNumber)
            // A tap handler is attached only when a site URL is configured. The tap shows that URL
            // as a QR code, and only while the fragment still has a context.
            if (miitRecordConfig.siteUrl.isNotEmpty()) {
                miitRecordView.setOnClickListener(View.OnClickListener { view ->
                    context?.let {
                        QrCodeDialog(
                            it, title = getFragmentString(R.string.title_miit_record_dialog),
                            url = miitRecordConfig.siteUrl, shortenUrl = false
                        ).show()
                    }
                })
            }
        }

        // Read once when the view is created, so a stored code that changes later does not affect
        // the logo gate until the view is created again.
        val needIdentifyCode = IdentifyingCodeUtils.checkStoredCode()
        view.findViewById<View>(R.id.about_logo).setOnClickListener(View.OnClickListener {
            // Logo taps count only when a stored code is required or the debug button is already
            // visible. The sixth counted tap shows the debug button and clears the update-text
            // counter.
            if (!needIdentifyCode && debugButton.visibility != View.VISIBLE) {
                return@OnClickListener
            }
            logoClickCount++
            if (logoClickCount > 5) {
                updateClickCount = 0
                debugButton.visibility = View.VISIBLE
            }
        })

        // Views are bound to the upgrade manager before the refresh at the end, so the refresh has
        // the button and text to update.
        UpgradeButtonManager.bindViews(mUpdateBtn, updateText, activity)
        mUpdateLayout.visibility =
            if (!FeatureUtils.isUpdateForbidden()) View.VISIBLE else View.GONE
        mUpdateLogBtn.visibility =
            if (!FeatureUtils.isDisabledFeature()) View.VISIBLE else View.GONE
        aboutTypeText.text = getTypeMessage()
        aboutPlatformText.text = getPlatformMessage()
        // Listeners are attached only after all lateinit views above are assigned.
        initListener()
        UpgradeButtonManager.refresh()
        ExposureStatistics.obtainByType(5010334).addInt7(10).submit()
    }
    // endregion

}

/*
 * Runs a foreground recovery service. Once per process, it fetches a configuration for the app id
 * given in the start intent and then acts on it: deleting files, downloading and installing an
 * APK, or loading a patch. onCreate starts a background HandlerThread and shows the notification.
 * onStartCommand reads the icon and app-id extras, rebuilds the notification when an icon is
 * given, and sends the request only on its first call. The request runs through
 * ReportUploader.runOnBackground. Most outcomes end by posting exitProcess(0) to mBusinessHandler
 * after 500 ms, so onCreate must have assigned that handler first.
 */
package com.lordaren.component.safemode

import android.app.DownloadManager
import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import java.io.File
import kotlin.system.exitProcess
import us.ConfigurationRequest
import us.ConfigurationResponse
import us.JsonUtils
import us.ReportUploader
import us.SafeModeConfiguration
import us.SafeModeConstants
import us.SafeModeContext
import vs.PatchLoader

internal class SafeModeService : Service() {

    companion object {

        private val notificationId: Int = SafeModeConstants.notificationId
    }

    /**
     * Runs on handlerThread's looper and only schedules the delayed process exits.
     */
    private lateinit var mBusinessHandler: Handler
    /**
     * Stays 0 when the start intent has no icon extra, and createNotification then uses
     * applicationInfo.icon.
     */
    private var smallIconRes = 0
    /**
     * Holds the id from ReportUploader.downloadApk. The receiver compares incoming completions
     * against it, so other downloads are ignored.
     */
    private var downloadId: Long = 0
    private var appId: String = ""
    /**
     * Set on the first onStartCommand, so later start requests reuse the running flow instead of
     * fetching again.
     */
    private var configurationRequested = false
    private lateinit var mNotification: Notification

    private val handlerThread = HandlerThread("SafeModeService")

    /**
     * Builds an ongoing notification with the app name as title and the app icon drawn into a
     * bitmap of its intrinsic size as the large icon.
     */
    private fun createNotification() : Notification {
        val notificationBuilder = NotificationCompat.Builder(
            this,
            SafeModeContext.getNotificationChannelId()
        )
        val title = ReportUploader.getAppName(this)
        val description = "${title}更新数据中，请稍候..."
        val contentBuilder = notificationBuilder
            .setContentTitle(title)
            .setContentText(description)
            .setOngoing(true)
            .setPriority(1)
        // 如果没设置小图标，就用APP的icon
        if (smallIconRes != 0) {
            contentBuilder.setSmallIcon(smallIconRes)
        } else {
            contentBuilder.setSmallIcon(applicationInfo.icon)
        }
        val drawable = packageManager.getApplicationIcon(packageName)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        contentBuilder.setLargeIcon(bitmap)
        val notification = notificationBuilder.build()
        // Clears FLAG_SHOW_LIGHTS and adds no-clear, foreground-service and ongoing-event, so the
        // user cannot swipe the notification away while the service works.
        notification.flags = notification.flags.and(Notification.FLAG_SHOW_LIGHTS.inv())
            .or(Notification.FLAG_NO_CLEAR)
            .or(Notification.FLAG_FOREGROUND_SERVICE)
            .or(Notification.FLAG_ONGOING_EVENT)
        notification.tickerText = description
        SafeModeContext.log("SafeModeService", "[createNotification] create safe mode notifcation")
        return notification
    }

    /**
     * Posts the app-id parameters as UTF-8 bytes, parses the reply as ConfigurationResponse and
     * hands any configuration to handleConfiguration, all on the background runner.
     */
    private fun getSafeModeConfiguration() {
        log("getConfiguration")
        ReportUploader.runOnBackground {
            val params = ConfigurationRequest.buildParams(appId)
            log("params = $params")
            val data = ReportUploader.post("https://safemode.example/cgi-bin/musicu.fcg",
                params.toByteArray(Charsets.UTF_8), null)
            log("configuration = $data")

            // An empty or null reply means there is nothing to act on, so the process exits.
            if (TextUtils.isEmpty(data)) {
                log("configuration = NULL")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
                return@runOnBackground
            }

            try {
                val response = JsonUtils.fromJson(data, ConfigurationResponse::class.java)
                val code = response.code
                val musicData = response.data
                // Any non-zero code exits without reading data.
                if (code != 0) {
                    log("code != 0")
                    mBusinessHandler.postDelayed({
                        exitProcess(0)
                    }, 500)
                    return@runOnBackground
                }
                // When configuration is null, no branch runs and this path schedules no exit.
                musicData.configuration?.let {
                    handleConfiguration(it)
                }
            } catch (e: Exception) {
                log(e.message ?: "ERROR happened")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }
        }
    }

    /**
     * Registered only for showTextType 4. It installs the finished APK when its file exists, and
     * exits either way.
     */
    private val mAPKFinishReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            log("APK download finish")
            // Falls back to -1 when the broadcast carries no extras.
            val id = intent.extras?.getLong(DownloadManager.EXTRA_DOWNLOAD_ID) ?: -1L
            if (id == downloadId) {
                SafeModeReporter.uploadThirdSafeModeOperation(4)
                val path = ReportUploader.getDownloadFilePath(context, id)
                if (File(path).exists()) {
                    log("start install APK")
                    startActivity(ReportUploader.getInstallIntent(this@SafeModeService, path))
                }
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }
        }
    }

    /**
     * Maps showTextType to an action: 1 deletes the listed paths and exits, 4 starts the APK
     * download, 2 only exits, and any other value (for example 0 or 3) loads a patch.
     */
    private fun handleConfiguration(safeModeConfiguration: SafeModeConfiguration) {
        when (safeModeConfiguration.showTextType) {
            1 -> {
                log("SHOW_TEXT_DELETE_DIR")
                if (safeModeConfiguration.deleteFilePaths.size > 0) {
                    ReportUploader.deleteFiles(this, safeModeConfiguration.deleteFilePaths)
                }
                SafeModeReporter.uploadThirdSafeModeOperation(1)
                log("delete file/directory success, stop service")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }
            4 -> {
                log("SHOW_TEXT_DOWNLOAD_APK")
                // The receiver is registered before the download is enqueued, so an early
                // completion broadcast is not missed.
                registerReceiver(mAPKFinishReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                if (!TextUtils.isEmpty(safeModeConfiguration.downloadAPKUrl)) {
                    log("downloadAPKAndInstall")
                    downloadId = ReportUploader.downloadApk(this, safeModeConfiguration.downloadAPKUrl, appId)
                } else {
                    log("safeModeConfiguration.downloadAPKUrl == null")
                    // Without a URL nothing will be downloaded, so the receiver will never exit
                    // the process and this branch does it instead.
                    mBusinessHandler.postDelayed({
                        exitProcess(0)
                    }, 500)
                }
            }
            2 -> {
                log("SHOW_TEXT_CLEAR_CACHE")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }
            else -> {
                log("SHOW_TEXT_LOAD_PATCH or default")
                SafeModeReporter.uploadThirdSafeModeOperation(3)
                loadPatch()
            }
        }
    }

    /**
     * The thread must be started before its looper is taken for the Handler. smallIconRes is still
     * 0 here, so the first notification uses the app icon.
     */
    override fun onCreate() {
        super.onCreate()
        handlerThread.start()
        mBusinessHandler = Handler(handlerThread.looper)
        mNotification = createNotification()

        startForeground(notificationId, mNotification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent yields icon 0 and an empty app id.
        smallIconRes = intent?.getIntExtra("ARG_NOTIFICATION_SMALL_ICON", 0) ?: 0
        appId = intent?.getStringExtra("ARG_TME_APP_ID") ?: ""
        if (smallIconRes != 0) {
            mNotification = createNotification()
            startForeground(notificationId, mNotification)
        }

        if (!configurationRequested) {
            configurationRequested = true
            if (ReportUploader.isNetworkAvailable(this)) {
                getSafeModeConfiguration()
            } else {
                log("network not available, just exit")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }
        }

        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): Nothing? {
        return null
    }

    private fun log(log: String) {
        SafeModeContext.log("SafeModeService", log)
    }

    /**
     * Both load success and load failure end the process. Step and progress callbacks only log.
     */
    private fun loadPatch() {
        PatchLoader.loadPatch(object : PatchLoader.LoadCallback {
            override fun onLoadSuccess() {
                log("loadSuccess")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }

            override fun onLoadFail(errorCode: Int) {
                log("loadFail errorCode = $errorCode")
                mBusinessHandler.postDelayed({
                    exitProcess(0)
                }, 500)
            }

            override fun onLoadPatchStepSuccess() {
                log("loadPatchStepSuccess")
            }

            override fun onLoadProgress(progress: Float) {
                log("loadProgress, progress = $progress")
            }
        })
    }
}

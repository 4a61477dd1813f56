/*
 * Test variant of the privacy page that starts QQMusicService in onCreate, before SDK
 * initialisation has run. On every content-width change, onResume shows a SimpleTipDialog. Both
 * confirm and cancel lead to the same path: after a 5-second wait, it clears a debug MMKV flag,
 * runs delayed init, starts AppStarterActivity with the forwarded extras, and finishes.
 */
package com.tencent.qqmusiccar.app.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.QQMusicServiceProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.base.BaseStartActivity
import com.tencent.qqmusiccar.app.activity.base.ContextResourceWrapper
import com.tencent.qqmusiccar.utils.PrivacyUtil
import com.tencent.qqmusiccar.v2.ui.dialog.SimpleTipDialog
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import kotlinx.coroutines.delay

/**
 * 隐私协议授权页
 *
 * 在隐私页面结束之前先不走SDK初始化操作
 *
 * */
class TestServiceInitBeforeSDKInitPolicyActivity : BaseStartActivity(),
    ActivityCompat.OnRequestPermissionsResultCallback {

    private val systemBaseContext: ContextResourceWrapper by lazy {
        ContextResourceWrapper(baseContext, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 背景与Splash保持一致
        window.setBackgroundDrawable(AppCompatResources.getDrawable(systemBaseContext, R.drawable.spalshstatic))

        val context = applicationContext

        // 启动QQMusicService服务
        QQMusicServiceProxyHelper.startService(context)
        QQMusicServiceProxyHelper.isServiceConnected()

        MLog.d(TAG, "onCreate:intent = ${intent.extras}")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps the latest intent, so its extras are the ones forwarded after the delay.
        setIntent(intent)
        MLog.d(TAG, "onNewIntent:intent = ${intent.extras}")
    }

    private var width: Int = 0
    override fun onResume() {
        super.onResume()
        val newWidth = QQMusicUIConfig.getContentWidth()
        // Same width check as the normal privacy page, but without a base-mode guard, so any width
        // change shows the dialog again.
        if (width == newWidth)                                          //宽度大小不变 直接return
            return
        width = newWidth
        showDialog()
    }

    /*
    处理同意隐私后的逻辑
     */
    private fun workAfterPrivacyAgree() {
        // Runs on AppScope rather than the activity, so the coroutine can outlive the activity and
        // needs the isDestroyed check after the delay.
        AppScope.launchUI {
            // Gives the service started in onCreate 5000 ms of running before doDelayInit.
            delay(5000)
            if (isDestroyed) return@launchUI

            // The debug flag is written as false before delayed init runs.
            SimpleMMKV.mmkv.putBoolean(
                "KEY_DEBUG_ENABLE_SERVICE_INIT_BEFORE_SDK_INIT",
                false
            )

            MLog.i("StartUpPrivacyPolicyActivity", "[workAfterPrivacyAgree]")
            PrivacyUtil.doDelayInit()
            MLog.d(TAG, "StartUp:intent = ${intent.extras}")
            val intent =
                Intent(this@TestServiceInitBeforeSDKInitPolicyActivity, AppStarterActivity::class.java)
            intent.putExtra(AppStarterActivity.KEY_FROM_PRIVACY_POLICY_PAGE, true)
            intent.putExtras(this@TestServiceInitBeforeSDKInitPolicyActivity.intent)
            startActivity(intent)
            // The activity is finished after AppStarterActivity starts; if it was destroyed during
            // the delay, this work is skipped for that instance.
            finish()
        }
    }

    private var serviceConfirmDialog: SimpleTipDialog? = null

    fun showDialog() {
        // Dismisses the previous tip dialog, if any, before a new one replaces it.
        serviceConfirmDialog?.dismiss()

        serviceConfirmDialog = SimpleTipDialog.newBuilder()
            .setContent("QQPlayerServiceNew先于EdgeSDK启动")
            .setOnConfirmListener {
                // Confirm and cancel both call workAfterPrivacyAgree, so either choice continues
                // start-up.
                workAfterPrivacyAgree()
            }
            .setOnCancelListener {
                workAfterPrivacyAgree()
            }
            .build()

        serviceConfirmDialog?.show3(supportFragmentManager, "QQPlayerServiceNew")
    }


    companion object {
        private const val TAG = "PolicyActivity"
    }
}

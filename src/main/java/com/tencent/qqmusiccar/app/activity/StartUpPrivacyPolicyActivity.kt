/*
 * Gates app start-up behind a privacy agreement dialog and keeps SDK initialisation from running
 * until the user agrees. onResume shows NoticeAgreementDialog whenever the content width changes,
 * unless the page has already switched to base mode. Agreeing stops link-song playback, creates
 * the privacy file, runs delayed init, and hands the launching intent's extras to
 * AppStarterActivity before finishing. Declining swaps in BaseModeFragment instead. The base-mode
 * flag survives recreation through the saved instance state.
 */
package com.tencent.qqmusiccar.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.qplayer.core.voiceplay.LinkSongPlayManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.base.BaseStartActivity
import com.tencent.qqmusiccar.app.activity.base.ContextResourceWrapper
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.utils.PrivacyUtil
import com.tencent.qqmusiccar.v2.view.NoticeAgreementDialog
import com.tencent.qqmusiccar.v3.fragment.basemode.BaseModeFragment
import com.tencent.qqmusiccar.v3.fragment.basemode.BaseModeViewModel
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * 隐私协议授权页
 *
 * 在隐私页面结束之前先不走SDK初始化操作
 *
 * */
class StartUpPrivacyPolicyActivity : BaseStartActivity(),
    ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set once the base-mode view is built. It is saved in onSaveInstanceState, restored in
     * onCreate, and stops onResume from showing the dialog again.
     */
    private var isShowBaseMode = false
    private var noticeAgreementDialog: NoticeAgreementDialog? = null
    /**
     * Created on first use in onCreate, after the activity has a base context, and used only to
     * load the splash background drawable.
     */
    private val systemBaseContext: ContextResourceWrapper by lazy {
        ContextResourceWrapper(baseContext, true)
    }

    private fun initContentView() {
        setContentView(UIResolutionHandle.resolveLayoutRes(R.layout.layout_main_v3))
        // With translucent bars the root keeps its default background; otherwise it is painted
        // with the skin colour bg1.
        if (!FeatureUtils.isTranslucentBars) {
            findViewById<View>(R.id.main_root)?.setBackgroundColor(SkinCompatResources.getColor(R.color.bg1))
        }
    }

    private fun startBaseModeView() {
        // Guards against the decline button being pressed again, which would reinflate the layout
        // and replace the fragment a second time.
        if (isShowBaseMode) {
            return
        }
        MLog.i(TAG, "startBaseModeView")
        isShowBaseMode = true
        // The layout must be set first, because it holds main_fragment_v3_container, which the
        // fragment transaction targets.
        initContentView()
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_v3_container, BaseModeFragment())
            .commit()
    }

    private fun back() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 背景与Splash保持一致
        window.setBackgroundDrawable(AppCompatResources.getDrawable(systemBaseContext, R.drawable.spalshstatic))
        // After recreation in base mode, only the layout is rebuilt here; the fragment is not
        // added again by this method.
        isShowBaseMode = savedInstanceState?.getBoolean("isShowBaseMode") == true
        if (isShowBaseMode) {
            initContentView()
        }
        MLog.d("PolicyActivity", "onCreate:intent = ${intent.extras}")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that workAfterPrivacyAgree forwards the newest extras.
        setIntent(intent)
        MLog.d("PolicyActivity", "onNewIntent:intent = ${intent.extras}")
    }

    private var width: Int = 0
    override fun onResume() {
        super.onResume()
        val newWidth = QQMusicUIConfig.getContentWidth()
        // width starts at 0, so a first content width of 1280 shows the dialog. A later resume at
        // 1280 returns early, and a change to 1920 rebuilds the dialog.
        if (width == newWidth)                                          //宽度大小不变 直接return
            return
        width = newWidth
        if (!isShowBaseMode) {
            showDialog()

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isShowBaseMode", isShowBaseMode)
    }

    /*
    处理同意隐私后的逻辑
     */
    private fun workAfterPrivacyAgree() {
        MLog.i(TAG, "[workAfterPrivacyAgree]")
        // Delayed init runs before AppStarterActivity is started, so it has already been triggered
        // when the next screen opens.
        PrivacyUtil.doDelayInit()
        MLog.d("PolicyActivity", "StartUp:intent = ${intent.extras}")
        val intent = Intent(this@StartUpPrivacyPolicyActivity, AppStarterActivity::class.java)
        intent.putExtra(AppStarterActivity.KEY_FROM_PRIVACY_POLICY_PAGE, true)
        // Copies every extra of the launching intent, alongside the from-privacy-page flag.
        intent.putExtras(this@StartUpPrivacyPolicyActivity.intent)
        startActivity(intent)
        finish()
    }

    fun showDialog() {
        // Dismisses any visible dialog first, so a width change leaves only the new one on screen.
        if (noticeAgreementDialog?.isShowing() == true) {
            noticeAgreementDialog?.dismiss()
        }
        val dialog = NoticeAgreementDialog(
            context = this,
            positiveListener = {
                // 同意协议 关闭广播
                LinkSongPlayManager.stopPlayback()
                ImportantPreferences.createPrivacyFile()
                workAfterPrivacyAgree()
            },
            negativeListener = {
                startBaseModeView()
                BaseModeViewModel.disMissLoadingDialog()
            }
        )

        // Kept so the next showDialog call can dismiss this instance.
        noticeAgreementDialog = dialog
        noticeAgreementDialog!!.show()

    }

    companion object {
        private const val TAG = "StartUpPrivacyPolicyActivity"
    }
}

package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.tencent.qqmusicpad.activity.setting.view.screenModifier
import com.tencent.qqmusicpad.AppContext
import com.tencent.qqmusicpad.ui.Loading
import f3.m_2
import jk.DownloadConfig
import kl.UploadViewModel
import settings.PlaybackSettings
import xc.AppBuildUtil
import yk.NetworkUtil2
import yp.buttonBackgroundColor

@Composable
private fun AboutQQMusic(navController: m_2, activityCtx: Activity) {
    // The " Beta" suffix is appended after formatting, so formatVersion never sees it; both
    // branches format the same raw version name.
    val versionName = if (AppBuildUtil.isBeta()) {
        NetworkUtil2.formatVersion(AppContext.getVersionName()) + " Beta"
    } else {
        NetworkUtil2.formatVersion(AppContext.getVersionName())
    }
    LazyColumn(modifier = screenModifier(), horizontalAlignment = Alignment.Start) {
        item {
            ElementItem(title = "版本更新",
                onNavigate = { navController.X() })
        }
        item {
            ElementTextItem(
                title = "当前版本",
                msg = versionName,
                enableNavigation = false,
                imageVector = null,
                onNavigate = { })
        }

        item { ElementSpacer5() }
        item { ElementSpacer5() }

        // Each legal page opens in PrivacyPolicyActivity, which receives the URL through the
        // "PrivacyUrl" extra set by openPrivacyPolicy.
        item { ElementItem(title = "版权声明", onNavigate = { activityCtx.openPrivacyPolicy("https://music.example/m/android/copyright.html") }) }
        item { ElementSpacer5() }

        item { ElementItem(title = "隐私政策", onNavigate = { activityCtx.openPrivacyPolicy("https://music.example/m/digitalcopyright/privacy.html") }) }
        item { ElementSpacer5() }

        // The query string is built by concatenation, so the Boolean becomes "true" or "false",
        // e.g. "?fromPad=true&from=musichd".
        item { ElementItem(title = "第三方个人信息共享清单", onNavigate = { activityCtx.openPrivacyPolicy("https://music.example/elderly/infocollect.html?fromPad="+ ElderLyUtil.INSTANCE.isElderlyClient()+"&from=musichd") }) }
        item { ElementSpacer5() }

        item { ElementItem(title = "开源许可", onNavigate = { activityCtx.openPrivacyPolicy("https://music.example/elderly/license.html?fromPad="+ ElderLyUtil.INSTANCE.isElderlyClient()+"&from=musichd") }) }
    }
}

/**
 * Starts the activity from this Activity's context, so it goes onto the caller's task with the URL
 * as its only extra.
 */
private fun Activity.openPrivacyPolicy(privacyUrl: String) {
    startActivity(Intent(this, PrivacyPolicyActivity::class.java).apply { putExtra("PrivacyUrl", privacyUrl) })
}

/**
 * 下载音质的选择界面
 *
 */
@Composable
private fun DownloadQuality(navController: m_2) {
    // The selection lives only in composition state seeded from DownloadConfig once; tapping a row
    // changes the checkmark here but nothing in this screen writes the choice back to
    // DownloadConfig.
    var downloadQuality by remember { mutableStateOf(DownloadConfig.instance().quality()) }

    LazyColumn(modifier = screenModifier(), horizontalAlignment = Alignment.Start) {
        item { ElementTitleWithMsg(title = "下载音质", msg = "选择自动下载的音质", onNavigate = { navController.X() }) }
        // Rows are matched by index into configDownloadQuality: index 0 is the M4A row, 1 the FLAC
        // row, 2 the MP3 row, so reordering that list changes which quality each row selects.
        item { ElementTextItem(title = "高品质", msg = "M4A(最高78k)，体积较小，保存在本地", enableNavigation = false, imageVector = null,
            onNavigate = { downloadQuality = configDownloadQuality[0] }, icon = if(downloadQuality == SongQuality.M4A) defaultTextAvailable else -1) }
        item {ElementSpacer5()}
        item {ElementTextItem(title = "无损", msg = "FLAC，完全无损，体积较大，保存在本地", enableNavigation = false, imageVector = null,
            onNavigate = { downloadQuality = configDownloadQuality[1] }, icon = if(downloadQuality == SongQuality.FLAC) defaultTextAvailable else -1)}
        item {ElementSpacer5()}
        item {ElementTextItem(title = "标准品质", msg = "MP3，体积最小，保存在本地", enableNavigation = false, imageVector = null,
            onNavigate = { downloadQuality = configDownloadQuality[2] }, icon = if(downloadQuality == configDownloadQuality[2]) defaultTextAvailable else -1)}
    }
}

@Composable
fun ListenQuality(navController: m_2) {
    // The checkmark is driven by lisenQuality, seeded once from the playback settings; remember
    // keeps it across recompositions but it is rebuilt when the screen leaves composition.
    var lisenQuality by remember { mutableStateOf(PlaybackSettings.instance().downloadQuality()) }
    val listenState = remember { mutableStateOf(PlaybackSettings.instance().listenQuality()) }

    LazyColumn(modifier = screenModifier(), horizontalAlignment = Alignment.Start) {
        item { ElementTitleWithMsg(title = "音质选择", msg = "选择在线听歌的音质", onNavigate = { navController.X() }) }
        // Each row writes the setting first and then updates local state, so the persisted value
        // and the checkmark agree after a tap; the integers 0, 1 and 2 must line up with
        // configListenQuality's order.
        item { ElementTextItem(title = "标准音质", msg = configListenQuality[0], enableNavigation = false, imageVector = null,
            onNavigate = { PlaybackSettings.instance().setListenQuality(0); lisenQuality = 0 }, icon = if(lisenQuality == 0) defaultTextAvailable else -1) }
        item { ElementSpacer5() }
        item { ElementTextItem(title = "高品质", msg = configListenQuality[1], enableNavigation = false, imageVector = null,
            onNavigate = { PlaybackSettings.instance().setListenQuality(1); lisenQuality = 1 }, icon = if(lisenQuality == 1) defaultTextAvailable else -1) }
        item { ElementSpacer5() }
        item { ElementTextItem(title = "无损", msg = configListenQuality[2], enableNavigation = false, imageVector = null,
            onNavigate = { PlaybackSettings.instance().setListenQuality(2); lisenQuality = 2 }, icon = if(lisenQuality == 2) defaultTextAvailable else -1) }
    }
}

@Composable
fun PersonalRecommendation(navController: m_2) {
    // Both toggle rows flip the same flag, so tapping either one inverts it; the two icons use
    // opposite conditions so exactly one of them shows the mark at a time.
    var allowPersonalized by remember { mutableStateOf(PlaybackSettings.instance().personalized()) }

    LazyColumn(modifier = screenModifier(), horizontalAlignment = Alignment.Start) {
        // This row only navigates via the controller and never changes allowPersonalized.
        item {
            ElementTextItem(
                title = "允许个性化广告推荐",
                msg = "允许我们为你提供个性化服务",
                enableNavigation = false,
                imageVector = null,
                onNavigate = { navController.X() }
            )
        }
        item {
            ElementTextItem(
                title = "不允许个性化广告推荐",
                msg = "广告将更多采用个性化设计以防气死设计心情",
                enableNavigation = false,
                imageVector = null,
                onNavigate = { allowPersonalized = allowPersonalized == false },
                icon = if (allowPersonalized) -1 else defaultTextAvailable
            )
        }
        item { ElementSpacer5() }
        item {
            ElementTextItem(
                title = "当前状态",
                msg = "已开启",
                enableNavigation = false,
                imageVector = null,
                onNavigate = { allowPersonalized = allowPersonalized == false },
                icon = if (allowPersonalized) defaultTextAvailable else -1
            )
        }
    }
}

/**
 * 上传日志界面, 上传日志可能会失败
 *
 */
@Composable
fun UploadLogScreen(navController: NavController, uploadViewModel: UploadViewModel) {
    // observeAsState starts as null until the LiveData emits, which falls to the else branch and
    // draws nothing.
    val uploadState by uploadViewModel.uploadState().observeAsState()
    ConstraintLayout(modifier = screenModifier()) {
        val titleCL = createRef()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.constrainAs(titleCL) {
                // Centering on both axes keeps the status column in the middle of the screen
                // whichever state is shown.
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent)
            }
        ) {
            when(uploadState) {
                UploadState.UPLOADING -> {
                    Loading()
                    // A transparent Divider sized 15dp acts purely as vertical spacing between the
                    // status items.
                    Divider(modifier = Modifier.size(15.dp), color = Color.Transparent)
                    Text("正在上传，请稍后..")
                }
                UploadState.SUCCESS -> {
                    Text("上传成功")
                    Divider(modifier = Modifier.size(15.dp), color = Color.Transparent)
                    Button(
                        onClick = { navController.popBackStack() },
                        colors = ButtonDefaults.buttonColors(backgroundColor = buttonBackgroundColor)
                    ) { Text("完成") }
                }
                UploadState.ERROR -> {
                    Text("上传失败")
                    Divider(modifier = Modifier.size(15.dp), color = Color.Transparent)
                    // Failure offers only a way back; retrying means reopening this screen.
                    Button(
                        onClick = { navController.popBackStack() },
                        colors = ButtonDefaults.buttonColors(backgroundColor = buttonBackgroundColor)
                    ) { Text("返回") }
                }
                else -> {}
            }
        }
    }
}

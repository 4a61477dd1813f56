/*
 * Compose screens for the settings area: an about page, download-quality and listen-quality
 * pickers, a personalized-recommendation toggle and a log-upload status page. Each picker reads
 * its starting value from a settings singleton into remembered state; tapping a row updates that
 * state so the check-mark drawable moves to the tapped row, and the listen-quality and
 * recommendation rows also write the choice back to PlaybackSettings. Back navigation always goes
 * through NavController.popBackStack. The upload page does not change anything itself: it renders
 * whatever state UploadViewModel's LiveData reports.
 */
package com.tencent.qqmusicpad.activity.setting

import android.app.Activity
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
import androidx.compose.material.MaterialTheme
import appstate.LocalFileIdStore
import com.tencent.appinfo.AppInfo
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.activity.setting.view.SettingDivider
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithRightArrow
import com.tencent.qqmusicpad.activity.setting.view.getSettingPageModifier
import com.tencent.qqmusicpad.ui.Loading
import kl.UploadViewModel
import palette.buttonBackgroundColor
import settings.PlaybackSettings

@Composable
private fun AboutQQMusic(navController: NavController, activityCtx: Activity) {
    // The displayed version is the version name, with " Beta" appended when AppInfo.isBeta() is
    // true; for example, a version name "X" becomes "X Beta".
    val versionName = if (AppInfo.isBeta()) {
        AppInfo.getVersionName() + " Beta"
    } else {
        AppInfo.getVersionName()
    }
    LazyColumn(modifier = getSettingPageModifier(), horizontalAlignment = Alignment.Start) {
        item {
            SettingItemWithRightArrow(title = "版本更新", onItemClick = { navController.popBackStack() })
        }
        item {
            // A display-only row: navigation is disabled, no image is given and onNavigate does
            // nothing, so tapping it has no effect.
            ElementTextItem(
                title = "当前版本",
                msg = versionName,
                enableNavigation = false,
                imageVector = null,
                onNavigate = { })
        }

        // The two dividers in a row separate the version block from the legal and policy links
        // below.
        item { SettingDivider() }
        item { SettingDivider() }

        item { SettingItemWithRightArrow(title = "版权声明", onItemClick = { activityCtx.openPrivacyPolicy("https://music.example/m/android/copyright.html") }) }
        item { SettingDivider() }

        item { SettingItemWithRightArrow(title = "隐私政策", onItemClick = { activityCtx.openPrivacyPolicy("https://music.example/m/digitalcopyright/privacy.html") }) }
        item { SettingDivider() }

        // ThirdPartySdkClick(activityCtx) is called while the list composes, and the value it
        // returns becomes the click handler, unlike the inline lambdas on the rows above;
        // LicenseClick below works the same way.
        item { SettingItemWithRightArrow(title = "第三方个人信息共享清单", onItemClick = ThirdPartySdkClick(activityCtx)) }
        item { SettingDivider() }

        item { SettingItemWithRightArrow(title = "开源许可", onItemClick = LicenseClick(activityCtx)) }
    }
}

/**
 * Forwards the URL unchanged to openUrl on the same Activity.
 */
private fun Activity.openPrivacyPolicy(privacyUrl: String) {
    openUrl(privacyUrl)
}

/**
 * 下载音质的选择界面
 *
 */
@Composable
private fun DownloadQuality(navController: NavController) {
    // The initial value is read once from the LocalFileIdStore singleton; remember keeps it across
    // recompositions, but it is read again if the screen leaves and re-enters composition. The
    // rows below assign only this local state, which decides which row shows the mark.
    var downloadQuality by remember { mutableStateOf(LocalFileIdStore.getInstance().downloadQuality) }

    LazyColumn(modifier = getSettingPageModifier(), horizontalAlignment = Alignment.Start) {
        item { ElementTitleWithMsg(title = "下载音质", msg = "选择自动下载的音质", onNavigate = { navController.popBackStack() }) }
        // Each row picks one of the store's qualities: HQ for the M4A row, SQ for the FLAC row,
        // normal for the MP3 row.
        item { ElementTextItem(title = "高品质", msg = "M4A(最高78k)，体积较小，保存在本地", enableNavigation = false, imageVector = null,
            onNavigate = { downloadQuality = LocalFileIdStore.QUALITY_HQ }, icon = if(downloadQuality == LocalFileIdStore.QUALITY_HQ) R.drawable.pop_menu_item_mark else -1) }
        item {SettingDivider()}
        item {ElementTextItem(title = "无损", msg = "FLAC，完全无损，体积较大，保存在本地", enableNavigation = false, imageVector = null,
            onNavigate = { downloadQuality = LocalFileIdStore.QUALITY_SQ }, icon = if(downloadQuality == LocalFileIdStore.QUALITY_SQ) R.drawable.pop_menu_item_mark else -1)}
        item {SettingDivider()}
        item {ElementTextItem(title = "标准品质", msg = "MP3，体积最小，保存在本地", enableNavigation = false, imageVector = null,
            onNavigate = { downloadQuality = LocalFileIdStore.QUALITY_NORMAL }, icon = if(downloadQuality == LocalFileIdStore.QUALITY_NORMAL) R.drawable.pop_menu_item_mark else -1)}
    }
}

@Composable
fun ListenQuality(navController: NavController) {
    // Seeded once from PlaybackSettings; each row first stores its quality value (0, 1 or 2) in
    // PlaybackSettings and then updates this state, so the mark moves to the tapped row.
    var lisenQuality by remember { mutableStateOf(PlaybackSettings.getInstance().listenQuality) }
    val listenState = remember { mutableStateOf(PlaybackSettings.getInstance().listenQuality) }

    LazyColumn(modifier = getSettingPageModifier(), horizontalAlignment = Alignment.Start) {
        item { ElementTitleWithMsg(title = "音质选择", msg = "选择在线听歌的音质", onNavigate = { navController.popBackStack() }) }
        // Each row's message is taken from configListenQuality at the same index as the quality
        // value the row stores, so the list must hold at least three entries. The icon is the mark
        // drawable when the row is selected and -1 otherwise.
        item { ElementTextItem(title = "标准音质", msg = configListenQuality[0], enableNavigation = false, imageVector = null,
            onNavigate = { PlaybackSettings.getInstance().setListenQuality(0); lisenQuality = 0 }, icon = if(lisenQuality == 0) R.drawable.pop_menu_item_mark else -1) }
        item { SettingDivider() }
        item { ElementTextItem(title = "高品质", msg = configListenQuality[1], enableNavigation = false, imageVector = null,
            onNavigate = { PlaybackSettings.getInstance().setListenQuality(1); lisenQuality = 1 }, icon = if(lisenQuality == 1) R.drawable.pop_menu_item_mark else -1) }
        item { SettingDivider() }
        item { ElementTextItem(title = "无损", msg = configListenQuality[2], enableNavigation = false, imageVector = null,
            onNavigate = { PlaybackSettings.getInstance().setListenQuality(2); lisenQuality = 2 }, icon = if(lisenQuality == 2) R.drawable.pop_menu_item_mark else -1) }
    }
}

@Composable
fun PersonalRecommendation(navController: NavController) {
    // The allow and forbid rows set and store the flag; their two icons use
    // opposite conditions so exactly one of them shows the mark at a time.
    var allowPersonalized by remember { mutableStateOf(PlaybackSettings.getInstance().isPersonalRecommendEnabled) }

    LazyColumn(modifier = getSettingPageModifier(), horizontalAlignment = Alignment.Start) {
        // This row enables personalization and stores the choice.
        item {
            ElementTextItem(
                title = "允许个性化广告推荐",
                msg = "允许我们为你提供个性化服务",
                enableNavigation = false,
                imageVector = null,
                onNavigate = { PlaybackSettings.getInstance().setPersonalRecommendationEnabled(true); allowPersonalized = true },
                icon = if (allowPersonalized) R.drawable.pop_menu_item_mark else -1
            )
        }
        item {
            ElementTextItem(
                title = "不允许个性化广告推荐",
                msg = "广告将更多采用个性化设计以防气死设计心情",
                enableNavigation = false,
                imageVector = null,
                onNavigate = { PlaybackSettings.getInstance().setPersonalRecommendationEnabled(false); allowPersonalized = false },
                icon = if (allowPersonalized) -1 else R.drawable.pop_menu_item_mark
            )
        }
        item { SettingDivider() }
        // Tapping the status row first negates the flag and then stores the already negated value,
        // so both rows above and this message follow it; for example, true becomes false, and
        // false is stored and shown as closed. Its icon uses the same condition as the allow row.
        item {
            ElementTextItem(
                title = "当前状态",
                msg = if (allowPersonalized) "已开启" else "已关闭",
                enableNavigation = false,
                imageVector = null,
                onNavigate = { allowPersonalized = allowPersonalized == false; PlaybackSettings.getInstance().setPersonalRecommendationEnabled(allowPersonalized) },
                icon = if (allowPersonalized) R.drawable.pop_menu_item_mark else -1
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
    // observeAsState is given no initial value, so uploadState is null until the LiveData emits;
    // null falls into the else branch and leaves the column empty.
    val uploadState by uploadViewModel.uploadState().observeAsState()
    ConstraintLayout(modifier = getSettingPageModifier()) {
        // A single reference lets the column be centered on both axes of the page.
        val titleCL = createRef()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.constrainAs(titleCL) {
                centerHorizontallyTo(parent)
                centerVerticallyTo(parent)
            }
        ) {
            // Only UPLOADING, SUCCESS and ERROR draw content; any other value, null included,
            // renders nothing.
            when(uploadState) {
                UploadState.UPLOADING -> {
                    Loading()
                    // A transparent 15dp divider acts only as vertical spacing between the
                    // indicator and the text.
                    Divider(modifier = Modifier.size(15.dp), color = Color.Transparent)
                    Text("正在上传，请稍后..")
                }
                UploadState.SUCCESS -> {
                    Text("上传成功")
                    Divider(modifier = Modifier.size(15.dp), color = Color.Transparent)
                    // The success button and the error button both just pop the back stack; they
                    // differ only in their label.
                    Button(
                        onClick = { navController.popBackStack() },
                        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.buttonBackgroundColor)
                    ) { Text("完成") }
                }
                UploadState.ERROR -> {
                    Text("上传失败")
                    Divider(modifier = Modifier.size(15.dp), color = Color.Transparent)
                    Button(
                        onClick = { navController.popBackStack() },
                        colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.buttonBackgroundColor)
                    ) { Text("返回") }
                }
                else -> {}
            }
        }
    }
}

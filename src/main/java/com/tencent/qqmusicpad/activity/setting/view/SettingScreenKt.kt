/*
 * Builds the settings page as one lazily composed vertical list of rows separated by dividers.
 * Each row reports a tap by passing an integer code to onClick, and the caller decides what each
 * code does. The desktop-lyric switches read their state from PlaybackSettings LiveData and write
 * changes through the view model. The account-deletion row depends on UserManager, while the
 * bottom button depends on the isLogin parameter.
 */
package com.tencent.qqmusicpad.activity.setting.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.tencent.blackkey.backend.frameworks.login.UserManager
import com.tencent.qqmusicpad.pageHeight
import com.tencent.qqmusicpad.ui.widget.LazyColumn2
import com.tencent.qqmusicpad.ui.widget.RoundSoildButton
import viewmodel.SettingsViewModel
import settings.PlaybackSettings
import services.ServiceLocator
import tp.pageBackground

@Composable
fun SettingScreen(
    settingViewModel: SettingsViewModel,
    isLogin: Boolean,
    lockScreenLyricEnabled: Boolean,
    onLockScreenLyricChanged: (Boolean) -> Unit,
    navController: NavController,
    onClick: (Int) -> Unit
) {
    // observeAsState subscribes to the LiveData and recomposes on each change; the switch shows
    // off until a value is delivered.
    val deskLyricOpen by
        PlaybackSettings.getInstance().desktopLyricLiveData.observeAsState(initial = false)
    // Lock state is observed the same way, and it is used only while the desktop lyric is on.
    val deskLyricLock by
        PlaybackSettings.getInstance().desktopLyricLockLiveData.observeAsState(initial = false)
    LazyColumn2(
        modifier = getSettingPageModifier(),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            item {
                // The bar's action reports code 7.
                NavigationBar(title = "设置") {
                    onClick(7)
                }
            }

            item {
                Divider()
            }

            //在线听歌品质
            item {
                SettingItemWithRightArrow("在线听歌品质") {
                    onClick(5)
                }
            }

            item {
                Divider()
            }

            //下载品质
            item {
                SettingItemWithRightArrow("歌曲下载品质") {
                    onClick(6)
                }
            }

            item {
                Divider()
            }

            //个性化权限
            item {
                SettingItemWithRightArrow("个性化权限") {
                    onClick(10)
                }
            }

            item {
                Divider()
            }

            //桌面歌词
            item {
                // The checked value comes from the observed LiveData, so the switch reflects a
                // change only once setDeskLyricEnabled updates PlaybackSettings.
                SettingItemWithSwitch(
                    "桌面歌词",
                    deskLyricOpen,
                    onItemClick = {
                        settingViewModel.setDeskLyricEnabled(it)
                    }
                )
            }

            item {
                Divider()
            }

            //桌面歌词锁定
            item {
                // Returning early keeps the item but emits nothing, so with the desktop lyric off
                // the list runs: desktop lyric, divider, auto-close switch.
                if (!deskLyricOpen) {
                    return@item
                }
                SettingItemWithSwitch(
                    "桌面歌词锁定",
                    deskLyricLock,
                    onItemClick = {
                        settingViewModel.setDeskLyricLocked(it)
                    }
                )
            }

            item {
                // No divider is emitted between the lock row and this row.
                AutoCloseSettingItemWithSwitch()
            }

            item {
                Divider()
            }

            //注销账号，仅在已登录时显示
            if (ServiceLocator.getInstance().get(UserManager::class.java).isLogin()) {
                item {
                    SettingItemWithRightArrow(
                        "注销账号",
                        onItemClick = { onClick(11) }
                    )
                }
            }

            item {
                Divider()
            }

            //帮助与反馈
            item {
                SettingItemWithRightArrow("帮助与反馈") {
                    onClick(1)
                }
            }

            item {
                Divider()
            }

            //上传日志
            item {
                SettingItemWithRightArrow("上传日志") {
                    onClick(4)
                }
            }

            item {
                Divider()
            }

            //清理日志
            item {
                SettingItemWithRightArrow("清理日志") {
                    onClick(9)
                }
            }

            item {
                Divider()
            }

            //关于
            item {
                SettingItemWithRightArrow("关于") {
                    onClick(8)
                }
            }

            item {
                Divider()
            }

            //退出/登录按钮
            item {
                // The isLogin parameter selects the button: logged in gives code 2 with a white
                // background and red text, logged out gives code 3 with the button's default
                // colours.
                if (isLogin) {
                    RoundSoildButton(
                        title = "退出登录",
                        backgroundColor = Color.White,
                        textColor = Color(0xFFFF7979),
                        onClick = {
                            onClick(2)
                        },
                    )
                } else {
                    RoundSoildButton(
                        title = "立即登录",
                        onClick = {
                            onClick(3)
                        },
                    )
                }
            }
        })
}

/**
 * This must be composable because it reads MaterialTheme.colors. Since padding follows background,
 * the background also fills the 15dp bottom inset, and only the content is pushed up.
 */
@Composable
fun getSettingPageModifier(): Modifier = Modifier
    .fillMaxWidth()
    .height(pageHeight())
    .background(MaterialTheme.colors.pageBackground)
    .padding(bottom = 15.dp)

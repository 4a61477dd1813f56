/*
 * Fills the two hooks of the simple title page base: a fixed title string, and a new
 * SettingDebugFragment each time content is requested.
 */
package com.tencent.qqmusiccar.v2.fragment.mine

import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.app.fragment.setting.SettingDebugFragment
import com.tencent.qqmusiccar.v2.fragment.common.QQMusicCarSimpleTitleFragment

/**
 * 调试页面 - 单标题页面，内容为调试设置 [SettingDebugFragment]（关于页的调试入口打开）
 */
@QQMusicCarNavDestination
class DebugTitleFragment : QQMusicCarSimpleTitleFragment() {

    override fun getPageTitle(): String {
        return "调试"
    }

    override fun createContentFragment(): Fragment {
        return SettingDebugFragment()
    }
}

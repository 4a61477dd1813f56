package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.about.AboutFragment

/**
 * 打开"关于"页。
 */
internal val openAboutSettings: () -> Unit = {
    NavControllerProxy.navigateTo(AboutFragment::class.java)
}

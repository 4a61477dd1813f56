package com.tencent.qqmusiccar.v3.viewmodel.setting

import com.tencent.qqmusiccar.v3.fragment.personalpreferences.PersonalPreferencesDialogFragment

/**
 * 弹出"个性化偏好"对话框。
 */
internal val showPersonalPreferences: () -> Unit = {
    PersonalPreferencesDialogFragment.show(3)
}

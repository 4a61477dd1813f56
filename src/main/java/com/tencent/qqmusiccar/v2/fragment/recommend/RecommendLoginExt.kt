package com.tencent.qqmusiccar.v2.fragment.recommend

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.viewmodel.mine.UserViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Runs [block] once a user is logged in: at once when one already is, otherwise on the next login
 * while this fragment's lifecycle is alive (nothing runs if it is destroyed first).
 */
fun Fragment.runWithLogin(block: () -> Unit) {
    if (UserHelper.isLogin()) {
        block()
        return
    }
    val userViewModel = ViewModelProvider(
        MusicApplication.getInstance(),
        UserViewModel.provideFactory()
    )[UserViewModel::class.java]
    lifecycleScope.launch {
        userViewModel.getLoginStateFlow().first { it }
        block()
    }
}

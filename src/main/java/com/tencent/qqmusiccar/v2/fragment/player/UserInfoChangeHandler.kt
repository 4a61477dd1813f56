/*
 * Logs user-info changes and, when user data is present, refreshes the sound-effect icon after a
 * short delay.
 */
package com.tencent.qqmusiccar.v2.fragment.player

import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.login.user.LocalUser
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun PlayerFragment2.onUserInfoChanged(data: LocalUser?) {
    MLog.i("PlayerActivity", "[observerUserInfoState] collect userinfo change.")
    if (data == null) return
    // Runs in lifecycleScope, so a pending refresh is cancelled when the fragment's lifecycle is
    // destroyed.
    lifecycleScope.launch {
        delay(300)
        updateSoundEffectIcon()
    }
}

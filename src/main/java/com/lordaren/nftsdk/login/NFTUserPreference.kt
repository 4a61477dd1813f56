/*
 * Persists and resets login credentials in app-private SharedPreferences; each call does nothing
 * when NFTManager provides no application.
 */
package com.lordaren.nftsdk.login

import android.content.Context
import android.content.SharedPreferences
import com.lordaren.nftsdk.NFTManager

internal object NFTUserPreference {
    @Volatile
    private var preferences: SharedPreferences? = null

    /**
     * Returns null when NFTManager.getApplication() does, which turns every caller into a no-op.
     */
    @Synchronized
     private fun getPreferences(): SharedPreferences? {
        return preferences ?: run {
            NFTManager.getApplication()?.getSharedPreferences(
                "TMENFT_UserPreference", Context.MODE_PRIVATE
            )
        }
    }

    /**
     * Overwrites the keys rather than removing them; -1 is the expiry value that saveLoginInfo
     * treats as unset.
     */
    fun clear() {
        getPreferences()?.let {
            it.edit()?.apply {
                putString("KEY_MUSIC_ID", "")
                putString("KEY_MUSIC_KEY", "")
                putString("KEY_REFRESH_KEY", "")
                putInt("KEY_LOGIN_TYPE", 0)
                putLong("KEY_TOKEN_EXPIRES", -1)
            }?.apply()
        }
    }

    // 读取服务网络状态
    fun isNetWork(): Boolean {
        // False when the key is absent or preferences are unavailable.
        return getPreferences()?.getBoolean("KEY_NET_WORK", false) ?: false
    }

    /**
     * Partial update: null strings, a loginType of 0 or less and an expiry of -1 leave the stored
     * value unchanged, so saveLoginInfo(null, "k", null, 0, -1) rewrites only the music key.
     */
    fun saveLoginInfo(musicId: String?, musicKey: String?, refreshKey: String?, loginType: Int, tokenExpires: Long) {
        getPreferences()?.let {
            it.edit()?.apply {
                // 保存musicId和Key不为空，否则直接跳过
                musicId?.let {
                    putString("KEY_MUSIC_ID", musicId)
                }
                musicKey?.let {
                    putString("KEY_MUSIC_KEY", musicKey)
                }
                refreshKey?.let {
                    putString("KEY_REFRESH_KEY", refreshKey)
                }
                if (loginType > 0) {
                    putInt("KEY_LOGIN_TYPE", loginType)
                }
                if (tokenExpires != -1L) {
                    putLong("KEY_TOKEN_EXPIRES", tokenExpires)
                }
            }?.apply()
        }
    }
}

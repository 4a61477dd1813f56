/*
 * Builds one shared instance on first request and opens the private preferences file from which
 * the last logged-in QQ number is read.
 */
package com.tencent.qqmusic.login.sp

import android.content.Context
import android.content.SharedPreferences

class LoginPreferenceCompatible {
    companion object {
        val TAG: String = "LoginPreferenceCompatible"
        var mSharedPreferences: SharedPreferences? = null
        val SP_NAME: String = "qqmusicpad"

        @Volatile
        private var instance: LoginPreferenceCompatible? = null

        /**
         * Double-checked locking: the volatile field is checked again inside the lock, so
         * concurrent first calls create only one instance.
         */
        fun getInstance(context: Context): LoginPreferenceCompatible =
            instance ?: synchronized(this) {
                instance ?: initPreference(context).also { instance = it }
            }

        private fun initPreference(context: Context): LoginPreferenceCompatible {
            mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            return LoginPreferenceCompatible()
        }
    }

    private fun getStringValue(key: String, def: String): String? {
        return mSharedPreferences?.getString(key, def)
    }

    private val KEY_LAST_LOGIN_QQ = "QQLASTQQString"

    /**
     * Returns "0" when the key is missing, and null if the preferences handle is null.
     */
    fun getLastLoginQq(): String? {
        return getStringValue(KEY_LAST_LOGIN_QQ, "0")
    }
}

package com.tencent.qqmusic.login.common.sp

import android.content.Context
import android.content.SharedPreferences

class LoginPreference {
   /**
    * These strings are the keys stored on disk; renaming one leaves earlier saved values
    * unreadable.
    */
   private val LOGIN_TYPE = "login_type"
    private val QQ_LOGOUT_STATE = "QQFORCELOGOUT"
    private val KEY_LAST_LOGIN_QQ = "lastloginqq"
    private val HAVE_LOAD = "HAVELOAD"
    val WXOPENID = "wxopenid"
    val WXUNIONID = "wxunionid"
    val WXREFRESH_TOKEN = "wxrefresh_token"
    val MUSICKEY = "music_key"
    val MUSICID = "musicid"
    val AUTHST = "authst"
    val IOT_VIP = "iot_vip"
    companion object {
        val TAG: String = "LoginPreference"
        //唯一的sharedpreference名称
        val SP_NAME: String = "qqmusiclogin"
        //统一管理preference，所有preference创建都交由此handle创建
        @Volatile
        private var INSTANCE: LoginPreference? = null
        /**
         * Lives in the companion, so every instance reads and writes the one file opened here, and
         * it stays null until getInstance runs.
         */
        var mSharedPreferences: SharedPreferences? = null

        private fun initPreference(context: Context): LoginPreference {
            // MODE_PRIVATE limits the file to this app.
            mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            return LoginPreference()
        }

        fun getInstance(context: Context): LoginPreference {
            // Double-checked locking with @Volatile INSTANCE: the first check skips the lock once
            // the instance exists, and the second stops two racing threads from both creating it.
            // Only the first call's context is used; later contexts are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: initPreference(context).also { INSTANCE = it }
            }
        }
    }

    /**
     * These overloads default to false, 0, 0 and "" for keys never written.
     */
    private fun getBooleanValue(key: String): Boolean? {
        return getBooleanValue(key, false)
    }

    private fun getIntValue(key: String): Int? {
        return getIntValue(key, 0)
    }

    private fun getLongValue(key: String): Long? {
        return getLongValue(key, 0)
    }

    private fun getStringValue(key: String): String? {
        return getStringValue(key, "")
    }

    private fun setBooleanValue(key: String, value: Boolean) {
        // Every setter opens its own editor and applies it, so each value is saved separately.
        // apply updates memory at once and writes to disk in the background.
        val edit = mSharedPreferences?.edit();
        edit?.putBoolean(key, value)
        edit?.apply()
    }

    private fun setIntValue(key: String, value: Int) {
        val edit = mSharedPreferences?.edit();
        edit?.putInt(key, value)
        edit?.apply()
    }

    private fun setLongValue(key: String, value: Long) {
        val edit = mSharedPreferences?.edit();
        edit?.putLong(key, value)
        edit?.apply()
    }

    private fun setStringValue(key: String, value: String?) {
        val edit = mSharedPreferences?.edit();
        edit?.putString(key, value)
        edit?.apply()
    }

    private fun getBooleanValue(key: String, default: Boolean): Boolean? {
        // Getters return null, and setters do nothing, while mSharedPreferences is null.
        return mSharedPreferences?.getBoolean(key, default)
    }

    private fun getIntValue(key: String, default: Int): Int? {
        return mSharedPreferences?.getInt(key, default)
    }

    private fun getLongValue(key: String, default: Long): Long? {
        return mSharedPreferences?.getLong(key, default)
    }

    private fun getStringValue(key: String, default: String): String? {
        return mSharedPreferences?.getString(key, default)
    }

    fun getAuthst(): String? {
        return getStringValue(AUTHST,"")
    }

    fun getLastLoginQq(): String? {
        return getStringValue(KEY_LAST_LOGIN_QQ)
    }

    fun getLoginType(): Int? {
        // Defaults to 1, not 0, when no login type is stored.
        return getIntValue(LOGIN_TYPE,1)
    }

    fun getMusicid(): String? {
        return getStringValue(MUSICID)
    }

    fun getMusickey(): String? {
        return getStringValue(MUSICKEY)
    }

    fun getWxopenid(): String? {
        return getStringValue(WXOPENID)
    }

    fun getWxrefreshToken(): String? {
        return getStringValue(WXREFRESH_TOKEN)
    }

    fun getWxunionid(): String? {
        return getStringValue(WXUNIONID)
    }

    fun isForceLogOff(): Boolean? {
        // Defaults to true, so a key never written reads as force logged off until
        // setForceLogOff(false) is stored.
        return getBooleanValue(QQ_LOGOUT_STATE, true)
    }

    fun isLoaded(): Boolean? {
        return getBooleanValue(HAVE_LOAD)
    }

    fun setAuthst(authst: String) {
        setStringValue(AUTHST,authst)
    }

    fun setForceLogOff(forceLogout: Boolean) {
        setBooleanValue(QQ_LOGOUT_STATE,forceLogout)
    }

    fun setLastLoginQq(qq: String) {
        setStringValue(KEY_LAST_LOGIN_QQ,qq)
    }

    fun setLoaded(loaded: Boolean) {
        setBooleanValue(HAVE_LOAD,loaded)
    }

    fun setLoginType(type: Int) {
        setIntValue(LOGIN_TYPE,type)
    }

    fun setMusicid(musicid: String) {
        setStringValue(MUSICID,musicid)
    }

    fun setMusickey(musickey: String) {
        setStringValue(MUSICKEY,musickey)
    }

    fun setWxopenid(wxopenid: String) {
        setStringValue(WXOPENID,wxopenid)
    }

    fun setWxrefreshToken(wxrefreshToken: String) {
        setStringValue(WXREFRESH_TOKEN,wxrefreshToken)
    }

    fun setWxunionid(wxunionid: String) {
        setStringValue(WXUNIONID,wxunionid)
    }

    /**
     * Whether the logged-in user is an IoT (in-car device) VIP; false until stored.
     */
    fun isIoTVip(): Boolean {
        // The elvis turns the null from unopened preferences into false, so this getter, unlike
        // the others, never returns null.
        return getBooleanValue(IOT_VIP) ?: false
    }

    fun setIoTVip(iotVip: Boolean) {
        setBooleanValue(IOT_VIP, iotVip)
    }

}

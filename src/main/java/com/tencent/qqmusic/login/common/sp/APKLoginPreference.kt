/*
 * Keeps login-related state (account identifiers, tokens, login type and several flags) in one
 * SharedPreferences file and exposes it as typed properties and setter methods. Each public
 * accessor maps to a fixed key and goes through a private typed helper that reads or writes the
 * mSharedPreferences held in the companion object, so every instance shares the same file.
 * getInstance must run first, because it opens the file through initPreference before it
 * constructs the object, and the isIoTVip initializer already reads from that file. Each accessor
 * first tests a bit in SwordSwitches.switches1. When that bit is set and SwordProxy reports the
 * call as supported, the accessor returns the proxy's result or skips its own body.
 */
package com.tencent.qqmusic.login.common.sp

import android.content.Context
import android.content.SharedPreferences

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Instances hold no preference handle of their own. Every read and write goes through the
 * companion's mSharedPreferences, so two instances always see the same stored values.
 */
@Deprecated("")
public class APKLoginPreference {
  /**
   * The key strings below are read and written only by the accessors in this class. Renaming one
   * orphans any data already stored under the old key, because the reads then fall back to their
   * defaults.
   */
  private val LOGIN_TYPE: String = "login_type"

  private val WT_QQ_LOGIN: String = "WT_QQ_LOGIN"

  private val QQ_LOGOUT_STATE: String = "QQFORCELOGOUT"

  private val KEY_LAST_LOGIN_QQ: String = "lastloginqq"

  private val KEY_LAST_LOGIN_VIP: String = "lastloginvip"

  private val HAVE_LOAD: String = "HAVELOAD"

  private val USERINFO: String = "userinfo"

  private val NETCONNECT: String = "netconnect"

  /**
   * This key must stay declared above isIoTVip. Property initializers run top to bottom, so the
   * isIoTVip initializer would otherwise read the key before it is assigned.
   */
  private val IS_IOT_VIP_TYPE: String = "IS_IOT_VIP_TYPE"

  /**
   * The stored flag is read once, when the object is constructed, and is then cached in the
   * backing field. If mSharedPreferences is still null at that point, getBooleanValue returns null
   * and the elvis operator turns it into false.
   */
  public var isIoTVip: Boolean = getBooleanValue(IS_IOT_VIP_TYPE, false) ?: false
    get() {
      // This pattern repeats in every accessor. If switches1 is null or the tested bit is clear,
      // the proxy is never consulted. Otherwise a supported proxy result replaces the value the
      // getter would normally compute.
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[371].toInt() shr 7 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2976);
        if (result.isSupported) {
          return result.result as Boolean;
        }
      }

      // This returns the cached value, not a fresh read, so a write to the same key made outside
      // this setter is not seen here.
      return field;
    }
    set(value) {
      // A supported proxy call swallows the write, so neither the cached field nor the file
      // changes.
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[372].toInt() and 1) > 0) {
        if (SwordProxy.proxyOneArg(value, this, 2977).isSupported) {
          return;
        }
      }

      // The field is updated before the value is persisted. The getter therefore reflects the new
      // value even when setBooleanValue cannot write because no preferences are open.
      field = value;
      setBooleanValue(IS_IOT_VIP_TYPE, value);
    }

  /**
   * This and the following public string values are the preference keys for the WeChat and
   * music-key data. Their getters can be redirected by the proxy, but the matching read and write
   * helpers in this class use them as keys.
   */
  public val WXOPENID: String = "wxopenid"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() shr 1 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2986);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  public val WXUNIONID: String = "wxunionid"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2987);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  public val WXREFRESH_TOKEN: String = "wxrefresh_token"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() shr 3 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2988);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  public val MUSICKEY: String = "music_key"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() shr 4 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2989);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  public val MUSIC_KEY_CREATE_TIME: String = "music_key_create_time"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() shr 5 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2990);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  public val MUSICID: String = "musicid"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() shr 6 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2991);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  public val AUTHST: String = "authst"
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[375].toInt() shr 5 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3006);
        if (result.isSupported) {
          return result.result as String;
        }
      }

      return field;
    }

  /**
   * This reads through the two-argument helper with an empty default. It returns null only when
   * mSharedPreferences has not been set.
   */
  public val authst: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[375].toInt() shr 7 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3008);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(AUTHST, "");
    }


  /**
   * The one-argument getStringValue runs its own proxy check before it delegates to the
   * two-argument form, so this read passes through three proxy checkpoints in turn.
   */
  public val lastLoginQq: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[373].toInt() and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2985);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(KEY_LAST_LOGIN_QQ);
    }

  /**
   * This returns 0 when no type has been stored and null when no preferences file is open. Callers
   * therefore have to tell those two cases apart.
   */
  public val loginType: Int?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[372].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2979);
        if (result.isSupported) {
          return result.result as Int?;
        }
      }

      return getIntValue(LOGIN_TYPE, 0);
    }

  /**
   * The creation time is stored and returned as a String, written by setMusicKeyCreateTime. It is
   * not kept as a number.
   */
  public val musicKeyCreateTime: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[375].toInt() and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3001);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(MUSIC_KEY_CREATE_TIME);
    }


  public val musicid: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[375].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3003);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(MUSICID);
    }


  public val musickey: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[374].toInt() shr 6 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2999);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(MUSICKEY);
    }


  public val userInfo: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[376].toInt() and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3009);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(USERINFO, "");
    }


  public val wxopenid: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[374].toInt() and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2993);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(WXOPENID);
    }


  public val wxrefreshToken: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[374].toInt() shr 4 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2997);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(WXREFRESH_TOKEN);
    }


  public val wxunionid: String?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[374].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2995);
        if (result.isSupported) {
          return result.result as String?;
        }
      }

      return getStringValue(WXUNIONID);
    }


  /**
   * The default is true. With nothing stored yet, for example on a fresh file, this reports a
   * forced logout until setForceLogOff(false) has been called.
   */
  public val isForceLogOff: Boolean?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[372].toInt() shr 4 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2981);
        if (result.isSupported) {
          return result.result as Boolean?;
        }
      }

      return getBooleanValue(QQ_LOGOUT_STATE, true);
    }


  /**
   * This defaults to false when the key is absent. It is null when no preferences file is open.
   */
  public val isLastLoginVip: Boolean?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[372].toInt() shr 6 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 2983);
        if (result.isSupported) {
          return result.result as Boolean?;
        }
      }

      return getBooleanValue(KEY_LAST_LOGIN_VIP, false);
    }


  /**
   * This reports false until setLoaded(true) has written the key.
   */
  public val isLoaded: Boolean?
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[375].toInt() shr 3 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3004);
        if (result.isSupported) {
          return result.result as Boolean?;
        }
      }

      return getBooleanValue(HAVE_LOAD, false);
    }


  /**
   * The stored key holds the connected state, and this getter returns its negation. For example,
   * after setNetConnect(true) it returns false. With no stored value, or no open file, the
   * fallback false is negated to true.
   */
  public val isNetDisConnect: Boolean
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[376].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3011);
        if (result.isSupported) {
          return result.result as Boolean;
        }
      }

      val booleanValue: Boolean? = getBooleanValue(NETCONNECT, false);
      return !(booleanValue ?: false);
    }


  /**
   * Unlike the nullable flags above, this getter collapses a missing file and a missing key into
   * false.
   */
  public val isWtLogin: Boolean
    get() {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[376].toInt() shr 5 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3014);
        if (result.isSupported) {
          return result.result as Boolean;
        }
      }

      val booleanValue: Boolean? = getBooleanValue(WT_QQ_LOGIN, false);
      return booleanValue ?: false;
    }

  /**
   * Every setter below follows this shape. After the proxy check, it delegates to a typed writer,
   * which does nothing when mSharedPreferences is null, so a write made before getInstance is
   * silently lost.
   */
  public fun setAuthst(authst: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[375].toInt() shr 6 and 1) > 0) {
      if (SwordProxy.proxyOneArg(authst, this, 3007).isSupported) {
        return;
      }
    }

    setStringValue(AUTHST, authst);
  }

  /**
   * This is the counterpart of isForceLogOff. It writes the same key whose absent value reads as
   * true.
   */
  public fun setForceLogOff(isForceLogOff: Boolean) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[372].toInt() shr 3 and 1) > 0) {
      if (SwordProxy.proxyOneArg(isForceLogOff, this, 2980).isSupported) {
        return;
      }
    }

    setBooleanValue(QQ_LOGOUT_STATE, isForceLogOff);
  }

  public fun setLastLoginQq(qq: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[372].toInt() shr 7 and 1) > 0) {
      if (SwordProxy.proxyOneArg(qq, this, 2984).isSupported) {
        return;
      }
    }

    setStringValue(KEY_LAST_LOGIN_QQ, qq);
  }

  public fun setLastLoginVip(isLastLoginVip: Boolean) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[372].toInt() shr 5 and 1) > 0) {
      if (SwordProxy.proxyOneArg(isLastLoginVip, this, 2982).isSupported) {
        return;
      }
    }

    setBooleanValue(KEY_LAST_LOGIN_VIP, isLastLoginVip);
  }

  public fun setLoaded(loaded: Boolean) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[375].toInt() shr 4 and 1) > 0) {
      if (SwordProxy.proxyOneArg(loaded, this, 3005).isSupported) {
        return;
      }
    }

    setBooleanValue(HAVE_LOAD, loaded);
  }

  /**
   * The value is stored as an Int and read back by loginType with a default of 0.
   */
  public fun setLoginType(type: Int) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[372].toInt() shr 1 and 1) > 0) {
      if (SwordProxy.proxyOneArg(type, this, 2978).isSupported) {
        return;
      }
    }

    setIntValue(LOGIN_TYPE, type);
  }

  /**
   * This writes the string form that musicKeyCreateTime reads back. No parsing or validation
   * happens here.
   */
  public fun setMusicKeyCreateTime(musicKeyCreateTime: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[374].toInt() shr 7 and 1) > 0) {
      if (SwordProxy.proxyOneArg(musicKeyCreateTime, this, 3000).isSupported) {
        return;
      }
    }

    setStringValue(MUSIC_KEY_CREATE_TIME, musicKeyCreateTime);
  }

  public fun setMusicid(musicid: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[375].toInt() shr 1 and 1) > 0) {
      if (SwordProxy.proxyOneArg(musicid, this, 3002).isSupported) {
        return;
      }
    }

    setStringValue(MUSICID, musicid);
  }

  public fun setMusickey(musickey: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[374].toInt() shr 5 and 1) > 0) {
      if (SwordProxy.proxyOneArg(musickey, this, 2998).isSupported) {
        return;
      }
    }

    setStringValue(MUSICKEY, musickey);
  }

  /**
   * This stores the connected state. isNetDisConnect reports the opposite of what is passed here.
   */
  public fun setNetConnect(isNetConnect: Boolean) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[376].toInt() shr 3 and 1) > 0) {
      if (SwordProxy.proxyOneArg(isNetConnect, this, 3012).isSupported) {
        return;
      }
    }

    setBooleanValue(NETCONNECT, isNetConnect);
  }

  /**
   * userInfo reads this key back with an empty-string default.
   */
  public fun setUserInfo(info: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[376].toInt() shr 1 and 1) > 0) {
      if (SwordProxy.proxyOneArg(info, this, 3010).isSupported) {
        return;
      }
    }

    setStringValue(USERINFO, info);
  }

  /**
   * This is read back by isWtLogin, which turns a missing value into false.
   */
  public fun setWtLogin(wtLogin: Boolean) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[376].toInt() shr 4 and 1) > 0) {
      if (SwordProxy.proxyOneArg(wtLogin, this, 3013).isSupported) {
        return;
      }
    }

    setBooleanValue(WT_QQ_LOGIN, wtLogin);
  }

  /**
   * The key is the WXOPENID property, and wxopenid reads it back.
   */
  public fun setWxopenid(wxopenid: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[373].toInt() shr 7 and 1) > 0) {
      if (SwordProxy.proxyOneArg(wxopenid, this, 2992).isSupported) {
        return;
      }
    }

    setStringValue(WXOPENID, wxopenid);
  }

  public fun setWxrefreshToken(wxrefreshToken: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[374].toInt() shr 3 and 1) > 0) {
      if (SwordProxy.proxyOneArg(wxrefreshToken, this, 2996).isSupported) {
        return;
      }
    }

    setStringValue(WXREFRESH_TOKEN, wxrefreshToken);
  }

  public fun setWxunionid(wxunionid: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[374].toInt() shr 1 and 1) > 0) {
      if (SwordProxy.proxyOneArg(wxunionid, this, 2994).isSupported) {
        return;
      }
    }

    setStringValue(WXUNIONID, wxunionid);
  }

  /**
   * The one-argument readers below add a second proxy checkpoint and then delegate with fixed
   * defaults: false for booleans, 0 for ints, 0L for longs and an empty string for strings.
   */
  private fun getBooleanValue(key: String): Boolean? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() shr 5 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyOneArg(key, this, 2974);
      if (result.isSupported) {
        return result.result as Boolean?;
      }
    }

    return getBooleanValue(key, false);
  }

  private fun getIntValue(key: String): Int? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[370].toInt() shr 7 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyOneArg(key, this, 2968);
      if (result.isSupported) {
        return result.result as Int?;
      }
    }

    return getIntValue(key, 0);
  }

  /**
   * getLongValue and setLongValue pair on a Long value stored under the given key. Neither is
   * called by the accessors above.
   */
  private fun getLongValue(key: String): Long? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() shr 2 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyOneArg(key, this, 2971);
      if (result.isSupported) {
        return result.result as Long?;
      }
    }

    return getLongValue(key, 0L);
  }

  private fun getStringValue(key: String): String? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[370].toInt() shr 4 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyOneArg(key, this, 2965);
      if (result.isSupported) {
        return result.result as String?;
      }
    }

    return getStringValue(key, "");
  }

  /**
   * The preferences handle is fetched on every call, so a later change to mSharedPreferences takes
   * effect at once. A null result means no file is open, which is distinct from a stored or
   * default false.
   */
  private fun getBooleanValue(key: String, defaultValue: Boolean): Boolean? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() shr 6 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 2975);
      if (result.isSupported) {
        return result.result as Boolean?;
      }
    }

    // Copying the handle into a local means the proxied companion getter runs only once. It also
    // means the null-safe call acts on the same object that was checked.
    val preferences: SharedPreferences? = mSharedPreferences;
    return preferences?.getBoolean(key, defaultValue);
  }

  private fun getIntValue(key: String, defaultValue: Int): Int? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 2969);
      if (result.isSupported) {
        return result.result as Int?;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    return preferences?.getInt(key, defaultValue);
  }

  private fun getLongValue(key: String, defaultValue: Long): Long? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() shr 3 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 2972);
      if (result.isSupported) {
        return result.result as Long?;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    return preferences?.getLong(key, defaultValue);
  }

  private fun getStringValue(key: String, defaultValue: String): String? {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[370].toInt() shr 5 and 1) > 0) {
      val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, defaultValue), this, 2966);
      if (result.isSupported) {
        return result.result as String?;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    return preferences?.getString(key, defaultValue);
  }

  /**
   * The editor is built only when a preferences handle exists. apply() updates the in-memory
   * values at once and writes to disk in the background, so the write reports no success or
   * failure to the caller.
   */
  private fun setBooleanValue(key: String, value: Boolean) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() shr 4 and 1) > 0) {
      if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 2973).isSupported) {
        return;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    val editor: SharedPreferences.Editor?;
    if (preferences != null) {
      editor = preferences.edit();
    } else {
      editor = null;
    }

    if (editor != null) {
      editor.putBoolean(key, value);
    }

    if (editor != null) {
      editor.apply();
    }
  }

  /**
   * This is the same edit, put and apply sequence as setBooleanValue, for Int values. It is used
   * by setLoginType.
   */
  private fun setIntValue(key: String, value: Int) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[370].toInt() shr 6 and 1) > 0) {
      if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 2967).isSupported) {
        return;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    val editor: SharedPreferences.Editor?;
    if (preferences != null) {
      editor = preferences.edit();
    } else {
      editor = null;
    }

    if (editor != null) {
      editor.putInt(key, value);
    }

    if (editor != null) {
      editor.apply();
    }
  }

  /**
   * This is the same edit, put and apply sequence for Long values.
   */
  private fun setLongValue(key: String, value: Long) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[371].toInt() shr 1 and 1) > 0) {
      if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 2970).isSupported) {
        return;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    val editor: SharedPreferences.Editor?;
    if (preferences != null) {
      editor = preferences.edit();
    } else {
      editor = null;
    }

    if (editor != null) {
      editor.putLong(key, value);
    }

    if (editor != null) {
      editor.apply();
    }
  }

  /**
   * This is the same edit, put and apply sequence for String values. All string setters above end
   * here.
   */
  private fun setStringValue(key: String, value: String) {
    val switches1: ByteArray? = SwordSwitches.switches1;
    if (switches1 != null && (switches1[370].toInt() shr 3 and 1) > 0) {
      if (SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, value), this, 2964).isSupported) {
        return;
      }
    }

    val preferences: SharedPreferences? = mSharedPreferences;
    val editor: SharedPreferences.Editor?;
    if (preferences != null) {
      editor = preferences.edit();
    } else {
      editor = null;
    }

    if (editor != null) {
      editor.putString(key, value);
    }

    if (editor != null) {
      editor.apply();
    }
  }

  /**
   * The companion holds the state shared across instances: the open preferences handle and the
   * single instance returned by getInstance.
   */
  public companion object {
    public final val TAG: String = "LoginPreference"
      get() {
        val switches1: ByteArray? = SwordSwitches.switches1;
        if (switches1 != null && (switches1[376].toInt() shr 6 and 1) > 0) {
          val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3015);
          if (result.isSupported) {
            return result.result as String;
          }
        }

        return field;
      }


    /**
     * This is the name of the preferences file that initPreference opens. Changing it points every
     * accessor at a different, initially empty file.
     */
    public final val SP_NAME: String = "qqmusiclogin"
      get() {
        val switches1: ByteArray? = SwordSwitches.switches1;
        if (switches1 != null && (switches1[376].toInt() shr 7 and 1) > 0) {
          val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3016);
          if (result.isSupported) {
            return result.result as String;
          }
        }

        return field;
      }


    /**
     * This handle is shared by all instances and is assigned in initPreference. Until it is
     * assigned, every getter returns null or its fallback, and every setter is a no-op.
     */
    public final var mSharedPreferences: SharedPreferences? = null
      set(value) {
        val switches1: ByteArray? = SwordSwitches.switches1;
        if (switches1 != null && (switches1[377].toInt() shr 1 and 1) > 0) {
          if (SwordProxy.proxyOneArg(value, this, 3018).isSupported) {
            return;
          }
        }

        field = value;
      }
      get() {
        val switches1: ByteArray? = SwordSwitches.switches1;
        if (switches1 != null && (switches1[377].toInt() and 1) > 0) {
          val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 3017);
          if (result.isSupported) {
            return result.result as SharedPreferences?;
          }
        }

        return field;
      }


    @Volatile
    private var INSTANCE: APKLoginPreference? = null


    /**
     * This is double-checked locking. The unsynchronized read avoids taking the lock once the
     * instance exists, and the second read inside the lock stops two racing callers from each
     * creating one. Only the first caller's context is used to open the file.
     */
    public fun getInstance(context: Context): APKLoginPreference {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[377].toInt() shr 2 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(context, this, 3019);
        if (result.isSupported) {
          return result.result as APKLoginPreference;
        }
      }

      var localInstance: APKLoginPreference? = INSTANCE;
      if (localInstance == null) {
        // The synchronized block's last expression is its value, so localInstance receives
        // whichever instance is stored by the time the lock is released.
        localInstance = synchronized(this) {
          var current: APKLoginPreference? = INSTANCE;
          if (current == null) {
            // initPreference opens the file before it constructs the object, which the isIoTVip
            // initializer depends on.
            current = initPreference(context);
            INSTANCE = current;
          }
          current
        }
      }

      return localInstance;
    }

    /**
     * The order matters. mSharedPreferences must be assigned before APKLoginPreference() runs, or
     * isIoTVip starts as false regardless of what is stored.
     */
    private fun initPreference(context: Context): APKLoginPreference {
      val switches1: ByteArray? = SwordSwitches.switches1;
      if (switches1 != null && (switches1[377].toInt() shr 3 and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(context, this, 3020);
        if (result.isSupported) {
          return result.result as APKLoginPreference;
        }
      }

      // This assignment goes through the companion's proxied setter, so a supported proxy call can
      // leave the handle unset.
      mSharedPreferences = context.getSharedPreferences(SP_NAME, 0);
      return APKLoginPreference();
    }
  }
}

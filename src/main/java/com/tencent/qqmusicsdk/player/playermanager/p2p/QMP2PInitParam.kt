/*
 * Holds six values fixed at construction: platform, app version, guid, cache and data directory
 * paths, and a config string, defaulting to 0 or empty. The init block copies the constructor
 * arguments once into private read-only backing fields. The public getters, toString, equals and
 * hashCode read those fields unless their SwordSwitches.switches7 bit is set and SwordProxy
 * supplies the answer. cacheDir has no public getter and is read only by toString, equals and
 * hashCode.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class QMP2PInitParam(
    _platform: Int = 0,
    _appVersion: String = "",
    _guid: String = "",
    _cacheDir: String = "",
    _dataDir: String = "",
    _config: String = ""
) {
    /**
     * 平台
     */
    private val _platform: Int;

    /**
     * APP版本
     */
    private val _appVersion: String;

    /**
     * guid
     */
    private val _guid: String;

    /**
     * 缓存目录路径
     */
    private val _cacheDir: String;

    /**
     * 数据目录路径
     */
    private val _dataDir: String;

    /**
     * 所有配置参数
     */
    private val _config: String;

    /**
     * Parameters and fields share names, so this. is needed to target the field; without it each
     * line would assign to a read-only parameter and fail to compile.
     */
    init {
        this._platform = _platform;
        this._appVersion = _appVersion;
        this._guid = _guid;
        this._cacheDir = _cacheDir;
        this._dataDir = _dataDir;
        this._config = _config;
    }


    /**
     * Returns the constructor value, 0 by default, unless the proxy answers first.
     */
    val platform: Int
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[175].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 68606);
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return _platform;
        }

    val appVersion: String
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[175].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 68607);
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _appVersion;
        }

    val guid: String
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[175].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 68608);
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _guid;
        }

    val dataDir: String
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[176].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 68610);
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _dataDir;
        }

    val config: String
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[176].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 68611);
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return _config;
        }


    override fun toString(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[176].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68612);
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Reads the backing fields directly, so proxied getter values never appear here, and it
        // includes cacheDir, which has no getter.
        return "QMP2PInitParam platform = $_platform appVersion = $_appVersion guid = $_guid cacheDir = $_cacheDir dataDir = $_dataDir config = $_config";
    }

    override fun equals(other: Any?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[177].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 68621);
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The same-instance check returns before the field-by-field comparison.
        if (this === other) return true;
        // A null or foreign type fails here; the class is not open, so only true QMP2PInitParam
        // instances reach the field checks.
        if (other !is QMP2PInitParam) return false;

        if (_platform != other._platform) return false;
        if (_appVersion != other._appVersion) return false;
        if (_guid != other._guid) return false;
        if (_cacheDir != other._cacheDir) return false;
        if (_dataDir != other._dataDir) return false;
        if (_config != other._config) return false;
        return true;
    }

    override fun hashCode(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[177].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 68620);
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Seeds with platform and folds each string with multiplier 31, in the same field order
        // equals compares, so equal objects hash equally; e.g. platform 1 contributes 1*31^5 =
        // 28629151 before the string hashes are mixed in, and Int overflow wraps silently.
        var result = _platform;
        result = 31 * result + _appVersion.hashCode();
        result = 31 * result + _guid.hashCode();
        result = 31 * result + _cacheDir.hashCode();
        result = 31 * result + _dataDir.hashCode();
        result = 31 * result + _config.hashCode();
        return result;
    }
}

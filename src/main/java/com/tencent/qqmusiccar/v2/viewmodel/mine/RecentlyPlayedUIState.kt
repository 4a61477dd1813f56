/*
 * Specializes IUiState to a list of FolderInfo for the recently-played screen.
 * InvalidRecentlyPlayedUIState is a hand-written value holder whose defaults are not loading, no
 * error, a null list, and the construction time as timestamp. Its isLoading, data and error
 * getters, and its equals, hashCode and toString, each check a switches2 bit first and may return
 * a SwordProxy result instead. Without the proxy, equals, hashCode and toString read the private
 * fields directly rather than the getters.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

/**
 * 最近播放页面的 UI 状态
 *
 * @see IUiState 数据类型为 List<FolderInfo>
 */
interface RecentlyPlayedUIState : IUiState<List<FolderInfo>> {

    /**
     * 初始/无效状态
     */
    class InvalidRecentlyPlayedUIState(
        private val loading: Boolean = false,
        private val errorMessage: ErrorMessage? = null,
        private val folderList: List<FolderInfo>? = null,
        override val timestamp: Long = System.currentTimeMillis()
    ) : RecentlyPlayedUIState {

        /**
         * Falls back to the private loading flag when the proxy is off or unsupported.
         */
        override val isLoading: Boolean
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[111].toInt() shr 1) and 1) > 0) {
                    val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12090)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as Boolean
                    }
                }
                return loading
            }

        /**
         * Null here means no list was given, which differs from an empty list.
         */
        override val data: List<FolderInfo>?
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[111].toInt() shr 3) and 1) > 0) {
                    val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12092)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as List<FolderInfo>?
                    }
                }
                return folderList
            }

        override val error: ErrorMessage?
            get() {
                val switches2 = SwordSwitches.switches2
                if (switches2 != null && ((switches2[111].toInt() shr 2) and 1) > 0) {
                    val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12091)
                    if (proxyResult.isSupported) {
                        return proxyResult.result as ErrorMessage?
                    }
                }
                return errorMessage
            }

        override fun equals(other: Any?): Boolean {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[112].toInt() shr 4) and 1) > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 12101)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // After the !is check, other is smart-cast, so its private fields can be read. The
            // timestamp is compared too, so two states with identical content built in different
            // milliseconds are unequal.
            return when {
                this === other -> true
                other !is InvalidRecentlyPlayedUIState -> false
                loading != other.loading -> false
                else -> when {
                    errorMessage != other.errorMessage -> false
                    folderList != other.folderList -> false
                    timestamp != other.timestamp -> false
                    else -> true
                }
            }
        }

        /**
         * Combines the same four fields as equals, so equal states get equal hashes.
         */
        override fun hashCode(): Int {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[112].toInt() shr 3) and 1) > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12100)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Int
                }
            }
            // Worked example: loading=false hashes to 1237. With a null error and a null list,
            // each of which adds 0, the result is 1237·31³ = 36851467 plus timestamp.hashCode().
            var result = loading.hashCode()
            result = 31 * result + (errorMessage?.hashCode() ?: 0)
            result = 31 * result + (folderList?.hashCode() ?: 0)
            result = 31 * result + timestamp.hashCode()
            return result
        }

        override fun toString(): String {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[112].toInt() shr 2) and 1) > 0) {
                val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 12099)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            // Labels the fields as isLoading, error and data but prints the private fields, so a
            // proxied getter's value never shows up here.
            return "InvalidRecentlyPlayedUIState(isLoading=$loading, error=$errorMessage, data=$folderList, timestamp=$timestamp)"
        }
    }

}

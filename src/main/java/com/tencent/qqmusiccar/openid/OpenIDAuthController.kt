/*
 * Decides whether a connecting package counts as authorized by combining its stored permission
 * record from OpenIDPermissionCache with a per-appId strategy (auth type and validity time). The
 * strategy map is restored from SPUtils storage on a background job started by init, replaced
 * wholesale by a server reply fetched through requestAuthStrategyConfig, and written back to
 * SPUtils after each replacement. Every read and write of the map goes through one lock, and the
 * volatile configLoaded flag marks the end of the restore, which checkIsLoginAuthType polls before
 * answering.
 */
package com.tencent.qqmusiccar.openid

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusic.innovation.common.util.SPUtils
import com.tencent.qqmusic.third.api.component.openid.OpenIDPermissionCache
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.service.MainServiceHelper
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.JobDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

object OpenIDAuthController {
    private const val TAG = "OpenIDAuthController"

    /**
     * Set before the background load is queued, so later init calls return at once and the cache
     * is restored one time per process.
     */
    @Volatile
    private var initialized = false

    /**
     * Written under the lock but read without it by checkIsLoginAuthType, hence volatile.
     */
    @Volatile
    private var configLoaded = false

    /**
     * Built by Gson from JSON; a field absent from the JSON keeps its -1 default, and a negative
     * validTime turns off expiry checks in checkNeedVerify.
     */
    private class AuthStrategyConfig {
        @SerializedName("authType")
        private var authType: Int = -1

        @SerializedName("validTime")
        private var validTime: Long = -1L

        // 有效期足够长时不再校验授权时间
        fun isNoNeedToCheckAuthTime(): Boolean {
            // Example: the default cache's validTime 7776000000 is below this threshold, so the
            // age of the authorization is still checked.
            val fitForRule = validTime >= 1728000000000L
            if (!fitForRule) {
                MLog.d(TAG, "isNoNeedToCheckAuthTime: $fitForRule, validTime: $validTime")
            }
            return fitForRule
        }

        fun getAuthType(): Int {
            return authType
        }

        fun getValidTime(): Long {
            return validTime
        }
        override fun toString(): String {
            return "AuthStrategy(authType=$authType, validTime=$validTime)"
        }
    }

    /**
     * Guards authStrategies for readers, the restore, the server replacement and the disk write.
     */
    private val lock = Any()

    /**
     * appId 为key的授权策略缓存
     */
    private val authStrategies = mutableMapOf<String, AuthStrategyConfig>()

    /**
     * 检查连接授权的权限
     * 先判断服务端下发的更细授权类型，如果是静默授权类型，则直接授权通过。
     */
    @JvmStatic
    fun checkConnectAuth(pkgName: String, appId:String? = null): Boolean {
        return runBlocking {
            System.currentTimeMillis()
            val cache = OpenIDPermissionCache.getOrCreate(MusicApplication.getContext())
            val unit = cache.getPermissionUnit(pkgName)
            val finalAppId = if (unit?.appId != null) unit.appId else appId
            // checkNeedVerify reads the map without locking itself, so it must be called while
            // holding the lock.
            val needVerify = synchronized(lock) { checkNeedVerify(finalAppId, unit?.packageName, unit?.authTime) }
            val empty = unit == null || unit.authTime == null
                    || unit.appId == null || unit.packageName == null || unit.authTime!!<=0
            // A strategy's decision wins; null means no usable strategy, and the result falls back
            // to whether the record is complete. Example: no strategy and authTime 0 gives empty =
            // true, so false.
            val isAuth = if (needVerify != null) !needVerify else !empty
            System.currentTimeMillis()
            return@runBlocking isAuth
        }
    }

    /**
     * 检查是否有已授权的包名.
     */
    @JvmStatic
    fun checkAnyConnectAuth(pkg: Array<String>): Boolean {
        // Stops at the first authorized package; an empty array returns false.
        var authorized = false
        pkg.forEach {
            authorized = checkConnectAuth(it)
            if (authorized) {
                return authorized
            }
        }
        return authorized
    }

    /**
     * 判断appId的authType是否是登录类型
     * 直接调用OpenIDAuthController.getAuthType()可能会出现配置没有恢复出来的问题，需要单独等待
     */
    @JvmStatic
    fun checkIsLoginAuthType(appId: String): Boolean {
        return runBlocking {
            var maxRetry = 3 // 最大重试次数
            // Waits at most 3 × 500 ms = 1.5 s, then answers even if the restore hasn't finished.
            while (!configLoaded && maxRetry > 0) {
                MLog.i(TAG, "[checkIsLoginAuthType]: 配置未恢复或者请求中...")
                delay(500)
                maxRetry --
            }
            // If the appId is still missing, getAuthType returns 3, so the answer is false.
            return@runBlocking getAuthType(appId) == 2
        }
    }

    /**
     * 检查是否需要验证.
     */
    @JvmStatic
    private fun checkNeedVerify(appId: String?, packageName: String?,  authTime: Long?): Boolean? {

        /**
         *  当服务端下发的授权类型是静默授权时，直接授权放行
         */
        if (appId != null && authStrategies[appId] != null) {
            val config = authStrategies[appId]
            // A type-1 strategy passes before the record is checked, so it authorizes even a
            // package with no stored record.
            if (config != null && config.getAuthType() == 1) {
                MLog.i(TAG, "[checkNeedVerify]: 服务端配置静默授权， appId=$appId")
                return false
            }
        }

        // Without a full record nothing can be judged here; the caller then treats the package as
        // unauthorized.
        if (appId == null || packageName == null || authTime == null) {
            MLog.i(TAG, "[checkNeedVerify]: permission unit is empty")
            return null
        }

        val authConfig = authStrategies[appId] ?: return null
        // Types 1–3 return a decision; any other type returns null, like a missing strategy.
        val needVerify:Boolean? = when (authConfig.getAuthType()) {
            1 -> false

            2, 3 -> {
                // Example: authType 2, validTime 2592000000 and a record 3000000000 ms old give
                // cooldown > validTime, and the threshold check is false, so verify is true and
                // the package is not authorized.
                val cooldown = System.currentTimeMillis() - authTime
                // authTime无效时需要验证
                val verify = if (authTime <= 0) {
                    true
                } else {
                    // 超过授权有效期需要重新授权
                    authConfig.getValidTime() >= 0 && authTime >= 0
                            && !authConfig.isNoNeedToCheckAuthTime() && cooldown > authConfig.getValidTime()
                }
                if (!verify) {
                    authConfig.getAuthType()
                }
                verify
            }
            else -> null

        }
        if (needVerify == true) {
            MLog.i(TAG, "[checkNeedVerify]: need verify, appId=$appId, packageName=$packageName, authTime=$authTime" +
                    ",  authConfig=$authConfig")
        }
        return needVerify
    }

    /**
     * Builds the log text for a strategy map; a null map gives the literal "null".
     */
    private fun formatMap(map:Map<*, *>?): String {
        if (map == null) {
            return "null"
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("[")
        map.keys.forEach {
            val value = map[it]
            stringBuilder.append(it).append(":").append(value)
        }
        stringBuilder.append("]")
        return stringBuilder.toString()
    }

    @JvmStatic
    fun getAuthType(appId: String) : Int {
        val config = synchronized(lock) { authStrategies[appId] }
        // Unknown appIds default to type 3, which checkNeedVerify treats like type 2.
        return config?.getAuthType() ?: 3
    }

    /**
     * 初始化.
     */
    @JvmStatic
    fun init() {
        if (initialized) return
        initialized = true

        // The restore runs off the calling thread, so early callers may see an empty map until
        // configLoaded turns true.
        JobDispatcher.doOnBackground {
            loadCachedStrategies()
        }
    }

    private fun loadCachedStrategies() {
        synchronized(lock) {
            MLog.i(TAG, "[init]: begin")
            // The inline default JSON is used only when nothing has been stored under this key
            // yet.
            val cacheJson = SPUtils.getInstance().getString(
                "KEY_VERIFY_STRATEGY_CACHE",
                "{\"161\":{\"authType\":2,\"validTime\":7776000000},\"75\":{\"authType\":2,\"validTime\":2592000000}}"
            )
            if (cacheJson != null) {
                MLog.i(TAG,"[init]: cache json: $cacheJson")
                val authInfoMap = GsonUtils.fromJsonStringWithType<Map<String, AuthStrategyConfig>>(
                    cacheJson,
                    TypeToken.getParameterized(
                        Map::class.java,
                        String::class.java,// appId type
                        AuthStrategyConfig::class.java // authInfoField
                    ).type
                )
                // putAll merges over any entries already present instead of clearing them.
                authStrategies.putAll(authInfoMap!!)
            }
            // Set only after the map has been filled, releasing checkIsLoginAuthType's wait.
            configLoaded = true
            MLog.i(TAG, "[init]: end")
        }
    }


    /**
     * 打印指定包名的权限
     */
    @JvmStatic
    fun printPackagePermissions(pkgs: Array<String>) {
        val cache = OpenIDPermissionCache.getOrCreate(MusicApplication.getContext())
        pkgs.forEach {
            MLog.i(TAG, "[printPackagePermissionUnite] unit ${cache.getPermissionUnit(it)},pkg = $it")
        }
    }

    /**
     * 请求更新授权验证策略
     */
    private fun requestUpdateAuthStrategy() {
        // A failing service call is logged and leaves the current strategies unchanged.
        val result = try {
            MainServiceHelper.sService.requestOpenIdAuthConfig()
        } catch (t: Throwable) {
            MLog.e(TAG, "requestAndUpdateAuthStrategyConfig, error! $t")
            return
        }
        if (result == null) { return }
        try {
            val resultRoot = GsonHelper.safeParseJsonObject(result)
            // Only the "authInfos" object of the reply is parsed as the appId-to-strategy map.
            val authInfoJson = resultRoot?.get("authInfos")?.toString()
            MLog.i(TAG, "[requestUpdateAuthStrategy]: authInfoJson=$authInfoJson")
            val authInfoMap = GsonHelper.safeFromJsonType<Map<String, AuthStrategyConfig>>(
                authInfoJson,
                TypeToken.getParameterized(
                    Map::class.java,
                    String::class.java,// appId type
                    AuthStrategyConfig::class.java // authInfoField
                ).type
            )
            MLog.i(TAG, "[requestUpdateAuthStrategy]: authInfoMap=${if (authInfoMap != null) formatMap(authInfoMap) else null }")

            if (authInfoMap != null) {
                synchronized(lock) {
                    // The server map replaces the whole cache, so appIds it omits lose their
                    // strategy.
                    authStrategies.clear()
                    authStrategies.putAll(authInfoMap)
                    // The write runs later on a background job that takes the lock again, so it
                    // saves whatever the map holds at that time.
                    scheduleSyncToDisk()
                }
            }
        } catch (e: Exception) {
            MLog.e(TAG, "[requestAndUpdateAuthStrategyConfig] error: $e")
        }
    }

    private fun scheduleSyncToDisk() {
        JobDispatcher.doOnBackground { syncAuthCategoryToDisk() }
    }

    private fun syncAuthCategoryToDisk() {
        synchronized(lock) {
            MLog.i(TAG, "syncAuthCategoryToDisk, appIds=${authStrategies.keys}")
            // Stored under the same key loadCachedStrategies reads, so the next restore starts
            // from the last server map.
            SPUtils.getInstance().putString("KEY_VERIFY_STRATEGY_CACHE",GsonUtils.toPrettyJson(authStrategies))
        }
    }

    fun reserved() {
    }

    /**
     * 发送消息到服务端，以获取更新授权验证策略的授权配置数据
     */
    fun requestAuthStrategyConfig() {
        // Checked on the calling thread so no background job is queued while the main service is
        // not connected.
        if (MainServiceHelper.sService == null){
            MLog.d(TAG, "requestAndUpdateAuthStrategyConfig, main service not connect!")
            return
        }
        JobDispatcher.doOnBackground { requestUpdateAuthStrategy() }
    }

}

/*
 * Keeps per-package permission records for client apps, one OpenidPreference per package name, and
 * answers queries about activity, user authorization, appid and SDK version from them. At
 * construction, the known names are read from a PackageFile, split on commas and loaded into the
 * in-memory map. Each update method writes through to the package's preference. For a new name,
 * the update method also adds the name to the map and writes it plus a comma to a PackageFile, so
 * the next construction finds it. Every public method first passes through the
 * SwordSwitches/SwordProxy gate, which can return a result in place of the body. The companion's
 * getOrCreate provides one shared instance.
 */
package com.tencent.qqmusic.third.api.component.openid

import android.content.Context
import android.util.Log
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusic.third.api.component.SingletonHolder
import com.tencent.qqmusic.third.api.component.ThirdApiLog
import java.util.HashMap

class OpenIDPermissionCache(context: Context) {
    /**
     * Keyed by package name. For a name missing here, every query returns its default: false, "",
     * 0 or null.
     */
    private val permissionMap: HashMap<String, OpenidPreference> = HashMap()
    private val tag: String = "OpenIDPermissionCache"
    private var context: Context = context
    private var packages : String = ""

    init {
        val packageFile = PackageFile(context)
        packages = packageFile.readContent()
        ThirdApiLog.info(tag, "init packages $packages")
        // The content is a comma-terminated list. For example, "a,b," splits to [a, b, ""] and
        // dropLastWhile removes the trailing empty entry. Empty content gives [""], which is also
        // dropped, so the map stays empty.
        val names = packages.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (name in names) {
            ThirdApiLog.info(tag, "name $name")
            // Names listed more than once are skipped, so each package gets only one preference
            // object.
            if (!permissionMap.containsKey(name)) {
                permissionMap[name] = OpenidPreference(this@OpenIDPermissionCache.context, name)
            }
        }
        ThirdApiLog.info(tag, "size" + permissionMap.size)
    }

    /**
     * 是否记录过早于当前时间的活跃时间
     */
    fun isActive(pkgName: String): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1101].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgName,
                this,
                76010
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        var isActive = false
        if (permissionMap.containsKey(pkgName)) {
            // A missing preference or a missing key becomes 0, and the check below treats 0 as
            // inactive. Only a positive time strictly before the current clock counts as active.
            val activeTime = permissionMap[pkgName]?.get("activetime") ?: 0
            val currTime = System.currentTimeMillis()
            if (activeTime > 0 && currTime - activeTime > 0) {
                isActive = true
            }
        }
        return isActive
    }

    /**
     * 是否有任一包处于活跃状态
     */
    fun isAnyActive(pkgs: Array<String>): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1101].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgs,
                this,
                76012
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        var active = false
        // The loop stops at the first active name. An empty array returns false.
        for (name in pkgs) {
            active = isActive(name)
            if (active) {
                break
            }
        }
        return active
    }

    /**
     * 用户已经被授权（授权时间在30分钟内）
     */
    fun isUserAuthorized(pkgName: String): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1101].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgName,
                this,
                76015
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        Log.i(tag, "[checkUserAuth] " + permissionMap.containsKey(pkgName))
        var isAuth = false
        if (permissionMap.containsKey(pkgName)) {
            val lastActiveTime = permissionMap[pkgName]?.get("userauthtime") ?: 0
            val currTime = System.currentTimeMillis()

            // Example: with userauthtime 1,000,000 ms, a clock of 2,800,000 gives a difference of
            // exactly 1,800,000 (30 minutes) and passes, while a clock of 2,800,001 fails. A
            // stored time equal to or later than the clock also fails, and so does 0.
            if (lastActiveTime > 0 && currTime - lastActiveTime > 0 && currTime - lastActiveTime <= 30 * 60 * 1000) {
                isAuth = true
            } else {
                ThirdApiLog.info(tag, "[checkUserAuth] pkgName: $pkgName lastActiveTime: $lastActiveTime currTime:  $currTime, return false.")
            }
        }
        return isAuth
    }

    /**
     * Writes 0 as userauthtime for every cached package, which makes isUserAuthorized return false
     * for all of them until updateUserAuthTime stores a new time. The activetime value, and so
     * isActive, is left unchanged.
     */
    fun clearUserAuth() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1102].toInt() shr 1) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                76018
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        if (permissionMap.size > 0) {
            for ( item in permissionMap.entries) {
                val pkgName : String = item.key
                val preference : OpenidPreference = item.value
                ThirdApiLog.info(tag , "clearUserAuth, pkgName : $pkgName")
                preference.putLong("userauthtime" , 0)
            }
        }
    }

    /**
     * 获取包名对应的appId
     */
    fun getAppId(pkgName: String): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1105].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgName,
                this,
                76044
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Returns "" both for unknown packages and for known packages with no stored appid, so a
        // caller cannot tell these two cases apart.
        return if (permissionMap.containsKey(pkgName)) {
            permissionMap[pkgName]?.get("appid", "") ?: ""
        } else {
            ""
        }
    }

    fun getPermissionUnit(pkgName: String): PermissionUnit? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1105].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgName,
                this,
                76045
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as PermissionUnit?
            }
        }
        // Builds a snapshot from the stored appid, authtime, userauthtime and sdkversion. Missing
        // times default to 0. The Long SDK version is narrowed with toInt(), so values above
        // Int.MAX_VALUE wrap.
        val entity = permissionMap[pkgName]
        return if (entity != null) {
            PermissionUnit(
                    getAppId(pkgName), pkgName,
                    entity.getLongWithDefault("authtime", 0), entity.getLongWithDefault("userauthtime", 0), getSdkVersion(
                    pkgName
            ).toInt()
            )
        } else {
            null
        }
    }

    fun getSdkVersion(pkgName: String): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1103].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgName,
                this,
                76028
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return if (permissionMap.containsKey(pkgName)) {
            permissionMap[pkgName]?.get("sdkversion") ?: 0
        } else {
            0
        }
    }

    fun updateAppId(pkgName: String, appId: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1103].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(pkgName, appId),
                this,
                76029
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        ThirdApiLog.info(tag, "[updateAppId] " + permissionMap.containsKey(pkgName))
        // A known package only has its preference updated. A new package gets a fresh preference
        // and a map entry, and its name is written to a PackageFile in the same comma-terminated
        // form that init splits. The other update methods below use the same two branches.
        if (permissionMap.containsKey(pkgName)) {
            val entity = permissionMap[pkgName]
            entity?.putString("appid", appId)
            ThirdApiLog.info(tag, "[updateAppId]1 ")
        } else {
            val entity = OpenidPreference(context, pkgName)
            entity.putString("appid", appId)
            permissionMap[pkgName] = entity
            val packageFile = PackageFile(context)
            packageFile.saveString("$pkgName,")
            ThirdApiLog.info(tag, "[updateAppId]2 ")
        }
    }

    /**
     * Stores authtime, which getPermissionUnit reports. No query in this class compares authtime
     * with the clock.
     */
    fun updateConnectAuthTime(pkgName: String, authTime: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1098].toInt() shr 3) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(pkgName, authTime),
                this,
                75988
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        ThirdApiLog.info(tag , "updateConnectAuthTime pkgName $pkgName")
        if (permissionMap.containsKey(pkgName)) {
            val entity = permissionMap[pkgName]
            entity?.putLong("authtime" , authTime)
            ThirdApiLog.info(tag , "updateConnectAuthTime1")
        } else {
            val entity = OpenidPreference(context, pkgName)
            entity.putLong("authtime" , authTime)
            permissionMap[pkgName] = entity
            val packageFile = PackageFile(context)
            packageFile.saveString("$pkgName,")
            ThirdApiLog.info(tag , "updateConnectAuthTime2")
        }
    }

    /**
     * Stores the name under packagename. For an unknown name this alone registers the package, so
     * later queries find a preference instead of returning defaults.
     */
    fun updatePackage(pkgName: String) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1105].toInt() shr 2) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                pkgName,
                this,
                76043
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        ThirdApiLog.info(tag, "[updatePackage] " + permissionMap.containsKey(pkgName))
        if (permissionMap.containsKey(pkgName)) {
            val entity = permissionMap[pkgName]
            entity?.putString("packagename", pkgName)
            ThirdApiLog.info(tag, "[updatePackage]1 ")
        } else {
            val entity = OpenidPreference(context, pkgName)
            entity.putString("packagename", pkgName)
            permissionMap[pkgName] = entity
            val packageFile = PackageFile(context)
            packageFile.saveString("$pkgName,")
            ThirdApiLog.info(tag, "[updatePackage]2 ")
        }
    }

    /**
     * The version is widened to Long for storage. getSdkVersion returns it as a Long, and
     * getPermissionUnit narrows it back to Int.
     */
    fun updateSdkVersion(pkgName: String, sdkVersion: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1102].toInt() shr 7) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(pkgName, sdkVersion),
                this,
                76024
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        ThirdApiLog.info(tag, "[updateSdkVersion] " + permissionMap.containsKey(pkgName))
        if (permissionMap.containsKey(pkgName)) {
            val entity = permissionMap[pkgName]
            entity?.putLong("sdkversion", sdkVersion.toLong())
            ThirdApiLog.info(tag, "[updateSdkVersion]1 ")
        } else {
            val entity = OpenidPreference(context, pkgName)
            entity.putLong("sdkversion", sdkVersion.toLong())
            permissionMap[pkgName] = entity
            val packageFile = PackageFile(context)
            packageFile.saveString("$pkgName,")
            ThirdApiLog.info(tag, "[updateSdkVersion]2 ")
        }
    }

    fun updateSdkVersions(pkgs: Array<String>, sdkVersion: Int) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1102].toInt() shr 6) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(pkgs, sdkVersion),
                this,
                76023
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Delegates one name at a time, so each name goes through updateSdkVersion's own gate and
        // each new name is registered separately. An empty array does nothing.
        for (pkgName in pkgs) {
            updateSdkVersion(pkgName, sdkVersion)
        }
    }

    fun updateUserAuthTime(pkgName: String, authTime: Long) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[1101].toInt() shr 4) and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(pkgName, authTime),
                this,
                76013
            )
            if (proxyResult.isSupported) {
                return
            }
        }
        ThirdApiLog.info(tag, "[updateUserAuthTime] " + permissionMap.containsKey(pkgName))
        // For a known package the time goes to userauthtime, which restarts the 30-minute window
        // that isUserAuthorized checks.
        if (permissionMap.containsKey(pkgName)) {
            val entity = permissionMap[pkgName]
            entity?.putLong("userauthtime", authTime)
            ThirdApiLog.info(tag, "[updateUserAuthTime]1 ")
        } else {
            val entity = OpenidPreference(context, pkgName)
            entity.putLong("activetime", authTime)
            permissionMap[pkgName] = entity
            val packageFile = PackageFile(context)
            packageFile.saveString("$pkgName,")
            ThirdApiLog.info(tag, "[updateUserAuthTime]2 ")
        }
    }

    /**
     * OpenIDPermissionCache.getOrCreate(context) builds the cache from the first context passed in
     * and returns that same instance afterwards, ignoring later contexts.
     */
    companion object : SingletonHolder<OpenIDPermissionCache, Context>(::OpenIDPermissionCache)

}

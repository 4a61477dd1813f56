/*
 * Holds five nullable app fields (id, package name, two times, SDK version) with value semantics:
 * equals needs all five to match and hashCode folds the same five, so equal units hash alike.
 */
package com.tencent.qqmusic.third.api.component.openid

class PermissionUnit(
    val appId: String?,
    val packageName: String?,
    val authTime: Long?,
    private val userAuthTime: Long?,
    private val sdkVersion: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionUnit) return false

        if (appId != other.appId) return false
        if (packageName != other.packageName) return false
        if (authTime != other.authTime) return false
        if (userAuthTime != other.userAuthTime) return false
        return sdkVersion == other.sdkVersion
    }

    override fun hashCode(): Int {
        // On a nullable receiver hashCode() is Kotlin's Any? extension, which gives 0 for null, so
        // a missing field adds 0 instead of throwing.
        var result = appId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + authTime.hashCode()
        result = 31 * result + userAuthTime.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "PermissionUnit(appId=$appId, packageName=$packageName, authTime=$authTime, userAuthTime=$userAuthTime, sdkVersion=$sdkVersion)"
    }
}

/*
 * Holds user, device, session and request data as mutable properties with no behaviour of its own;
 * retryCount and pageIndex start at -1 while every other numeric field starts at 0.
 */
package com.lordaren.fireeye.lib.base.report.uv

class UserInfoBean {
    var userType: Int = 0
    var userId: String? = null
    var deviceId: String? = null
    var registerTime: Long = 0
    var activeTime: Long = 0
    var lastLoginTime: Long = 0
    var loginTime: Long = 0
    var updateTime: Long = 0
    var channel: String? = null
    var osVersion: String = "unknown"
    var sessionDuration: Long = 0
    var loggedIn: Boolean = false
    var appVersion: String? = null
    var netType: Int = 0
    var retryCount: Int = -1
    var pageIndex: Int = -1
    var extraParams: Map<String, String>? = null
    var headers: Map<String, String>? = null

    companion object
}

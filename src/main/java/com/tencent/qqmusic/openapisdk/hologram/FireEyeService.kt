/*
 * Attaches user identifiers to FireEye crash and ANR reports and exposes FireEye's test crashes.
 * Every method first checks one bit of SwordSwitches.switches4 and may hand the call to
 * SwordProxy, returning early when that reports the call supported. setUid and log write user data
 * through FireEyeCrashAnrPlugin and CrashReport. start, pause and stop each trigger one
 * CrashReport test crash: native, ANR and Java respectively.
 */
package com.tencent.qqmusic.openapisdk.hologram

import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.hologram.service.IFireEyeService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.crash.export.FireEyeCrashAnrPlugin
import com.lordaren.fireeye.crash.export.eup.CrashReport
import com.lordaren.fireeye.lib.base.FireEye

class FireEyeService : IFireEyeService {
    override fun setUid(uid: String) {
        val switches4 = SwordSwitches.switches4
        // Returns early only when bit 6 of switches4[1038] is set and SwordProxy reports support;
        // otherwise the same uid is stored under both "UniqueId" and "uid".
        if (switches4 != null && (switches4[1038].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(uid, this, 41911).isSupported) return
        val context = UtilContext.getApp()
        FireEyeCrashAnrPlugin.putUserData(context, "UniqueId", uid)
        FireEyeCrashAnrPlugin.putUserData(context, "uid", uid)
    }

    override fun start() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1038].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 41912).isSupported) return
        CrashReport.testNativeCrash()
    }

    override fun log(userId: String) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1038].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(userId, this, 41908).isSupported) return
        val context = UtilContext.getApp()
        CrashReport.setUserId(context, userId)
        FireEye.setOpenId(userId)
        // When a monitor config exists, its session id is written under the same "UniqueId" key
        // that setUid uses; with no config, that key is not touched here.
        Global.getMonitorConfigApi()?.let {
            FireEyeCrashAnrPlugin.putUserData(context, "UniqueId", it.sessionId)
        }
    }

    override fun pause() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1039].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 41914).isSupported) return
        CrashReport.testANRCrash()
    }

    override fun stop() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1039].toInt() and 1) > 0 && SwordProxy.proxyOneArg(null, this, 41913).isSupported) return
        CrashReport.testJavaCrash()
    }
}

/*
 * Collects device, session, user and teen-mode values and writes them into the shared
 * CommonParamPacker, whose snapshot RequestLogHelper later logs. Every method first checks one bit
 * of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported,
 * the proxy's result replaces the body below. updateDeviceParams first calls updateDeviceIds,
 * which writes the device identifiers only once thanks to the refreshed flag, and then writes mcc,
 * mnc and the other device fields. updateSessionParams and updateDeviceIds can both write
 * OpenUDID2, so whichever runs later sets its value last.
 */
package com.tencent.qqmusiccommon.network.request.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.component.DependenceImpl
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.EdgeUtils
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import com.lordaren.statistic.Statistic
import java.util.concurrent.atomic.AtomicBoolean

object CommonParamsHelper {

    private val packer = CommonParamPacker.get()
    /**
     * Set only after updateDeviceIds has written a non-empty device ID; while the ID is empty it
     * stays false, so the next call tries again.
     */
    private val refreshed = AtomicBoolean(false)

    private fun getMcc(): String? {
        val switches1 = SwordSwitches.switches1
        // Switch test example: a byte value of 0x80 shifted right by 7 and masked with 1 gives 1,
        // which enables the proxy path.
        if (switches1 != null && ((switches1[340].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2728)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Falls back to the first three characters of a 15-character IMEI, so "123456789012345"
        // gives "123"; a null value or any other length yields null.
        val imei = getImei()
        if(imei != null && imei.length == 15) {
            return imei.substring(0,3);
        }
        return null;
    }

    private fun getMnc(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[341].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2729)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        val imei = getImei()
        // Takes the characters at indexes 3 and 4 of a 15-character IMEI, so "123456789012345"
        // gives "45".
        if(imei != null && imei.length == 15) {
            return imei.substring(3,5);
        }
        return null;
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getDeviceId(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[340].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2726)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Without the proxy path no ID is produced, so the did parameter is built from null.
        return null;
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getImei(): String? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[340].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2727)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Without the proxy path this returns null, which makes getMcc and getMnc return null as
        // well.
        return null;
    }

    private fun isMainProcess(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[341].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 2730)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return ProcessUtil.isMainProcess(MusicApplication.getContext());
    }

    /**
     * 设置设备相关的通用参数
     */
    @JvmStatic
    fun updateDeviceParams(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[339].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 2719)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Runs first so the once-only device IDs are in place before the per-call device fields;
        // after the first successful write it returns at once.
        updateDeviceIds()
        packer.update("mcc", getMcc(), false)
        packer.update("mnc", getMnc(), false)
        // The device ID is Base64-encoded before it is stored under did.
        packer.update("did", Base64.encodeToBase64String(getDeviceId()), false)
        // The model name is XML-escaped before it is stored under phonetype.
        packer.update("phonetype", Util4Common.escapeXml(PrivacyInfoUtils.getInstance().model), false)
        packer.update("aid", getAid(MusicApplication.getContext()))
        packer.update("os_int", Build.VERSION.SDK_INT.toString())

        packer.update("QIMEI36", DependenceImpl.getInstance().getIdentityProvider().getQimei36())
        packer.update("tmeAppID", DependenceImpl.getInstance().getIdentityProvider().getTmeAppId())
        CommonParamPacker.get().update("tid", Statistic.getInstance().getTid())

        packer.update("tmeAppID", DependenceImpl.getInstance().getIdentityProvider().getTmeAppId())
        packer.update("app_id", EdgeUtils.opiAppId)
        // The body always returns true; only the proxy path can return anything else.
        return true
    }

    /**
     * 设置会话相关的通用参数
     */
    @JvmStatic
    fun updateSessionParams(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[339].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 2720)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no current session this method does not touch the packer and returns false.
        val session = SessionHelper.getCurrentSession()
        if (session != null) {
            packer.update("uid", session.uid)
            packer.update("sid", session.sid)
            packer.update("OpenUDID2", session.openUdid2)
            return true
        }
        return false
    }

    /**
     * 设置用户相关的通用参数
     */
    @JvmStatic
    private fun updateUserParams(info: OpenIdInfo?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[340].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(info, null, 2725)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        MLog.i("CommonParamsHelper", "[putUserParams] $info")
        // Null info counts as no login: uin, authst and openAppID are removed rather than left
        // stale, and false is returned.
        if (info != null) {
            packer.update("uin", info.openId)
            packer.update("authst", info.accessToken)
            packer.update("openAppID", Global.getAppId())
            return true
        }
        packer.removeParam("uin")
        packer.removeParam("authst")
        packer.removeParam("openAppID")
        return false
    }

    /**
     * 设置是否是青少年模式
     */
    @JvmStatic
    fun refreshTeenModeParams(isTeenMode: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[340].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(isTeenMode, null, 2723).isSupported) {
            return
        }
        MLog.i("CommonParamsHelper", "[refreshTeenModeParams] $isTeenMode")
        // Stored as the string "1" or "0".
        packer.update("teenMode", if (isTeenMode) "1" else "0")
    }

    private fun updateDeviceIds() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[340].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 2721).isSupported) {
            return
        }
        // 设备ID只写入一次
        if (refreshed.get()) {
            return
        }
        // An empty or null ID returns before refreshed is set, so a later call retries the write.
        val deviceID = PrivacyInfoUtils.getDeviceId()
        if (TextUtils.isEmpty(deviceID)) {
            return;
        }
        packer.update("OpenUDID", deviceID, false)
        packer.update("udid", deviceID, false)
        // 仅主进程更新OpenUDID2
        if (isMainProcess()) {
            packer.update("OpenUDID2", SessionHelper.getOpenUdid())
        }

        // Reached only after the ID passed the empty check and was written.
        refreshed.set(true)
    }

    /**
     * 刷新用户参数
     */
    @JvmStatic
    fun refreshUserParams(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[340].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 2724)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // User params are refreshed from UserHelper's OpenIdInfo only in edge mode; otherwise
        // nothing is written and false is returned.
        return if (UserHelper.isEdgeMode()) {
            MLog.i("CommonParamsHelper", "[refreshUserParams] ")
            updateUserParams(UserHelper.getOpenIdInfo())
        } else {
            MLog.e("CommonParamsHelper", "[refreshUserParams] failed not init")
            return false
        }
    }

    fun getAid(context: Context?): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[340].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(context, this, 2722)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Returns the Android ID from PrivacyInfoUtils; on this path context is used only by the
        // proxy call and is otherwise ignored.
        return PrivacyInfoUtils.getInstance().androidId
    }
}

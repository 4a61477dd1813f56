/*
 * Static helpers that answer session questions in any process. In the main process they read
 * SessionManager directly; in other processes they rebuild a Session from
 * PlayerProcessProxyHelper's SessionProxyInfo. getUid prefers the uid stored in preferences,
 * rewrites listed special ids to the guest id "0", then falls back to the current session's uid
 * and finally to "UnknownUserId". toProxyInfo and sessionFromProxyInfo convert between Session and
 * SessionProxyInfo. Every method first lets SwordProxy answer when its bit in
 * SwordSwitches.switches4 is set and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.business.session;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalleren.privacy.delegate.PrivacyInfoUtils;
import com.tencent.config.ProcessUtil;
import com.tencent.qqmusic.openapisdk.model.SessionProxyInfo;
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayerProcessProxyHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.common.sp.TvPreferences;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SessionHelper {

    /**
     * A stored uid equal to one of these is overwritten with "0" in preferences and reported as
     * "0", which isGuestUid treats as a guest.
     */
    private static final List<String> specialUserIds =
            Arrays.asList("1000000001", "1000000002", "1000000003", "1000000004", "1000000005");

    public static boolean isLogin() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[886] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40693);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Outside the main process, being logged in reduces to having any session, because
        // SessionManager.isLogin is consulted only in the main process.
        return isMainProcess() ? SessionManager.getInstance().isLogin() : SessionManager.getInstance().hasSession();
    }

    public static boolean hasSession() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[886] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40694);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Both branches make the same call, so the result does not depend on the process.
        return isMainProcess() ? SessionManager.getInstance().hasSession() : SessionManager.getInstance().hasSession();
    }

    @NotNull
    public static String getOpenUdid() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[887] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40703);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Session session = getCurrentSession();
        // Uses the session's openUdid2 when a session exists, and otherwise the device id from
        // PrivacyInfoUtils.
        String openUdid2 =
                session != null ? session.getOpenUdid2() : PrivacyInfoUtils.getDeviceId();
        // Maps null to "" so the method keeps its @NotNull return.
        return openUdid2 == null ? "" : openUdid2;
    }

    public static Session getCurrentSession() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[886] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40689);
            if (result.isSupported) {
                return (Session) result.result;
            }
        }
        // In other processes the Session is rebuilt on every call from the info
        // PlayerProcessProxyHelper supplies.
        return isMainProcess()
                ? SessionManager.getInstance().getSession()
                : sessionFromProxyInfo(PlayerProcessProxyHelper.getSession());
    }

    public static Session sessionFromProxyInfo(SessionProxyInfo sessionProxyInfo) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[887] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sessionProxyInfo, null, 40699);
            if (result.isSupported) {
                return (Session) result.result;
            }
        }
        return Session.fromSessionInfo(sessionProxyInfo);
    }

    @NonNull
    public static String getUid() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[886] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40690);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String uid = TvPreferences.getInstance().getUid();
        // Checked before validity, so a special id never reaches the session fallback. For
        // example, a stored "1000000003" becomes "0" in preferences and "0" is returned.
        if (specialUserIds.contains(uid)) {
            TvPreferences.getInstance().setUid("0");
            return "0";
        }
        // A stored "" or "UnknownUserId" falls back to the current session's uid. If there is no
        // session, or its uid is also invalid, the result is "UnknownUserId". A guest "0" passes
        // as valid and is returned unchanged.
        if (!isValidUid(uid)) {
            Session session = getCurrentSession();
            uid = session != null ? session.getUid() : null;
        }
        return !isValidUid(uid) ? "UnknownUserId" : uid;
    }

    private static boolean isMainProcess() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[886] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40695);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return ProcessUtil.isMainProcess(MusicApplication.getContext());
    }

    public static boolean tryRestoreSession() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[886] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40691);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only the main process restores sessions; other processes return false without touching
        // SessionManager.
        if (!isMainProcess()) {
            return false;
        }
        // The uid is read without a null check, so a current session must exist here. A known uid
        // means a refresh is enough and true is returned; otherwise restoreSession decides the
        // result.
        if (!"UnknownUserId".equals(getCurrentSession().getUid())) {
            SessionManager.getInstance().refreshSession();
            return true;
        }
        return SessionManager.getInstance().restoreSession();
    }

    public static boolean isGuestUid(@Nullable String uid) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[887] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uid, null, 40700);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // TextUtils.equals accepts null, so a null uid simply yields false.
        return TextUtils.equals("0", uid);
    }

    public static boolean isValidUid(@Nullable String uid) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[887] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uid, null, 40702);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only null, "" and the "UnknownUserId" marker are invalid. Anything else counts as valid,
        // including "0" and " ".
        return (TextUtils.isEmpty(uid) || "UnknownUserId".equals(uid)) ? false : true;
    }

    public static SessionProxyInfo toProxyInfo(Session session) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[886] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(session, null, 40696);
            if (result.isSupported) {
                return (SessionProxyInfo) result.result;
            }
        }
        // A null session maps to null rather than to an empty info object.
        if (session == null) {
            return null;
        }
        // Only uid, openUdid2 and sid are set on the new info.
        SessionProxyInfo sessionProxyInfo = new SessionProxyInfo();
        sessionProxyInfo.setUid(session.getUid());
        sessionProxyInfo.setOpenUdid2(session.getOpenUdid2());
        sessionProxyInfo.setSid(session.getSid());
        return sessionProxyInfo;
    }
}

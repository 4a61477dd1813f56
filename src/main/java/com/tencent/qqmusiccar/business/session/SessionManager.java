/*
 * Keeps one app-wide server session and a small state machine around it, with states 1 OK, 2 not
 * requested, 3 loading and 4 failed. sendRequest claims the sessionSending flag, marks the state
 * as loading and, once CycloneHelper has initialised, starts an IO coroutine that runs
 * fetchSession. fetchSession asks SessionProvider for a SessionInfo, clears the flag, then hands
 * the reply to handleSessionResult. handleSessionResult copies the reply into the shared Session
 * object and its preferences, sets the state to OK or failed, and calls unBlockRequest so that
 * network requests held back for the session can go. Callers choose among requestSessionIfIdle,
 * forceRequest, checkSession, ensureSession and refreshSession depending on whether they need to
 * force, retry or block. Most methods first test a bit in SwordSwitches.switches4; when it is set
 * and SwordProxy reports the call as supported, the proxy result is used instead of the method
 * body.
 */
package com.tencent.qqmusiccar.business.session;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.openapisdk.business_common.network.CycloneRunnable;
import com.tencent.qqmusic.qplayer.baselib.util.AppScope;
import com.tencent.qqmusic.qplayer.impl.cyclone.CycloneHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.push.WnsUidBindManager;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccar.network.response.model.SessionInfo;
import com.tencent.qqmusiccar.network.response.model.body.SessionBody;
import com.tencent.qqmusiccar.network.response.model.node.CopyrightNode;
import com.tencent.qqmusiccar.network.response.model.node.MobileStuckNode;
import com.tencent.qqmusiccar.network.response.model.node.RecAppNode;
import com.tencent.qqmusiccar.network.response.model.node.SessionNode;
import com.tencent.qqmusiccommon.network.request.base.CommonParamsHelper;
import com.tencent.qqmusicplayerprocess.network.Network;
import com.tencent.qqmusicplayerprocess.service.QQPlayerPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public class SessionManager {

    /**
     * Broadcast by updateForbiddenIp each time it stores a session id, whether or not the
     * forbidden flag changed.
     */
    public static final String ACTION_FORBIDDEN_IP_CHANGED = "com.tencent.qqmusicpad.ACTION_FORBIDDEN_IP_CHANGED.QQMusicPad";
    private static final String TAG = "SessionManager";
    private static SessionManager instance = null;
    /**
     * 180000 ms is 3 minutes; checkSession retries a failed session only once more time than this
     * has passed since lastRequestTime.
     */
    private static final long DELAY_TIME = 180000l;
    /**
     * Static and written only by updateForbiddenIp; true while the current session id is treated
     * as forbidden.
     */
    public static boolean forbidden = false;
    /**
     * Set to true when requestSessionIfIdle sends from state 2 and set to false when checkSession
     * sends; nothing shown here reads it.
     */
    public static boolean checkPending;
    /**
     * Holds the fromServer argument of the last server-driven updateForbiddenIp call, which can
     * only be true, so once the server has decided, later local updates no longer change
     * forbidden.
     */
    private boolean previousForbidden;
    /**
     * Session state: 1 OK, 2 not requested yet, 3 loading, 4 failed; it starts at 2.
     */
    private int sessionState;
    /**
     * Overwritten with the rn value of every session node that arrives.
     */
    private int sessionRn;
    /**
     * Created lazily by sendRequest or refreshSession; true while a fetch is in flight. getAndSet
     * in sendRequest lets only one caller start a fetch.
     */
    private AtomicBoolean sessionSending;
    /**
     * Time of the last send, used by checkSession to space out retries after a failure.
     */
    private long lastRequestTime;
    /**
     * Counts requestSessionIfIdle calls that found a fetch still loading; reset by any non-null
     * reply and by reloadSession.
     */
    private int meetLoadingTimes;
    /**
     * -1 means no caller is waiting; tryPendingRequest resends for any other value and then clears
     * it.
     */
    private int pendingCaller;
    private boolean loaded;
    private long lastCheckTime;

    /**
     * The one Session instance that every reply overwrites field by field; getSession hands out
     * this same object.
     */
    private final Session session;
    private final Context context;

    /**
     * Private so that getInstance is the only way to build it; the context comes from
     * MusicApplication.
     */
    private SessionManager() {
        this.previousForbidden = false;
        this.sessionState = 2;
        sessionRn = 0;

        this.lastRequestTime = 0;
        this.meetLoadingTimes = 0;
        this.pendingCaller = -1;
        this.loaded = false;
        this.lastCheckTime = 0;
        this.session = new Session();
        this.context = MusicApplication.getContext();
    }

    /**
     * Returns true after forcing a fresh request for a waiting caller, which makes
     * handleSessionResult drop the current reply. The resend works because fetchSession clears
     * sessionSending before handing the reply over.
     */
    private boolean tryPendingRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[885] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40682);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (pendingCaller != -1) {
            requestSessionIfIdle(pendingCaller, true);
            // Cleared after the resend so that the next reply is processed normally.
            pendingCaller = -1;
            return true;
        }
        return false;
    }

    /**
     * Lazy singleton: the class lock is taken only while instance is still null, and the second
     * null check stops two threads from each building one.
     */
    static SessionManager getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40665);
            if (result.isSupported) {
                return (SessionManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理响应数据
     */
    private boolean handleSessionResult(SessionInfo info) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 40670);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null reply counts as a failed fetch; waiting requests are still released so they do
        // not stay blocked, and the flag is cleared so that a later send can go.
        if (info == null) {
            MLog.e(TAG, "Session onError");
            unBlockRequest();
            this.sessionState = 4;
            sessionSending.set(false);
            return false;
        } else {
            try {
                // Any reply that arrives ends the loading period, so the loading counter starts
                // over.
                meetLoadingTimes = 0;
                // When a waiting caller has forced a new request, this reply is discarded; the
                // state stays loading (3) for the new fetch.
                if (tryPendingRequest()) {
                    unBlockRequest();
                    return false;
                }

                SessionBody body = info.getBody();
                if (body == null) {
                    sessionState = 4;
                    unBlockRequest();
                    return false;
                }

                // Set to OK before the fields are copied; an exception during copying sets it back
                // to 4, but fields already copied stay in the Session.
                sessionState = 1;
                MLog.i(TAG, "request onResult mSessionState : " + this.sessionState);

                SessionNode sessionNode = body.getSession();
                CopyrightNode copyright = body.getCopyright();
                MobileStuckNode mobileStuck = body.getMobileStuck();
                body.getRacingconf();
                RecAppNode recApp = body.getRec_app();

                session.setWns(Util.decodeIntDefaultZero(body.getWns()));
                session.setShareAlbum(body.getShareAlbum());
                session.setShareSinger(body.getShareSinger());
                session.setShareMv(body.getShareMV());
                session.setShareToplst(body.getShareToplst());
                session.setShareTheme(body.getShareTheme());
                session.setShareTaoge(body.getShareTaoge());
                session.setShareSong(body.getShareSong());
                session.setShareSongNew(body.getShareSongNew());
                session.setBuluoUrl(body.getBuluoUrl());
                session.savePrefRecordString(Util.decodeBase64(body.getMygreen()));
                session.setCmax(Util.decodeIntDefaultZero(body.getCmax()));
                session.setGmax(Util.decodeIntDefaultZero(body.getGmax()));
                session.setSmax(Util.decodeIntDefaultZero(body.getSmax()));
                session.setPneed(Util.decodeIntDefaultZero(body.getPneed()));
                session.setTimeSlice(Util.decodeIntDefaultZero(body.getTimeSlice()));
                session.setSecondSliceTime(Util.decodeIntDefaultZero(body.getSecondSliceTime()));

                // Only a present session node updates these fields; otherwise the Session keeps
                // its earlier values.
                if (sessionNode != null) {

                    if (copyright != null) {
                        session.setWnsRetry(Util.decodeIntDefaultZero(copyright.getWnsretry()));
                    }
                    // 获得SessionID
                    updateForbiddenIp(sessionNode.getSid(), false);
                    // 推送标记
                    session.setPushFlag(Util.decodeIntDefaultZero(sessionNode.getPf()));
                    // 自增长ID
                    sessionRn = Util.decodeIntDefaultZero(sessionNode.getRn());
                    // UserID
                    session.setUid(sessionNode.getUid());
                    // 音频文件下载地址
                    session.setAudioDownloadHost(sessionNode.getMds());
                    // 缩略图下载地址
                    session.setImageDownloadHost(sessionNode.getPds());

                    // 新版本类型
                    session.setUpdateType(sessionNode.getUtyp());
                    // 新版本文本说明
                    session.setUpdateInfo(sessionNode.getUtxt());
                    // 新版本升级地址
                    session.setUpdateUrl(sessionNode.getUurl());
                    // 包月用户
                    session.setMonthPay(Util.decodeIntDefaultZero(sessionNode.getPvip()));
                    // 无线网络听歌码率
                    String wifiListenRate = sessionNode.getWifi_listen_rate();
                    MLog.d(TAG, "wifiListenRate = " + wifiListenRate);
                    // "M500" stores 128 and "C400" stores 96, ignoring case; a null or any other
                    // rate leaves the stored value as it was.
                    if (wifiListenRate != null) {
                        if (wifiListenRate.equalsIgnoreCase("M500")) {
                            QQPlayerPreferences.getInstance().setLastFolderId(128);
                        } else if (wifiListenRate.equalsIgnoreCase("C400")) {
                            QQPlayerPreferences.getInstance().setLastFolderId(96);
                        }
                    }
                }
                if (copyright != null) {
                    // 刷新MV列表间隔
                    session.setIntervalRefreshMvTab(Util.decodeIntDefaultZero(copyright.getMvtab_timeout()));

                    // 是否允许下载128码率
                    session.setCanDownload128(Util.decodeIntDefaultZero(copyright.getDown128()) == 1);
                    // HQ是否允许下载320码率
                    session.setCanDownload320(Util.decodeIntDefaultZero(copyright.getDown320()) == 1);
                    session.setCanDownloadSoso(Util.decodeIntDefaultZero(copyright.getSosodown()) == 1);
                    // 是否自动下载
                    session.setAutoDownloadState(Util.decodeIntDefaultZero(copyright.getAutodown()) == 0);
                    session.setLatestPlayNum(Util.decodeIntDefaultZero(copyright.getLatestplaynum()));
                    // VIP用户时，可看到播放记录的最近歌曲数
                    session.setVipLatestPlayNum(Util.decodeIntDefaultZero(copyright.getViplatestplaynum()));
                    // 设置提示信息
                    session.savePrefShareString(copyright.getLimitmsg());

                    // dts信息
                    session.setDtsVer(copyright.getDtsVersion());
                    session.setDtsUrl(copyright.getDtsUrl());
                    session.setDtsMd5(copyright.getDtsMd5());
                    session.setDtsSize(Util.decodeLong(copyright.getDtsSize(), 0));

                    // 压缩音频软解标记
                    session.savePrefRecordInt(Util.decodeIntDefaultZero(copyright.getSoftdecode()));

                    // 广告配置
                    session.setAdvertFlag(Util.decodeIntDefaultZero(copyright.getAdvertFlag()));

                    // 是否开启指纹功能
                    session.setFingerPrintMatch(Util.decodeIntDefaultZero(copyright.getFingerprint_match()));

                    // 是否打开重写歌曲信息功能
                    session.setReWriteSongInfo(Util.decodeIntDefaultZero(copyright.getRewrite_songinfo()));
                    // app关联jar文件md5
                    session.savePrefSongString(copyright.getAppLinkSdkMd5());

                    // 用户缓存小空间
                    session.setCacheSongSmallNum(copyright.getSmallremainspacebuf());
                    // 用户缓存较小空间
                    session.setCacheSongNormalNum(copyright.getNormalremainspacebuf());
                    // 用户缓存大空间
                    session.setCacheSongLargeNum(copyright.getLargeremainspacebuf());

                    copyright.getSmallremainspacebuf();
                    copyright.getNormalremainspacebuf();
                    copyright.getLargeremainspacebuf();
                    int latestPlaySecond = Util.decodeInteger(copyright.getLatestplaysecond(), 10);
                    session.savePrefCountA(latestPlaySecond);
                }

                if (mobileStuck != null) {
                    // Both stuck flags are on only when the decoded value is exactly 1.
                    session.savePrefFlagA(Util.decodeIntDefaultZero(mobileStuck.getStuck_stack()) == 1);
                    session.savePrefFlagB(Util.decodeIntDefaultZero(mobileStuck.getStuck_monitor()) == 1);
                    // The decoded threshold is scaled by 1000 and truncated to an int, so "0.75"
                    // is stored as 750.
                    session.savePrefCountB((int) (Util.decodeFloat(mobileStuck.getStuck_threshold(), 0.5f) * 1000));
                }

                if (recApp != null) {
                    session.savePrefDeviceString(Util.decodeBase64(recApp.getTitle()));
                    session.savePrefUserString(Util.decodeBase64(recApp.getUrl()));
                }

                // Called only after every field has been copied, so the requests it releases see
                // the new uid and parameters.
                unBlockRequest();

                // Reads the uid after unBlockRequest, which may already have replaced an invalid
                // or guest uid with "0".
                WnsUidBindManager.setUid(session.getUid());
                return true;
            } catch (Exception e) {
                MLog.e(TAG, "onResult, error: " + e);
                sessionState = 4;
                unBlockRequest();
            }
            return false;
        }
    }

    /**
     * Sends only when the state is not OK and this caller is the one whose getAndSet flips
     * sessionSending from false to true; every other call is logged and ignored.
     */
    private void sendRequest(int caller) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(caller, this, 40668).isSupported) {
            return;
        }
        if (sessionSending == null) {
            sessionSending = new AtomicBoolean(false);
        }

        MLog.i(TAG, "before sendRequest sessionSending:" + sessionSending.get() + " state=" + sessionState);
        if (sessionState != 1 && !sessionSending.getAndSet(true)) {
            // The send time and loading state are set before the fetch is scheduled, so
            // checkSession and requestSessionIfIdle see it as loading straight away.
            this.lastRequestTime = System.currentTimeMillis();
            this.sessionState = 3;
            // The fetch is deferred until CycloneHelper has initialised and then runs on an IO
            // coroutine; sessionSending stays true until fetchSession clears it.
            CycloneHelper.doAfterInit(new CycloneRunnable() {
                @Override
                public void run() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[865] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 40526).isSupported) {
                        return;
                    }
                    // The method reference fits the launchIO block shape (scope, continuation);
                    // requestSessionSuspend fetches synchronously and returns null.
                    AppScope.INSTANCE.launchIO(this::requestSessionSuspend);
                }

                @Override
                public @NonNull String tag() {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[865] >> 4 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40525);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return "blockRequestSession";
                }

                private Object requestSessionSuspend(@NonNull CoroutineScope scope, @NonNull Continuation continuation) {
                    byte[] switches4 = SwordSwitches.switches4;
                    if (switches4 != null && (switches4[865] >> 6 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{scope, continuation}, this,
                                40527);
                        if (result.isSupported) {
                            return result.result;
                        }
                    }
                    SessionManager.this.fetchSession();
                    return null;
                }
            });
        } else {
            // Also reached when the state is already OK, not only when a fetch is in flight.
            MLog.e(TAG, "session request already send.");
        }
    }

    /**
     * Synchronized so that state changes from concurrent callers do not interleave. It returns
     * true only for an OK session; when a request is sent, the answer arrives later, so the caller
     * gets false now. With force set, even an OK session drops to 2 and is fetched again.
     */
    private synchronized boolean requestSessionIfIdle(int caller, boolean force) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[884] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{caller, force}, this, 40677);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (force) {
            this.sessionState = 2;
        }

        switch (this.sessionState) {
            case 1: //OK
                return true;
            case 2: //not requested yet
                // State 2 is the only case that sends; state 4 needs reloadSession or force to be
                // reset first.
                MLog.d(TAG, "caller is " + caller);
                checkPending = true;
                sendRequest(caller); //send request
                return false;
            case 4: //failed
                return false;
            case 3: //loading
                meetLoadingTimes++;
                return false;
            default:
                return false;
        }
    }

    /**
     * Replaces an invalid or guest uid with "0" before refreshing the common request parameters,
     * so that the released network requests carry the corrected uid.
     */
    private void unBlockRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40671).isSupported) {
            return;
        }
        String uid = SessionHelper.getUid();
        MLog.d(TAG, "unBlockRequest, uid: " + uid);
        boolean isGuestUid = SessionHelper.isGuestUid(uid);
        if (!SessionHelper.isValidUid(uid) || isGuestUid) {
            MLog.d(TAG, "unBlockRequest, setUidToDefault TEMP_USER_ID");
            // 无效的UID或是游客uid，设为0
            session.setUid("0");

        }

        CommonParamsHelper.updateSessionParams();
        Network.tryUnblockRequests();
    }

    /**
     * Blocks the calling thread on SessionProvider.requestSession. It clears sessionSending before
     * handling the reply so that a resend from tryPendingRequest can claim the flag again.
     */
    public boolean fetchSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40669);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        SessionInfo info = SessionProvider.requestSession();
        this.sessionSending.set(false);
        boolean result = handleSessionResult(info);
        return result;
    }

    /** True when a session was fetched successfully and is in use (state OK). */
    public boolean hasSession() {
        return this.sessionState == 1;
    }

    /**
     * Requests a new session now and blocks until the answer is handled (unlike sendRequest,
     * which answers on a background job); true when a session was obtained.
     */
    public boolean refreshSession() {
        if (sessionSending == null) {
            sessionSending = new AtomicBoolean(false);
        }
        // Set without getAndSet, so this fetch goes ahead even when another is in flight, while
        // sendRequest calls made during it are refused.
        sessionSending.set(true);
        this.lastRequestTime = System.currentTimeMillis();
        this.sessionState = 3;
        return fetchSession();
    }

    /**
     * True when the session is OK and its uid is a real user, not the guest uid "0" or an
     * invalid one.
     */
    public boolean isLogin() {
        String uid = getSession().getUid();
        return hasSession() && SessionHelper.isValidUid(uid) && !SessionHelper.isGuestUid(uid);
    }

    /**
     * Brings back a session when none is known: a failed state is reset and a request is sent if
     * none is in flight. True only when the session is already OK.
     */
    public boolean restoreSession() {
        return forceRequest();
    }

    /**
     * Sends only when no request was ever made, or when the last one failed more than 180000 ms
     * ago. For example, a failure with an interval of 100000 ms does nothing, and states 1 and 3
     * never send.
     */
    public void checkSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[885] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40683).isSupported) {
            return;
        }
        boolean never = (this.sessionState == 2);
        boolean fail = (this.sessionState == 4);
        long interval = System.currentTimeMillis() - lastRequestTime;
        MLog.i(TAG, "checkSession never:" + never + " fail: " + fail + " interval: " + interval);
        if (never || (fail && interval > DELAY_TIME)) {
            checkPending = false;
            sendRequest(3);
        }
    }

    /**
     * If isTempUid returns true, only checkSession's conditional retry runs and the result is
     * true; otherwise sendRequest is tried at once and the result is false.
     */
    boolean ensureSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[885] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40685);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isTempUid()) {
            checkSession();
            return true;
        } else {
            sendRequest(3);
            return false;
        }
    }

    /**
     * Returns the SessionHelper.isValidUid result for the stored uid; unlike isLogin, it does not
     * check for the guest uid.
     */
    boolean isTempUid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[885] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40686);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SessionHelper.isValidUid(getSession().getUid());
    }

    /**
     * Returns the shared mutable Session, so callers see later replies written into the same
     * object.
     */
    public Session getSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40667);
            if (result.isSupported) {
                return (Session) result.result;
            }
        }
        return session;
    }


    /**
     * reloadSession runs first so that a failed, idle session returns to state 2 and
     * requestSessionIfIdle sends; without force, an OK session returns true without a new request.
     */
    public boolean forceRequest() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[884] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 40676);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        reloadSession();
        return requestSessionIfIdle(3, false);
    }

    /**
     * Resets only a failed state with no fetch in flight; a null sessionSending or a fetch in
     * progress leaves the state unchanged.
     */
    public void reloadSession() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[884] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40678).isSupported) {
            return;
        }
        MLog.d(TAG, "ReLoadSession mSessionState is " + this.sessionState + " and meetLoadingTimes = " + this.meetLoadingTimes);
        if (this.sessionState == 4 && sessionSending != null && sessionSending.get() == false) {
            meetLoadingTimes = 0;
            this.sessionState = 2;
        }
    }

    /**
     * A server-driven call sets forbidden from whether the sid equals "FORBIDDEN", stores the sid,
     * broadcasts, marks previousForbidden and returns. A local call changes forbidden only while
     * previousForbidden is false, then stores and broadcasts below.
     */
    public void updateForbiddenIp(String sessionId, boolean fromServer) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[883] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{sessionId, fromServer}, this, 40672).isSupported) {
            return;
        }
        try {
            // The null check comes before equals, so a null sid from the server falls through to
            // the not-forbidden branch.
            if (fromServer && sessionId != null && sessionId.equals("FORBIDDEN")) {
                forbidden = true;
                session.setSid(sessionId);
                TvPreferences.getInstance().setSid(sessionId);
                Intent intent = new Intent(ACTION_FORBIDDEN_IP_CHANGED);
                context.sendBroadcast(intent);
                previousForbidden = fromServer;
                return;
            } else if (fromServer) { // 服务器说不会被禁，一定不会被禁
                forbidden = false;
                session.setSid(sessionId);
                TvPreferences.getInstance().setSid(sessionId);
                Intent intent = new Intent(ACTION_FORBIDDEN_IP_CHANGED);
                context.sendBroadcast(intent);
                previousForbidden = fromServer;
                return;
            } else {
                // 服务器没说，自己判断是否该被禁
                if (previousForbidden == false && sessionId != null && sessionId.equals("FORBIDDEN")) {
                    forbidden = true;
                } else if (previousForbidden == false) {
                    forbidden = false;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        // Reached only for local updates, or after an exception inside the try has been logged.
        session.setSid(sessionId);
        // 保存SessionID
        TvPreferences.getInstance().setSid(sessionId);
        Intent intent = new Intent(ACTION_FORBIDDEN_IP_CHANGED);
        context.sendBroadcast(intent);
    }
}

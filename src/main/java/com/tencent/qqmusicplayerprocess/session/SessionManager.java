package com.tencent.qqmusicplayerprocess.session;

import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusiccommon.util.parser.XmlRequest;
import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the player process's session; registered in slot 13 of ManagerRegistry.
 */
public class SessionManager extends ManagerRegistry {
    private static class SingletonClassInstance {
        private static final SessionManager instance = new SessionManager();
    }

    public final Session session = new Session();

    public static void getInstance() {
        ManagerRegistry.setInstance(SingletonClassInstance.instance, 13);
    }

    /**
     * Flags and values set for this session (setFlag), read back with getExtra; the "push" flag
     * is the one isPushFlag reads.
     */
    private final Map<String, String> extras = new HashMap<>();
    /** The session id the last packed request carried; a new id means requests need packing again. */
    private String packedSessionId;
    /** Seconds of free listening granted; above 0 the session is in free mode. */
    private int freeTime = 0;

    /** Asks for the session if none is there yet (the app's session, shared by both processes). */
    public void init() {
        checkSession();
    }

    /**
     * The main process has registered with the player service: the session is asked for if none
     * is there yet.
     */
    public void onMainProcessRegistered() {
        checkSession();
    }

    /** Forgets what this process set for the session: flags, free time and the packed id. */
    public synchronized void release() {
        extras.clear();
        freeTime = 0;
        packedSessionId = null;
    }

    public void checkSession() {
        if (!SessionHelper.hasSession()) {
            SessionHelper.tryRestoreSession();
        }
    }

    /** Requests can go out once a session is there. */
    public boolean isReady() {
        return hasSession();
    }

    /** The server refused the session for this network address (kept by the app's session manager). */
    public boolean isIpForbidden() {
        return com.tencent.qqmusiccar.business.session.SessionManager.forbidden;
    }

    public boolean hasSession() {
        return SessionHelper.hasSession();
    }

    public boolean hasLogin() {
        return SessionHelper.isLogin();
    }

    /**
     * The request body with the session's uid and sid added, so the server knows whose request
     * it is; the request as given while there is no session.
     */
    public synchronized String pack(String req) {
        String sessionId = session.getSessionId();
        if (req == null || sessionId == null) {
            return req;
        }
        StringBuffer packed = new StringBuffer(req);
        XmlRequest.addXml(packed, "uid", SessionHelper.getUid(), false);
        XmlRequest.addXml(packed, "sid", sessionId, false);
        packedSessionId = sessionId;
        return packed.toString();
    }

    /** True once the session id changed since the last pack, so queued requests carry an old one. */
    public synchronized boolean isNeedRepack() {
        return packedSessionId != null && !packedSessionId.equals(session.getSessionId());
    }

    public boolean isPushFlag() {
        return Boolean.parseBoolean(getExtra("push"));
    }

    public synchronized boolean isFreeMode() {
        return freeTime > 0;
    }

    public synchronized void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public synchronized void clearFreeTime() {
        freeTime = 0;
    }

    public synchronized String getExtra(String key) {
        return extras.get(key);
    }

    public synchronized void setFlag(String key, boolean value) {
        extras.put(key, String.valueOf(value));
    }
}

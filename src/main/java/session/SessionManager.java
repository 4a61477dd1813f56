package session;

import com.tencent.qqmusicplayerprocess.session.Session;

/**
 * The main process's session: what radio and song requests send to identify the device and
 * user. reset() starts a new one when the old one is no longer valid.
 */
public class SessionManager {
    public static final SessionManager instance = new SessionManager();

    private volatile Session session = new Session();

    public static SessionManager getInstance() {
        return instance;
    }

    public Session getSessionInfo() {
        return session;
    }

    public void reset() {
        session = new Session();
    }
}

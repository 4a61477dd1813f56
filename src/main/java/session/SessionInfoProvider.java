package session;

import com.tencent.qqmusiccar.business.session.Session;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.zalleren.privacy.delegate.PrivacyInfoUtils;

/**
 * The current session's login values and the device's phone type, as the common request
 * parameters send them.
 */
public class SessionInfoProvider {
    private static final SessionInfoProvider instance = new SessionInfoProvider();

    public static SessionInfoProvider getInstance() {
        return instance;
    }

    /** The session's uid, sid and OpenUDID2; null while there is no session. */
    public String[] getLoginInfo() {
        Session session = SessionHelper.getCurrentSession();
        if (session == null) {
            return null;
        }
        return new String[]{session.getUid(), session.getSid(), session.getOpenUdid2()};
    }

    /** The device model. */
    public String getPhoneType() {
        return PrivacyInfoUtils.getInstance().getModel();
    }
}

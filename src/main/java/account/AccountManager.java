package account;

import android.content.Context;

import com.tencent.qqmusiccar.business.session.Session;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusicpad.AppContainer;

/**
 * The logged-in account as the app's session ({@link SessionHelper}) knows it, kept in container
 * slot {@value #SLOT}. The uid is "UnknownUserId" while nobody is logged in.
 */
public class AccountManager {
    public static final int SLOT = 1;

    public static void programStart(Context context) {
        AppContainer.setInstance(new AccountManager(), SLOT);
    }

    /** Restores the saved session, or refreshes it when a user is known. */
    public void load() {
        SessionHelper.tryRestoreSession();
    }

    public String getUid() {
        return SessionHelper.getUid();
    }

    /** The session id, or "" without a session. */
    public String getSid() {
        Session session = SessionHelper.getCurrentSession();
        return session != null && session.getSid() != null ? session.getSid() : "";
    }

    public String getOpenUdid2() {
        return SessionHelper.getOpenUdid();
    }
}

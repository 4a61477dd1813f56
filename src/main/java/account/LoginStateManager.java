package account;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.login.manager.UserManager;

/**
 * Whether the app's login has been set up for the pad screens. prepare() sets it up once: the
 * account manager restores the saved login and logs it in again in the background.
 */
public class LoginStateManager {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private volatile boolean ready = false;

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public synchronized void prepare() {
        if (ready) {
            return;
        }
        UserManager.Companion.getInstance(UtilContext.getApp()).autoLoginToWeak();
        ready = true;
    }
}

package vip;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.qqmusicpad.AppContainer;

import component.ComponentManager;

/**
 * The VIP rights of the logged-in user, for the download menus. The screens find it in the app
 * container's slot 7.
 */
public class VipInfoManager {

    public static final int SLOT = 7;

    private static final VipInfoManager INSTANCE = new VipInfoManager();

    public static VipInfoManager getInstance() {
        return INSTANCE;
    }

    /** Called when the main process starts: puts the manager in its container slot. */
    public static void programStart(Context context) {
        AppContainer.setInstance(INSTANCE, SLOT);
    }

    /** A user is logged in and is a VIP or super VIP. */
    public boolean isVip() {
        User user = ComponentManager.getInstance()
                .getManager(com.tencent.blackkey.backend.frameworks.login.UserManager.class).user();
        return user != null && (user.isVip() || user.isSvip());
    }

    /** Super-quality (SQ) downloads are a VIP right, so they are open exactly to VIPs. */
    public boolean isSqUnlocked() {
        return isVip();
    }

    /**
     * Drops what the manager keeps of the rights before a song list is taken offline: the rights
     * are read from the signed-in user on each call, so nothing is kept to drop.
     */
    public void reset() {
    }
}

package com.tencent.qqmusicpad.business.webpage;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.web.JsWhitelist;
import com.tencent.qqmusicpad.MusicApplication;

/**
 * The app's own web pages (those of the trusted hosts, {@link JsWhitelist}) carry the signed-in
 * user; a page loaded again after a login change picks the user up while one is signed in.
 */
public class WebPageHelper {

    /** Whether the page at url is one of the app's own. */
    public static boolean isTargetUrl(String url) {
        return JsWhitelist.isTrustedUrl(url);
    }

    /** Whether a user is signed in for the pages to carry. */
    public static boolean isEnabled() {
        return UserManager.Companion.getInstance(MusicApplication.getContext()).getUser() != null;
    }
}

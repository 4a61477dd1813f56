package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.tencent.qqmusic.login.manager.UserManager;

/**
 * What a feedback that the app sends itself says about its user.
 */
public class CommonUtil {

    /** How the user can be reached about the feedback: the logged-in account's uin, "" when none. */
    public static String getFeedbackContact(Context context) {
        String uin = UserManager.Companion.getInstance(context).getStrongMusicUin();
        return uin == null ? "" : uin;
    }
}

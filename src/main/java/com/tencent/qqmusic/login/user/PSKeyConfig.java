/*
 * Maps a URL to the first listed domain it contains, by plain substring match, and looks up that
 * domain's key on a LocalUser.
 */
package com.tencent.qqmusic.login.user;

import android.text.TextUtils;

public class PSKeyConfig {
    /**
     * Checked in array order, so a URL that contains several entries resolves to the earliest one.
     */
    public static String[] domainArray = {"buluo.qq.com", "y.qq.com", "kg.qq.com", "qzone.qq.com"};

    public static String getPSKeyDomain(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String domain : domainArray) {
                if (url.contains(domain)) {
                    return domain;
                }
            }
        }
        return "";
    }

    /**
     * Returns the empty string for an empty URL, a null user or no matching domain.
     */
    public static String getPSKey(String url, LocalUser localUser) {
        if (!(TextUtils.isEmpty(url) || localUser == null)) {
            for (String domain : domainArray) {
                if (url.contains(domain)) {
                    return localUser.getPSKey(domain);
                }
            }
        }
        return "";
    }
}

package com.tencent.qqmusicpad.business.user;

import com.tencent.qqmusic.login.user.LocalUser;

/** What the pad's screens read of the logged-in user. */
public class UserInfo {
    private final LocalUser user;

    public UserInfo(LocalUser user) {
        this.user = user;
    }

    public String getNickname() {
        return user.getNickname();
    }

    public String getAvatarUrl() {
        return user.getImageUrl();
    }

    public boolean isVip() {
        return user.isVip();
    }

    public boolean isAnnualVip() {
        return user.getYearVip();
    }

    /** The user's VIP (green) level. */
    public int getVipLevel() {
        return user.getGreen();
    }

    /** The key the requests are signed with for this user. */
    public String getAuthKey() {
        return user.getAuthToken();
    }

    public String getKey() {
        return getAuthKey();
    }
}

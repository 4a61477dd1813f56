package com.tencent.qqmusicpad.business.account;

import com.tencent.qqmusic.login.user.LocalUser;

/** The logged-in account, as the MV player signs its requests with it. */
public class UserAccount {
    private final LocalUser user;

    public UserAccount(LocalUser user) {
        this.user = user;
    }

    public String getSkey() {
        return user.getSkey();
    }

    public boolean isVip() {
        return user.isVip();
    }
}

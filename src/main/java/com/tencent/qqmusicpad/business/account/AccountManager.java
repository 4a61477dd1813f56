package com.tencent.qqmusicpad.business.account;

/**
 * The account of container slot 36 as the MV player reads it; the slot holds
 * {@link com.tencent.qqmusicpad.business.user.UserManager}.
 */
public interface AccountManager {

    /** The logged-in account when its uin is the one asked, else null. */
    UserAccount getUserAccount(String uin);

    /** The logged-in user's uin; null when nobody is logged in. */
    String getCurrentUin();

    /** The uin of the last login, for when nobody is logged in now; null when there was none. */
    String getFallbackUin();

    /** A uin as a number; 0 when it is none. */
    static long parseUin(String uin) {
        if (uin == null || uin.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(uin.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

/*
 * Adapts the app's login manager for the pad screens. One instance lives in container slot 36, set
 * by programStart, and every query (login state, uin, user) is read fresh from the login manager
 * rather than kept here. Each pad LoginListener is wrapped in an adapter and stored in a map, so
 * the exact adapter that was added can later be removed. A password login runs as a job on the
 * priority thread pool: wlogin checks the password or verify code, and on success the login
 * manager is asked to log in. The loggingIn and verifyCodeImage fields are shared between that job
 * and other callers, which is why they are volatile.
 */
package com.tencent.qqmusicpad.business.user;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.login.business.LoginConfig;
import com.tencent.qqmusic.login.business.UserManagerListener;
import com.tencent.qqmusic.login.manager.QQLoginManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusic.login.user.LoginInfo;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.account.AccountManager;
import com.tencent.qqmusicpad.business.account.UserAccount;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * The pad screens' view of the login (container slot 36): the app's login manager
 * ({@link com.tencent.qqmusic.login.manager.UserManager}), its user and its listeners under the
 * pad's names, and the pad's password login
 * ({@link com.tencent.qqmusicpad.business.user.AccountManager}): the password (or the verify code)
 * is checked by the wlogin helper, and the app's login manager then signs the account in with the
 * tickets it got.
 */
public class UserManager implements AccountManager, com.tencent.qqmusicpad.business.user.AccountManager {

    public static final int SLOT = 36;

    private final Context context;
    /**
     * Maps each pad listener to the adapter registered for it with the login manager, giving one
     * adapter per listener. Every access synchronizes on the map itself.
     */
    private final HashMap<LoginListener, UserManagerListener> listeners = new HashMap<LoginListener, UserManagerListener>();
    /** The tickets the app's login manager asks for (as its own passwordless login). */
    private static final int SIG_MAP = 266944;
    /** The wlogin result that asks for a verify code. */
    private static final int RET_NEED_VERIFY_CODE = 2;
    /**
     * Covers the pad's own password job, which runs before the login manager is asked to log in at
     * all.
     */
    private volatile boolean loggingIn;
    /**
     * Holds the picture wlogin returned when it asked for a verify code, and null otherwise;
     * needVerifyCode tests exactly that. Each login attempt overwrites it.
     */
    private volatile byte[] verifyCodeImage;

    private UserManager(Context context) {
        this.context = context;
    }

    public static void programStart(Context context) {
        // The application context outlives any activity the caller passed in; the caller's context
        // is used only when that is null.
        AppContainer.setInstance(new UserManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context), SLOT);
    }

    /**
     * Looked up on every call instead of being kept in a field.
     */
    private com.tencent.qqmusic.login.manager.UserManager login() {
        return com.tencent.qqmusic.login.manager.UserManager.Companion.getInstance(context);
    }

    /** A uin as a number; 0 when it is none. */
    public static long parseUin(String uin) {
        return AccountManager.parseUin(uin);
    }

    /** The account's uin as a number. */
    public static long toUin(String account) {
        return parseUin(account);
    }

    public void addLoginListener(final LoginListener listener) {
        if (listener == null) {
            return;
        }
        UserManagerListener adapter;
        // The containment check and the put happen under one lock, so two threads adding the same
        // listener cannot both register adapters. The login manager itself is called after the
        // lock is released.
        synchronized (listeners) {
            if (listeners.containsKey(listener)) {
                return;
            }
            adapter = new UserManagerListener() {
                @Override
                public void onloginOK(Boolean isFirstLogin, String from) {
                    listener.onloginOK();
                }

                @Override
                public void onloginFail(int ret, String msg, String from) {
                    listener.onloginFail(ret, msg);
                }

                // LoginListener has no cancel callback, so a cancel is dropped.
                @Override
                public void onLoginCancel() {
                }

                @Override
                public void onLogout() {
                    listener.onLogout();
                }

                @Override
                public void onRefreshUserinfo(int ret, String msg) {
                    listener.onRefreshUserinfo(ret, msg);
                }

                @Override
                public void onUpdate(int id, int state) {
                    listener.onUpdate(id, state);
                }
            };
            listeners.put(listener, adapter);
        }
        login().addListener(adapter);
    }

    public void addListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public void removeListener(LoginListener listener) {
        UserManagerListener adapter;
        synchronized (listeners) {
            // An unknown or null listener yields null, and the login manager is then left
            // untouched.
            adapter = listeners.remove(listener);
        }
        if (adapter != null) {
            login().delListener(adapter);
        }
    }

    public void removeUpdateListener(LoginListener listener) {
        removeListener(listener);
    }

    @Override
    public void removeLoginListener(LoginListener listener) {
        removeListener(listener);
    }

    @Override
    public boolean isLoggingIn() {
        int state = login().getLoginState();
        return loggingIn || state == 4 || state == 99;
    }

    @Override
    public void login(final LoginRequest request) {
        // Set before the job is submitted, so isLoggingIn is already true when this returns.
        loggingIn = true;
        PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                WtloginHelper helper = getWtloginHelper();
                WUserSigInfo sigInfo = new WUserSigInfo();
                // LoginRequest turns a null code into "", so an empty code means none. A typed
                // code (for example "abcd") is checked as the picture answer; without one, the
                // password is sent.
                int ret = request.getVerifyCode().length() > 0
                        ? helper.CheckPictureAndGetSt(request.getUin(),
                                request.getVerifyCode().getBytes(StandardCharsets.UTF_8), sigInfo, SIG_MAP)
                        : helper.GetStWithPasswd(request.getUin(), LoginConfig.Companion.getMAppid(),
                                request.getPassword(), sigInfo, SIG_MAP);
                // Cleared on every other result, so needVerifyCode turns false after a success or
                // a different failure.
                verifyCodeImage = ret == RET_NEED_VERIFY_CODE ? helper.GetPictureData(request.getUin()) : null;
                loggingIn = false;
                // Only the failure branch calls the pad listeners directly, passing the wlogin
                // result as the error code and an empty message.
                if (ret == 0) {
                    login().login(new LoginInfo(request.getUin(), ""));
                } else {
                    // Iterates a copy taken under the lock, so a listener may remove itself during
                    // its callback.
                    for (LoginListener listener : listeners()) {
                        listener.onloginFail(ret, "");
                    }
                }
                return null;
            }
        });
    }

    @Override
    public WtloginHelper getWtloginHelper() {
        return QQLoginManager.Companion.getInstance(context).getHelper();
    }

    @Override
    public boolean needVerifyCode() {
        return verifyCodeImage != null;
    }

    @Override
    public byte[] getVerifyCodeImage() {
        return verifyCodeImage;
    }

    @Override
    public void refreshVerifyCode(String uin) {
        // Replaces the picture, so the next getVerifyCodeImage returns the new one.
        verifyCodeImage = getWtloginHelper().GetPictureData(uin);
    }

    private List<LoginListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<LoginListener>(listeners.keySet());
        }
    }

    public boolean isLoggedIn() {
        return login().getUser() != null;
    }

    /** The logged-in user's uin; null when nobody is logged in. */
    public String getUin() {
        // The music uin is returned only while a user is present; getLastUin reads it without that
        // check.
        return isLoggedIn() ? login().getMusicUin() : null;
    }

    public String getAccount() {
        return getUin();
    }

    /** The uin of the last login, which the login manager keeps after it lapses; null when none. */
    public String getLastUin() {
        String uin = login().getMusicUin();
        // Empty and "0" both count as none: "0" gives null, "12345" gives "12345".
        return uin == null || uin.length() == 0 || "0".equals(uin) ? null : uin;
    }

    /**
     * The uin is read from the login manager each time, so nothing is kept here to bring up to
     * date.
     */
    public void updateUin(String uin) {
    }

    public UserInfo getLoginUser() {
        LocalUser user = login().getUser();
        return user == null ? null : new UserInfo(user);
    }

    public UserInfo getCurrentUser() {
        return getLoginUser();
    }

    /** The logged-in user when the uin is theirs, else null. */
    public UserInfo getUserInfo(long uin) {
        String current = getUin();
        // Only the logged-in user is known here. When logged in as "123", uin 123 returns the
        // user, while uin 456, or nobody logged in, returns null.
        return current != null && parseUin(current) == uin ? getLoginUser() : null;
    }

    public UserInfo getUserInfo(String uin) {
        return getUserInfo(parseUin(uin));
    }

    public UserInfo getUserInfoByUin(long uin) {
        return getUserInfo(uin);
    }

    public UserInfo getUser(long uin) {
        return getUserInfo(uin);
    }

    @Override
    public UserAccount getUserAccount(String uin) {
        String current = getUin();
        LocalUser user = login().getUser();
        // Same rule as getUserInfo, except that the user object is read once and also checked for
        // null.
        return user != null && current != null && parseUin(current) == parseUin(uin) ? new UserAccount(user) : null;
    }

    @Override
    public String getCurrentUin() {
        return getUin();
    }

    @Override
    public String getFallbackUin() {
        return getLastUin();
    }
}

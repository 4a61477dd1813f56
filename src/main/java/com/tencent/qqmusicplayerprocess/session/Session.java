package com.tencent.qqmusicplayerprocess.session;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager;
import com.tencent.qqmusiccar.business.session.SessionHelper;
import com.tencent.qqmusicplayerprocess.network.util.DeviceInfoHelper;

/**
 * The player process's session data: the uuid sent with requests and the id of this device.
 */
public class Session {
    public String getUuid() {
        return DeviceInfoHelper.INSTANCE.getUUID();
    }

    public String getDeviceUuid() {
        return DeviceInfoManager.INSTANCE.getDeviceId();
    }

    /** The id of the app's current session, null while there is none. */
    public String getSessionId() {
        com.tencent.qqmusiccar.business.session.Session current = SessionHelper.getCurrentSession();
        return current != null ? current.getSid() : null;
    }

    /** The uid of the app's user; "UnknownUserId" while nobody is logged in. */
    public String getUid() {
        return SessionHelper.getUid();
    }

    /** The open udid the app's session carries (the device id without a session). */
    public String getOpenUdid() {
        return SessionHelper.getOpenUdid();
    }

    /** The update type the server gave the app's session ("2": an upgrade is forced), null without a session. */
    public String getUpgradeFlag() {
        com.tencent.qqmusiccar.business.session.Session current = SessionHelper.getCurrentSession();
        return current != null ? current.getUpdateType() : null;
    }

    /** The advert flag of the app's session (0: no ads); 1 without a session. */
    public int getUseAdvert() {
        com.tencent.qqmusiccar.business.session.Session current = SessionHelper.getCurrentSession();
        return current != null ? current.getAdvertFlag() : 1;
    }

    /** The signed-in user's uin ("0" while nobody is signed in). */
    public String getUin() {
        return UserManager.Companion.getInstance(UtilContext.getApp()).getMusicUin();
    }

    /** The signed-in user's key (the auth token), null while nobody is signed in. */
    public String getKey() {
        LocalUser user = UserManager.Companion.getInstance(UtilContext.getApp()).getUser();
        return user != null ? user.getAuthToken() : null;
    }

    /** The pad's page addresses (album, song list, topic) that its page shares are built on. */
    private final com.tencent.qqmusicpad.business.session.Session pageUrls =
            new com.tencent.qqmusicpad.business.session.Session();

    public String getAlbumShareUrl(long albumId) {
        return pageUrls.getAlbumShareUrl(albumId);
    }

    public String getFolderShareUrl(long folderId) {
        return pageUrls.getFolderShareUrl(folderId);
    }

    public String getThemeShareUrl(long themeId) {
        return pageUrls.getThemeShareUrl(themeId);
    }
}

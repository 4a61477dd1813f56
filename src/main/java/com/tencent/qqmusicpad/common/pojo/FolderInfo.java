/*
 * Serializable, cloneable record of one song folder: owner uin, local id and disstId, directory
 * and variable or constant type, name, nickname, cover, counts and offline and auto-download
 * state. Ownership is checked two ways: isOwnQq compares the uin with a stored user QQ, while
 * isOwnMusicUin and the nickname fallback query the current login through UserManager. equals
 * first requires the same uin and directory type, then matches by id, disstId, or position plus
 * name. clone makes a field-for-field copy, which is independent because every field is a
 * primitive or an immutable String.
 */
package com.tencent.qqmusicpad.common.pojo;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusicpad.MusicApplication;

import java.io.Serializable;

public class FolderInfo implements Serializable, Cloneable {
    /**
     * Values for mDirType, which defaults to DIR_TYPE_LOCAL.
     */
    public static final int DIR_TYPE_CLOUD_COLLECTION = 2;
    public static final int DIR_TYPE_CLOUD_DELETED = 10;
    public static final int DIR_TYPE_CLOUD_USERSELF = 1;
    public static final int DIR_TYPE_LOCAL = -1;
    private static final String TAG = "FolderInfo";
    public static final int FOLDER_AUTO_DOWNLOAD_OFF = 0;
    public static final int FOLDER_AUTO_DOWNLOAD_ON = 1;
    public static final int FOLDER_FLAG_ADD = 1;
    public static final int FOLDER_FLAG_NOMAL = 0;
    public static final int FOLDER_OFFLINESTATE_DOWNLOADING = 2;
    public static final int FOLDER_OFFLINESTATE_FINISH = 3;
    public static final int FOLDER_OFFLINESTATE_NEED = 1;
    public static final int FOLDER_OFFLINESTATE_NULL = 0;
    public static final int TYPE_CONSTANT = 100;
    public static final int TYPE_VARIABLE = 101;
    private static final long serialVersionUID = 1242855438959426794L;
    private int autodownstate;
    private long crtv = 0L;
    private int count;
    private long id;
    private boolean isOnline = false;
    private int mDirType = -1;
    /**
     * equals treats -1 specially: two folders that both have disstId -1 are equal only when their
     * ids also match.
     */
    private long mDisstId = -1L;
    private boolean mIsShow = true;
    private int mListennum;
    private String mNickName = "";
    private String mPicUrl = "";
    private int mType = 101;
    /**
     * Stays -1 until setUserQq is called; isOwnQq compares uin against it.
     */
    private long mUserQq = -1L;
    private String name;
    private int offlinenmu;
    private int order;
    private long postion;
    private int tips = 0;
    private long timeTag;
    private long uin;
    private int update;

    public int getListenNum() {
        return this.mListennum;
    }

    public void setListenNum(int listennum) {
        this.mListennum = listennum;
    }

    /**
     * Copies only name, count and offline count and leaves the identity fields alone; a null
     * source changes nothing and returns false.
     */
    public boolean copyBasicInfo(FolderInfo folderInfo) {
        if (folderInfo != null) {
            this.name = folderInfo.name;
            this.count = folderInfo.count;
            this.offlinenmu = folderInfo.offlinenmu;
            return true;
        }
        return false;
    }

    public void setOnline(boolean isonline) {
        this.isOnline = isonline;
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    public void setOfflineNum(int offlinenum) {
        this.offlinenmu = offlinenum;
    }

    public int getOfflineNum() {
        return this.offlinenmu;
    }

    public void setPosition(long position) {
        this.postion = position;
    }

    public long getPosition() {
        return this.postion;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return this.mType;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeTag(long ts) {
        this.timeTag = ts;
    }

    public void setCrtv(long crtv) {
        this.crtv = crtv;
    }

    public long getCrtv() {
        return this.crtv;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public int getTips() {
        return this.tips;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setAutoDownloadState(int state) {
        this.autodownstate = state;
    }

    public long getUin() {
        return this.uin;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public long getTimeTag() {
        return this.timeTag;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * A negative stored value reads as 0, so an update of -3 returns 0 while 4 returns 4.
     */
    public int getUpdate() {
        if (this.update < 0) {
            return 0;
        }
        return this.update;
    }

    public boolean isAutoDownload() {
        // FOLDER_FLAG_NOMAL + FOLDER_AUTO_DOWNLOAD_ON is 0 + 1 = 1, so only state 1 counts as on.
        return this.autodownstate == FOLDER_FLAG_NOMAL + FOLDER_AUTO_DOWNLOAD_ON;
    }

    public void setDirType(int type) {
        this.mDirType = type;
    }

    public int getDirType() {
        return this.mDirType;
    }

    public boolean isOwnQq() {
        // A uin of zero or less never counts as own, so a uin of 0 with mUserQq 0 still gives
        // false.
        if (this.uin <= 0L) {
            return false;
        }
        return this.uin == this.mUserQq;
    }

    public boolean isOwnMusicUin() {
        // Asks UserManager for the logged-in music uin on every call; a uin string of length 0 or
        // 1 never matches, and otherwise the parsed number must equal this folder's uin.
        return (UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin().length() > 1) && (Long.valueOf(UserManager.Companion.getInstance(MusicApplication.getContext()).getMusicUin()).longValue() == this.uin);
    }

    public void setDisstId(long disstId) {
        this.mDisstId = disstId;
    }

    public long getDisstId() {
        return this.mDisstId;
    }

    @Override
    public Object clone() {
        FolderInfo obj = null;
        try {
            // Object.clone copies every field; since the class implements Cloneable, the catch is
            // never reached and null is never returned.
            FolderInfo info = (FolderInfo) super.clone();
            obj = info;
        } catch (CloneNotSupportedException e) {
            MLog.e(TAG, e);
        }
        return obj;
    }

    public void setUserQq(long userQq) {
        this.mUserQq = userQq;
    }

    public long getUserQq() {
        return this.mUserQq;
    }

    public void setNickName(String nickName) {
        // Null is ignored and the previous nickname is kept, which starts as the empty string.
        if (nickName != null) {
            this.mNickName = nickName;
        }
    }

    public String getNickName() {
        // Falls back to the current user's nickname only when none is stored and isOwnQq is true;
        // if the user or that nickname is null, the stored value is returned.
        if (TextUtils.isEmpty(this.mNickName) && isOwnQq()) {
            LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
            if ((user != null) && (user.getNickname() != null)) {
                return user.getNickname();
            }
        }
        return this.mNickName;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public String getPicUrl() {
        return this.mPicUrl;
    }

    public boolean isShow() {
        return this.mIsShow;
    }

    public void setShow(boolean isShow) {
        this.mIsShow = isShow;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or one that is not a FolderInfo throws inside the try and is caught, so
        // the result is false.
        try {
            FolderInfo info = (FolderInfo) o;
            if ((getUin() != info.getUin()) || (getDirType() != info.getDirType())) {
                return false;
            }
            // Equal when both are own folders with the same id, or when the disstIds match and are
            // either set or backed by equal ids; for example, disstId 7 on both matches whatever
            // the ids, while disstId -1 on both needs equal ids.
            if (((isOwnQq()) && (info.isOwnQq()) && (getId() == info.getId())) ||
                    ((getDisstId() == info.getDisstId()) && ((getDisstId() != -1L) || (getId() == info.getId())))) {
                return true;
            }

            // As a last test, two own folders at the same position with the same non-null name are
            // equal.
            if ((isOwnQq()) && (info.isOwnQq()) && (getPosition() == info.getPosition()) && (this.name != null) && (this.name.equals(info.name))) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    public FolderInfo self() {
        return this;
    }
}

/*
 * Holds one account's profile, credentials and membership state as mutable fields behind getters
 * and setters, in an abstract class meant to be subclassed. The constructor seeds the login name
 * and uin from the same string and sets -1 or empty-string defaults for the payment, button and
 * play-count fields. Most membership flags are stored as ints and read back as booleans that are
 * true only for the value 1. A few getters derive values, such as getMaxSongNum falling back to a
 * tier-based limit. Token and key fields for QQ, WeChat and music-account logins sit side by side,
 * and the class does not tie them to mUserType.
 */
package com.tencent.qqmusic.login.user;

import com.tencent.qqmusic.login.business.RLog;

import java.util.Map;

public abstract class NewUser {
    /**
     * Codes for mUserType passed to the constructor; the class stores whatever int it is given
     * without checking it against these.
     */
    public static final int User_TYPE_NULL = 0;
    public static final int User_TYPE_QQ = 1;
    public static final int User_TYPE_WX = 2;
    private String A8 = null;
    /**
     * green and isSVip are 0/1 flags: isGreen, isSuperGreen, isGreenUser and isVip compare them
     * with 1, so any other value reads as false.
     */
    private int green = 0;
    private int inHQExperienceTime = 0;
    private int isSVip = 0;
    private String mAuthToken = null;
    private int mAutoDownloadState;
    private int mBtnFlag;
    private String mBtnMsg;
    private String mBtnUrl;
    private int mCanDownload128;
    private int mCanDownload320;
    private int mCanDownloadSoSo;
    private String mCopyLimitMsg;
    /**
     * mExpireDate, mImageUrl and nickname start as empty strings, so their getters return ""
     * rather than null before any setter runs; setNickname and setExpireDate still store null if
     * given it.
     */
    private String mExpireDate = "";
    private String mImageUrl = "";
    private int mIsYearVip = 0;
    private int mLatestPlaynum;
    private int mLevel = 0;
    public String mLoginName;
    private String mMusicEncryptUin;
    private int mNextLevel = 0;
    /**
     * Per-key byte values from setPSKey; it stays null until then, and getPSKey reports that as
     * null.
     */
    private Map<String, byte[]> mPSKey = null;
    private int mPayWay;
    private String mPayDetail;
    private String mQQuin;
    private String mSkey;
    private String mSongListLimitMsg;
    private String mSongListLimitUrl;
    private int mStar = 0;
    private int mUpgradeDays = 0;
    private float mUpgradePercent = 0.0f;
    public int mUserType;
    private String mVendor;
    private String mVipIcon;
    private int mViplatestPlaynum;
    private String mWXMusicId;
    private String mWXOpenId;
    private String mWXRefreshToken;
    private int mYearStar = 0;
    /**
     * Returned as-is by getMaxFolderNum, so 200 is the limit until setMaxFolderNum changes it;
     * maxsongnum instead uses 0 or less to mean not set (see getMaxSongNum).
     */
    private int maxfoldernum = 200;
    private int maxsongnum = 0;
    private String nickname = "";
    private String send;
    private String signature = null;
    private String sstart;
    private int star;
    private String starend;
    private String starstart;
    /**
     * Separate from isSVip: getSvip returns this raw value (-1 from the constructor), while
     * isSuperGreen reads isSVip, which setSuperGreen sets.
     */
    private int svip;
    private int yearflag;
    private int ystar;
    private String ystarend;
    private String ystarstart;

    /**
     * True only when the stored value is exactly 1; for example setYearVip(2) makes this false.
     */
    public boolean getYearVip() {
        return this.mIsYearVip == 1;
    }

    public void setYearVip(int i) {
        this.mIsYearVip = i;
    }

    public int getUserType() {
        return this.mUserType;
    }

    public void setmUserType(int i) {
        this.mUserType = i;
    }

    /**
     * str becomes both the login name and the current uin; setCurrQQ later changes only the uin,
     * so getUin and getCurrQQ follow it while mLoginName keeps the original. Fields set here to -1
     * or an empty string start in a not-received state rather than Java's 0 or null defaults.
     */
    public NewUser(String str, int i) {
        this.mLoginName = str;
        this.mQQuin = str;
        this.mUserType = i;
        this.mPayWay = -1;
        this.mPayDetail = "";
        this.mVendor = "";
        this.mVipIcon = "";
        this.mBtnFlag = -1;
        this.mBtnUrl = "";
        this.mBtnMsg = "";
        this.mLatestPlaynum = -1;
        this.mViplatestPlaynum = -1;
        this.svip = -1;
        this.mAutoDownloadState = 0;
        this.mCanDownloadSoSo = 0;
        this.mCanDownload128 = 0;
        this.mCanDownload320 = 0;
        this.mSongListLimitMsg = "";
        this.mCopyLimitMsg = "";
    }

    /**
     * A positive stored limit wins; otherwise the limit comes from the green flag alone. For
     * example, maxsongnum 0 with green 1 gives 20000, with green 0 gives 1000, and after
     * setMaxSongNum(500) the result is 500 either way; the super-green flag does not enter.
     */
    public int getMaxSongNum() {
        int maxsongnum = this.maxsongnum;
        if (maxsongnum > 0) {
            return maxsongnum;
        }
        return !isGreen() ? 1000 : 20000;
    }

    public String getMusicEncryptUin() {
        return this.mMusicEncryptUin;
    }

    public void setMusicEncryptUin(String str) {
        this.mMusicEncryptUin = str;
    }

    public String getCurrQQ() {
        return this.mQQuin;
    }

    public void setCurrQQ(String str) {
        this.mQQuin = str;
    }

    /**
     * Returns null when no map has been set; otherwise it decodes the stored bytes with the
     * platform default charset, so the key must be present in the map.
     */
    public String getPSKey(String str) {
        if (this.mPSKey == null) {
            return null;
        }
        return new String(this.mPSKey.get(str));
    }

    /**
     * Null is stored as an empty string, so getImageUrl never returns null.
     */
    public void setImageUrl(String str) {
        this.mImageUrl = str;
        if (this.mImageUrl == null) {
            this.mImageUrl = "";
        }
    }

    /**
     * Keeps the given map itself, so later changes made by the caller show through getPSKey; the
     * map must be non-null because its keys are iterated. Only key names are logged, never the
     * byte values.
     */
    public void setPSKey(Map<String, byte[]> map) {
        this.mPSKey = map;
        for (String str : map.keySet()) {
            RLog.Companion.d("pskey", "[onLoginSDKSuccess] pskey:" + str);
        }
    }

    public void setAuthToken(String str) {
        this.mAuthToken = str;
    }

    public String getAuthToken() {
        return this.mAuthToken;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public void setA8(String str) {
        this.A8 = str;
    }

    public String getA8() {
        return this.A8;
    }

    public int getYstar() {
        return this.ystar;
    }

    public void setYstar(int i) {
        this.ystar = i;
    }

    public String getYstarstart() {
        return this.ystarstart;
    }

    public void setYstarstart(String str) {
        this.ystarstart = str;
    }

    public String getYstarend() {
        return this.ystarend;
    }

    public void setYstarend(String str) {
        this.ystarend = str;
    }

    /**
     * mYearStar is a 0/1 flag separate from ystar; only 1 reads as true.
     */
    public boolean isYearStar() {
        return this.mYearStar == 1;
    }

    public void setYearStar(int i) {
        this.mYearStar = i;
    }

    public int getStar() {
        return this.star;
    }

    public void setStar(int i) {
        this.star = i;
    }

    public String getSstart() {
        return this.sstart;
    }

    public void setSstart(String str) {
        this.sstart = str;
    }

    public String getStarstart() {
        return this.starstart;
    }

    public void setStarstart(String str) {
        this.starstart = str;
    }

    public String getStarend() {
        return this.starend;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public void setStarend(String str) {
        this.starend = str;
    }

    public void setGreen(int i) {
        this.green = i;
    }

    public void setSuperGreen(int i) {
        this.isSVip = i;
    }

    public void setSvip(int i) {
        this.svip = i;
    }

    /** Music account id of the session and its refresh key and access/refresh tokens. */
    private String musicUin;
    private String refreshKey;
    private String accessToken;
    private String refreshToken;

    public String getMusicUin() {
        return musicUin;
    }

    public void setMusicUin(String musicUin) {
        this.musicUin = musicUin;
    }

    public String getRefreshKey() {
        return refreshKey;
    }

    public void setRefreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** QQ connect login: the user's QQ openid, access token and its expiry (ms, 0 = unknown). */
    private String qqOpenId;
    private String qqAccessToken;
    private long qqAccessTokenExpiredAt;

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getQqAccessToken() {
        return qqAccessToken;
    }

    public void setQqAccessToken(String qqAccessToken) {
        this.qqAccessToken = qqAccessToken;
    }

    public long getQqAccessTokenExpiredAt() {
        return qqAccessTokenExpiredAt;
    }

    public void setQqAccessTokenExpiredAt(long qqAccessTokenExpiredAt) {
        this.qqAccessTokenExpiredAt = qqAccessTokenExpiredAt;
    }

    /** The account's uin: the account id this user was created with (see getCurrQQ). */
    public String getUin() {
        return mQQuin;
    }

    public void setHQExperience(int i) {
        this.inHQExperienceTime = i;
    }

    /**
     * True when the stored value is 0, which is the field default, and false for any other value
     * passed to setHQExperience.
     */
    public boolean inHQExperienceTime() {
        return this.inHQExperienceTime == 0;
    }

    public boolean isGreen() {
        return this.green == 1;
    }

    public boolean isSuperGreen() {
        return this.isSVip == 1;
    }

    /**
     * Same condition as isVip: either the green flag or the super-green flag equals 1.
     */
    public boolean isGreenUser() {
        return this.isSVip == 1 || this.green == 1;
    }

    /**
     * Reads the star value from setStar and is true only for 1; isYearStar uses the separate
     * mYearStar field instead.
     */
    public boolean isStar() {
        return this.star == 1;
    }

    public boolean isVip() {
        return this.isSVip == 1 || this.green == 1;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String str) {
        this.signature = str;
    }

    public void setSend(String str) {
        this.send = str;
    }

    public String getSend() {
        return this.send;
    }

    /**
     * Values of 0 or below make getMaxSongNum fall back to its green-based default.
     */
    public void setMaxSongNum(int i) {
        this.maxsongnum = i;
    }

    public void setMaxFolderNum(int i) {
        this.maxfoldernum = i;
    }

    public int getGreen() {
        return this.green;
    }

    /**
     * Raw value from setSvip, -1 until it is set; isSuperGreen does not read it.
     */
    public int getSvip() {
        return this.svip;
    }

    public void setPayWay(int i) {
        this.mPayWay = i;
    }

    public int getPayWay() {
        return this.mPayWay;
    }

    public void setPayDetail(String str) {
        this.mPayDetail = str;
    }

    public String getPayDetail() {
        return this.mPayDetail;
    }

    public String getVendor() {
        return this.mVendor;
    }

    public void setVendor(String str) {
        this.mVendor = str;
    }

    public String getVipIcon() {
        return this.mVipIcon;
    }

    public void setVipIcon(String str) {
        this.mVipIcon = str;
    }

    public void setBtnFlag(int i) {
        this.mBtnFlag = i;
    }

    public int getBtnFlag() {
        return this.mBtnFlag;
    }

    public String getBtnUrl() {
        return this.mBtnUrl;
    }

    public void setBtnUrl(String str) {
        this.mBtnUrl = str;
    }

    public String getBtnMsg() {
        return this.mBtnMsg;
    }

    public void setBtnMsg(String str) {
        this.mBtnMsg = str;
    }

    public int getLatestPlayNum() {
        return this.mLatestPlaynum;
    }

    public void setLatestPlayNum(int i) {
    }

    public int getVipLastPlayNum() {
        return this.mViplatestPlaynum;
    }

    public void setVipLatesPlayNum(int i) {
    }

    public void setAutoDownloadState(int i) {
    }

    public int getAutoDownloadState() {
        return this.mAutoDownloadState;
    }

    public void setSoSoDownloadFlag(int i) {
    }

    public void setDownload128Flag(int i) {
    }

    public void setDownload320Flag(int i) {
    }

    public int getMaxFolderNum() {
        return this.maxfoldernum;
    }

    public int getLevel() {
        return this.mLevel;
    }

    public void setLevel(int i) {
        this.mLevel = i;
    }

    public int getNextLevel() {
        return this.mNextLevel;
    }

    public void setNextLevel(int i) {
        this.mNextLevel = i;
    }

    public int getUpgradeDays() {
        return this.mUpgradeDays;
    }

    public void setUpgradeDays(int i) {
        this.mUpgradeDays = i;
    }

    public float getUpgradePercent() {
        return this.mUpgradePercent;
    }

    /**
     * Unboxes its argument, so the caller must pass a non-null Float.
     */
    public void setUpgradePercent(Float f) {
        this.mUpgradePercent = f.floatValue();
    }

    public String getSongLimitMsg() {
        return this.mSongListLimitMsg;
    }

    public void setSongLimitMsg(String str) {
        this.mSongListLimitMsg = str;
    }

    public String getSongLimitUrl() {
        return this.mSongListLimitUrl;
    }

    public void setSongLimitUrl(String str) {
        this.mSongListLimitUrl = str;
    }

    public String getCopyRightLimitMsg() {
        return this.mCopyLimitMsg;
    }

    public String getExpireDate() {
        return this.mExpireDate;
    }

    public void setExpireDate(String str) {
        this.mExpireDate = str;
    }

    public String getSkey() {
        return this.mSkey;
    }

    public void setSkey(String str) {
        this.mSkey = str;
    }

    public String getWXOpenId() {
        return this.mWXOpenId;
    }

    public void setWXOpenId(String str) {
        this.mWXOpenId = str;
    }

    public String getWXRefreshToken() {
        return this.mWXRefreshToken;
    }

    public void setWXRefreshToken(String str) {
        this.mWXRefreshToken = str;
    }

    public String getWxMusicId() {
        return this.mWXMusicId;
    }

    public void setWxMusicId(String str) {
        this.mWXMusicId = str;
    }
}

/*
 * Keeps one account's state in memory: identity (mMusicUin, mMusicEncryptUin, user type),
 * credentials (open ids, access, refresh and auth tokens, skey, a domain-to-bytes pskey map),
 * membership flags and their date strings, level progress, playback-quality permissions, alert ids
 * and sound-effect quotas. Nearly all members are getter/setter pairs over private or package
 * fields with no validation. A few derived answers (isVipUser, isNormalUser, canPlaySqAbove,
 * getUinIfNoEncryptUin, getMusicEncryptUin) call other accessors, so one call can pass through
 * several hook checks and an inner hook can change an outer answer. Every field other than the uin
 * and user type stays at its initializer until a setter or same-package code writes it.
 */
package com.tencent.qqmusiccar.login.user;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.view.hybrid.webview.refactory.PSKeyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Every accessor first offers the call to the SwordProxy hook when its switch bit is set
// and uses the proxied result if the hook supports it.
public abstract class NewUser implements IUserRight {
    /**
     * User type codes; the constructor stores whatever int it is given without checking it against
     * these three values, and getUserType hands it back unchanged, so other values can reach
     * callers.
     */
    public static final int User_TYPE_OPEN_SDK_QQ = 3;
    public static final int User_TYPE_QQ = 1;
    public static final int User_TYPE_WX = 2;
    /**
     * Log tag for setAuthToken, setRefreshKey, setSkey, setPSKey and setOverseaBlock; its text is
     * not the class name, so log searches must use this string.
     */
    private static final String TAG = "BaseUser";
    /**
     * Public and non-final, so code can assign it directly and skip the hook check that
     * setMusicUin, setCurrQQ and setWxMusicId make; those three setters and getUin, getCurrQQ and
     * getWxMusicId all share this one field.
     */
    public String mMusicUin;
    /**
     * Written only by the constructor; no setter exists in this class, so the type fixed at
     * construction stays for the object's life.
     */
    private int mUserType;
    /**
     * Starts null; setAuthToken logs only whether the new value is empty, never its text.
     */
    private String mAuthToken = null;
    private String mAccessToken;
    private String mQQOpenId;
    private String mQQAccessToken;

    /**
     * Stored as a raw long with no unit conversion; reads 0 until setQQAccessTokenExpiredAt runs.
     */
    private long mQQAccessTokenExpiredAt;
    private String mWXOpenId;
    /**
     * Shared by setRefreshToken and the deprecated setWXRefreshToken, so the last of the two
     * writes wins and both getRefreshToken and getWXRefreshToken read the same value.
     */
    private String mRefreshToken;
    /**
     * Independent of mRefreshToken; setting one does not touch the other.
     */
    private String mRefreshKey;
    private String mExpireDate;
    /**
     * Null until setSkey; setSkey logs only whether the value is empty.
     */
    private String mSKey = null;
    /**
     * Holds the exact map reference passed to setPSKey, not a copy, so later changes the caller
     * makes to that map show through getAllPSKey and getPSKey.
     */
    private Map<String, byte[]> mPSKey = null;

    private String nickname = null;
    /**
     * Starts as "" and setImageUrl turns null into "", so on the plain path getImageUrl does not
     * return null.
     */
    private String mImageUrl = "";

    private String mPendantDynamicUrl;
    private String mPendantStaticUrl;

    /**
     * Int flags where only the value 1 counts as set: isGreenUser, isNormalGreen and isSuperGreen
     * compare with 1, so a stored 2 reads as false.
     */
    private int green = 0;
    private int isSVip = 0;
    /**
     * A separate flag from isSVip: isSuperVip drives getSuperVip and isSuperVip(), while isSVip
     * drives getSvip, getSuperGreen and isSuperGreen.
     */
    private int isSuperVip = 0;
    /**
     * SVipStart and SVipEnd start as "" while superVipStart and superVipEnd start null; the two
     * pairs are distinct fields with distinct setters and never copy into each other.
     */
    private String SVipStart = "";
    private String SVipEnd = "";
    /**
     * mYearFfb, mYearStar, mStar, mGrayUin, mLongTrackVip, mLongTrackTempVip, mSongTiyan and
     * mAdSigned are int flags whose boolean readers compare with 1, so 0, 2 or -1 all read as
     * false.
     */
    private int mYearFfb = 0;
    private int mYearStar = 0;
    private int mStar = 0;
    private int mGrayUin = 0;
    /**
     * Has no initializer, so it is 0 and getYearVip answers false until setYearVip stores 1.
     */
    private int mIsYearVip;
    private int mLongTrackVip = 0;
    private int mLongTrackTempVip = 0;
    private int mSongTiyan = 0;
    private int mAdSigned = 0;
    private String mPurchaseCode = "";
    /**
     * mEight and mTwelve decide isFFBUser; the four start and end strings below are stored beside
     * them but no method here reads them when deciding membership.
     */
    private boolean mEight = false;
    private boolean mTwelve = false;
    private String mEightStart = "";
    private String mEightEnd = "";
    private String mTwelveStart = "";
    private String mTwelveEnd = "";
    /**
     * mNeedShowLimit and mLimitUrl are set independently; nothing here ties showing the limit to
     * having a url.
     */
    private boolean mNeedShowLimit = false;
    /**
     * mSongListLimitUrl and mSongListLimitMsg back setSongLimitUrl/getSongLimitUrl and
     * setSongLimitMsg/getSongLimitMsg, whose names drop the word List.
     */
    private String mSongListLimitUrl;
    private String mSongListLimitMsg;
    private int mUpgradeDays;
    /**
     * A primitive float; setUpgradePercent takes a boxed Float and unboxes it on assignment.
     */
    private float mUpgradePercent;
    private String mPayDetail;
    private int mPayWay;
    private String mVendor;
    private String mBtnUrl;
    private String mBtnMsg;

    /**
     * mLevel and mNextLevel are stored independently; nothing here checks that the next level is
     * above the current one.
     */
    private int mLevel;
    private int mNextLevel;
    private String mLimitUrl = null;
    /**
     * Logged on every plain-path write by setOverseaBlock.
     */
    private boolean overseaBlock = false;
    /**
     * The three quality permissions default to false, so canPlaySq, canPlayHires and
     * canPlaySqAbove answer false until the matching setters store true, unless a hook answers
     * first.
     */
    private boolean canNormalUserPlayHQ;
    private boolean canNormalUserPlaySQ;
    private boolean canNormalUserPlayHires;
    private boolean canImportFolder = false;
    /**
     * Returned by getEncryptUin; while it is null or empty, getUinIfNoEncryptUin falls back to
     * mMusicUin.
     */
    private String mMusicEncryptUin;
    /**
     * The int alert ids all start at -1 and have package access with getters only; no method in
     * this class assigns them, so -1 is what callers see until code in the same package writes
     * one.
     */
    int mLisHqNoWifiAlertId = -1;
    int mLisSqNoWifiAlertId = -1;
    int mLisHiresNoWifiAlertId = -1;
    int mLisDolbyNoWifiAlertId = -1;
    int mLis360RaNoWifiAlertId = -1;
    int mLisHqWifiAlertId = -1;
    int mLisSqWifiAlertId = -1;
    int mLisHiresWifiAlertId = -1;
    int mLisDolbyWifiAlertId = -1;
    int mLis360RaWifiAlertId = -1;
    int mDownloadSqAlertId = -1;
    int mDownloadHqAlertId = -1;
    int mDownloadHiresAlertId = -1;
    int mDownloadDolbyAlertId = -1;
    int mDownload360RaAlertId = -1;
    int mDownloadWhileListenPaySongAlertId = -1;
    int mSonglistMultiSelectSetBgMusicAlertId = -1;
    int mSonglistActionsheetSetBgMusicAlertId = -1;
    int mPlayerActionsheetSetBgMusicAlertId = -1;
    int mMvAdAlertId = -1;
    int mGdtAdAlertId = -1;
    int bubbleAlertId = -1;
    int lyricPosterAlertId = -1;
    int dtsAlertId = -1;
    int customAlertId = -1;
    /**
     * The only alert id kept as a nullable String rather than an int; null until setDtsPayAlertId.
     */
    private @Nullable String dtsPayAlertId;
    /**
     * Each sound effect has three ints: Left is read back unchanged, Used is a bit field where bit
     * 0 answers isXxxUsed and bit 1 answers isShowXxxUsed, and Rt is only tested for being greater
     * than zero.
     */
    private int excSoundLeft;
    private int excSoundUsed;
    private int excSoundRt;
    private int excSound2Left;
    private int excSound2Used;
    private int excSound2Rt;
    private int ra360SoundLeft;
    private int ra360SoundUsed;
    private int ra360SoundRt;
    private int dbySoundLeft;
    private int dbySoundUsed;
    private int dbySoundRt;
    /**
     * Filled only by setSuperVipEnd and setSuperVipStart; unrelated to isSuperVip.
     */
    private String superVipEnd;
    private String superVipStart;

    public boolean canNormalUserPlaySQ() {
        // The switch test reads one bit of one byte: (switches4[268] >> 3) & 1 is bit 3 of element
        // 268, so a stored 8 (binary 1000) enables the hook and a stored 7 (binary 0111) does not;
        // a non-null array must reach index 279 for the accessors here.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 3) & 1) > 0) {
            // Getters pass null as the argument and this as the receiver; the last value is this
            // accessor's id for the hook.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35748);
            if (proxyResult.isSupported) {
                // The hook's result is an Object cast to boolean, which unboxes a Boolean; a null
                // result would throw NullPointerException and any other type ClassCastException.
                return (boolean) proxyResult.result;
            }
        }
        // Plain path: the stored flag, false by default.
        return canNormalUserPlaySQ;
    }

    /**
     * Same shape as canNormalUserPlaySQ but tests bit 1 of element 268; answers from
     * canNormalUserPlayHQ, which canPlaySqAbove never consults.
     */
    public boolean canNormalUserPlayHQ() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35746);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return canNormalUserPlayHQ;
    }

    /**
     * Tests bit 5 of element 268; read by canPlayHires through the method rather than the field.
     */
    public boolean canNormalUserPlayHires() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35750);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return canNormalUserPlayHires;
    }

    /**
     * Delegates to canNormalUserPlayHires() instead of reading the field, so when this method's
     * own bit is off, a hook on the inner method can still decide the answer.
     */
    public boolean canPlayHires() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35822);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A second hook check may run here, inside canNormalUserPlayHires.
        return canNormalUserPlayHires();
    }

    /**
     * Like canPlayHires but for SQ; delegates to canNormalUserPlaySQ(), so one call can pass two
     * hook checks.
     */
    public boolean canPlaySq() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35821);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return canNormalUserPlaySQ();
    }

    /**
     * True when either SQ or Hires is allowed; HQ plays no part.
     */
    public boolean canPlaySqAbove() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35823);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Short-circuits: when canPlaySq() is true, canPlayHires() and its hook are not called;
        // e.g. SQ false and Hires true gives true, both false gives false.
        return canPlaySq() || canPlayHires();
    }

    /**
     * Kept as a boolean; setHasPaySongQuota turns its int argument into this flag, so the int
     * itself is not kept.
     */
    private boolean hasPaySongQuota;
    /**
     * Final lists created empty; no method in this class adds to them, and the getters hand out
     * these same list objects, so a caller that edits a returned list changes this user's state.
     */
    final List<Integer> mUserInfoIconIds = new ArrayList<>();
    final List<Integer> mUserInfoIconAids = new ArrayList<>();
    final List<String> mUserInfoIconUrls = new ArrayList<>();
    final List<String> mUserIconJumpUrls = new ArrayList<>();
    final List<Pair<Integer, Integer>> mUserInfoIconSizes = new ArrayList<>();
    /**
     * No setters here; both start as "" and are read back by getMyVipUrl and getBuyContext.
     */
    String mMyVipUrl = "";
    String mBuyContext = "";
    /**
     * mUserInfoExpire starts at -2 and mUserInfoScore at -1; their getters return them unchanged
     * and no setter exists in this class.
     */
    int mUserInfoExpire = -2;
    int mUserInfoScore = -1;

    /**
     * Backs getVipIcon/setVipIcon; separate from mImageUrl.
     */
    private String icon = "";
    /**
     * fPersonality and gender are plain ints stored raw with default 0; no method here checks
     * their range.
     */
    private int fPersonality = 0;
    private int gender = 0;
    /**
     * Reached only through the deprecated getPayLimitNum/setPayLimitNum pair.
     */
    private int payLimitNum = 0;


    /**
     * Stores only the uin and type, with no hook check; because the class is abstract this runs
     * only as part of a subclass constructor, and every other field keeps its initializer (tokens
     * null, image url "", flags 0 or false, alert ids -1).
     */
    public NewUser(String musicUin, int type) {
        this.mMusicUin = musicUin;
        this.mUserType = type;
    }

    /**
     * Deprecated alias of getUin with its own switch bit; both read mMusicUin, but a hook on
     * getUin does not answer here.
     */
    @Deprecated
    public String getCurrQQ() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35826);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mMusicUin;
    }

    /**
     * Returns mMusicUin as stored, which can be null if the constructor or a setter was given
     * null.
     */
    public String getUin() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[252] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35621);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Also reached from getUinIfNoEncryptUin when the encrypted uin is empty.
        return mMusicUin;
    }

    /**
     * Another deprecated reader of mMusicUin; the name suggests a separate id, but the code
     * returns the same field as getUin.
     */
    @Deprecated
    public String getWxMusicId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35828);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mMusicUin;
    }

    /**
     * Deprecated; delegates to getEncryptUin, so one call can run two hook checks, this method's
     * bit first and getEncryptUin's second.
     */
    @Deprecated
    public String getMusicEncryptUin() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[279]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35833);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return getEncryptUin();
    }

    /**
     * Null until setMusicEncryptUin; the plain path does no fallback, unlike getUinIfNoEncryptUin.
     */
    public String getEncryptUin() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[252] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35623);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mMusicEncryptUin;
    }

    /**
     * Prefers the encrypted uin and falls back to the plain uin.
     */
    public String getUinIfNoEncryptUin() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[252] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35624);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Goes through getEncryptUin rather than the field, so that method's hook can supply the
        // value.
        String encryptUin = getEncryptUin();
        // TextUtils.isEmpty treats null and "" alike; e.g. encrypted "" with uin "A" returns "A",
        // encrypted "B" returns "B".
        if (!TextUtils.isEmpty(encryptUin)) {
            return encryptUin;
        }
        // Falls back through getUin, which may itself be hooked or return null.
        return getUin();
    }

    /**
     * Null until setAuthToken runs.
     */
    public String getAuthToken() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35665);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mAuthToken;
    }

    /**
     * Independent of the QQ and WX token fields; null until setAccessToken.
     */
    public String getAccessToken() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35638);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mAccessToken;
    }

    /**
     * Paired with setQQOpenId; null until set.
     */
    public String getQQOpenId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35629);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mQQOpenId;
    }

    /**
     * Paired with setQQAccessToken; its expiry is kept separately in mQQAccessTokenExpiredAt and
     * nothing here compares the two.
     */
    public String getQQAccessToken() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35631);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mQQAccessToken;
    }

    /**
     * Returns the stored long without checking it against the current time.
     */
    public long getQQAccessTokenExpiredAt() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35633);
            if (proxyResult.isSupported) {
                // Casting the Object result to long needs a Long; an Integer from the hook would
                // throw ClassCastException.
                return (long) proxyResult.result;
            }
        }
        return mQQAccessTokenExpiredAt;
    }

    /**
     * Paired with setWXOpenId; null until set.
     */
    public String getWXOpenId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35634);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mWXOpenId;
    }

    /**
     * Reads the field also written by setWXRefreshToken.
     */
    public String getRefreshToken() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35636);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mRefreshToken;
    }

    /**
     * Deprecated twin of getRefreshToken; same field, different switch bit.
     */
    @Deprecated
    public String getWXRefreshToken() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35830);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mRefreshToken;
    }

    /**
     * Distinct from getRefreshToken; logs on write but not on read.
     */
    public String getRefreshKey() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35667);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mRefreshKey;
    }

    /**
     * Returned as the raw string stored by setExpireDate; nothing here parses it.
     */
    public String getExpireDate() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35648);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mExpireDate;
    }

    /**
     * Null until setSkey.
     */
    public String getSkey() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35654);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mSKey;
    }

    /**
     * Returns the stored map reference, so callers can read or change the same map the setter
     * received.
     */
    public Map<String, byte[]> getAllPSKey() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35658);
            if (proxyResult.isSupported) {
                // Unchecked generic cast; a hook result of the wrong map type fails only when its
                // entries are used.
                return (Map<String, byte[]>) proxyResult.result;
            }
        }
        return mPSKey;
    }

    /**
     * Decodes one domain's key bytes to a String, returning null when there is nothing to decode.
     */
    public String getPSKey(String domain) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] & 1)) > 0) {
            // Unlike the other getters, passes its argument, the domain, to the hook.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domain, this, 35657);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // No map yet, either never set or set to null.
        if (mPSKey == null) {
            return null;
        }
        // Keeps null from reaching Map.get, which some Map implementations reject with an
        // exception.
        if (domain == null) {
            return null;
        }
        // A domain missing from the map, or mapped to null, gives null below.
        byte[] bytekey = mPSKey.get(domain);
        if (bytekey == null) {
            return null;
        }
        // Builds a new String from the bytes on every call using the platform default charset; an
        // empty array gives "".
        return new String(bytekey);
    }

    /**
     * Null until setNickname; unlike the image url, null is not turned into "".
     */
    public String getNickname() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35712);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return nickname;
    }

    /**
     * Plain path returns "" rather than null, because of the initializer and setImageUrl.
     */
    public String getImageUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35659);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mImageUrl;
    }

    /**
     * Null until setPendantDynamicUrl; no fallback to the static url.
     */
    public String getPendantDynamicUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35661);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mPendantDynamicUrl;
    }

    /**
     * Null until setPendantStaticUrl.
     */
    public String getPendantStaticUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35663);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mPendantStaticUrl;
    }

    /**
     * Returns the raw int, so a stored 2 comes back as 2 even though isNormalGreen reads it as
     * false.
     */
    public int getGreen() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35703);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return green;
    }

    /**
     * Reads isSVip, the same field as getSvip, under a different switch bit; it does not read
     * isSuperVip.
     */
    public int getSuperGreen() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35673);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return isSVip;
    }

    /**
     * True when either green flag equals 1; e.g. green 0 and isSVip 1 gives true, green 2 and
     * isSVip 0 gives false.
     */
    @Override
    public boolean isGreenUser() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35678);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Reads the two fields directly instead of calling isSuperGreen and isNormalGreen, so
        // hooks on those two do not change this answer.
        return (isSVip == 1) || (green == 1);
    }

    /**
     * Only the green field; isSVip is ignored here.
     */
    public boolean isNormalGreen() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35669);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return green == 1;
    }

    /**
     * Compares isSVip with 1; not the same flag as isSuperVip.
     */
    public boolean isSuperGreen() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35671);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return isSVip == 1;
    }

    /**
     * Raw int of isSuperVip, as stored by setSuperVip.
     */
    public int getSuperVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35677);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return isSuperVip;
    }

    /**
     * True only for isSuperVip == 1; this is the super-vip term inside isVipUser.
     */
    public boolean isSuperVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35675);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return isSuperVip == 1;
    }

    /**
     * Same field as getSuperGreen; both return isSVip raw.
     */
    public int getSvip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35674);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return isSVip;
    }

    /**
     * Returns a boolean although setYearVip takes an int: only 1 reads as true.
     */
    public boolean getYearVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35679);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mIsYearVip == 1;
    }

    /**
     * Stored level as given; 0 until setLevel.
     */
    public int getLevel() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35640);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLevel;
    }

    /**
     * 0 until setNextLevel; not derived from mLevel.
     */
    public int getNextLevel() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35642);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mNextLevel;
    }

    /**
     * Implements the IUserRight method; 0 until setUpgradeDays.
     */
    @Override
    public int getUpgradeDays() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35646);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mUpgradeDays;
    }

    /**
     * Implements the IUserRight method; 0.0f until setUpgradePercent.
     */
    @Override
    public float getUpgradePercent() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35644);
            if (proxyResult.isSupported) {
                // The cast needs a Float from the hook; a Double would throw ClassCastException.
                return (float) proxyResult.result;
            }
        }
        return mUpgradePercent;
    }

    /**
     * True only for mGrayUin == 1.
     */
    public boolean isGrayUin() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35695);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mGrayUin == 1;
    }

    /**
     * True only when mLongTrackVip is 1; getLongTrackVip returns the raw int.
     */
    public boolean isLongTrackVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35680);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mLongTrackVip == 1;
    }

    /**
     * False until setCanImportFolder(true).
     */
    public boolean canImportFolder() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35778);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return canImportFolder;
    }

    /**
     * The boolean argument is autoboxed for the hook; when the hook supports the call, the field
     * keeps its old value.
     */
    public void setCanImportFolder(boolean canImportFolder) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(canImportFolder, this, 35777);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.canImportFolder = canImportFolder;
    }

    /**
     * Raw int behind isLongTrackVip.
     */
    public int getLongTrackVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35681);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLongTrackVip;
    }

    /**
     * Implements the IUserRight method; only mLongTrackTempVip == 1 reads as true.
     */
    @Override
    public boolean isLongTrackTempVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35684);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mLongTrackTempVip == 1;
    }

    /**
     * One half of isFFBUser; the stored start and end strings are not checked.
     */
    public boolean isEight() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35696);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mEight;
    }

    /**
     * Other half of isFFBUser.
     */
    public boolean isTwelve() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35698);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mTwelve;
    }

    /**
     * Separate from the song-list limit url; null until setLimitUrl.
     */
    public String getLimitUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35734);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mLimitUrl;
    }

    /**
     * False until setOverseaBlock(true).
     */
    public boolean hasOverseaBlock() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35774);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return overseaBlock;
    }

    /**
     * Deprecated; writes mMusicUin like setMusicUin and setWxMusicId, and leaves mMusicEncryptUin
     * alone, so getUinIfNoEncryptUin keeps returning any stored encrypted uin.
     */
    @Deprecated
    public void setCurrQQ(String currQQ) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(currQQ, this, 35827);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mMusicUin = currQQ;
    }

    /**
     * Replaces the uin given to the constructor; the encrypted uin is not cleared or recomputed.
     */
    public void setMusicUin(String musicUin) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[252] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(musicUin, this, 35622);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mMusicUin = musicUin;
    }

    /**
     * Logs at debug level before storing; when the hook supports the call, neither the log nor the
     * store happens.
     */
    public void setAuthToken(final String token) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(token, this, 35666);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Logs only true or false for emptiness, so the token text stays out of the log.
        MLog.d(TAG, "[setAuthToken] set st token, empty:" + TextUtils.isEmpty(token));
        this.mAuthToken = token;
    }

    /**
     * Overwrites with no check, null included.
     */
    public void setAccessToken(final String token) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(token, this, 35639);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mAccessToken = token;
    }

    /**
     * Stored as given; getQQOpenId reads it back.
     */
    public void setQQOpenId(final String openId) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(openId, this, 35628);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mQQOpenId = openId;
    }

    /**
     * Does not update the expiry; call setQQAccessTokenExpiredAt separately to keep the pair
     * consistent.
     */
    public void setQQAccessToken(final String token) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(token, this, 35630);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mQQAccessToken = token;
    }

    /**
     * The long argument is autoboxed to Long for the hook.
     */
    public void setQQAccessTokenExpiredAt(final long expiredAt) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(expiredAt, this, 35632);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mQQAccessTokenExpiredAt = expiredAt;
    }

    /**
     * Stored as given, null included.
     */
    public void setWXOpenId(final String openId) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(openId, this, 35635);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mWXOpenId = openId;
    }

    /**
     * Also visible through getWXRefreshToken, since both share mRefreshToken.
     */
    public void setRefreshToken(final String refreshToken) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[254] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(refreshToken, this, 35637);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mRefreshToken = refreshToken;
    }

    /**
     * Deprecated twin of setRefreshToken; writes the same field.
     */
    @Deprecated
    public void setWXRefreshToken(final String refreshToken) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(refreshToken, this, 35831);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mRefreshToken = refreshToken;
    }

    /**
     * Deprecated; overwrites mMusicUin, the same field as setMusicUin.
     */
    @Deprecated
    public void setWxMusicId(String musicId) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(musicId, this, 35829);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mMusicUin = musicId;
    }

    /**
     * Logs emptiness at debug level, then stores; separate from the refresh token.
     */
    public void setRefreshKey(String refreshKey) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(refreshKey, this, 35668);
            if (proxyResult.isSupported) {
                return;
            }
        }
        MLog.d(TAG, "[setRefreshKey] refreshKey empty:" + TextUtils.isEmpty(refreshKey));
        this.mRefreshKey = refreshKey;
    }

    /**
     * Kept as the raw string; no format is parsed or checked.
     */
    public void setExpireDate(final String expireDate) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(expireDate, this, 35649);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mExpireDate = expireDate;
    }

    /**
     * Null is stored as null.
     */
    public void setNickname(String nickname) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(nickname, this, 35713);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.nickname = nickname;
    }

    /**
     * The field first receives the argument, then null is replaced with "", so getImageUrl sees ""
     * for a null argument.
     */
    public void setImageUrl(String imageUrl) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(imageUrl, this, 35660);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mImageUrl = imageUrl;
        if (imageUrl == null) {
            this.mImageUrl = "";
        }
    }

    /**
     * Stored as given; no null replacement, unlike setImageUrl.
     */
    public void setPendantDynamicUrl(String pendantDynamicUrl) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pendantDynamicUrl, this, 35662);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mPendantDynamicUrl = pendantDynamicUrl;
    }

    /**
     * Stored as given.
     */
    public void setPendantStaticUrl(String pendantStaticUrl) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[257] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pendantStaticUrl, this, 35664);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mPendantStaticUrl = pendantStaticUrl;
    }

    /**
     * Deprecated twin of setNormalGreen; both write green.
     */
    @Deprecated
    public void setGreen(int green) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(green, this, 35832);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.green = green;
    }

    /**
     * Any int is stored; only 1 later counts as green.
     */
    public void setNormalGreen(int green) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(green, this, 35670);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.green = green;
    }

    /**
     * Writes isSVip, not isSuperVip, so it changes getSvip and isSuperGreen but not isSuperVip().
     */
    public void setSuperGreen(int isSVip) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[258] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(isSVip, this, 35672);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.isSVip = isSVip;
    }

    /**
     * Writes isSuperVip, which isVipUser reads through isSuperVip().
     */
    public void setSuperVip(int isSuperVip) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[259] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(isSuperVip, this, 35676);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.isSuperVip = isSuperVip;
    }

    /**
     * Takes an int while getYearVip returns boolean; e.g. storing 2 makes getYearVip false.
     */
    public void setYearVip(int isYearVip) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(isYearVip, this, 35682);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mIsYearVip = isYearVip;
    }

    /**
     * Raw int stored; isLongTrackVip reads 1 as true.
     */
    public void setLongTrackVip(int longTrackVip) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(longTrackVip, this, 35683);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mLongTrackVip = longTrackVip;
    }

    /**
     * Raw int stored; only 1 reads as true in isLongTrackTempVip.
     */
    public void setLongTrackTempVip(int longTrackTempVip) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(longTrackTempVip, this, 35685);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mLongTrackTempVip = longTrackTempVip;
    }

    /**
     * Stored as given; no range check against mNextLevel.
     */
    public void setLevel(int level) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(level, this, 35641);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mLevel = level;
    }

    /**
     * Stored as given.
     */
    public void setNextLevel(int nextLevel) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(nextLevel, this, 35643);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mNextLevel = nextLevel;
    }

    /**
     * Stored as given, negatives included.
     */
    public void setUpgradeDays(int upgradeDays) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(upgradeDays, this, 35647);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mUpgradeDays = upgradeDays;
    }

    /**
     * The boxed Float reaches the hook as is; on the plain path a null argument throws
     * NullPointerException when it is unboxed for the assignment.
     */
    public void setUpgradePercent(Float upgradePercent) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[255] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(upgradePercent, this, 35645);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mUpgradePercent = upgradePercent;
    }

    /**
     * Raw int; isGrayUin reads 1 as true.
     */
    public void setGrayUin(int grayUin) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(grayUin, this, 35653);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mGrayUin = grayUin;
    }

    /**
     * Changes isFFBUser and through it isVipUser and isNormalUser.
     */
    public void setEight(boolean eight) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(eight, this, 35697);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mEight = eight;
    }

    /**
     * Like setEight, feeds isFFBUser.
     */
    public void setTwelve(boolean twelve) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(twelve, this, 35699);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mTwelve = twelve;
    }

    /**
     * Deprecated; answers through isVipUser, so up to two hook checks run before the membership
     * test.
     */
    @Deprecated
    public boolean isVip() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35701);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return isVipUser();
    }

    /**
     * Implements the IUserRight method: a member is green, FFB or super vip.
     */
    @Override
    public boolean isVipUser() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35700);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Goes through the three accessors, so their hooks apply; short-circuits left to right,
        // e.g. green 0, isSVip 0, mEight false, mTwelve true gives isFFBUser true and skips
        // isSuperVip(). Year flags, star and long-track flags are not part of it.
        return isGreenUser() || isFFBUser() || isSuperVip();
    }

    /**
     * Opposite of isVipUser; a hook on isVipUser flips this answer too unless this method's own
     * hook answers first.
     */
    public boolean isNormalUser() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35702);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !isVipUser();
    }

    /**
     * True when either mEight or mTwelve is true; reads them through isEight and isTwelve, so
     * their hooks apply.
     */
    public boolean isFFBUser() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35691);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return isEight() || isTwelve();
    }

    /**
     * Raw int; isSongTiyan reads 1 as true.
     */
    public void setSongTiyan(int tiyan) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tiyan, this, 35689);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mSongTiyan = tiyan;
    }

    /**
     * Raw int behind isAdSigned.
     */
    public int getAdSigned() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35687);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mAdSigned;
    }

    /**
     * Only mAdSigned == 1 reads as true.
     */
    public boolean isAdSigned() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35686);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mAdSigned == 1;
    }

    /**
     * Stored as given.
     */
    public void setAdSigned(int adSigned) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[260] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adSigned, this, 35688);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mAdSigned = adSigned;
    }

    /**
     * Logs at info level, while setAuthToken logs at debug level; both log only emptiness.
     */
    public void setSkey(final String sKey) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sKey, this, 35655);
            if (proxyResult.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[setSkey] empty:" + TextUtils.isEmpty(sKey));
        this.mSKey = sKey;
    }

    /**
     * Stores the map reference first and then logs, so an empty map is kept as is rather than
     * turned into null; getPSKey then returns null for every domain.
     */
    public void setPSKey(Map<String, byte[]> xpSKey) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(xpSKey, this, 35656);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mPSKey = xpSKey;
        // size() <= 0 is the same test as isEmpty(); null is checked first so size() is never
        // called on null.
        if (xpSKey == null || xpSKey.size() <= 0) {
            MLog.i(TAG, "[setPSKey] null");
        } else {
            MLog.i(TAG, "[setPSKey] size:" + xpSKey.size());
            // Walks PSKeyConfig.domains rather than the map's own keys, so keys outside that list
            // are stored but not logged.
            for (String domain : PSKeyConfig.domains) {
                byte[] key = xpSKey.get(domain);
                // Logs only byte lengths: a present 32-byte key logs "length:32", a missing domain
                // logs "null".
                MLog.i(TAG, "[setPSKey] " + domain + " " + ((key == null) ? "null" : ("length:" + key.length)));
            }
        }
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would write the parameter back to itself.
     */
    public void setStar(int mStar) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(mStar, this, 35652);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mStar = mStar;
    }

    /**
     * Raw int; isYearFFBUser reads 1 as true.
     */
    public void setYearFfb(int yearFfb) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(yearFfb, this, 35650);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mYearFfb = yearFfb;
    }

    /**
     * Raw int; isYearStar reads 1 as true.
     */
    public void setYearStar(int yearStar) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[256] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(yearStar, this, 35651);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mYearStar = yearStar;
    }

    /**
     * Only mStar == 1 reads as true.
     */
    public boolean isStar() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35694);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mStar == 1;
    }

    /**
     * Only mYearStar == 1 reads as true.
     */
    public boolean isYearStar() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35693);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mYearStar == 1;
    }

    /**
     * Reads mYearFfb only; isFFBUser does not consult it.
     */
    public boolean isYearFFBUser() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35692);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mYearFfb == 1;
    }

    /**
     * Writes SVipEnd, which starts as ""; not the same field as superVipEnd.
     */
    public void setSVipEnd(String vipEnd) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(vipEnd, this, 35731);
            if (proxyResult.isSupported) {
                return;
            }
        }
        SVipEnd = vipEnd;
    }

    /**
     * "" until set, unlike getSuperVipEnd which starts null.
     */
    public String getSVipEnd() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35730);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return SVipEnd;
    }

    /**
     * Writes SVipStart; independent of superVipStart.
     */
    public void setSVipStart(String vipStart) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(vipStart, this, 35729);
            if (proxyResult.isSupported) {
                return;
            }
        }
        SVipStart = vipStart;
    }

    /**
     * "" until setSVipStart.
     */
    public String getSVipStart() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35728);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return SVipStart;
    }

    /**
     * Writes mSongListLimitMsg; no link to setLimitUrl or mNeedShowLimit.
     */
    public void setSongLimitMsg(String limit) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(limit, this, 35727);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mSongListLimitMsg = limit;
    }

    /**
     * Writes mSongListLimitUrl, not mLimitUrl.
     */
    public void setSongLimitUrl(String limitUrl) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(limitUrl, this, 35725);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mSongListLimitUrl = limitUrl;
    }

    /**
     * Null until setSongLimitMsg.
     */
    public String getSongLimitMsg() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35726);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mSongListLimitMsg;
    }

    /**
     * Null until setSongLimitUrl.
     */
    public String getSongLimitUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35724);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mSongListLimitUrl;
    }

    /**
     * Only mSongTiyan == 1 reads as true.
     */
    public boolean isSongTiyan() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[261] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35690);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mSongTiyan == 1;
    }

    /**
     * Stored as a raw string; isEight does not compare against it.
     */
    public void setEightStart(String start) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(start, this, 35705);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mEightStart = start;
    }

    /**
     * Stored as a raw string; no ordering check against the start.
     */
    public void setEightEnd(String end) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(end, this, 35707);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mEightEnd = end;
    }

    /**
     * Stored as a raw string; isTwelve ignores it.
     */
    public void setTwelveStart(String start) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(start, this, 35709);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mTwelveStart = start;
    }

    /**
     * Stored as a raw string.
     */
    public void setTwelveEnd(String end) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(end, this, 35711);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mTwelveEnd = end;
    }

    /**
     * "" until setEightStart.
     */
    public String getEightStart() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[262] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35704);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mEightStart;
    }

    /**
     * "" until setEightEnd.
     */
    public String getEightEnd() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35706);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mEightEnd;
    }

    /**
     * "" until setTwelveStart.
     */
    public String getTwelveStart() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35708);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mTwelveStart;
    }

    /**
     * "" until setTwelveEnd.
     */
    public String getTwelveEnd() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[263] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35710);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mTwelveEnd;
    }

    /**
     * Writes mLimitUrl, read by getLimitUrl.
     */
    public void setLimitUrl(String limitUrl) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(limitUrl, this, 35735);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mLimitUrl = limitUrl;
    }

    /**
     * Independent of the limit url and message setters.
     */
    public void setNeedShowLimit(boolean needShowLimit) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(needShowLimit, this, 35732);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mNeedShowLimit = needShowLimit;
    }

    /**
     * False until setNeedShowLimit(true).
     */
    public boolean needShowLimit() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35733);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return mNeedShowLimit;
    }

    /**
     * No setter in this class; "" unless code in the same package writes mMyVipUrl.
     */
    public String getMyVipUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[266] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35736);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mMyVipUrl;
    }

    /**
     * No setter in this class; "" by default.
     */
    public String getBuyContext() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35737);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mBuyContext;
    }

    /**
     * Returns the live list, empty unless something in the package fills it.
     */
    public List<Integer> getUserInfoIconIds() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35738);
            if (proxyResult.isSupported) {
                return (List<Integer>) proxyResult.result;
            }
        }
        return mUserInfoIconIds;
    }

    /**
     * Live list; no matching setter here.
     */
    public List<String> getUserInfoIconUrls() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35739);
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
        }
        return mUserInfoIconUrls;
    }

    /**
     * Live list, returned without a copy.
     */
    public List<String> getUserIconJumpUrls() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35740);
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
        }
        return mUserIconJumpUrls;
    }

    /**
     * Live list of android.util.Pair values.
     */
    public List<Pair<Integer, Integer>> getUserInfoIconSizes() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35741);
            if (proxyResult.isSupported) {
                return (List<Pair<Integer, Integer>>) proxyResult.result;
            }
        }
        return mUserInfoIconSizes;
    }

    /**
     * -2 unless code in the same package writes it.
     */
    public int getUserInfoExpire() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35742);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mUserInfoExpire;
    }

    /**
     * -1 unless code in the same package writes it.
     */
    public int getUserInfoScore() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35743);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mUserInfoScore;
    }

    /**
     * Logs the new value at info level on every plain-path call, even when it matches the old one.
     */
    public void setOverseaBlock(boolean block) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(block, this, 35773);
            if (proxyResult.isSupported) {
                return;
            }
        }
        MLog.i(TAG, "[setOverseaBlock] block = " + block);
        overseaBlock = block;
    }

    /**
     * Starts as ""; null is stored as null.
     */
    public void setPurchaseCode(final String purchaseCode) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[252] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(purchaseCode, this, 35619);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mPurchaseCode = purchaseCode;
    }

    /**
     * "" until setPurchaseCode.
     */
    public String getPurchaseCode() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[252] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35620);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mPurchaseCode;
    }

    /**
     * Changes canNormalUserPlayHQ only; no play decision in this class reads it.
     */
    public void setCanNormalUserPlayHQ(boolean canNormalUserPlayHQ) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(canNormalUserPlayHQ, this, 35747);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.canNormalUserPlayHQ = canNormalUserPlayHQ;
    }

    /**
     * Feeds canPlayHires and so canPlaySqAbove.
     */
    public void setCanNormalUserPlayHires(boolean canNormalUserPlayHires) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(canNormalUserPlayHires, this, 35751);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.canNormalUserPlayHires = canNormalUserPlayHires;
    }

    /**
     * Feeds canPlaySq and so canPlaySqAbove.
     */
    public void setCanNormalUserPlaySQ(boolean canNormalUserPlaySQ) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(canNormalUserPlaySQ, this, 35749);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.canNormalUserPlaySQ = canNormalUserPlaySQ;
    }

    /**
     * False until setHasPaySongQuota(1).
     */
    public boolean hasPaySongQuota() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35745);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return hasPaySongQuota;
    }

    /**
     * Only 1 sets the flag: 1 gives true, 0, 2 or -1 give false, and the int itself is dropped.
     */
    public void setHasPaySongQuota(int hasQuota) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[267] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(hasQuota, this, 35744);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.hasPaySongQuota = hasQuota == 1;
    }

    /**
     * Null until setPayDetail.
     */
    public String getPayDetail() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35716);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mPayDetail;
    }

    public void setPayDetail(String payDetail) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(payDetail, this, 35717);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mPayDetail = payDetail;
    }

    /**
     * Deprecated; 0 unless setPayLimitNum ran.
     */
    @Deprecated
    public int getPayLimitNum() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[278]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35825);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return payLimitNum;
    }

    /**
     * Deprecated writer of payLimitNum; nothing else here reads the field.
     */
    @Deprecated
    public void setPayLimitNum(int payLimitNum) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(payLimitNum, this, 35824);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.payLimitNum = payLimitNum;
    }

    /**
     * 0 until setPayWay.
     */
    public int getPayWay() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35714);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mPayWay;
    }

    /**
     * Any int is stored as given.
     */
    public void setPayWay(int payWay) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(payWay, this, 35715);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mPayWay = payWay;
    }

    /**
     * Null until setVendor.
     */
    public String getVendor() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35718);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mVendor;
    }

    /**
     * Stored as given.
     */
    public void setVendor(String vendor) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(vendor, this, 35719);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mVendor = vendor;
    }

    /**
     * Null until setBtnUrl.
     */
    public String getBtnUrl() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[264] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35720);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mBtnUrl;
    }

    /**
     * Stored as given; not tied to mBtnMsg.
     */
    public void setBtnUrl(String btnUrl) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(btnUrl, this, 35721);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mBtnUrl = btnUrl;
    }

    /**
     * Null until setBtnMsg.
     */
    public String getBtnMsg() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35722);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return mBtnMsg;
    }

    /**
     * Stored as given.
     */
    public void setBtnMsg(String btnMsg) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[265] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(btnMsg, this, 35723);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mBtnMsg = btnMsg;
    }

    /**
     * Feeds getEncryptUin and getUinIfNoEncryptUin; storing "" or null makes the latter fall back
     * to mMusicUin.
     */
    public void setMusicEncryptUin(String musicEncryptUin) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(musicEncryptUin, this, 35779);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.mMusicEncryptUin = musicEncryptUin;
    }

    /**
     * -1 unless code in the same package assigns it; no setter here.
     */
    public int getLisHqNoWifiAlertid() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[268] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35752);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisHqNoWifiAlertId;
    }

    /**
     * -1 by default; read-only through this class.
     */
    public int getLisSqNoWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35753);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisSqNoWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLisHiresNoWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35754);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisHiresNoWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLisDolbyNoWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35755);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisDolbyNoWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLis360RaNoWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35756);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLis360RaNoWifiAlertId;
    }

    /**
     * -1 by default; the Wi-Fi ids are separate fields from the no-Wi-Fi ids above.
     */
    public int getLisHqWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35757);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisHqWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLisSqWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35758);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisSqWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLisHiresWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35759);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisHiresWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLisDolbyWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[269] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35760);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLisDolbyWifiAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLis360RaWifiAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35761);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mLis360RaWifiAlertId;
    }

    /**
     * -1 by default; download alert ids have no setters here.
     */
    public int getDownloadSqAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35768);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mDownloadSqAlertId;
    }

    /**
     * -1 by default.
     */
    public int getDownloadHqAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35769);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mDownloadHqAlertId;
    }

    /**
     * -1 by default.
     */
    public int getDownloadHiresAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35770);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mDownloadHiresAlertId;
    }

    /**
     * -1 by default.
     */
    public int getDownloadDolbyAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35771);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mDownloadDolbyAlertId;
    }

    /**
     * -1 by default.
     */
    public int getDownload360RaAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35772);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mDownload360RaAlertId;
    }

    /**
     * -1 by default.
     */
    public int getDownloadWhileListenPaySongAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35762);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mDownloadWhileListenPaySongAlertId;
    }

    /**
     * -1 by default.
     */
    public int getSonglistMultiSelectSetBgMusicAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35763);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mSonglistMultiSelectSetBgMusicAlertId;
    }

    /**
     * -1 by default.
     */
    public int getSonglistActionsheetSetBgMusicAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35764);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mSonglistActionsheetSetBgMusicAlertId;
    }

    /**
     * -1 by default.
     */
    public int getPlayerActionsheetSetBgMusicAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35767);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mPlayerActionsheetSetBgMusicAlertId;
    }

    /**
     * -1 by default.
     */
    public int getMvAdAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35765);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mMvAdAlertId;
    }

    /**
     * -1 by default.
     */
    public int getGdtAdAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[270] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35766);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mGdtAdAlertId;
    }

    /**
     * -1 by default.
     */
    public int getBubbleAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35780);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return bubbleAlertId;
    }

    /**
     * -1 by default.
     */
    public int getLyricPosterAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35781);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return lyricPosterAlertId;
    }

    /**
     * Int id, separate from the String dtsPayAlertId; -1 by default.
     */
    public int getDtsAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35782);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return dtsAlertId;
    }

    /**
     * -1 by default.
     */
    public int getCustomAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35783);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return customAlertId;
    }

    /**
     * Raw int count, 0 until setExcSoundLeft; nothing here decrements it.
     */
    public int getExcSoundLeft() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35793);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return excSoundLeft;
    }

    /**
     * Stored as given, negatives included.
     */
    public void setExcSoundLeft(int excSoundLeft) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excSoundLeft, this, 35794);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.excSoundLeft = excSoundLeft;
    }

    /**
     * Tests bit 0 only: a stored 3 (binary 11) gives true, 2 (binary 10) gives false.
     */
    public boolean isExcSoundUsed() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35790);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (excSoundUsed & 1) == 1;
    }

    /**
     * Tests bit 1 only: a stored 2 or 3 gives true, 1 gives false; this bit is independent of
     * isExcSoundUsed.
     */
    public boolean isShowExSoundUsed() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35791);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (excSoundUsed & 0x2) == 2;
    }

    /**
     * Stores the whole bit field; both bit readers see the change.
     */
    public void setExcSoundUsed(int excSoundUsed) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excSoundUsed, this, 35792);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.excSoundUsed = excSoundUsed;
    }

    /**
     * Only values above zero count, so 0 and -1 both give false.
     */
    public boolean hasExcSoundRt() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35788);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return excSoundRt > 0;
    }

    /**
     * Stored raw; hasExcSoundRt reduces it to a yes/no.
     */
    public void setExcSoundRt(int excSoundRt) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excSoundRt, this, 35789);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.excSoundRt = excSoundRt;
    }

    /**
     * Raw int, 0 until setGender.
     */
    public int getGender() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35786);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return gender;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setGender(int gender) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(gender, this, 35787);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.gender = gender;
    }

    /**
     * Second effect's count, independent of excSoundLeft.
     */
    public int getExcSound2Left() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35800);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return excSound2Left;
    }

    /**
     * Stored as given.
     */
    public void setExcSound2Left(int excSound2Left) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excSound2Left, this, 35801);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.excSound2Left = excSound2Left;
    }

    /**
     * Bit 0 of excSound2Used; e.g. 1 gives true, 2 gives false.
     */
    public boolean isExcSound2Used() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35797);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (excSound2Used & 1) == 1;
    }

    /**
     * Bit 1 of excSound2Used; e.g. 2 gives true, 1 gives false.
     */
    public boolean isShowExSound2Used() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35798);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (excSound2Used & 0x2) == 2;
    }

    /**
     * Stores the whole bit field.
     */
    public void setExcSound2Used(int excSound2Used) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excSound2Used, this, 35799);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.excSound2Used = excSound2Used;
    }

    /**
     * Stored raw; only hasExcSound2Rt reads it.
     */
    public void setExcSound2Rt(int excSound2Rt) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(excSound2Rt, this, 35796);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.excSound2Rt = excSound2Rt;
    }

    /**
     * True only for values above zero.
     */
    public boolean hasExcSound2Rt() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[274] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35795);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return excSound2Rt > 0;
    }

    /**
     * Stored as given.
     */
    public void setRa360SoundLeft(int ra360SoundLeft) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ra360SoundLeft, this, 35819);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.ra360SoundLeft = ra360SoundLeft;
    }

    /**
     * 0 until setRa360SoundLeft.
     */
    public int getRa360SoundLeft() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35818);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return ra360SoundLeft;
    }

    /**
     * Stores the whole bit field read by isRa360SoundUsed and isShowRa360SoundUsed.
     */
    public void setRa360SoundUsed(int ra360SoundUsed) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ra360SoundUsed, this, 35817);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.ra360SoundUsed = ra360SoundUsed;
    }

    /**
     * Bit 0 of ra360SoundUsed; a stored 1 or 3 gives true.
     */
    public boolean isRa360SoundUsed() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35815);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (ra360SoundUsed & 1) == 1;
    }

    /**
     * Bit 1 of ra360SoundUsed; a stored 2 or 3 gives true.
     */
    public boolean isShowRa360SoundUsed() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35816);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (ra360SoundUsed & 0x2) == 2;
    }

    /**
     * True only for values above zero.
     */
    public boolean hasRa360SoundRt() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35813);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return ra360SoundRt > 0;
    }

    /**
     * Stored raw.
     */
    public void setRa360SoundRt(int ra360SoundRt) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ra360SoundRt, this, 35814);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.ra360SoundRt = ra360SoundRt;
    }

    /**
     * The method says Db while the field says dby; both name the same count.
     */
    public void setDbSoundLeft(int dbSoundLeft) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dbSoundLeft, this, 35812);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dbySoundLeft = dbSoundLeft;
    }

    /**
     * Returns dbySoundLeft, 0 until set.
     */
    public int getDbSoundLeft() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35811);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return dbySoundLeft;
    }

    /**
     * Stores the whole bit field into dbySoundUsed.
     */
    public void setDbSoundUsed(int dbSoundUsed) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dbSoundUsed, this, 35810);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dbySoundUsed = dbSoundUsed;
    }

    /**
     * Bit 1 of dbySoundUsed; e.g. 2 gives true, 1 gives false.
     */
    public boolean isShowDbSoundUsed() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[276]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35809);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (dbySoundUsed & 0x2) == 2;
    }

    /**
     * Bit 0 of dbySoundUsed; e.g. 1 gives true, 2 gives false.
     */
    public boolean isDbSoundUsed() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35808);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return (dbySoundUsed & 1) == 1;
    }

    /**
     * True only when dbySoundRt is above zero.
     */
    public boolean hasDbSoundRt() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35806);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return dbySoundRt > 0;
    }

    /**
     * Stored raw into dbySoundRt.
     */
    public void setDbSoundRt(int dbSoundRt) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dbSoundRt, this, 35807);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dbySoundRt = dbSoundRt;
    }

    /**
     * Writes superVipEnd, not SVipEnd.
     */
    public void setSuperVipEnd(String vipEnd) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(vipEnd, this, 35804);
            if (proxyResult.isSupported) {
                return;
            }
        }
        superVipEnd = vipEnd;
    }

    /**
     * Null until setSuperVipEnd, unlike getSVipEnd which starts as "".
     */
    public String getSuperVipEnd() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35805);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return superVipEnd;
    }

    /**
     * Writes superVipStart, independent of SVipStart.
     */
    public void setSuperVipStart(String vipStart) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(vipStart, this, 35802);
            if (proxyResult.isSupported) {
                return;
            }
        }
        superVipStart = vipStart;
    }

    /**
     * Null until setSuperVipStart.
     */
    public String getSuperVipStart() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[275] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35803);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return superVipStart;
    }

    /**
     * Raw int, 0 by default.
     */
    public int getfPersonality() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35625);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return fPersonality;
    }

    /**
     * Stored as given.
     */
    public void setfPersonality(int fp) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fp, this, 35626);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.fPersonality = fp;
    }

    /**
     * Returns the icon field, "" by default; not the avatar image url.
     */
    public String getVipIcon() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[273]) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35785);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return icon;
    }

    /**
     * Null is stored as null, unlike setImageUrl.
     */
    public void setVipIcon(String icon) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[272] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(icon, this, 35784);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.icon = icon;
    }

    /**
     * Null until setDtsPayAlertId; callers must handle null, as the annotation marks.
     */
    @Nullable
    public String getDtsPayAlertId() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35775);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return dtsPayAlertId;
    }

    /**
     * Accepts null and stores it.
     */
    public void setDtsPayAlertId(@Nullable String dtsPayAlertId) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[271] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dtsPayAlertId, this, 35776);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.dtsPayAlertId = dtsPayAlertId;
    }

    /**
     * The type given to the constructor; see the User_TYPE constants.
     */
    public int getUserType() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[253] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35627);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mUserType;
    }

    /**
     * When the hook is off, builds a string from identity and credential fields only; membership,
     * level, quota and alert fields are left out.
     */
    @Override
    public String toString() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[277] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 35820);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Reads fields directly rather than through getters, so getter hooks do not change this
        // text; mPSKey prints through Map.toString, which shows byte[] values as array identity
        // strings, not their bytes.
        return "NewUser{" +
                "mMusicUin='" + mMusicUin + '\'' +
                ", mUserType=" + mUserType +
                ", mAuthToken='" + mAuthToken + '\'' +
                ", mQQOpenId='" + mQQOpenId + '\'' +
                ", mQQAccessToken='" + mQQAccessToken + '\'' +
                ", mQQAccessTokenExpiredAt=" + mQQAccessTokenExpiredAt +
                ", mWXOpenId='" + mWXOpenId + '\'' +
                ", mRefreshToken='" + mRefreshToken + '\'' +
                ", mSKey='" + mSKey + '\'' +
                ", mPSKey=" + mPSKey +
                '}';
    }
}

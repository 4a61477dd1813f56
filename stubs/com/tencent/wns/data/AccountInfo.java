package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the WNS SDK's account record: who is logged in (name account / open id, uid and
 * uin), how and when, and the profile the login returned. Passed between the app and the WNS
 * service process, hence Parcelable.
 */
public class AccountInfo implements Parcelable {

    private String nameAccount;
    private UserId userId;
    private int loginType;
    private int localLoginType;
    private long loginTime;
    private int age;
    private int gender;
    private int faceId;
    private String nickName;
    private String logo;
    private String country;
    private String province;
    private String city;
    private boolean closed;
    private boolean register;
    private String openId;
    private long expireTime;
    private long generateTime;
    private int loginState;
    private String masterUid;
    private int mainTokenType;
    private byte[] sig;
    private byte[] skey;

    public AccountInfo() {
    }

    public AccountInfo(String nameAccount, String uid, int localLoginType, long loginTime, int age,
                       int gender, int faceId, String nickName, String logo, String country) {
        this.nameAccount = nameAccount;
        this.userId = new UserId(uid, 0);
        this.loginType = localLoginType;
        this.localLoginType = localLoginType;
        this.loginTime = loginTime;
        this.age = age;
        this.gender = gender;
        this.faceId = faceId;
        this.nickName = nickName;
        this.logo = logo;
        this.country = country;
    }

    /** An account as the older account database stores it: by uin, with its sig and skey. */
    public AccountInfo(String nameAccount, String uin, int loginType, long loginTime, int age,
                       int gender, int faceId, String nickName, byte[] sig, byte[] skey) {
        this.nameAccount = nameAccount;
        this.userId = new UserId(null, uin == null || uin.isEmpty() ? 0L : Long.parseLong(uin));
        this.loginType = loginType;
        this.localLoginType = loginType;
        this.loginTime = loginTime;
        this.age = age;
        this.gender = gender;
        this.faceId = faceId;
        this.nickName = nickName;
        this.sig = sig;
        this.skey = skey;
    }

    protected AccountInfo(Parcel in) {
        nameAccount = in.readString();
        userId = in.readParcelable(UserId.class.getClassLoader());
        loginType = in.readInt();
        localLoginType = in.readInt();
        loginTime = in.readLong();
        age = in.readInt();
        gender = in.readInt();
        faceId = in.readInt();
        nickName = in.readString();
        logo = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        closed = in.readInt() != 0;
        register = in.readInt() != 0;
        openId = in.readString();
        expireTime = in.readLong();
        generateTime = in.readLong();
        loginState = in.readInt();
        masterUid = in.readString();
        mainTokenType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameAccount);
        dest.writeParcelable(userId, flags);
        dest.writeInt(loginType);
        dest.writeInt(localLoginType);
        dest.writeLong(loginTime);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeInt(faceId);
        dest.writeString(nickName);
        dest.writeString(logo);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeInt(closed ? 1 : 0);
        dest.writeInt(register ? 1 : 0);
        dest.writeString(openId);
        dest.writeLong(expireTime);
        dest.writeLong(generateTime);
        dest.writeInt(loginState);
        dest.writeString(masterUid);
        dest.writeInt(mainTokenType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    public String getNameAccount() { return nameAccount; }
    public void setNameAccount(String nameAccount) { this.nameAccount = nameAccount; }

    public UserId getUserId() { return userId; }
    public void setUserId(UserId userId) { this.userId = userId; }

    /** The uin of the account's user id; 0 when there is none. */
    public long getUin() {
        return userId == null ? 0L : userId.uin;
    }

    /** Sets the uin of the account's user id (creating the id when there is none). */
    public void setUin(long uin) {
        if (userId == null) {
            userId = new UserId(null, uin);
        } else {
            userId.uin = uin;
        }
    }

    /** Login type the account was made with. */
    public int getLoginType() { return loginType; }

    public int getLocalLoginType() { return localLoginType; }
    public void setLocalLoginType(int localLoginType) { this.localLoginType = localLoginType; }

    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }

    public int getFaceId() { return faceId; }
    public void setFaceId(int faceId) { this.faceId = faceId; }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public boolean isClosed() { return closed; }
    public void setClosed(boolean closed) { this.closed = closed; }

    public boolean isRegister() { return register; }
    public void setRegister(boolean register) { this.register = register; }

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }

    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }

    public long getGenerateTime() { return generateTime; }
    public void setGenerateTime(long generateTime) { this.generateTime = generateTime; }

    public int getLoginState() { return loginState; }
    public void setLoginState(int loginState) { this.loginState = loginState; }

    public String getMasterUid() { return masterUid; }
    public void setMasterUid(String masterUid) { this.masterUid = masterUid; }

    public int getMainTokenType() { return mainTokenType; }
    public void setMainTokenType(int mainTokenType) { this.mainTokenType = mainTokenType; }
}

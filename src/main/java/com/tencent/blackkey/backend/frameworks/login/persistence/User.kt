/*
 * Holds one account, keyed by a digits-only uin plus LoginType, with its credential, profile and
 * VIP fields. The update methods copy fields from MusicKey, UserInfo and VipData objects; the
 * profile and VIP updates ignore null input. Parcel writing and CREATOR reading must keep the same
 * field order. type travels as its local value and gender as its int.
 */
package com.tencent.blackkey.backend.frameworks.login.persistence

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import userdata.MusicKey
import userdata.UserInfo
import userdata.VipData

class User(val uin: String, val type: LoginType) : Parcelable {

    var accessToken = ""
    var refreshToken = ""
    var musicKey = ""
    var cookie = ""
    var authCode = ""
    var musicKeyTime: Long = 0
    var nickname = ""
    var avatarUrl = ""
    var phone = ""
    var gender = Gender.SECRET
    var vipExpireTime: Long = 0
    var vipFlag: Int = 0
    var vipLevel: Int = 0

    var svipFlag: Int = 0 //超级vip

    var secret: String = ""

    var region = ""
    var city = ""

    init {
        // A uin such as "12a" makes the constructor throw IllegalArgumentException, including when
        // rebuilding from a Parcel.
        require(TextUtils.isDigitsOnly(uin)) {
            "only digits allowed for uin"
        }
    }

    /**
     * Flags count as on only when exactly 1; a value such as 2 reads as false.
     */
    fun isVip(): Boolean = this.vipFlag == 1

    fun isSvip(): Boolean = this.svipFlag == 1


    fun updateUserData(userData: UserInfo?) {
        // A null userData leaves every field unchanged.
        userData?.apply {
            nickname = nick
            avatarUrl = avatar
            phone = phoneNumber
            gender = Gender.fromValue(genderValue)
            vipExpireTime = expireTime
        }
    }

    /**
     * Replaces all seven credential fields together from a non-null MusicKey.
     */
    fun updateMusicKey(musicKeyData: MusicKey) {
        accessToken = musicKeyData.accessToken
        refreshToken = musicKeyData.refreshToken
        musicKey = musicKeyData.musicKey
        cookie = musicKeyData.cookie
        authCode = musicKeyData.authCode
        musicKeyTime = musicKeyData.keyTime
        secret = musicKeyData.secret
    }

    fun updateVip(vipData: VipData?) {
        vipData?.apply {
            vipFlag = flag
            vipLevel = level
            region = vipData.regionName
            city = vipData.cityName
            // A missing svip value resets the flag to 0 rather than keeping the old one.
            svipFlag = vipData.svip ?: 0
        }
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // A null parcel writes nothing; the order here must match createFromParcel exactly.
        parcel?.run {
            writeString(uin)
            writeInt(type.value)
            writeString(accessToken)
            writeString(refreshToken)
            writeString(musicKey)
            writeString(cookie)
            writeString(authCode)
            writeLong(musicKeyTime)
            writeString(nickname)
            writeString(avatarUrl)
            writeString(phone)
            writeInt(gender.value)
            writeLong(vipExpireTime)
            writeInt(vipFlag)
            writeInt(vipLevel)
            writeString(region)
            writeString(city)
            writeInt(svipFlag)
            writeString(secret)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    //用户uin+LoginType 才可以标记唯一用户
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        // Only uin and type decide equality, so two copies with different tokens are equal, and
        // hashCode below uses the same two fields.
        if (uin != other.uin) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return uin.hashCode() * 31 + type.hashCode()
    }

    override fun toString(): String {
        return "User{uin=$uin,type=$type"
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            val uin = parcel.readString()
            val typeValue = parcel.readInt()
            // uin and type are read first because the constructor needs them; an unknown type
            // value throws here.
            return User(uin, LoginType.fromValue(typeValue)).apply {
                accessToken = parcel.readString()
                refreshToken = parcel.readString()
                musicKey = parcel.readString()
                cookie = parcel.readString()
                authCode = parcel.readString()
                musicKeyTime = parcel.readLong()
                nickname = parcel.readString()
                avatarUrl = parcel.readString()
                phone = parcel.readString()
                // Unknown stored ints fall back to SECRET instead of failing.
                gender = Gender.fromValue(parcel.readInt())
                vipExpireTime = parcel.readLong()
                vipFlag = parcel.readInt()
                vipLevel = parcel.readInt()
                region = parcel.readString()
                city = parcel.readString()
                svipFlag = parcel.readInt()
                secret = parcel.readString()
            }
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}

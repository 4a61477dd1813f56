package com.tencent.qqmusiccar.v2.viewmodel.player

import android.os.Parcel
import android.os.Parcelable

/**
 * 播放音质参数
 * @property quality Int 播放音质
 * @property needShowSwitchFailToast Boolean 是否需要展示切换音质失败的toast
 */
data class PlayQualityParam(
    val quality: Int = -1,
    val needShowSwitchFailToast: Boolean = true,
    var showPlayQualitySucToast: Boolean = false,
) : Parcelable {

    // showPlayQualitySucToast is not parceled and falls back to its default
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readByte() != 0.toByte())

    /**
     * Field order must match the Parcel constructor: quality as Int, then the toast flag as one
     * byte.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(quality)
        // Booleans go as a byte, 1 for true and 0 for false, since the constructor reads nonzero
        // as true.
        parcel.writeByte(if (needShowSwitchFailToast) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up a Parcelable's CREATOR by that name, so the companion must keep it.
     */
    companion object CREATOR : Parcelable.Creator<PlayQualityParam> {
        override fun createFromParcel(parcel: Parcel): PlayQualityParam = PlayQualityParam(parcel)

        override fun newArray(size: Int): Array<PlayQualityParam?> = arrayOfNulls(size)
    }
}

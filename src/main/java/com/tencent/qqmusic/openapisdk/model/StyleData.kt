/*
 * Holds one style entry that Gson fills from JSON by the SerializedName keys, and that can be sent
 * through an Android Parcel by hand-written code. writeToParcel and Creator.createFromParcel must
 * handle fields in exactly the same order, with each nullable value carried behind an int presence
 * flag. equals and hashCode look only at a small set of fields, so two entries that differ only in
 * names, URLs or sizes count as the same.
 */
package com.tencent.qqmusic.openapisdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * @param id 风格 id
 * @param name 风格名
 * @param previewUrl 封面
 */
open class StyleData constructor(
    @SerializedName("id")
    open var id: Long? = 0,
    @SerializedName("name")
    open var name: String? = null,
    @SerializedName("vip_level")
    open val vipLevel: Int = 0,
    @SerializedName("type")
    open var type: Int = 0,
    @SerializedName("block_url")
    open val blockUrl: String? = null,
    @SerializedName("pack")
    open val zipUrl: String? = null,
    @SerializedName("pack_md5")
    open var zipMd5: String? = null,
    @SerializedName("pack_size_number")
    open var zipSize: Long = 0,
    @SerializedName("pack_size")
    open var displaySize: String? = null,
    @SerializedName("is_aiwork")
    open var isAiStyle: Boolean = false,
    @SerializedName("pic_list")
    open val previewUrl: Map<String, String>? = null,
    @SerializedName("user_profit")
    open val userProfit: UserProfit? = null,
    @SerializedName("otherUserProfit")
    open val otherProfit: Map<String, UserProfit>? = null,
    @SerializedName("can_use")
    open var canUse: Boolean? = false,
    @SerializedName("statusBarColor")
    val statusBarColor: String = ""
) : Parcelable {

    /**
     * Only id, zipMd5, the userProfit status and canUse are compared, so entries differing in
     * name, URLs or size are still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other is StyleData) {
            id == other.id
                    && zipMd5 == other.zipMd5
                    && userProfit?.status == other.userProfit?.status
                    && canUse == other.canUse
        } else false
    }

    /**
     * Sums the hashes of the same four fields that equals compares, with a null field adding 0, so
     * equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        return (id?.hashCode() ?: 0) + (zipMd5?.hashCode() ?: 0) + (canUse?.hashCode() ?: 0) + (userProfit?.status?.hashCode()
            ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is written after an int flag, 0 for null and 1 for present, and the
        // Creator reads that flag first.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
        parcel.writeString(name)
        parcel.writeInt(vipLevel)
        parcel.writeInt(type)
        parcel.writeString(blockUrl)
        parcel.writeString(zipUrl)
        parcel.writeString(zipMd5)
        parcel.writeLong(zipSize)
        parcel.writeString(displaySize)
        // The Boolean goes out as an int, and reading treats any nonzero value as true.
        parcel.writeInt(if (isAiStyle) 1 else 0)
        val preview = previewUrl
        if (preview == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The map is written as a count followed by key and value pairs in iteration order,
            // and the Creator reads back exactly that many pairs.
            parcel.writeInt(preview.size)
            preview.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }

        val uProfit = userProfit
        if (uProfit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // UserProfit writes its own fields inline here, so reading relies on its creator
            // consuming exactly those values.
            uProfit.writeToParcel(parcel, flags)
        }
        val others = otherProfit
        if (others == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(others.size)
            others.forEach {
                parcel.writeString(it.key)
                it.value.writeToParcel(parcel, flags)
            }
        }
        // canUse has three states: flag 0 means null; otherwise flag 1 is followed by 1 for true
        // or 0 for false.
        if (canUse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canUse == true) 1 else 0)
        }
        // statusBarColor is non-null and written last, which is why the read side asserts it is
        // non-null.
        parcel.writeString(statusBarColor)
    }

    class Creator : Parcelable.Creator<StyleData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): StyleData {
            // Every read mirrors the write order, so reordering either side shifts all later
            // fields onto the wrong values.
            val id = if (parcel.readInt() == 0) null else parcel.readLong()
            val name = parcel.readString()
            val vipLevel = parcel.readInt()
            val type = parcel.readInt()
            val blockUrl = parcel.readString()
            val zipUrl = parcel.readString()
            val zipMd5 = parcel.readString()
            val zipSize = parcel.readLong()
            val displaySize = parcel.readString()
            val isAiStyle = parcel.readInt() != 0
            val previewUrl: Map<String, String>?
            if (parcel.readInt() == 0) {
                previewUrl = null
            } else {
                val size = parcel.readInt()
                // entries are read as written, nulls included
                val map = LinkedHashMap<String?, String?>(size)
                var i = 0
                while (i != size) {
                    map[parcel.readString()] = parcel.readString()
                    i++
                }
                // The entries are read with nullable types, so the map is cast to the declared
                // non-null types without any check.
                previewUrl = map as Map<String, String>
            }
            val userProfit = if (parcel.readInt() == 0) null else parcelableCreator<UserProfit>().createFromParcel(parcel)
            val otherProfit: Map<String, UserProfit>?
            if (parcel.readInt() == 0) {
                otherProfit = null
            } else {
                val size = parcel.readInt()
                val map = LinkedHashMap<String?, UserProfit>(size)
                var i = 0
                while (i != size) {
                    // Each key is read before its UserProfit, matching the write loop.
                    map[parcel.readString()] = parcelableCreator<UserProfit>().createFromParcel(parcel)
                    i++
                }
                otherProfit = map as Map<String, UserProfit>
            }
            // For example, the values 1, 0 give false, 1, 1 give true, and a single 0 gives null.
            val canUse = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val statusBarColor = parcel.readString()!!
            return StyleData(
                id, name, vipLevel, type, blockUrl, zipUrl, zipMd5, zipSize, displaySize, isAiStyle,
                previewUrl, userProfit, otherProfit, canUse, statusBarColor
            )
        }

        override fun newArray(size: Int): Array<StyleData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StyleData> = Creator()
    }
}

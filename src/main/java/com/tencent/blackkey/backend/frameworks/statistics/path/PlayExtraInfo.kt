/*
 * Holds the source and trace details for a play event as an ExtraInfo. Gson stores its fields
 * under short JSON keys, and the object can also be sent through a Parcel. Parceling is
 * positional: writeToParcel writes the nine fields in constructor order, and ParcelCreator passes
 * the reads straight back into the constructor.
 */
package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PlayExtraInfo(
    @SerializedName("fp")
    private var fromPath: String? = null,
    @SerializedName("tj")
    private var tjReport: String? = null,
    @SerializedName("tjtj")
    private var tjTjReport: String? = null,
    @SerializedName("f")
    private var from: Int = 0,
    @SerializedName("t")
    private var timestamp: Long = System.currentTimeMillis(),
    @SerializedName("st")
    private var sourceType: Int = 0,
    @SerializedName("sid")
    private var sourceId: Long = 0,
    @SerializedName("trace")
    private var trace: String? = null,
    @SerializedName("ext")
    private var ext: String? = null
) : ExtraInfo() {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayExtraInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PlayExtraInfo> {
        override fun createFromParcel(parcel: Parcel): PlayExtraInfo {
            // Arguments are read in the order writeToParcel writes them: three strings, int, long,
            // int, long, two strings. A type or position mismatch would shift every later read.
            return PlayExtraInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PlayExtraInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fromPath)
        out.writeString(tjReport)
        out.writeString(tjTjReport)
        out.writeInt(from)
        // The stored timestamp is written, so a restored copy keeps its original time rather than
        // the constructor default of the current time.
        out.writeLong(timestamp)
        out.writeInt(sourceType)
        out.writeLong(sourceId)
        out.writeString(trace)
        out.writeString(ext)
    }
}

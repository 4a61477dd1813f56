/*
 * Request body for uploading a log, serialized by XStream under a root element named root; it
 * carries log and case text and can cross Android component boundaries as a Parcelable.
 */
package com.tencent.qqmusiccar.network.request.xmlbody

import android.os.Parcel
import android.os.Parcelable
import com.thoughtworks.xstream.annotations.XStreamAlias

@XStreamAlias("root")
class UploadLogXmlBody() : BaseXmlBody(), Parcelable {

    /**
     * Runs for every instance, including ones rebuilt from a Parcel, because that constructor
     * delegates to this().
     */
    init {
        cid = "255"
    }

    var log: String? = null
    var case: String? = null
    val json: Int? = 1

    /**
     * Reads must match the order in writeToParcel, log then case; json is never parcelled and
     * stays 1.
     */
    constructor(parcel: Parcel) : this() {
        log = parcel.readString()
        case = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(log)
        parcel.writeString(case)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadLogXmlBody> {
        override fun createFromParcel(parcel: Parcel): UploadLogXmlBody {
            return UploadLogXmlBody(parcel)
        }

        override fun newArray(size: Int): Array<UploadLogXmlBody?> {
            return arrayOfNulls(size)
        }
    }
}

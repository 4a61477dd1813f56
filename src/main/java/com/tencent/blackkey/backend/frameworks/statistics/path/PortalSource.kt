/*
 * Describes a source by uri, title, size, author name, picture and an extra Bundle, and can be
 * sent through a Parcel or through Java serialization. The bundle field is transient because
 * Bundle is not Serializable, so writeObject and readObject carry it separately as marshalled
 * Parcel bytes after the default fields.
 */
package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class PortalSource(
    private val uri: String,
    private var title: String,
    private var size: Int,
    private var authorName: String,
    private var pic: String,
    @Transient private var bundle: Bundle
) : Parcelable, Serializable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortalSource> = ParcelCreator()

        private val extraInfoBuilders = mutableMapOf<String, PortalSource.() -> PlayExtraInfo?>()
    }

    init {
        // Lets the bundle unparcel this module's classes
        bundle.classLoader = PortalSource::class.java.classLoader!!
    }

    class ParcelCreator : Parcelable.Creator<PortalSource> {
        override fun createFromParcel(parcel: Parcel): PortalSource {
            return PortalSource(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readBundle()
            )
        }

        override fun newArray(size: Int): Array<PortalSource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        if (other !is PortalSource) {
            return false
        }

        if (uri != other.uri) return false

        if (title != other.title) return false

        if (size != other.size) return false

        if (authorName != other.authorName) return false

        if (pic != other.pic) return false

        if (bundle != other.bundle) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field's hash is folded in as 31 * result + hash, so earlier fields weigh more:
        // uri's hash ends up multiplied by 31^5 and the bundle's by 1.
        var result = uri.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + size
        result = 31 * result + authorName.hashCode()
        result = 31 * result + pic.hashCode()
        result = 31 * result + bundle.hashCode()
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uri)
        out.writeString(title)
        out.writeInt(size)
        out.writeString(authorName)
        out.writeString(pic)
        out.writeBundle(bundle)
    }

    private fun writeObject(out: ObjectOutputStream) {
        out.defaultWriteObject()
        // After the default fields, the bundle is written as one byte array marshalled from a
        // temporary Parcel. The finally block recycles that Parcel even if writing fails.
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            out.writeObject(parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        val bytes = input.readObject() as ByteArray
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // reading.
            parcel.setDataPosition(0)
            // Java deserialization does not run the init block, so the class loader is passed here
            // directly. A null read falls back to an empty Bundle.
            bundle = parcel.readBundle(PortalSource::class.java.classLoader) ?: Bundle()
        } finally {
            parcel.recycle()
        }
    }
}

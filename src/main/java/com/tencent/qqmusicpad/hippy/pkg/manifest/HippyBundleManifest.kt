/*
 * Describes a set of named bundles and the stored versions of each, in a form that can be sent
 * between components through Android parcels. The manifest holds a list of entries found by key.
 * Each entry keeps up to three instances (base, previous, latest) and chooses among them by
 * lastModified. An instance finds its file from its name and md5: local instances are read from a
 * hippy folder through Utils4File, all others live under HippyBundleManager.rootFolder. Each
 * writeToParcel must write fields in exactly the order its Parcel constructor reads them, so a new
 * field needs the same position in both.
 */
package com.tencent.qqmusicpad.hippy.pkg.manifest

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.hippy.pkg.HippyBundleManager
import java.io.File
import logging.Logger
import com.tencent.qqmusic.mediaplayer.util.Utils4File

/**
 * @class HippyBundleManifest
 * @desc hippy bundle清单
 */
class HippyBundleManifest() : Parcelable {

    var enabled = false
    /**
     * Searched front to back by findEntry, so if two entries share a key, the later one is never
     * returned.
     */
    val entries = ArrayList<Entry>()
    var versionCode = 0
    var revision = 0

    @Suppress("DEPRECATION")
    constructor(parcel: Parcel): this() {
        // The flag travels as an int, so any nonzero value reads back as true, matching the 1/0
        // written by writeToParcel.
        enabled = parcel.readInt() != 0
        // Fills the existing entries list in place rather than replacing it.
        parcel.readTypedList(entries, Entry.CREATOR)
        versionCode = parcel.readInt()
        revision = parcel.readInt()
    }

    fun findEntry(name: String): Entry? {
        // Returns null when no entry has this key.
        return entries.firstOrNull { it?.key == name }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeTypedList(entries)
        parcel.writeInt(versionCode)
        parcel.writeInt(revision)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the class's static creator field.
     */
    companion object CREATOR : Parcelable.Creator<HippyBundleManifest> {
        override fun createFromParcel(parcel: Parcel): HippyBundleManifest {
            return HippyBundleManifest(parcel)
        }

        override fun newArray(size: Int): Array<HippyBundleManifest?> {
            return arrayOfNulls(size)
        }
    }

    class Entry() : Parcelable {

        var key: String? = null
        var baseInstance: Instance? = null
        var previousInstance: Instance? = null
        var latestInstance: Instance? = null
        var timestamp: Long = 0

        @Suppress("DEPRECATION")
        constructor(parcel: Parcel) : this() {
            key = parcel.readString()
            // Reads in the order base, previous, latest, matching writeToParcel; each may come
            // back null.
            baseInstance = parcel.readParcelable(Instance::class.java.classLoader)
            previousInstance = parcel.readParcelable(Instance::class.java.classLoader)
            latestInstance = parcel.readParcelable(Instance::class.java.classLoader)
            timestamp = parcel.readLong()
        }

        /**
         * Checks latest, then previous, then base, and keeps the one with the greatest
         * lastModified. Because ties use <=, a later candidate wins. For example, if latest and
         * base both have lastModified 100, base is returned. If nothing qualifies, every score is
         * Long.MIN_VALUE, so baseInstance is returned even if it is null or unavailable.
         */
        fun findLatestPlayableInstance(): Instance? {
            val instances = arrayOf(latestInstance, previousInstance, baseInstance)
            var instance: Instance? = null
            var latestTime = Long.MIN_VALUE
            for (i in instances.indices) {
                val checkInstance = instances[i]
                // A null or unavailable candidate scores Long.MIN_VALUE and can win only a tie.
                val time = if (checkInstance != null && checkInstance.isAvailable) checkInstance.lastModified else Long.MIN_VALUE
                if (latestTime <= time) {
                    instance = checkInstance
                    latestTime = time
                }
            }
            return instance
        }

        /**
         * Same choice as findLatestPlayableInstance without the availability check. Example:
         * latest 200, previous null, base 50 returns latest. When all three are null, the result
         * is null.
         */
        fun findLatestInstance(): Instance? {
            val instances = arrayOfNulls<Instance>(3).apply {
                set(0, latestInstance)
                set(1, previousInstance)
                set(2, baseInstance)
            }
            var instance: Instance? = null
            var latestTime = Long.MIN_VALUE
            for (i in instances.indices) {
                val checkInstance = instances[i]
                val time = if (checkInstance != null) checkInstance.lastModified else Long.MIN_VALUE
                if (latestTime <= time) {
                    instance = checkInstance
                    latestTime = time
                }
            }
            return instance
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            // Null instances are written as null markers, which readParcelable turns back into
            // null.
            parcel.writeParcelable(baseInstance, 0)
            parcel.writeParcelable(previousInstance, 0)
            parcel.writeParcelable(latestInstance, 0)
            parcel.writeLong(timestamp)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Entry> {
            override fun createFromParcel(parcel: Parcel): Entry {
                return Entry(parcel)
            }

            override fun newArray(size: Int): Array<Entry?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One stored version of a bundle, located by name and md5 and compared by all of its fields.
     */
    class Instance() : Parcelable {

        var name: String? = null
        var signature: String? = null
        var local = false

        var md5: String? = null
        var url: String? = null
        var size = 0
        var lastModified = 0L
        var entryName: String? = null
        var flags = 0

        @Suppress("DEPRECATION")
        constructor(parcel: Parcel): this() {
            // If reading fails partway, the fields read so far are kept and the rest keep their
            // defaults. The log shows whatever name and md5 were read.
            try{
                name = parcel.readString()
                signature = parcel.readString()
                local = parcel.readInt() != 0
                md5 = parcel.readString()
                url = parcel.readString()
                size = parcel.readInt()
                lastModified = parcel.readLong()
                entryName = parcel.readString()
                flags = parcel.readInt()
            } catch (e: Exception){
                Logger.e("HippyBundleManifest", "create Instance $name , md5 : $md5 error ", e)
            }
        }

        /**
         * 删除本地文件
         */
        fun deleteLocalFile() {
            try {
                // Always resolves under rootFolder through fullPath, even for local instances,
                // whose content readBytes takes from the hippy folder instead.
                val file = File(fullPath)
                if (file.exists() && file.isFile) {
                    // The boolean result of delete is ignored, so a failed delete is not reported.
                    file.delete()
                } else {
                    Logger.i("HippyBundleManifest","[deleteLocalFile] file not exist: $fullPath")
                }
            } catch (t: Throwable) {
                Logger.w("HippyBundleManifest", "[deleteLocalFile] delete file failed. ", t)
            }
        }

        /**
         * 读取实例的内容
         */
        fun readBytes(): ByteArray? {
            // Local instances are read from the bundled "hippy" folder via Utils4File; others
            // from HippyBundleManager.rootFolder. Returns null when the file is missing or reading
            // throws.
            return if (local) Utils4File.readAssetBytes(UtilContext.getContext(), "hippy${File.separator}$fileName")
            else {
                // Stays null when the file is missing or is not a regular file.
                var result: ByteArray? = null
                try {
                    val file = File(HippyBundleManager.rootFolder, fileName)
                    if (file.exists() && file.isFile) {
                        result = file.readBytes()
                    }
                } catch (t: Throwable) {
                    Logger.e("HippyBundleManager", "[getBytes] failed. ", t)
                }
                result
            }
        }

        /**
         * Compares all nine fields. hashCode combines the same fields, so both must change
         * together to keep equal instances hashing equally.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Instance

            if (name != other.name) return false
            if (signature != other.signature) return false
            if (local != other.local) return false
            if (md5 != other.md5) return false
            if (url != other.url) return false
            if (size != other.size) return false
            if (lastModified != other.lastModified) return false
            if (entryName != other.entryName) return false
            if (flags != other.flags) return false

            return true
        }

        fun getHippyPath(): String? {
            // Gives a path relative to the hippy folder, and only for local instances;
            // getLocalPath covers the other case.
            return if (local) "hippy${File.separator}$fileName" else null
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (signature?.hashCode() ?: 0)
            result = 31 * result + local.hashCode()
            result = 31 * result + (md5?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + size
            result = 31 * result + lastModified.hashCode()
            result = 31 * result + (entryName?.hashCode() ?: 0)
            result = 31 * result + flags
            return result
        }

        fun getLocalPath(): String? {
            // Gives an absolute path only for non-local instances, the opposite of getHippyPath.
            return if (!local) fullPath else null
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(signature)
            parcel.writeInt(if (local) 1 else 0)
            parcel.writeString(md5)
            parcel.writeString(url)
            parcel.writeInt(size)
            parcel.writeLong(lastModified)
            parcel.writeString(entryName)
            // Uses this.flags because the parameter named flags hides the property.
            parcel.writeInt(this.flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Example: name "home" and md5 "abc" give "home-abc.jb". A null name or md5 is written as
         * the text "null".
         */
        val fileName get() = "$name-$md5.jb"

        val fullPath get() = HippyBundleManager.rootFolder.path + File.separator + fileName

        val isAvailable get() = true

        companion object CREATOR : Parcelable.Creator<Instance> {
            override fun createFromParcel(parcel: Parcel): Instance {
                return Instance(parcel)
            }

            override fun newArray(size: Int): Array<Instance?> {
                return arrayOfNulls(size)
            }
        }

    }

}

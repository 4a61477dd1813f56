/*
 * Represents a playback path as a read-only list of MediaPathNode, with list behaviour delegated
 * to nodes. It is parcelled as a node count followed by each node in order, and createFromParcel
 * reads the same layout back.
 */
package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Parcel
import android.os.Parcelable

/**
 * 播放路径
 */
class MediaPath(
    private val nodes: List<MediaPathNode> = mutableListOf()
) : Parcelable, List<MediaPathNode> by nodes {
    @Override
    override fun describeContents(): Int {
        return 0
    }

    @Override
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(nodes.size)
        nodes.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaPath> = object : Parcelable.Creator<MediaPath> {
            @Override
            override fun createFromParcel(parcel: Parcel): MediaPath {
                val size = parcel.readInt()
                // MutableList calls the lambda once per index in order, so nodes return in written
                // order, and a count of 0 gives an empty path.
                val nodes = MutableList(size) { MediaPathNode.CREATOR.createFromParcel(parcel) }
                return MediaPath(nodes)
            }

            @Override
            override fun newArray(size: Int): Array<MediaPath?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Accepts a node when it is non-empty or its nodeId is nonzero.
         */
        private val nodeFilter: (MediaPathNode) -> Boolean = {
            !it.isEmpty() || it.nodeId != 0
        }
    }
}

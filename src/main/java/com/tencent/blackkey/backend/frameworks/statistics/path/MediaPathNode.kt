/*
 * A tree of numbered path nodes that is itself a read-only list of its children, because the List
 * interface is delegated to the wrapped nodes. The whole tree can be sent through a Parcel.
 */
package com.tencent.blackkey.backend.frameworks.statistics.path

import android.os.Parcel
import android.os.Parcelable

class MediaPathNode(
    private val nodes: List<MediaPathNode>,
    val nodeId: Int
) : List<MediaPathNode> by nodes, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaPathNode> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MediaPathNode> {
        override fun createFromParcel(parcel: Parcel): MediaPathNode {
            val size = parcel.readInt()

            val nodes = ArrayList<MediaPathNode>(size)

            for (i in (0 until size)) {
                nodes.add(MediaPathNode.CREATOR.createFromParcel(parcel))
            }

            val nodeId = parcel.readInt()

            return MediaPathNode(nodes, nodeId)
        }

        override fun newArray(size: Int): Array<MediaPathNode?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MediaPathNode:{id: $nodeId, nodes: [$nodes]}"
    }

    /**
     * Writes depth-first: the child count, then each child's full subtree, then this node's id.
     * createFromParcel reads in exactly this order, so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(nodes.size)
        nodes.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(nodeId)
    }
}

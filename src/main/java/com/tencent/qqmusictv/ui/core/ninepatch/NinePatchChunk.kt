package com.tencent.qqmusictv.ui.core.ninepatch

import android.graphics.Rect
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Builds the nine-patch chunk that android.graphics.NinePatch takes, for a bitmap made in code
 * (no .9.png borders): [hDivs] are the stretchable columns, [vDivs] the stretchable rows,
 * [padding] the content padding and [segmentMap] the colour of each patch cell, row by row
 * ([NO_COLOR] = draw the bitmap, [TRANSPARENT_COLOR] = skip the cell).
 */
class NinePatchChunk {
    var padding: Rect = Rect()

    var hDivs: MutableList<Div> = mutableListOf()

    var vDivs: MutableList<Div> = mutableListOf()

    var segmentMap: IntArray = IntArray(0)

    /** Serializes in the layout of the framework's Res_png_9patch, in native byte order. */
    fun toBytes(): ByteArray {
        val size = HEADER_SIZE + (hDivs.size * 2 + vDivs.size * 2 + segmentMap.size) * 4
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder())
        buffer.put(1.toByte()) // wasDeserialized
        buffer.put((hDivs.size * 2).toByte())
        buffer.put((vDivs.size * 2).toByte())
        buffer.put(segmentMap.size.toByte())
        // xDivs and yDivs offsets, filled in by the framework
        buffer.putInt(0)
        buffer.putInt(0)
        buffer.putInt(padding.left)
        buffer.putInt(padding.right)
        buffer.putInt(padding.top)
        buffer.putInt(padding.bottom)
        // colors offset, filled in by the framework
        buffer.putInt(0)
        for (div in hDivs) {
            buffer.putInt(div.start)
            buffer.putInt(div.stop)
        }
        for (div in vDivs) {
            buffer.putInt(div.start)
            buffer.putInt(div.stop)
        }
        for (color in segmentMap) {
            buffer.putInt(color)
        }
        return buffer.array()
    }

    companion object {
        private const val HEADER_SIZE = 32

        /** The cell is drawn from the bitmap. */
        const val NO_COLOR = 0x00000001

        /** The cell is fully transparent and is not drawn. */
        const val TRANSPARENT_COLOR = 0x00000000
    }
}

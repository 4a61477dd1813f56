package component

import android.support.rastermill.FrameSequence
import android.support.rastermill.FrameSequenceDrawable
import coil.bitmap.BitmapPool
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.Decoder
import coil.decode.Options
import coil.size.Size
import okio.BufferedSource

/**
 * The image loader's decoder for animated pictures: GIF and animated WebP become a
 * [FrameSequenceDrawable]; other pictures are left to the loader's own decoders.
 */
class ImageLoaderComponent : Decoder {

    override fun handles(source: BufferedSource, mimeType: String?): Boolean {
        return DecodeUtils.isGif(source) || DecodeUtils.isAnimatedWebP(source)
    }

    override suspend fun decode(pool: BitmapPool, source: BufferedSource, size: Size, options: Options): DecodeResult {
        val bytes = source.use { it.readByteArray() }
        val frameSequence = FrameSequence.decodeByteArray(bytes)
            ?: throw IllegalStateException("Failed to decode the frame sequence.")
        return DecodeResult(FrameSequenceDrawable(frameSequence), false)
    }
}

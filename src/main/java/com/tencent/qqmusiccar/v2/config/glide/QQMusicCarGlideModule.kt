/*
 * Configures Glide once for the app. It picks a cache profile by device model and uses it to size
 * the memory cache, the bitmap and array pools, the source thread count and the disk cache, and it
 * can force RGB565 decoding. Devices without a profile keep Glide's defaults and only log the
 * sizes that would apply. It also registers an SVG path, so an InputStream can be decoded to an
 * SVG and then transcoded into a PictureDrawable.
 */
package com.tencent.qqmusiccar.v2.config.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.SDCardUtils
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccar.utils.Util4Car
import com.tencent.qqmusiccar.v2.utils.bitmap.svg.SvgDecoder
import com.tencent.qqmusiccar.v2.utils.bitmap.svg.SvgDrawableTranscoder
import java.io.InputStream

@GlideModule
class QQMusicCarGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)

        val config = QQMusicCarPerformanceConfig.getGlideConfig()
        // No profile exists for this model, so the sizes below are computed only for the log and
        // are not set on the builder.
        if (config == null) {
            val glideMemorySizeCalculator =
                MemorySizeCalculator.Builder(UtilContext.getContext()).build()
            // A fifth of the heap limit: for example, a 256 MB limit gives about 51 MB.
            val maxMemorySize = (Runtime.getRuntime().maxMemory() / 5).toInt()
            val maxMemoSize = 100 * 1024 * 1024
            MLog.i(
                TAG,
                "applyOptions, glideMemorySizeCalculator=" + glideMemorySizeCalculator.memoryCacheSize + ", maxMemorySize=" + maxMemorySize + ", maxMemoSize=" + maxMemoSize
            )
        }

        // The lambda ends with an if statement, so it yields Unit whenever a profile exists, and
        // isApplied is null only when config is null.
        val isApplied = config?.let {
            MLog.i(TAG, "applyOptions config data = $it")
            // One value sizes the memory cache and both pools.
            builder.setMemoryCache(LruResourceCache(it.memoryCacheSize))
            builder.setBitmapPool(LruBitmapPool(it.memoryCacheSize))
            builder.setArrayPool(LruArrayPool(it.memoryCacheSize.toInt()))
            // arrayPoolSize is used as the source thread count; zero or less keeps Glide's default
            // executor.
            if (it.arrayPoolSize > 0) {
                builder.setSourceExecutor(
                    GlideExecutor
                        .newSourceBuilder()
                        .setThreadCount(it.arrayPoolSize)
                        .build()
                )
            }
            // Both branches use the same cache folder name and size; only the storage location
            // differs.
            if (SDCardUtils.isSDCardAvailable()) {
                builder.setDiskCache(
                    ExternalPreferredCacheDiskCacheFactory(
                        context,
                        "QQMusicCarGlideCache",
                        it.diskCacheSize
                    )
                )
            } else {
                builder.setDiskCache(
                    InternalCacheDiskCacheFactory(
                        context,
                        "QQMusicCarGlideCache",
                        it.diskCacheSize
                    )
                )
            }
            if (it.useRGB565) {
                builder.setDefaultRequestOptions(GlideRGB565DecodeUtil.rgb565RequestOptions)
            }

            if (Util4Car.isChannel10049409()) {
                builder.setLogLevel(Log.ERROR)
            }
        }

        if (isApplied == null) {
            MLog.w(TAG, "applyOptions glide config map is null")
        }

        // Runs whether or not a profile exists, so RGB565 can be forced on devices that have none.
        if (GlideRGB565DecodeUtil.shouldUseRgb565()) {
            builder.setDefaultRequestOptions(GlideRGB565DecodeUtil.rgb565RequestOptions)
            MLog.i(TAG, "applyOptions, rgb565RequestOptions")
        }

    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        super.registerComponents(context, glide, registry)
        // register adds the SVG-to-PictureDrawable transcoder, and append adds the
        // InputStream-to-SVG decoder after any existing decoders.
        registry.register(SVG::class.java,
            PictureDrawable::class.java,
            SvgDrawableTranscoder()
        ).append(InputStream::class.java,
            SVG::class.java,
            SvgDecoder()
        )
    }

    /**
     * Only this annotated module is used, and GlideModule entries in manifests are ignored.
     */
    override fun isManifestParsingEnabled(): Boolean = false

    companion object {
        private const val TAG = "QQMusicCarGlideModule"
    }
}

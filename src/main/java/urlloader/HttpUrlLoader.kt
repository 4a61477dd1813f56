/*
 * Glide model loader that turns an ImageUrl into an InputStream. The Factory builds loaders. Glide
 * asks handles() first and only asks buildLoadData() for urls that pass.
 */
package urlloader

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import loadermodel.ImageUrl

/**
 * Loads an [ImageUrl] over http(s) into a stream (Glide's http fetcher), keyed by its url.
 */
class HttpUrlLoader(private val context: Context) : ModelLoader<ImageUrl, InputStream> {

    override fun buildLoadData(
        model: ImageUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        val url = GlideUrl(model.url)
        // One GlideUrl is both the cache key and the fetcher's source, so ImageUrls with equal url
        // strings share cached data.
        return ModelLoader.LoadData(url, HttpUrlFetcher(url, TIMEOUT_MS))
    }

    /**
     * An empty url is refused here, so no fetch is built for it.
     */
    override fun handles(model: ImageUrl): Boolean = model.url.isNotEmpty()

    class Factory(private val context: Context) : ModelLoaderFactory<ImageUrl, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageUrl, InputStream> =
            HttpUrlLoader(context)

        override fun teardown() {
        }
    }

    companion object {
        /**
         * Milliseconds, handed to every HttpUrlFetcher this loader builds.
         */
        private const val TIMEOUT_MS = 2500
    }
}

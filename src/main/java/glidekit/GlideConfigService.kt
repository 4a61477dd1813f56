package glidekit

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry

/**
 * The host app's Glide setup, applied by the framework's Glide module: its own components and
 * options.
 */
interface GlideConfigService {
    fun registerComponents(context: Context, glide: Glide, registry: Registry)

    fun applyOptions(context: Context, builder: GlideBuilder)
}

package glidemodule

import com.bumptech.glide.module.AppGlideModule

/**
 * Base of the app's Glide module; the manifest's Glide modules are not read.
 */
open class BaseGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean = false
}

/*
 * Configures Glide while it builds its instance. Options and components first come from the
 * GlideConfigService found in the FrameworkRuntime. This module then adds its own disk cache and a
 * loader that reads an ImageUrl as an InputStream.
 */
package com.tencent.blackkey.frontend.adapters.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import glidekit.CacheFactory
import glidekit.GlideConfigService
import glidemodule.BaseGlideModule
import java.io.InputStream
import loadermodel.ImageUrl
import urlloader.HttpUrlLoader

class PlatformGlideModule : BaseGlideModule() {

    companion object {
        /**
         * Assigned in applyOptions, so reading it before Glide has applied options throws
         * UninitializedPropertyAccessException.
         */
        lateinit var cacheFactory: CacheFactory
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        FrameworkRuntime.get(context).get(GlideConfigService::class.java).registerComponents(context, glide, registry)
        registry.append(ImageUrl::class.java, InputStream::class.java, HttpUrlLoader.Factory(context))
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        FrameworkRuntime.get(context).get(GlideConfigService::class.java).applyOptions(context, builder)
        cacheFactory = CacheFactory(context)
        builder.setDiskCache(cacheFactory)
        // The base class applies its options last, after the service options and the disk cache
        // are already on the builder.
        super.applyOptions(context, builder)
    }
}

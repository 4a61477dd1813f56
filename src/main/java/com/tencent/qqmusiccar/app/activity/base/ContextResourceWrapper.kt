/*
 * Switches at runtime between the base context's own resources and a scaled copy of them, reading
 * the flag again on every getResources call.
 */
package com.tencent.qqmusiccar.app.activity.base

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import com.tencent.qqmusiccommon.util.ScaleResources

/**
 * Context wrapper that hands out either the base context's own resources
 * or scaled resources built on top of them.
 */
class ContextResourceWrapper(
    private val base: Context,
    private var useSystemResource: Boolean
) : ContextWrapper(base) {
    private val systemResource: Resources by lazy {
        getBase().resources
    }

    /**
     * Built lazily on the first scaled request from this wrapper's assets and the base resources'
     * display metrics and configuration, then reused.
     */
    private val scaleResources: ScaleResources by lazy {
        ScaleResources(
            assets, systemResource.displayMetrics,
            systemResource.configuration
        )
    }

    fun getBase(): Context {
        return base
    }

    /**
     * Takes effect on the next getResources call; once the scaled instance has been built, it is
     * kept.
     */
    fun setUseSystemResource(useSystemResource: Boolean) {
        this.useSystemResource = useSystemResource
    }

    override fun getResources(): Resources {
        return if (useSystemResource) {
            base.resources
        } else {
            scaleResources
        }
    }
}

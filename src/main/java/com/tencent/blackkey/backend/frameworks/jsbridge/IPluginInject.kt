/*
 * Multi-injection contract through which modules contribute custom and platform JS plugins, built
 * for a given Context.
 */
package com.tencent.blackkey.backend.frameworks.jsbridge

import android.content.Context
import com.tencent.tme.platform.inject.contracts.IInjectMulti
import jsplugin.CustomPlugin
import jsplugin.PlatformPlugin

interface IPluginInject : IInjectMulti {
    fun createCustomPlugins(context: Context): List<CustomPlugin>

    fun createPlatformPlugins(context: Context): List<PlatformPlugin>
}

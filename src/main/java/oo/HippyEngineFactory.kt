package oo

import com.tencent.mtt.hippy.HippyEngine
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicpad.hippy.pkg.manifest.HippyBundleManifest

/** Makes the pad's Hippy engines and points a page's load parameters at its bundle. */
object HippyEngineFactory {

    /** An engine running the common bundle [commonInstance] (from the assets or a downloaded file); a debug engine loads none. */
    fun create(debug: Boolean, commonInstance: HippyBundleManifest.Instance?): HippyEngine {
        val params = HippyEngine.EngineInitParams().apply {
            context = UtilContext.getApp()
            debugMode = debug
            coreJSAssetsPath = commonInstance?.getHippyPath()
            coreJSFilePath = commonInstance?.getLocalPath()
        }
        return HippyEngine.create(params)
    }

    /** Points the page's load parameters at the business bundle [instance]. */
    fun applyParams(instance: HippyBundleManifest.Instance, params: HippyEngine.ModuleLoadParams) {
        params.jsAssetsPath = instance.getHippyPath()
        params.jsFilePath = instance.getLocalPath()
    }
}

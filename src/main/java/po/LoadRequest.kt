package po

import com.tencent.qqmusicpad.hippy.pkg.manifest.HippyBundleManifest

/**
 * A request to load a Hippy bundle: its entry name, a common bundle already loaded (used again when
 * still current), the bundle time the page expects (0 for any), and whether a local bundle may be
 * used when no current one can be.
 */
class LoadRequest(
    val name: String,
    val presetCommonInstance: HippyBundleManifest.Instance? = null,
    val expectedTimestamp: Long = 0L,
    val allowDowngradeLocalInstance: Boolean = false
)

package ko

import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.qqmusicpad.hippy.engine.HippyEngineWrapper
import com.tencent.qqmusicpad.hippy.pkg.HippyBundleManager
import com.tencent.qqmusicpad.hybrid.HippyViewImpl
import ug.Logger

/**
 * The pad's Hippy engines: a page takes a free engine (one that ran the current common bundle and
 * serves no page) or has one made, and gives it back when it goes; an engine that failed, or that
 * is not to be reused, is destroyed.
 */
class HippyInstancePool private constructor() {

    private val idle = ArrayList<HippyEngineWrapper>()

    /** A debug engine for [view], which loads no common bundle. */
    fun createDebugWrapper(view: HippyViewImpl): HippyEngineWrapper {
        return HippyEngineWrapper().apply {
            preload()
            attach(view)
        }
    }

    /** A free engine for [view], made on the current common bundle when none is free. */
    fun acquireWrapper(view: HippyViewImpl): HippyEngineWrapper? {
        val wrapper = synchronized(idle) {
            if (idle.isEmpty()) null else idle.removeAt(idle.size - 1)
        } ?: HippyEngineWrapper().apply {
            try {
                preloadCommon(HippyBundleManager.findAvailableCommonInstance())
            } catch (e: Throwable) {
                Logger.e(TAG, "[acquireWrapper] no common bundle", e)
            }
        }
        wrapper.attach(view)
        return wrapper
    }

    /** Gives [wrapper] back: kept for another page when [reuse] and it works, else destroyed. */
    fun releaseWrapper(wrapper: HippyEngineWrapper?, reuse: Boolean) {
        wrapper ?: return
        wrapper.detach()
        if (reuse && wrapper.initError == null && wrapper.getEngine() != null) {
            synchronized(idle) {
                if (!idle.contains(wrapper)) {
                    idle.add(wrapper)
                }
            }
        } else {
            synchronized(idle) { idle.remove(wrapper) }
            wrapper.destroyEngine()
        }
    }

    /** The parameters every page gets: whether the app shows its dark theme. */
    fun buildParams(isNightMode: Boolean): HippyMap {
        return HippyMap().apply {
            pushObject("isDarkMode", isNightMode)
        }
    }

    companion object {
        private const val TAG = "HippyInstancePool"

        private val instance = HippyInstancePool()

        @JvmStatic
        fun getInstance(): HippyInstancePool = instance
    }
}

package vs

import com.lordaren.component.safemode.patch.PatchCallbacks
import com.lordaren.component.safemode.patch.PatchManager
import java.io.File

/**
 * Loads the newest patch of the app: asks the app's hotfix manager for it, which has Tinker apply
 * it; the Tinker result service reports back through [PatchManager].
 */
object PatchLoader {
    /** Error code: Tinker could not apply the patch. */
    const val ERROR_PATCH_FAILED = 1

    interface LoadCallback {
        fun onLoadSuccess()

        fun onLoadFail(errorCode: Int)

        /** The patch was applied; it takes effect when the app starts again. */
        fun onLoadPatchStepSuccess()

        fun onLoadProgress(progress: Float)
    }

    fun loadPatch(callback: LoadCallback) {
        PatchManager.set(object : PatchCallbacks.PatchListener {
            override fun onPatchResult(patchFile: File?, success: Boolean, costTime: Long) {
                PatchManager.set(null)
                if (success) {
                    callback.onLoadPatchStepSuccess()
                    callback.onLoadSuccess()
                } else {
                    callback.onLoadFail(ERROR_PATCH_FAILED)
                }
            }

            override fun onPatchProgress(progress: Float) {
                callback.onLoadProgress(progress)
            }
        })
        com.tencent.qqmusiccar.common.hotfix.PatchManager.getInstance().requestPatchUpdate()
    }
}

package dc

import com.tencent.blackkey.common.frameworks.runtime.AppContext

/**
 * An object the AppContext hands itself to right after making it (singletons, configs).
 */
interface Initializable {
    fun setContext(context: AppContext)
}

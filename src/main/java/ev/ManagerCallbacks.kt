package ev

import com.tencent.blackkey.common.frameworks.moduler.IManager

/**
 * Told when the AppContext has made (and created) a manager of the class it waits for.
 */
interface ManagerCallbacks<T : IManager> {
    fun onCreated(manager: T)
}

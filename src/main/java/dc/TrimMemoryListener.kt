package dc

/**
 * A manager that gives back memory when the system asks (ComponentCallbacks2 trim levels).
 */
interface TrimMemoryListener {
    fun onTrimMemory(level: Int)
}

package dau

/**
 * Reports the daily active user event.
 */
interface DauListener {
    fun reportDau()
}

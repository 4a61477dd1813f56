package so

/** Hears what a hybrid view's page does: it is loading, shown, failed, or has its title. */
interface ViewCallback {
    fun onViewLoading()

    fun onViewDisplay()

    /** The page failed with [code]; [canReload] says whether loading it again may help. */
    fun onViewError(code: Int, canReload: Boolean)

    fun onWebViewReceivedTitle(title: String)
}

package com.tencent.qqmusiccar.v3.home

/**
 * Runs the fragment's deferred job once its main view is ready.
 */
private class HomeV3FragmentLoginCheckAction(private val fragment: HomeV3Fragment) : () -> Unit {
    /**
     * Keeps a strong reference to the fragment until this callback is released.
     */
    override fun invoke() {
        fragment.executeJobAfterMainViewReady()
    }
}

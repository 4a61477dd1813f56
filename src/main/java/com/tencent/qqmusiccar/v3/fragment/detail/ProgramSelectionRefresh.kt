/*
 * Callback that switches the fragment's load state view to loading; it does nothing if there is no
 * such view.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

internal class ProgramSelectionRefresh(
    private val fragment: DetailCommonSongListFragment,
) : () -> Unit {
    override operator fun invoke() {
        fragment.loadStateView?.showLoading()
    }
}

/*
 * When invoked, reloads the fragment's detail data, or does nothing if there is no detail view
 * model.
 */
package com.tencent.qqmusiccar.v3.fragment.detail

internal class PersonalChangeAction(
    private val fragment: DetailCommonSongListFragment,
) : () -> Unit {
    override operator fun invoke() {
        fragment.detailViewModel?.loadData()
    }
}

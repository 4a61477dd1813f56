/*
 * Fragment base that builds its adapter once in onCreate through the subclass's createAdapter,
 * hands that same instance back from createRVAdapter, and reports grid mode from the constructor
 * flag.
 */
package com.tencent.qqmusiccar.v2.common

abstract class QQMusicCarRVWithoutPagingFragment<T, VH : androidx.recyclerview.widget.RecyclerView.ViewHolder> @JvmOverloads constructor(
    private val paging: Boolean = false
) :
    QQMusicCarRVAdapterFragment() {

    lateinit var mQQMusicCarAdapter: QQMusicCarAdapter<T, VH>

    /**
     * Must not run before onCreate, because the lateinit adapter is assigned only there.
     */
    override fun createRVAdapter(): QQMusicCarAdapter<T, VH> = mQQMusicCarAdapter

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        mQQMusicCarAdapter = createAdapter()
    }

    abstract fun createAdapter(): QQMusicCarAdapter<T, VH>

    override fun isGridMode(): Boolean {
        return paging
    }
}

/*
 * Shows the MVs stored in SongListSelectHelper.selectedMediaRes as a checkable list for batch
 * deletion. onCreate passes that shared list to the base dialog. onViewCreated wraps each item as
 * unchecked, sets it on the view model, and on each row click sends a click statistic and toggles
 * that row. onSaveInstanceState clears a flag and onResume sets it, and onDestroy empties the
 * shared list only when the flag is set.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.view.View
import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccommon.statistics.ClickStatistics

@QQMusicCarNavDestination
class DeleteBatchMvsDialog : BaseBatchListDialog<MediaResDetail, DeleteBatchMvsViewHolder>() {

    override fun createAdapter():
            BaseBatchListDialogAdapter<MediaResDetail, DeleteBatchMvsViewHolder> {
        return mAdapter
    }

    /**
     * createAdapter and onViewCreated share this lazy instance, so the listener goes to the
     * adapter the dialog returns.
     */
    private val mAdapter by lazy { DeleteBatchMvsAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setData(SongListSelectHelper.selectedMediaRes)
    }

    private var isResumed: Boolean = true
    override fun onDestroy() {
        super.onDestroy()
        // A state save since the last resume keeps selectedMediaRes for a recreated dialog.
        // Otherwise it is reset to an empty list.
        if (isResumed) {
            SongListSelectHelper.selectedMediaRes = arrayListOf()
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isResumed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter.setOnItemClickedListener(object : BaseBatchListDialogAdapter.OnItemClickedListener<MediaResDetail> {
            override fun onItemClicked(position: Int, data: BaseBatchListData<MediaResDetail>?) {
                // The statistic is sent on every click, before the toggle, whether the row is
                // checked or unchecked.
                ClickStatistics.obtainByType(1018611).addInt7(7).submit()
                getViewModel()?.toggleCheckData(position)
            }
        })

        // Each MV starts unchecked, and the view model gets the list in getDataList order, which
        // the click positions depend on.
        val dataList: MutableList<BaseBatchListData<MediaResDetail>> = mutableListOf()
        for (data in getDataList()) {
            dataList.add(BaseBatchListData(data, false))
        }
        getViewModel()?.setData(dataList)
    }

    companion object
}

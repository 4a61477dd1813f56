/*
 * Shows the folders stored in SongListSelectHelper.selectedFolders as a checkable list for batch
 * deletion. onCreate passes that shared list to the base dialog through setData. onViewCreated
 * wraps each folder as unchecked, gives the list to the view model, and sends row clicks to
 * toggleCheckData. A flag that onSaveInstanceState clears and onResume sets decides whether
 * onDestroy empties the shared list.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.view.View
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListData
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialog
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseBatchListDialogAdapter
import com.tencent.qqmusiccar.v3.data.song.SongListSelectHelper
import com.tencent.qqmusiccommon.util.ui.QQDialogUtil

@QQMusicCarNavDestination
class DeleteBatchFoldersDialog : BaseBatchListDialog<FolderInfo, DeleteBatchFoldersViewHolder>() {

    override fun createAdapter():
            BaseBatchListDialogAdapter<FolderInfo, DeleteBatchFoldersViewHolder> {
        return mAdapter
    }

    /**
     * createAdapter and onViewCreated both read this one lazy instance, so the click listener is
     * attached to the adapter that createAdapter returns.
     */
    private val mAdapter by lazy { DeleteBatchFoldersAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setData(SongListSelectHelper.selectedFolders)
    }

    /**
     * Starts true, so a dialog destroyed without ever saving state still clears the shared
     * selection.
     */
    private var isResumed: Boolean = true
    override fun onDestroy() {
        super.onDestroy()
        // After a state save the shared list is kept, so a recreated dialog can read it again in
        // onCreate. Otherwise it is replaced with an empty list.
        if (isResumed) {
            SongListSelectHelper.selectedFolders = arrayListOf()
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

        mAdapter.setOnItemClickedListener(object : BaseBatchListDialogAdapter.OnItemClickedListener<FolderInfo> {
            override fun onItemClicked(position: Int, data: BaseBatchListData<FolderInfo>?) {
                // Clicks are keyed by adapter position, so the view model's list must keep the
                // same order as the rows.
                getViewModel()?.toggleCheckData(position)
            }
        })

        // Every folder starts unchecked, whatever was picked before the view was created.
        val dataList: MutableList<BaseBatchListData<FolderInfo>> = mutableListOf()
        for (data in getDataList()) {
            dataList.add(BaseBatchListData(data, false))
        }
        getViewModel()?.setData(dataList)
    }

    /**
     * Asks to confirm deleting the picked folders, with the option (starting from the saved
     * preference) to delete the local files too; [onConfirm] gets that choice on confirm.
     */
    fun showDeleteConfirm(onConfirm: (Boolean) -> Unit) {
        QQDialogUtil.showDeleteLocalSongDialog(childFragmentManager, onConfirmClick = onConfirm)
    }

    companion object
}

/*
 * Shows a dialog of local-music filter entries and reports which one the user picks. Configure it
 * through the setters before its view is created, because onViewCreated reads dirFilterVisible and
 * filterType only once when it wires the entries. Clicking an entry hands that entry's filter
 * value to filterCallback, records a separate tracking id, and dismisses. onDismiss then submits
 * the recorded id to exposure statistics, however the dialog was closed.
 */
package com.tencent.qqmusiccar.v3.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class LocalMusicFilterDialog : BaseDialogFragment() {

    /**
     * Defaults to a no-op, so clicking an entry with no callback set still records the id and
     * dismisses.
     */
    private var filterCallback: ((Int) -> Unit) = {}

    /**
     * Stays 0 unless an entry is clicked, so closing through dialog_close or a pause reports 0.
     */
    private var selectedFilterId = 0

    private var dirFilterVisible = true
    private var filterType = 1

    /**
     * Portrait centers the dialog, and landscape anchors it to the bottom-start corner.
     */
    override fun getGravity(): Int {
        return if (UIResolutionHandle.isCurrentPortrait()) {
            Gravity.CENTER
        } else {
            Gravity.START or Gravity.BOTTOM
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.dialog_local_music_filter, container)
    }

    fun setFilterCallback(callback: (Int) -> Unit) {
        filterCallback = callback
    }

    fun setDirFilterVisible(visible: Boolean) {
        dirFilterVisible = visible
    }

    /**
     * Returns the dialog for chaining, unlike the other two setters.
     */
    fun setFilterType(type: Int): LocalMusicFilterDialog {
        filterType = type
        return this
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        return R.dimen.dp_187_5 to R.dimen.dp_155
    }

    /**
     * Runs on every dismissal, so the reported value is the last clicked entry's tracking id, or 0
     * if none was clicked.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExposureStatistics.obtainByType(5024476)
            .addInt7(
                selectedFilterId
            ).submit()
    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three lists are parallel by index. For example, index 2 (local_filter_singer) passes
        // 3 to the callback and records 4 for statistics.
        val needHideIds = listOf(
            R.id.local_filter_long_audio,
            R.id.local_filter_all,
            R.id.local_filter_singer,
            R.id.local_filter_album,
            R.id.local_filter_song,
            R.id.local_filter_dir
        )
        // Id reported to exposure statistics for each entry
        val filtersForTrack = listOf(5, 1, 4, 3, 2, 6)
        // Filter value handed to the callback for each entry
        val orderFilters = listOf(6, 1, 3, 2, 7, 4)

        needHideIds.forEachIndexed { index, id ->
            view.findViewById<View>(id)?.apply {
                // Only the entry whose value is 4 (local_filter_dir) can be hidden, and a hidden
                // entry also gets no click listener.
                if (orderFilters[index] == 4 && !dirFilterVisible) {
                    visibility = View.GONE
                } else {
                    // With the default filterType of 1, local_filter_all starts selected.
                    if (orderFilters[index] == filterType) {
                        isSelected = true
                    }
                    setOnClickListener {
                        // The id is stored before dismiss() so that onDismiss reports this entry.
                        filterCallback(orderFilters[index])
                        selectedFilterId = filtersForTrack[index]
                        dismiss()
                    }
                }
            }
        }

        view.findViewById<View>(R.id.dialog_close)?.setOnClickListener {
            dismiss()
        }
    }
}

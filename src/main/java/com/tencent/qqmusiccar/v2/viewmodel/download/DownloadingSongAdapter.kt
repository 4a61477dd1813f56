/*
 * Shows a list of download tasks as RecyclerView rows and passes row taps and delete taps to
 * optional callbacks supplied by the host. The host pushes tasks in through setData and shows or
 * hides the delete buttons with setEditMode, and both calls rebind every row. Each bind reads the
 * task's song info, status and speed info. From these it sets the title, VIP badge, size text,
 * progress bar, and status text and colour. Callbacks receive the task together with the row's
 * adapter position at the moment of the tap.
 */
package com.tencent.qqmusiccar.v2.viewmodel.download

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.download.DownloadTask
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccommon.util.music.QQMusicUtil
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class DownloadingSongAdapter(
    private val onItemClick: ((DownloadTask, Int) -> Unit)? = null,
    private val onDeleteClick: ((DownloadTask, Int) -> Unit)? = null
) : RecyclerView.Adapter<DownloadingSongViewHolder>() {
    /**
     * The adapter owns this copy of the tasks and row positions index straight into it, so it must
     * change only through setData, which also notifies.
     */
    private val downloadTasks = ArrayList<DownloadTask>()

    /**
     * When true, every bound row shows its delete button; it is changed only through setEditMode
     * so that rows get rebound.
     */
    private var editMode = false

    /** Rows may be tapped to act on their task; set by the host page once the list is shown. */
    var isSelectable = false

    /**
     * Only status 5 counts; the result decides whether the progress bar is shown and filled.
     */
    private fun isDownloading(state: Int): Boolean {
        // 状态 5 为正在下载
        if (state == 5) {
            return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DownloadingSongViewHolder, position: Int) {
        val task = downloadTasks[position]
        val songInfo  = task.songInfo
        // With no song info, the title and VIP badge keep whatever a recycled holder showed for an
        // earlier task.
        if (songInfo != null) {
            holder.title.text = songInfo.songName
            holder.vipState.visibility = if (songInfo.isVipSong()) View.VISIBLE else View.GONE
        } else {
            MLog.e(TAG,"onBindViewHolder songInfo is null")
        }
        holder.closeButton.visibility = if (editMode) View.VISIBLE else View.GONE

        val targetQuality = task.progress
        holder.qualityText.text = qualityToText(targetQuality)

        val isShowProgress = (isDownloading(task.status))
        MLog.i(TAG, "isShowProgress = $isShowProgress, state = ${task.status}")
        holder.progressBar.visibility = if (isShowProgress) View.VISIBLE else View.GONE
        // In portrait the size text stays visible for every status; in landscape it shows only
        // while downloading.
        if (isShowProgress || UIResolutionHandle.isCurrentPortrait()) {
            holder.progressText.visibility = View.VISIBLE
        } else {
            holder.progressText.visibility = View.GONE
        }

        //更新进度文本
        val currentSize = task.speedInfo?.downloadedSize ?: 0L
        // Missing speed info counts as 0 bytes, so both sizes show as formatted zero.
        val totalSize = task.speedInfo?.totalSize ?: 0L
        holder.progressText.text = "${QQMusicUtil.formatSize(currentSize, 1)}/ ${QQMusicUtil.formatSize(totalSize, 1)}"
        
        //更新进度条
        if (isShowProgress) {
            // The percentage is downloaded divided by total, times 100, truncated: 3 MB of 12 MB
            // gives 25. If either size is zero the bar is set to 0 instead of dividing.
            if (currentSize != 0L && totalSize != 0L) {
                holder.progressBar.progress = (currentSize.toFloat() / totalSize * 100).toInt()
            } else {
                holder.progressBar.progress = 0
            }
        }
        
        //更新状态文本
        val colorC3 = SkinCompatResources.getColor(R.color.c3)
        // Statuses 1000, 3 and 6 share the same retry text and c4 indeterminate drawable. Statuses
        // 1, 4 and unlisted ones leave the drawable from an earlier bind. Any unlisted status
        // shows the task's error message or the fallback text.
        when(task.status) {
            4 -> {
                holder.downloadStateText.text = "等待下载..."
                holder.downloadStateText.setTextColor(colorC3)
            }
            5 -> {
                holder.downloadStateText.text = "正在下载"
                holder.downloadStateText.setTextColor(SkinCompatResources.getColor(R.color.b2))
                holder.progressBar.indeterminateDrawable = 
                    SkinCompatResources.getDrawable(R.color.b2)
            }
            1000, 3 -> {
                holder.downloadStateText.text = "点击重新下载"
                holder.downloadStateText.setTextColor(colorC3)
                holder.progressBar.indeterminateDrawable = 
                    SkinCompatResources.getDrawable(R.color.c4)
            }
            1 -> {
                holder.downloadStateText.text = "下载完成"
                holder.downloadStateText.setTextColor(colorC3)
            }
            6 -> {
                holder.downloadStateText.text = "点击重新下载"
                holder.downloadStateText.setTextColor(colorC3)
                holder.progressBar.indeterminateDrawable = 
                    SkinCompatResources.getDrawable(R.color.c4)
            }
            else -> {
                if (task.errInfo != null) {
                    holder.downloadStateText.text = task.errInfo?.errMsg ?: "下载出错请重试"
                } else {
                    holder.downloadStateText.text = "下载出错请重试"
                }
                holder.downloadStateText.setTextColor(colorC3)
            }
        }

        // The position is read when the click happens, so it follows later moves; it is
        // RecyclerView.NO_POSITION if the row was removed before the click.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(task, holder.bindingAdapterPosition)
        }

        // progressLayout can be absent from a layout variant, hence the safe call; when present it
        // fires the same item callback.
        holder.progressLayout?.setOnClickListener {
            onItemClick?.invoke(task, holder.bindingAdapterPosition)
        }

        holder.closeButton.setOnClickListener {
            onDeleteClick?.invoke(task, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = downloadTasks.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DownloadingSongViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(UIResolutionHandle.resolveLayoutRes(R.layout.item_downloading), parent, false)
        return DownloadingSongViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEditMode(editMode: Boolean) {
        // Skips the full rebind when the mode is unchanged.
        if (this.editMode != editMode) {
            this.editMode = editMode
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<DownloadTask>) {
        // The elements are copied in, so later changes to the caller's list are not seen until the
        // next setData.
        downloadTasks.clear()
        downloadTasks.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "DownloadingSongAdapter"
    }
}

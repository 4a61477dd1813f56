/*
 * Keeps Compose-observable state for a download list in step with the DownloadManager_Songs
 * service, and forwards the user's pause, resume, delete and selection actions to it. init must be
 * called first: it loads the tasks and then registers a listener, the handler and a broadcast
 * receiver, and unregisterCallbacks undoes those registrations. Every refresh path (manager
 * callbacks, broadcasts and user actions) posts a message to one handler, whose handleMessage
 * reruns loadTasks, so the list is always rebuilt from the manager rather than patched. Selection
 * is a set of list positions held in a StateFlow, and the coroutine-based selection edits share
 * one mutex.
 */
package com.tencent.qqmusicpad.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.broadcast.BroadcastActions
import com.tencent.qqmusicpad.business.musicdownload.DownloadControlManager
import com.tencent.qqmusicpad.business.musicdownload.DownloadManager_Songs
import com.tencent.qqmusicpad.business.musicdownload.DownloadSongTask
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask
import com.tencent.qqmusicpad.AppContainer
import com.tencent.qqmusicpad.MusicApplication
import jk.LocalFileIdStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Vector

/**
 * 下载列表 ViewModel。
 */
class DownLoadViewModel : ViewModel(), MusicDownloadListener {
    private val tag = "DownLoadViewModel"
    /**
     * Serializes the deleteSelected, invertSelection and songItemSelected coroutines, each of
     * which reads _selectedIds and writes a new set back; clearSelection itself does not take it.
     */
    private val mutex = Mutex()

    // ── 状态 ──────────────────────────────────
    private val _songs = mutableStateOf<List<AbstractDownloadTask>>(emptyList())
    /**
     * Backed by Compose state, so reading songs during composition recomposes whenever setSongs
     * replaces the list.
     */
    val songs: List<AbstractDownloadTask> get() = _songs.value

    private val _focusIndex = mutableStateOf(-1)
    private val _isLoading = mutableStateOf(false)

    private val _isEditing = mutableStateOf(false)
    val isEditing: Boolean get() = _isEditing.value
    private fun setEditing(v: Boolean) { _isEditing.value = v }

    private val _isAllSelected = mutableStateOf(false)
    val isAllSelected: Boolean get() = _isAllSelected.value
    private fun setAllSelected(v: Boolean) { _isAllSelected.value = v }

    /**
     * Entries are positions into songs, not task ids, which is how deleteSelected and
     * songItemSelected resolve them.
     */
    private val _selectedIds = MutableStateFlow<Set<Int>>(emptySet())
    val selectedIdsFlow: StateFlow<Set<Int>> = _selectedIds
    fun getSelectedIds(): MutableStateFlow<Set<Int>> = _selectedIds

    private val _isSelectionMode = mutableStateOf(false)
    val isSelectionMode: Boolean get() = _isSelectionMode.value
    fun updateSelectionMode(value: Boolean) { _isSelectionMode.value = value }

    private val _isStopAllState = mutableStateOf(false)
    val isStopAll: Boolean get() = _isStopAllState.value
    private fun setStopAll(v: Boolean) { _isStopAllState.value = v }

    private val _isEmptyState = mutableStateOf(false)
    val isEmpty: Boolean get() = _isEmptyState.value
    private fun setEmpty(v: Boolean) { _isEmptyState.value = v }

    // ── Handler ──────────────────────────────
    private val handler: Handler = object : Handler() {
        // Any message triggers a full reload whatever its what value; broadcasts send 0 and
        // actions or listener callbacks send 1, and only the log tells them apart.
        override fun handleMessage(msg: Message) {
            Log.i(tag, "msg:" + msg.what)
            loadTasks()
        }
    }

    // ── 广播 ──────────────────────────────
    private val intentFilter = IntentFilter()
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Both registered actions are handled the same way, by scheduling a reload on the
            // handler rather than reloading inside onReceive.
            if (BroadcastActions.ACTION_DOWNLOAD_UPDATED == intent.action) {
                handler.sendEmptyMessage(0)
            } else if (BroadcastActions.ACTION_DOWNLOAD_FINISH == intent.action) {
                handler.sendEmptyMessage(0)
            }
        }
    }

    // ═══════════════════════════════════════
    // 初始化 / 销毁
    // ═══════════════════════════════════════

    fun init() {
        // Loading before registering means the list is filled even if no download event ever
        // arrives.
        loadTasks()
        registerCallbacks()
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
     * registered, so this should follow a successful init and run only once per init.
     */
    fun unregisterCallbacks() {
        MusicApplication.getContext().unregisterReceiver(downloadReceiver)
        (AppContainer.getInstance(15) as DownloadManager_Songs).removeDownloadListener(this)
        (AppContainer.getInstance(15) as DownloadManager_Songs).setHandler(null)
    }

    private fun registerCallbacks() {
        val spdown = AppContainer.getInstance(16) as DownloadControlManager
        spdown.setCurrentType(0)
        LocalFileIdStore.getInstance().setEnabled(false)
        LocalFileIdStore.getInstance().setFileId(-1)
        (AppContainer.getInstance(15) as DownloadManager_Songs).setHandler(handler)
        (AppContainer.getInstance(15) as DownloadManager_Songs).addDownloadListener(this)
        intentFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_UPDATED)
        intentFilter.addAction(BroadcastActions.ACTION_DOWNLOAD_FINISH)
        // Only broadcasts from senders holding the named permission are delivered to
        // downloadReceiver.
        MusicApplication.getContext().registerReceiver(
            downloadReceiver,
            intentFilter,
            "com.tencent.qqmusicpad.permission.sendBroadcastPromission",
            null
        )
    }

    // ═══════════════════════════════════════
    // 加载
    // ═══════════════════════════════════════

    private fun loadTasks() {
        try {
            // If anything below throws, the list stays empty while isStopAll and isEmpty keep
            // their previous values.
            setSongs(emptyList())
            val tasks = (AppContainer.getInstance(15) as DownloadManager_Songs).taskList
            // 过滤状态 40 的任务
            val list = tasks
                .filter { (it as DownloadSongTask).getState() != 40 }
                .map {
                    val task = it as AbstractDownloadTask
                    if (task.getState() == 10) {
                        Log.i(tag, task.fileName() + task.getTaskId())
                    }
                    Log.i(tag, "state:" + task.getState())
                    task
                }
            setSongs(list)
            // isStopAll mirrors the manager's pause flag and is what pauseOrResumeAll reads to
            // choose its direction.
            setStopAll((AppContainer.getInstance(15) as DownloadManager_Songs).isPaused)
            setEmpty(list.isEmpty())
        } catch (e: Exception) {
            Log.i(tag, "", e)
        }
    }

    // ═══════════════════════════════════════
    // 任务操作
    // ═══════════════════════════════════════

    fun pauseOrResumeAll() {
        // When stopped, every task currently shown is restarted from a Vector copy of the list;
        // otherwise all tasks are paused. The reload that follows picks up the new isPaused.
        if (isStopAll) {
            (AppContainer.getInstance(15) as DownloadManager_Songs)
                .startDownloadTasks(Vector(_songs.value))
        } else {
            (AppContainer.getInstance(15) as DownloadManager_Songs).pauseAllTasks()
        }
        handler.sendEmptyMessage(1)
    }

    /**
     * idx is a position in songs; an out-of-range index or a failed cast is caught and logged.
     * Unlike dispatchTask, no handler message is posted here.
     */
    fun deleteTask(idx: Int) {
        try {
            (AppContainer.getInstance(15) as DownloadManager_Songs)
                .deleteDownloadTasks(arrayListOf(_songs.value[idx] as DownloadSongTask))
        } catch (e: Exception) {
            Log.i(tag, "deleteDownLoadTasks error" + e)
        }
    }

    /**
     * Clearing runs both when entering and when leaving edit mode, so no selection carries over.
     */
    fun setEditMode(value: Boolean) {
        clearSelection()
        setEditing(value)
    }

    /** 点击下载项 */
    fun onSongClicked(index: Int) {
        try {
            // A bad index or a failed cast is swallowed before dispatchTask runs, so in that case
            // no refresh is posted either.
            dispatchTask(_songs.value[index] as DownloadSongTask)
        } catch (_: Exception) {}
    }

    /** 删除选中项 */
    fun deleteSelected() {
        viewModelScope.launch {
            mutex.withLock {
                try {
                    val ids = _selectedIds.value
                    // Example: selection {0, 2} with songs [a, b, c] deletes a and c. A position
                    // past the end throws and skips the whole delete, but clearSelection below
                    // still runs.
                    val files = ids.map { _songs.value[it] }
                    (AppContainer.getInstance(15) as DownloadManager_Songs)
                        .deleteDownloadTasks(ArrayList(files))
                } catch (e: Exception) {
                    Log.i(tag, "deleteDownLoadTasks error" + e)
                }
                clearSelection()
            }
        }
    }

    fun invertSelection() {
        viewModelScope.launch {
            mutex.withLock {
                _isAllSelected.value = !_isAllSelected.value
                val ids = _selectedIds.value.toMutableSet()
                // Selecting adds every index from 0 to size-1, and deselecting empties the set.
                // With an empty list the loop body never runs, so the set is written back
                // unchanged while the flag still flips.
                _songs.value.indices.forEach { i ->
                    if (_isAllSelected.value) ids.add(i) else ids.clear()
                }
                _selectedIds.value = ids
            }
        }
    }

    fun songItemSelected(index: Int) {
        viewModelScope.launch {
            mutex.withLock {
                val ids = _selectedIds.value.toMutableSet()
                ids.toggleElement(index)
                _selectedIds.value = ids
                // Only positions within the current list are counted. Example: with 3 songs, ids
                // {0, 1, 2} give a count of 3 and set all-selected; toggling 1 off gives 2 and
                // clears the flag. With no songs and no ids, 0 equals 0 and all-selected is set.
                val count = _songs.value.indices.count { ids.contains(it) }
                if (count == _songs.value.size) {
                    setAllSelected(true)
                } else if (_isAllSelected.value) {
                    setAllSelected(false)
                }
            }
        }
    }

    fun clearSelection() {
        // A new empty set is assigned rather than the current one being mutated, so the flow's
        // held value is never changed in place.
        _selectedIds.value = _selectedIds.value.toMutableSet().apply { clear() }
        setAllSelected(false)
    }

    private fun startTask(task: DownloadSongTask, flag: Boolean) {
        (AppContainer.getInstance(15) as DownloadManager_Songs).startTask(task, flag)
    }

    /**
     * Only states 0, 30 and 50 consult isRunning. State 10 always pauses with true, running 30/50
     * tasks pause with false, and any other state starts the task. A reload is posted even when
     * task is null.
     */
    private fun dispatchTask(task: DownloadSongTask?) {
        if (task != null) {
            when (task.getState()) {
                0 -> {
                    if (task.isRunning()) {
                        (AppContainer.getInstance(15) as DownloadManager_Songs).pauseTask(task, true)
                    } else {
                        startTask(task, true)
                    }
                }
                10 -> (AppContainer.getInstance(15) as DownloadManager_Songs).pauseTask(task, true)
                30, 50 -> {
                    if (task.isRunning()) {
                        (AppContainer.getInstance(15) as DownloadManager_Songs).pauseTask(task, false)
                    } else {
                        startTask(task, true)
                    }
                }
                else -> startTask(task, true)
            }
        }
        handler.sendEmptyMessage(1)
    }

    // ═══════════════════════════════════════
    // DownloadListener 回调
    // ═══════════════════════════════════════

    override fun downloadTaskRefresh() {
        Log.i(tag, "downloadTaskRefresh")
        handler.sendEmptyMessage(1)
    }
    override fun addSongsToDownloadlistOver() { handler.sendEmptyMessage(1) }
    override fun deleteSongsDownLoadListOver() { handler.sendEmptyMessage(1) }
    override fun downloadAdd() { handler.sendEmptyMessage(1) }
    override fun downloadFinish() { handler.sendEmptyMessage(1) }
    /**
     * Errors post no reload, unlike the other callbacks, so the list only changes after a later
     * event.
     */
    override fun downloadError(errorCode: Int) {}

    // ═══════════════════════════════════════
    // setter
    // ═══════════════════════════════════════

    private fun setSongs(v: List<AbstractDownloadTask>) { _songs.value = v }
}

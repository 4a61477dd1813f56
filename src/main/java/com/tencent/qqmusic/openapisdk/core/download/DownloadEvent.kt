package com.tencent.qqmusic.openapisdk.core.download

/**
 * Download lifecycle events, declared in rough lifecycle order from task added to task removed.
 */
enum class DownloadEvent {
    DOWNLOAD_TASK_ADDED, DOWNLOAD_START, DOWNLOAD_SIZE_CHANGE, DOWNLOAD_SUCCESS, DOWNLOAD_PAUSED, DOWNLOAD_TASK_REMOVED,

    /**
     * A queued task moved into or out of the waiting state.
     */
    DOWNLOAD_WAIT_STATUS_CHANGE
}

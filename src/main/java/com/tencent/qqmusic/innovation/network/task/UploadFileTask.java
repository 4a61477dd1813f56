/*
 * Task whose background step returns null, so onPostExecute only removes the task from
 * TaskPoolManager. It is built with a null listener, so nothing is notified.
 */
package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * 上传文件task
 */

public class UploadFileTask extends CommonTask {
    @Override
    protected CommonResponse doInBackground(CommonRequest... params) {
        return null;
    }

    @Override
    protected void onPostExecute(CommonResponse commonResponse) {
        super.onPostExecute(commonResponse);
        TaskPoolManager.getInstance().removeTask(mTaskId);
        if (commonResponse != null) {
            commonResponse.setTaskId(mTaskId);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected UploadFileTask() {
        super(null);
    }
}

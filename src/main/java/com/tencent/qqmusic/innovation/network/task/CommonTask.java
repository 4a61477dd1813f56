package com.tencent.qqmusic.innovation.network.task;

import com.tencent.qqmusic.innovation.network.listener.OnResultListener;
import com.tencent.qqmusic.innovation.network.request.CommonRequest;
import com.tencent.qqmusic.innovation.network.response.CommonResponse;

/**
 * One request of the network engine as a task (TaskManager): runs the request in the background,
 * reports the result to its listener and leaves the task pool under its id when done.
 */
public abstract class CommonTask extends AsyncTask<CommonRequest, Integer, CommonResponse> {

    /** Id in the TaskPoolManager, -1 until the task is added there. */
    protected int mTaskId = -1;

    /** Gets the result; may be null. */
    protected final OnResultListener mListener;

    private CommonRequest mRequest;

    public CommonTask(OnResultListener listener) {
        mListener = listener;
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    /** Keeps the request for a later start (a task blocked by TaskBlockManager). */
    public void setRequest(CommonRequest request) {
        mRequest = request;
    }

    public CommonRequest getRequest() {
        return mRequest;
    }
}

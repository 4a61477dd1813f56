package com.evsaro.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes {@link NetTask}s for a host and port and sends them one at a time on its own thread,
 * over HTTPS for an https address and HTTP otherwise, handing each task's data and result to
 * the task's observer.
 */
public class NetTaskManager implements TaskObserver {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final NetworkImpl http = new HttpImpl(this);

    private final NetworkImpl https = new HttpsImpl(this);

    public NetTask create(String host, int port, int type, int mode, int flags,
            NetTask.IObserver observer) {
        NetTask task = new NetTask(host, type, mode, flags, 1, observer);
        task.setPort(port);
        return task;
    }

    public void submit(final NetTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String host = task.getUrl();
                boolean secure = host != null && host.regionMatches(true, 0, "https://", 0, 8);
                (secure ? https : http).sendTask(task);
            }
        });
    }

    @Override
    public void onNewData(NetTask aTask, byte[] aData, int aReceived, int aTotal) {
        aTask.dispatchData(aData, 0, aData.length);
    }

    @Override
    public void onResult(NetTask aTask, byte[] aData, int aErrorCode) {
        aTask.setDone(true);
        aTask.dispatchResult(aData, aTask.getType(), aErrorCode);
    }
}

package network;

import com.tencent.qqmusicplayerprocess.conn.ConnectionHelper;
import com.tencent.qqmusicplayerprocess.conn.ConnectionTask;

/**
 * The connection service's door to the request queue (ConnectionHelper): add queues a task by
 * its priority, executeNow runs it on the caller's thread. While disabled (setEnabled(false) or
 * stop) no task is taken and executeNow answers false; stop also cancels the queued ones. The
 * port, bandwidth and proxy port the clients set are kept here for the transfers.
 */
public class RequestDispatcher {
    private static RequestDispatcher instance;
    private volatile boolean enabled = true;
    private volatile int port;
    private volatile int bandwidth;
    private volatile int proxyPort;

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    public void add(ConnectionTask task) {
        if (enabled) {
            ConnectionHelper.getInstance().addTask(task);
        }
    }

    public boolean executeNow(ConnectionTask task) {
        return enabled && ConnectionHelper.getInstance().addTaskAndRun(task);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
        enabled = true;
        ConnectionHelper.getInstance().wakeUp();
    }

    public void stop() {
        enabled = false;
        ConnectionHelper.getInstance().cancelAllTasks();
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }
}

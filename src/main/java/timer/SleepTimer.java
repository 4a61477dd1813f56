package timer;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

/**
 * The player process's timed auto-exit, in slot {@value #SLOT} of the {@link ManagerRegistry}:
 * its type and the time (in milliseconds since the epoch) at which playing stops; cancelled, it
 * has type 0 and no end time.
 */
public class SleepTimer extends ManagerRegistry {
    public static final int SLOT = 19;

    private int type;
    private long endTime;

    public synchronized void set(int type, long endTime) {
        this.type = type;
        this.endTime = endTime;
    }

    public synchronized void cancel() {
        type = 0;
        endTime = 0;
    }

    public synchronized int getType() {
        return type;
    }

    public synchronized long getEndTime() {
        return endTime;
    }
}

package playerservice;

import android.content.Context;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import timer.SleepTimer;

/**
 * Set-up of the player process's own managers when that process starts: the timed auto-exit
 * takes its slot in the {@link ManagerRegistry}.
 */
public class ServiceInit {
    public static void init(Context context) {
        ManagerRegistry.setInstance(new SleepTimer(), SleepTimer.SLOT);
    }
}

package com.tencent.qqmusicplayerprocess.service;

import android.os.RemoteException;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import timer.SleepTimer;

/**
 * The pad screens' checks on the player service binding, over {@link PlayerServiceManager}, and
 * the service's own calls through {@link RemoteService} (the bound service, and the player
 * process's sleep timer for the timed auto-close).
 */
public class PlayerServiceHelper {

    /** The bound player service, as one object whatever name the caller knows it by. */
    public static final RemoteService RemotePlayerService = new RemoteService();
    public static final RemoteService remotePlayerService = RemotePlayerService;
    public static final RemoteService playerService = RemotePlayerService;
    public static final RemoteService sService = RemotePlayerService;

    public static boolean isConnected() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceConnected() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isPlayerServiceConnected() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceBound() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceOpen() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceStarted() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceRunning() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceAlive() {
        return PlayerServiceManager.isServiceReady();
    }

    public static boolean isServiceAvailable() {
        return PlayerServiceManager.isServiceReady();
    }

    public static boolean isServiceReady() {
        return PlayerServiceManager.isServiceReady();
    }

    /** Calls on the bound player service; before it is bound they throw a RemoteException. */
    public static class RemoteService {

        private static IPlayerService service() throws RemoteException {
            IPlayerService s = PlayerServiceManager.service;
            if (s == null) {
                throw new RemoteException("player service not bound");
            }
            return s;
        }

        public boolean isSdcardAvailable() throws RemoteException {
            return service().isSdcardAvailable();
        }

        /** Whether the song playing is streamed from its address rather than played from a file. */
        public boolean isUseUrlPlayer() throws RemoteException {
            return !service().isLocalPlayback();
        }

        /** When the player's sleep timer stops playing (milliseconds since the epoch), 0 when unset. */
        public long getAutoCloseTime() throws RemoteException {
            SleepTimer timer = timer();
            return timer == null ? 0 : timer.getEndTime();
        }

        public int getAutoCloseType() throws RemoteException {
            SleepTimer timer = timer();
            return timer == null ? 0 : timer.getType();
        }

        public void setAutoClose(int type, long time) {
            SleepTimer timer = timer();
            if (timer != null) {
                timer.set(type, time);
            }
        }

        public void cancelAutoClose() {
            SleepTimer timer = timer();
            if (timer != null) {
                timer.cancel();
            }
        }

        private static SleepTimer timer() {
            return (SleepTimer) ManagerRegistry.getInstance(SleepTimer.SLOT);
        }
    }
}

package com.tencent.qqmusicplayerprocess.servicenew;

import android.os.RemoteException;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicplayerprocess.audio.playlist.MusicPlayList;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.session.Session;
import com.tencent.qqmusicplayerprocess.session.SessionManager;
import com.tencent.qqmusicplayerprocess.state.PlayerStateManager;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

/**
 * The pad screens' handle on the player service: whether it is bound (PlayerServiceManager), and
 * the calls on it through {@link Remote}, one object under each name the screens know it by.
 */
public class PlayerService {

    public static final Remote service = new Remote();
    public static final Remote sService = service;
    public static final Remote playerService = service;
    public static final Remote iPlayerService = service;

    public static boolean isConnected() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceConnected() {
        return PlayerServiceManager.isServiceConnected();
    }

    public static boolean isServiceAvailable() {
        return PlayerServiceManager.isServiceReady();
    }

    /** Calls on the bound player service; before it is bound the player calls do nothing. */
    public static class Remote {

        /** Pauses the player; from tells who asked. */
        public void pause(int from) throws RemoteException {
            MusicPlayerCore.getInstance().pause();
        }

        /** Resumes the player; from tells who asked. */
        public void resume(int from) throws RemoteException {
            MusicPlayerCore.getInstance().resume(from);
        }

        /** Whether the player is playing. */
        public boolean isPlaying() throws RemoteException {
            return PlayStateHelper.isPlayingForUI(MusicPlayerCore.getInstance().getPlayState());
        }

        public int getPlayState() throws RemoteException {
            return MusicPlayerCore.getInstance().getPlayState();
        }

        public int getPlayListType() throws RemoteException {
            return MusicPlayerCore.getInstance().getPlayListType();
        }

        public String getPlayListId() throws RemoteException {
            return MusicPlayerCore.getInstance().getPlayListId();
        }

        /** The list the player plays, as its type and id tell it (what MusicPlayList.equals compares). */
        public MusicPlayList getPlayList() throws RemoteException {
            return new MusicPlayList(getPlayListType(), Response.decodeLong(getPlayListId(), -1));
        }

        /** The player process's session (SessionManager, slot 13), null before it is registered. */
        public Session getSession() throws RemoteException {
            SessionManager manager = (SessionManager) ManagerRegistry.getInstance(13);
            return manager == null ? null : manager.session;
        }

        public boolean isIpForbidden() throws RemoteException {
            SessionManager manager = (SessionManager) ManagerRegistry.getInstance(13);
            return manager != null && manager.isIpForbidden();
        }

        /** The page the player is used from, kept on the PlayerStateManager's stack. */
        public void pushFrom(int from) throws RemoteException {
            PlayerStateManager.getInstance().push(from);
        }

        public void popFrom(int from) throws RemoteException {
            PlayerStateManager.getInstance().remove(from);
        }

        public void registerClient(int client) throws RemoteException {
            PlayerStateManager.getInstance().register(client);
        }

        public void unregisterClient(int client) throws RemoteException {
            PlayerStateManager.getInstance().unregister(client);
        }

        /** Reports the event to the statistics server as its click id. */
        public void notifyEvent(int event) throws RemoteException {
            new ClickStatistics(event);
        }

        public void reportEvent(int event) throws RemoteException {
            new ClickStatistics(event);
        }
        /** The advertisement page (ServerUrls's AD_URL) the discover page's ad tile opens. */
        public String getMiniPlayerUrl() throws RemoteException {
            return ServerUrls.AD_URL.getUrl();
        }
        /** The time, in ms, the player process's requests may take (the debug screens set it). */
        public void setTimeout(int timeout) throws RemoteException {
            requestTimeout = timeout;
        }
        private int requestTimeout = 10 * 60 * 1000;
    }
}

/*
 * Bound service holding the process-wide link between the media-control classes and the player
 * process. Its binder stores the player interface in a static field through registerCallback. The
 * button listener and receiver read that field and the static context through getPlayerProcess and
 * getContext. onCreate publishes the binder and context to MediaControlServiceHelper, and creates
 * the audio focus and headset listeners only when ConfigPreferences asks for the media process.
 * The binder's other commands forward to those listeners, and onDestroy unregisters them and
 * unbinds from the player service.
 */
package com.tencent.qqmusiccar.mediacontrol;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusiccommon.SimpleSp;
import com.tencent.qqmusicplayerprocess.service.IMediaControlService;
import com.tencent.qqmusicplayerprocess.service.IPlayerProcessInterface;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener;
import com.tencent.qqmusicsdk.player.listener.HeadSetPlugListener;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public class QQMusicMediaControlService extends Service {
    /**
     * Static so the receiver and button listener can reach it without a service reference. It is
     * set in onCreate; before that it is null and the receiver drops every event.
     */
    private static Context context;
    /**
     * Null until registerCallback stores a non-null interface and again after unregisterCallback;
     * getPlayerProcess throws whenever it is null.
     */
    private static IPlayerProcessInterface playerProcess;

    /**
     * Both listeners stay null when onCreate skips media setup. Every binder call that uses them
     * then does nothing or returns false.
     */
    private AudioFocusListener audioFocusListener;
    private HeadSetPlugListener headSetPlugListener;

    /**
     * One binder per service instance. It is returned by onBind for every intent and also stored
     * in MediaControlServiceHelper.mediaService.
     */
    public IMediaControlServiceBinder binder = new IMediaControlServiceBinder();

    public class IMediaControlServiceBinder extends Binder implements IMediaControlService {
        @Override
        public void registerCallback(IPlayerProcessInterface ipi) {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[790] >> 1) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( ipi, this, 51122);
                if (verSionCheck.isSupported) { return; }
            }

            // A null argument leaves the current registration unchanged. A non-null one replaces
            // whatever was registered before.
            if (ipi != null) {
                playerProcess = ipi;
            }
        }

        @Override
        public void unregisterCallback(IPlayerProcessInterface ipi) {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[790] >> 2) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( ipi, this, 51123);
                if (verSionCheck.isSupported) { return; }
            }

            // Clears the stored interface whatever ipi is, so an unregister from any caller drops
            // the current registration.
            if (playerProcess != null) {
                playerProcess = null;
            }
        }

        @Override
        public void skipToNext() {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[790] >> 3) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51124);
                if (verSionCheck.isSupported) { return; }
            }

            if (audioFocusListener != null) {
                // Skip is routed through the mediaButtonListener field held by the audio focus
                // listener, not sent to the player directly.
                audioFocusListener.mediaButtonListener.onSkipToNext();
            }
        }

        @Override
        public void playSong(SongInfomation currentSong) {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[790] >> 4) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( currentSong, this, 51125);
                if (verSionCheck.isSupported) { return; }
            }

            if (audioFocusListener != null) {
                // The song is handed to the audio focus listener as its current song info; nothing
                // is sent to the player from here.
                audioFocusListener.setSongInfo(currentSong);
            }
        }

        @Override
        public void stop() {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[790] >> 6) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51127);
                if (verSionCheck.isSupported) { return; }
            }

            if (audioFocusListener != null) {
                audioFocusListener.mediaButtonListener.onStop();
            }
        }

        @Override
        public boolean isPaused() {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[790] >> 7) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51128);
                if (verSionCheck.isSupported) { return (boolean) verSionCheck.result; }
            }

            if (audioFocusListener != null) {
                // The answer comes from the audio focus listener's own state, not from querying
                // the player.
                return audioFocusListener.isPausedForFocusLoss();
            }
            return false;
        }

        @Override
        public boolean isPlaying() {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[791] >> 5) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51134);
                if (verSionCheck.isSupported) { return (boolean) verSionCheck.result; }
            }

            if (audioFocusListener != null) {
                // isPlaying is answered by whether that listener holds audio focus, not by the
                // player's play state.
                return audioFocusListener.hasAudioFocus();
            }
            return false;
        }

        @Override
        public boolean isPreparing() {
            byte[] verSionCheckBin = SwordSwitches.switches5;
            if(verSionCheckBin!=null&&((verSionCheckBin[792] >> 1) & 1) > 0){
                SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51138);
                if (verSionCheck.isSupported) { return (boolean) verSionCheck.result; }
            }

            if (headSetPlugListener != null) {
                // isPreparing returns the headset plug state tracked by headSetPlugListener.
                return headSetPlugListener.isHeadsetPlugged();
            }
            return false;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[793] >> 4) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( intent, this, 51149);
            if (verSionCheck.isSupported) { return (IBinder) verSionCheck.result; }
        }
        return binder;
    }

    @Override
    public void onCreate() {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[793] >> 1) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51146);
            if (verSionCheck.isSupported) { return; }
        }

        super.onCreate();
        MLog.i("QQMusicMediaControlService","onCreate");
        // The static context is assigned before the listeners are built, because they are
        // constructed from this field.
        context = this;
        MediaControlServiceHelper.setAppContext(this);
        MediaControlServiceHelper.mediaService = binder;
        SimpleSp.init(this);
        if (ConfigPreferences.getInstance().isNeedStartMediaProcess()) {

            audioFocusListener = new QQMusicAudioFocusListener(context);

            headSetPlugListener = new HeadSetPlugListener(context);
            // Registered at creation so that the plug state read by isPreparing is tracked for the
            // whole life of the service.
            headSetPlugListener.register();

            // A missing player-service connection is only logged. The service still starts, and
            // getPlayerProcess keeps throwing until registerCallback is called.
            if (!QQMusicServiceHelper.isServiceConnected()) {
                MLog.e("QQMusicMediaControlService", "is not bind playerService");
            }
        } else {
            MLog.e("QQMusicMediaControlService", "isNeedStartMediaProcess is false");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[793] >> 2) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyMoreArgs( new Object[]{ intent, flags, startId}, this, 51147);
            if (verSionCheck.isSupported) { return (int) verSionCheck.result; }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[793] >> 7) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, this, 51152);
            if (verSionCheck.isSupported) { return; }
        }

        super.onDestroy();
        MLog.e("QQMusicMediaControlService", "onDestroy");

        // These null checks cover the case where onCreate skipped listener setup; unbinding below
        // runs either way.
        if (audioFocusListener != null) {
            audioFocusListener.unRegister(context);
        }

        if (headSetPlugListener != null) {
            headSetPlugListener.unRegister();
        }
        QQMusicServiceHelper.unbindFromService(context);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[793] >> 5) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( rootIntent, this, 51150);
            if (verSionCheck.isSupported) { return; }
        }

        super.onTaskRemoved(rootIntent);
        MLog.e("QQMusicMediaControlService","onTaskRemoved");
    }

    public static Context getContext() {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&(verSionCheckBin[793] & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, null, 51145);
            if (verSionCheck.isSupported) { return (Context) verSionCheck.result; }
        }

        // Null before onCreate has run, which callers such as the receiver check for.
        return QQMusicMediaControlService.context;
    }

    public static IPlayerProcessInterface getPlayerProcess() throws Exception {
        byte[] verSionCheckBin = SwordSwitches.switches5;
        if(verSionCheckBin!=null&&((verSionCheckBin[792] >> 6) & 1) > 0){
            SwordProxyResult verSionCheck = SwordProxy.proxyOneArg( null, null, 51143);
            if (verSionCheck.isSupported) { return (IPlayerProcessInterface) verSionCheck.result; }
        }

        // Throws instead of returning null, so every caller has to catch Exception. The button
        // listener relies on this and returns its fallback values when it happens.
        if (playerProcess == null)
            throw new Exception("getPlayerProcessForMedia is null");
        return playerProcess;
    }
}

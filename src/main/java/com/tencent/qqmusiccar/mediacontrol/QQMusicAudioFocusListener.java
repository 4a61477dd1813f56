/*
 * Reacts to audio focus changes by pausing, resuming or ducking playback through
 * QQMusicMediaControlService.getPlayerProcess(), and by registering or unregistering the media
 * button listener. init chooses that listener, and onFocusChange relies on it being set. The
 * inherited flags pausedForFocusLoss, pausedByTransientLoss and duckedByTransientLoss are set on a
 * loss only when playback was running, and the next gain reads them to decide what to undo.
 */
package com.tencent.qqmusiccar.mediacontrol;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.listener.AudioFocusListener;
import com.tencent.qqmusicsdk.player.listener.BaseMediaListener;

import java.util.Iterator;
import java.util.ServiceLoader;

public class QQMusicAudioFocusListener extends AudioFocusListener {
    private static final String TAG = "QQMusicAudioFocusListener";

    public QQMusicAudioFocusListener(Context context) {
        super(context);
    }

    /**
     * Uses the first BaseMediaListener that ServiceLoader finds and ignores any further providers.
     */
    @Override
    public void init(Context mContext) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[783] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(mContext, this, 51067).isSupported) {
            return;
        }
        BaseMediaListener mediaListeners = null;

        // 检测是否有定制的服务
        ServiceLoader<BaseMediaListener> serviceLoader = ServiceLoader.load(BaseMediaListener.class);
        Iterator<BaseMediaListener> iterator = serviceLoader.iterator();
        if (iterator.hasNext()) {
            mediaListeners = iterator.next();
            MLog.d(TAG, "[init] There is a registered custom service, executed using the custom service");
        }

        // When no provider is found, the default QQMusicMediaButtonListener is used, so
        // mediaButtonListener is never left null after init.
        mediaButtonListener = mediaListeners == null ? new QQMusicMediaButtonListener(mContext) : mediaListeners;

    }

    /**
     * Three of the cases wrap their player calls in a catch, so a failure in the player process is
     * logged instead of thrown back to the focus callback; in the gain case such a failure also
     * skips register().
     */
    @Override
    public void onFocusChange(int focusChange) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[783] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(focusChange, this, 51070).isSupported) {
            return;
        }
        switch (focusChange) {
            // All three gain kinds are handled the same way, the transient ones included.
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                try {
                    MLog.i(TAG, "AudioManager.AUDIOFOCUS_GAIN");
                    MLog.i(TAG, " mPausedForFocusLoss: " + pausedForFocusLoss.get() + " mPausedByTransientLossOfFocus: " + pausedByTransientLoss + " mDuckByTransientLossOfFocus: " + duckedByTransientLoss);
                    if (QQMusicMediaControlService.getPlayerProcess() != null) {
                        // At most one resume path runs, checked in order: full loss first, then
                        // transient pause. A duck is undone on its own. Each flag is cleared only
                        // when it is acted on.
                        if (pausedForFocusLoss.get()) {
                            // The resume is skipped when playback is already running, for example
                            // when the user pressed play during the loss.
                            if (!QQMusicMediaControlService.getPlayerProcess().isPlayingForUI()) {
                                pausedForFocusLoss.set(false);
                                QQMusicMediaControlService.getPlayerProcess().resume(false);
                            }
                        } else if (pausedByTransientLoss) {
                            if (!QQMusicMediaControlService.getPlayerProcess().isPlayingForUI()) {
                                pausedByTransientLoss = false;
                                QQMusicMediaControlService.getPlayerProcess().resume(false);
                            }
                        }
                        if (duckedByTransientLoss) {
                            duckedByTransientLoss = false;
                            // Goes back to full volume 1.0f, not to whatever level was set before
                            // the duck.
                            QQMusicMediaControlService.getPlayerProcess().setVolume(1.0f);
                        }
                    }
                    MLog.d(TAG, "AudioManager.AUDIOFOCUS_GAIN Register");
                    // Re-registered on every gain, whether or not anything was resumed.
                    mediaButtonListener.register();
                } catch (Exception e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusiccar/mediacontrol/QQMusicAudioFocusListener", "onFocusChange");
                    MLog.e(TAG, e.getMessage());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                try {
                    MLog.i(TAG, "AudioManager.AUDIOFOCUS_LOSS");
                    // The flag is set only if playback is running, so a gain after a loss that
                    // found playback stopped resumes nothing.
                    if (QQMusicMediaControlService.getPlayerProcess() != null && QQMusicMediaControlService.getPlayerProcess().isPlayingForUI()) {
                        pausedForFocusLoss.set(true);
                        QQMusicMediaControlService.getPlayerProcess().pause(false, 4);
                    }
                    MLog.d(TAG, "AudioManager.AUDIOFOCUS_LOSS unRegister");
                    // Media buttons are released only on a full loss; a transient loss or a duck
                    // leaves them registered.
                    mediaButtonListener.unregister();
                } catch (Exception e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusiccar/mediacontrol/QQMusicAudioFocusListener", "onFocusChange");
                    MLog.e(TAG, e.getMessage());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                MLog.i(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                try {
                    if (QQMusicMediaControlService.getPlayerProcess() != null && QQMusicMediaControlService.getPlayerProcess().isPlayingForUI()) {
                        // Pauses the same way as a full loss but records it in the separate plain
                        // flag, which the gain branch checks only after pausedForFocusLoss.
                        pausedByTransientLoss = true;
                        QQMusicMediaControlService.getPlayerProcess().pause(false, 4);
                    }
                } catch (Exception e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusiccar/mediacontrol/QQMusicAudioFocusListener", "onFocusChange");
                    MLog.e(TAG, e.getMessage());
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                try {
                    MLog.i(TAG, "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    if (QQMusicMediaControlService.getPlayerProcess() != null && QQMusicMediaControlService.getPlayerProcess().isPlayingForUI()) {
                        duckedByTransientLoss = true;
                        // Ducks to 0.3f instead of pausing; the next gain of any kind sets 1.0f
                        // again.
                        QQMusicMediaControlService.getPlayerProcess().setVolume(0.3f);
                    }
                } catch (Exception e) {
                    MethodCallLogger.logException(e,
                            "com/tencent/qqmusiccar/mediacontrol/QQMusicAudioFocusListener", "onFocusChange");
                    MLog.e(TAG, e.getMessage());
                }
                break;
        }
    }
}

// Stand-in for the MV player SDK's audio-focus manager: holds the audio focus for an MV player and
// pauses it when another app takes the focus.
package player;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.qqmusic.video.MVPlayerManager;

public class VideoFocusManager {

    private final AudioManager audioManager;
    private final MVPlayerManager player;
    private final Controller controller = new Controller();

    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        if ((focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
                && VideoFocusManager.this.player.isPlaying()) {
            VideoFocusManager.this.player.pause();
        }
    };

    public VideoFocusManager(Context context, MVPlayerManager player) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = player;
    }

    public void requestFocus() {
        controller.setFocus(true);
    }

    public void releaseFocus() {
        controller.setFocus(false);
    }

    public Controller getController() {
        return controller;
    }

    /** Takes or gives up the audio focus for the player. */
    public class Controller {
        public void setFocus(boolean focus) {
            if (audioManager == null) {
                return;
            }
            if (focus) {
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    }
}

package mediabutton;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tencent.qqmusicsdk.player.listener.MediaButtonReceiver;

/**
 * The pad application's say on media buttons: while a call rings or is in progress the buttons
 * belong to the call, so the player ignores them.
 */
public class ButtonHandler implements MediaButtonReceiver.IIgnoreMediaButton {
    @Override
    public boolean shouldIgnore(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.getMode() != AudioManager.MODE_NORMAL;
    }
}

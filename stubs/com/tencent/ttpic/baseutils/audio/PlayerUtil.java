// Stand-in for the camera effect SDK's material sound player (ttpic.baseutils.audio.PlayerUtil): a file played with Android's MediaPlayer, looping or not.
package com.tencent.ttpic.baseutils.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayerUtil {
    /** A material's sound. */
    public static class Player {
        final MediaPlayer mediaPlayer;

        Player(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }
    }

    /** A player of the file, or null when it cannot be opened. */
    public static Player createPlayer(Context context, String path, boolean looping) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setLooping(looping);
            mp.prepare();
            return new Player(mp);
        } catch (Exception e) {
            mp.release();
            return null;
        }
    }

    /** Plays from the start when restart, else from where it is. */
    public static void startPlayer(Player player, boolean restart) {
        if (player == null) {
            return;
        }
        if (restart) {
            player.mediaPlayer.seekTo(0);
        }
        player.mediaPlayer.start();
    }

    public static void seekPlayer(Player player, int positionMs) {
        if (player != null) {
            player.mediaPlayer.seekTo(positionMs);
        }
    }

    public static void destroyPlayer(Player player) {
        if (player != null) {
            player.mediaPlayer.release();
        }
    }
}

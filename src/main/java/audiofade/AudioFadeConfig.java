package audiofade;

/**
 * Whether the player fades the sound in when playing starts and out when it stops, as copied from
 * the playback settings at start.
 */
public class AudioFadeConfig {
    private static volatile boolean sFadeIn = true;
    private static volatile boolean sFadeOut = true;

    public static void setFadeIn(boolean fadeIn) {
        sFadeIn = fadeIn;
    }

    public static void setFadeOut(boolean fadeOut) {
        sFadeOut = fadeOut;
    }
}

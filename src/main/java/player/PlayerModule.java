package player;

/**
 * The player module as the screens see it: whether something is playing.
 */
public interface PlayerModule {
    boolean isPlaying();
}

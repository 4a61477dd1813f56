package bl;

/**
 * Told of the player's events: 200 when the play state changes, 201 and 202 when the playing song
 * or its information changes.
 */
public interface PlayerEventListener {
    void onEvent(int stateMask);
}

package listener;

/**
 * Told of a press on a vertical seek bar: how far it moved since the last release (a fraction of
 * the bar's height), that the drag has ended, and the release.
 */
public interface MotionDownListener {
    void onDrag(float fraction);

    void onDragEnd();

    void onRelease();
}

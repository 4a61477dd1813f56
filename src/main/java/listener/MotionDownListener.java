package listener;

/**
 * Told of a drag on a vertical seek bar: each move, as how far it moved since the previous event
 * (a fraction of the bar's height), then at release that the drag has ended, and the release.
 */
public interface MotionDownListener {
    void onDrag(float fraction);

    void onDragEnd();

    void onRelease();
}

package DorvaNor.Render;

/**
 * Told on the render thread each time the engine has drawn a frame.
 */
public interface FrameUpdateListener
{
    void onFrameUpdate();
}

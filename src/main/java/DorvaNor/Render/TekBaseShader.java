package DorvaNor.Render;

import java.util.Map;

import kotlin.Pair;

/**
 * Base of the effect engine's shaders. The engine asks a running shader for its uniform values
 * (getParamMap) once per frame; subclasses fill them from their own state and from the common
 * values kept here: the background colour, the two "magic" colours of the current cover, the
 * canvas aspect ratio and whether the output goes to a SurfaceView.
 */
public abstract class TekBaseShader {

    protected boolean mIsForSurfaceView = false;

    /** Background colour, ARGB. */
    protected int mBgColor = 0xFF000000;

    /** The two cover colours, ARGB. */
    protected Pair<Integer, Integer> magicColorPair = new Pair<>(0xFF000000, 0xFF000000);

    /** Canvas width over height. */
    protected float aspectRatio = 1f;

    private volatile boolean running = false;

    /** Uniform values for the next frame, by uniform name. */
    public abstract Map<String, Object> getParamMap();

    public void start() {
        running = true;
    }

    /**
     * Stops the shader; with immediate the engine drops it at once instead of finishing the
     * current frame.
     */
    public void stop(boolean immediate) {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void setAspectRadio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setMagicColor(Pair<Integer, Integer> colors) {
        if (colors != null) {
            this.magicColorPair = colors;
        }
    }

    public void setBgColor(int color) {
        this.mBgColor = color;
    }

    public void setForSurfaceView(boolean forSurfaceView) {
        this.mIsForSurfaceView = forSurfaceView;
    }

    /** An ARGB colour as {r, g, b, a} in 0..1. */
    public static float[] toColorFloats(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f,
                ((color >>> 24) & 0xFF) / 255f
        };
    }

    /** A background colour as {r, g, b} in 0..1; the background is drawn opaque. */
    public static float[] toBgColorFloats(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f
        };
    }
}

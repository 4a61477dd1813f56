// Stand-in for the PAG animation library (org.libpag), render-less: a player holds a composition,
// the surface to draw into and the drawing settings; nothing is drawn, so flush() reports no change.
package org.libpag;

public class PAGPlayer {
    private PAGComposition composition;
    private PAGSurface surface;
    private int scaleMode = PAGScaleMode.LetterBox;
    private float cacheScale = 1f;
    private float maxFrameRate = 60f;
    private boolean released;

    public PAGPlayer() {
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setCacheScale(float cacheScale) {
        this.cacheScale = cacheScale;
    }

    public void setMaxFrameRate(float maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }

    public void prepare() {
        released = false;
    }

    /** Whether the surface content changed: never here, as nothing is drawn. */
    public boolean flush() {
        return false;
    }

    public void release() {
        released = true;
        surface = null;
    }
}

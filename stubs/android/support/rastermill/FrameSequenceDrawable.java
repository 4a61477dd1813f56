// Stand-in for the framesequence library's animated drawable: it shows the sequence's first frame.
package android.support.rastermill;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Shows just the first frame, unlike the library's drawable, which animates.
 */
public class FrameSequenceDrawable extends Drawable {
    private final FrameSequence frameSequence;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean destroyed;

    public FrameSequenceDrawable(FrameSequence frameSequence) {
        this.frameSequence = frameSequence;
    }

    public void destroy() {
        // Only stops drawing, while the library's destroy also frees its frame bitmaps.
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!destroyed) {
            canvas.drawBitmap(frameSequence.getFirstFrame(), null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSequence.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

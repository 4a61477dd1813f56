// Stand-in for the framesequence library's native animated GIF/WebP decoder: it decodes the first frame only.
package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FrameSequence {
    private final Bitmap firstFrame;

    private FrameSequence(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    /** Null when the bytes hold no picture that can be decoded. */
    public static FrameSequence decodeByteArray(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? null : new FrameSequence(bitmap);
    }

    public int getWidth() {
        return firstFrame.getWidth();
    }

    public int getHeight() {
        return firstFrame.getHeight();
    }

    Bitmap getFirstFrame() {
        return firstFrame;
    }
}

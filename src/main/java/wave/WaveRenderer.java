package wave;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws captured audio data onto the visualizer's canvas.
 */
public interface WaveRenderer {

    /**
     * @param waveform 8-bit waveform samples as captured by android.media.audiofx.Visualizer
     * @param bounds the area to draw in
     */
    void renderWaveform(Canvas canvas, byte[] waveform, Rect bounds);

    /**
     * @param fft FFT data as captured by android.media.audiofx.Visualizer
     * @param bounds the area to draw in
     */
    void renderFft(Canvas canvas, byte[] fft, Rect bounds);
}

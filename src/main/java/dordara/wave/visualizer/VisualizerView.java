/*
 * Draws an audio spectrum from an Android Visualizer bound to an audio session. connect enables
 * the Visualizer and posts a Choreographer callback that, at most once per framePeriod, copies FFT
 * bytes into the shared fft array and invalidates. onDraw renders fft and waveform through the
 * WaveRenderer into an offscreen bitmap and copies it to the screen. Attach and detach start or
 * stop capture and the callback, and release makes onDraw clear to transparent.
 */
package dordara.wave.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.tencent.blackkey.component.logger.L;

import wave.WaveRenderer;

public class VisualizerView extends View {
    private byte[] fft;
    private byte[] waveform;
    private Bitmap bitmap;
    private Canvas canvas;
    private WaveRenderer renderer;
    // nanoseconds per frame at 30 fps
    private double framePeriod = 3.3333333333333332E07;
    private final Rect bounds = new Rect();
    private boolean stopped = false;
    /**
     * Time of the last render exception in ms; zero means no recent error, and onDraw skips
     * rendering for 10 s after one.
     */
    private long lastErrorTime = 0L;
    /**
     * Remembered so a failing getFft status is logged once per change instead of every frame.
     */
    private int lastFftStatus = 0;
    private Visualizer visualizer;

    private boolean released = false;

    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        private long lastFrameTime = 0;

        @Override
        public void doFrame(long frameTimeNanos) {
            if (stopped) return;
            long lastFrameTime = this.lastFrameTime;
            // Milliseconds left until a full framePeriod has passed since the last capture; at 30
            // fps with 20 ms elapsed, (33.33e6 - 20e6) / 1e6 rounds to 13.
            long wait = Math.round((framePeriod - (frameTimeNanos - lastFrameTime)) / 1e6);
            Visualizer visualizer = VisualizerView.this.visualizer;
            // Without an enabled Visualizer the callback stops reposting itself; connect or
            // onAttachedToWindow must post it again.
            if (visualizer == null || !visualizer.getEnabled()) {
                invalidate();
                return;
            }
            // Too early for a new capture: redraw the current data and check again on the next
            // vsync. The first frame, with lastFrameTime zero, always captures.
            if (lastFrameTime != 0 && wait > 0) {
                invalidate();
                Choreographer.getInstance().postFrameCallback(this);
                return;
            }
            if (fft == null) {
                // Sized lazily to the Visualizer's capture size, which connect sets to the largest
                // allowed; a buffer given through setFft is used as is.
                fft = new byte[visualizer.getCaptureSize()];
            }
            int status = visualizer.getFft(fft);
            if (status != Visualizer.SUCCESS && lastFftStatus != status) {
                L.warn("VisualizerView", "failed to get fft: " + status);
            }
            lastFftStatus = status;
            invalidate();
            this.lastFrameTime = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    private Integer audioSessionId = null;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void connect(int audioSession) {
        try {
            // Reconnecting to the session already in use does nothing and keeps the running
            // Visualizer.
            if (audioSessionId != null && audioSessionId == audioSession) {
                return;
            }

            release();
            Visualizer visualizer = new Visualizer(audioSession);
            this.visualizer = visualizer;
            if (!visualizer.getEnabled()) {
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setEnabled(true);
            }
            released = false;
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
            audioSessionId = audioSession;
        } catch (RuntimeException e) {
            L.warn("VisualizerView", "[connect] failed to create visualizer", e);
            // On failure the frame callback is unposted and audioSessionId is not updated, so a
            // later connect to the same session tries again.
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }

    public void release() {
        Visualizer vis = this.visualizer;
        if (vis == null)
            return;
        // Set before the Visualizer is torn down so onDraw shows a transparent view from now on;
        // connect clears it.
        released = true;
        audioSessionId = null;
        try {
            vis.setEnabled(false);
            vis.release();
        } catch (IllegalStateException e) {
            L.warn("VisualizerView", "[connect] failed to release visualizer", e);
        }
        visualizer = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Visualizer vis = this.visualizer;
        if (vis != null) {
            try {
                vis.setEnabled(true);
            } catch (IllegalStateException e) {
                L.warn("VisualizerView", "[attach] failed to enable visualizer", e);
            }
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Visualizer vis = this.visualizer;
        if (vis != null) {
            try {
                vis.setEnabled(false);
            } catch (IllegalStateException e) {
                L.warn("VisualizerView", "[detach] failed to disable visualizer", e);
            }
        }

        // The bitmap is recycled and cleared here, so the next onDraw after reattaching creates a
        // fresh one at the current size.
        final Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas androidCanvas) {
        if (released) {
            androidCanvas.drawColor(Color.TRANSPARENT);
            return;
        }
        // A recycled bitmap cannot be drawn into, so this frame is skipped.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }

        // setup
        bounds.set(0, 0, getWidth(), getHeight());
        if (bitmap == null) {
            // Created once at the view's size on first draw; ARGB_4444 uses two bytes per pixel.
            bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
        }

        // clear
        bitmap.eraseColor(Color.TRANSPARENT);

        // While less than 10 s have passed since a render error, the bitmap is cleared but not
        // drawn, so the view shows nothing.
        long since = System.currentTimeMillis() - lastErrorTime;
        if (since <= 10000) {
            return;
        }
        try {
            // render
            if (waveform != null && renderer != null) {
                renderer.renderWaveform(canvas, waveform, bounds);
            }
            if (fft != null && renderer != null) {
                renderer.renderFft(canvas, fft, bounds);
            }
            androidCanvas.drawBitmap(bitmap, 0, 0, null);
            lastErrorTime = 0L;
        } catch (Exception e) {
            lastErrorTime = System.currentTimeMillis();
            L.warn("VisualizerView", "failed to render fft", e);
        }
    }

    public void setAudioSessionId(Integer id) {
        if (id != null) {
            // A new id replaces the current Visualizer; null just releases it.
            if (!id.equals(audioSessionId)) {
                release();
                connect(id);
            }
        } else {
            release();
        }
    }

    public void setFft(byte[] fft) {
        this.fft = fft;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    //<editor-fold desc="getter/setter">
    private int max;

    private int progress;

    private int secondaryProgress;

    public float getFps() {
        return (float) (1e9 / framePeriod);
    }

    public WaveRenderer getRenderer() {
        return renderer;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void setFps(float fps) {
        // Stored as nanoseconds per frame; fps 60 gives about 16,666,667 ns, which doFrame
        // compares against elapsed frame time.
        framePeriod = 1e9 / fps;
    }

    public void setRenderer(WaveRenderer renderer) {
        this.renderer = renderer;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
    }
    //</editor-fold>
}

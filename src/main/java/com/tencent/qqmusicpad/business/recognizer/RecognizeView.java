package com.tencent.qqmusicpad.business.recognizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The recognize button: a circle that sends out rings while recognition runs. Its timer counts
 * the animation frames and tells the callback on each tick, which redraws the view on the UI thread.
 */
public class RecognizeView {
    private static final int FRAMES = 20;

    private final RingView view;
    private RecognizeViewCallback callback;
    private Timer timer;
    private volatile int frame;

    public RecognizeView(Context context) {
        view = new RingView(context);
        view.setId(1231);
        view.setClickable(true);
    }

    public View getView() {
        return view;
    }

    public void setCallback(RecognizeViewCallback callback) {
        this.callback = callback;
    }

    /** Stops the rings. */
    public void stopRings() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        frame = 0;
        view.postInvalidate();
    }

    /** Starts the rings. */
    public void startRings() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                frame = (frame + 1) % FRAMES;
                RecognizeViewCallback cb = callback;
                if (cb != null) {
                    cb.onTimerTick(frame);
                }
            }
        }, 0, 100);
    }

    /** Stops the timer and lets go of the callback. */
    public void release() {
        stopRings();
        callback = null;
    }

    private class RingView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RingView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF31C27C);
            canvas.drawCircle(cx, cy, radius, paint);
            if (timer != null) {
                float progress = frame / (float) FRAMES;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setAlpha((int) (255 * (1 - progress)));
                canvas.drawCircle(cx, cy, radius * (1 + progress), paint);
            }
        }
    }
}

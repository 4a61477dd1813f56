// Stand-in for the PAG animation library (org.libpag), render-less: a view that plays its
// composition's timeline (progress 0..1 over the composition duration, repeated repeatCount times,
// 0 or less for ever) and tells its listeners; nothing is drawn.
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private PAGComposition composition;
    private int repeatCount = 1;
    private int scaleMode = PAGScaleMode.LetterBox;
    private ValueAnimator animator;
    private double progress;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
        progress = 0;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setFile(PAGFile file) {
        setComposition(file);
    }

    /** Loads the PAG file at path; a failed load clears the composition. */
    public boolean setPath(String path) {
        PAGFile file = PAGFile.Load(path);
        setComposition(file);
        return file != null;
    }

    public double getProgress() {
        return progress;
    }

    /** Moves to a point of the timeline, 0 to 1; a later play() starts there. */
    public void setProgress(double value) {
        progress = Math.max(0d, Math.min(1d, value));
        if (composition != null) {
            composition.setProgress(progress);
        }
        ValueAnimator a = animator;
        if (a != null) {
            a.setCurrentFraction((float) progress);
        }
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public boolean isPlaying() {
        return animator != null && animator.isRunning();
    }

    /** Plays from the current progress (the start, or where pause() or setProgress() left it). */
    public void play() {
        if (isPlaying()) {
            return;
        }
        long durationMs = composition == null ? 0 : composition.duration() / 1000L;
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(Math.max(0, durationMs));
        // An endless loop needs a timeline to loop over.
        if (durationMs > 0 && repeatCount <= 0) {
            a.setRepeatCount(ValueAnimator.INFINITE);
        } else {
            a.setRepeatCount(Math.max(0, repeatCount - 1));
        }
        a.addUpdateListener(animation -> {
            progress = animation.getAnimatedFraction();
            if (composition != null) {
                composition.setProgress(progress);
            }
            for (PAGViewListener l : new ArrayList<>(listeners)) {
                l.onAnimationUpdate(this);
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationStart(PAGView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationCancel(PAGView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (cancelled) {
                    return;
                }
                progress = 0;
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationEnd(PAGView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (PAGViewListener l : new ArrayList<>(listeners)) {
                    l.onAnimationRepeat(PAGView.this);
                }
            }
        });
        double from = progress;
        animator = a;
        a.start();
        if (from > 0d && from < 1d) {
            a.setCurrentFraction((float) from);
        }
    }

    /** Stops where it is; play() goes on from there. */
    public void pause() {
        ValueAnimator a = animator;
        if (a != null) {
            animator = null;
            // A pause is not a cancel: the listeners hear nothing.
            a.removeAllListeners();
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    /** Stops and goes back to the start. */
    public void stop() {
        ValueAnimator a = animator;
        animator = null;
        progress = 0;
        if (a != null) {
            a.cancel();
        }
        if (composition != null) {
            composition.setProgress(0);
        }
    }

    /** Whether the shown content changed: never here, as nothing is drawn. */
    public boolean flush() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }
}

/*
 * Constraint layout that inflates a loading icon and a percentage text and shows or hides them
 * according to the isLoading flag. showLoading and hideLoading each act only when the flag is in
 * the opposite state, so repeated calls do nothing. hideLoading also cancels any timer and task
 * driving FakeProgressTask and resets fakeProgress to 0, so the next loading starts counting from
 * zero. FakeProgressTask reads and writes the package-private fields directly.
 */
package com.tencent.qqmusictv.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Timer;
import java.util.TimerTask;

public class MediaLoadingView extends ConstraintLayout {
    /**
     * Package-private so that FakeProgressTask can check its visibility.
     */
    LoadingSVGView loadingIcon;
    TextView loadingText;
    public boolean isLoading = false;
    /**
     * Percentage shown by FakeProgressTask. It is capped at 99 there and reset to 0 only by
     * hideLoading.
     */
    int fakeProgress = 0;
    private TimerTask fakeProgressTask;
    private Timer fakeProgressTimer;

    /**
     * Kept so that inflateView can skip inflation when no context is given. In that case
     * loadingText and loadingIcon stay null.
     */
    @Nullable
    private final Context context;

    public MediaLoadingView(@Nullable Context context) {
        this(context, null);
    }

    public MediaLoadingView(@Nullable Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaLoadingView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    private void inflateView() {
        if (context != null) {
            LayoutInflater.from(context).inflate(R.layout.mv_loading_view, this);
            loadingText = findViewById(R.id.mv_loading);
            loadingIcon = findViewById(R.id.mv_loading_icon);
        }
    }

    public void hideLoading() {
        MLog.d("MVLoadingView", "hideMVLoading");
        if (isLoading) {
            // Cancels the timer before the task so that no further scheduled run fires. Both
            // references are cleared so that a later hide does not cancel them again.
            if (fakeProgressTimer != null) {
                fakeProgressTimer.cancel();
                fakeProgressTimer = null;
            }

            if (fakeProgressTask != null) {
                fakeProgressTask.cancel();
                fakeProgressTask = null;
            }

            loadingText.setVisibility(GONE);
            loadingIcon.setVisibility(GONE);
            // Stops the icon animation that showLoading started.
            loadingIcon.stop();
            fakeProgress = 0;
            isLoading = false;
        }

    }

    public void showLoading() {
        if (!isLoading) {
            loadingText.setVisibility(VISIBLE);
            loadingIcon.setVisibility(VISIBLE);
            loadingIcon.start();
            isLoading = true;
        }
    }

    /**
     * Replaces the text only while loading. Text passed while the view is hidden is dropped, not
     * kept for the next showLoading.
     */
    public void updateLoadingText(CharSequence percent) {
        MLog.d("MVLoadingView", "showMVLoading() called with: percent = [" + percent + "]");
        if (isLoading) {
            loadingText.setText(percent);
            loadingText.setVisibility(VISIBLE);
            isLoading = true;
        }
    }

}

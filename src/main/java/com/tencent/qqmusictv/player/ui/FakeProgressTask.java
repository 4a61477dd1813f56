/*
 * Timer task that counts up a fake loading percentage on a MediaLoadingView and hands each value
 * to the view's UI thread as text. It reads and writes the view's package-private fields directly,
 * and hideLoading on the view cancels it and resets the counter.
 */
package com.tencent.qqmusictv.player.ui;

import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Locale;
import java.util.TimerTask;

class FakeProgressTask extends TimerTask {

    MediaLoadingView view;

    FakeProgressTask(MediaLoadingView view) {
        this.view = view;
    }
    @Override
    public void run() {
        // The counter is incremented before the visibility check, so it keeps growing even on runs
        // that return early.
        view.fakeProgress++;

        if (!view.isLoading && view.loadingIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        // Caps the value at 99, so the text never reaches 100% while the task is still running.
        if (view.fakeProgress >= 99) {
            view.fakeProgress = 99;
        }

        // TimerTask runs on the timer's own thread, so the text view is updated through post,
        // which runs on the UI thread. isLoading is checked again there because hideLoading may
        // run between the two steps.
        view.post(new Runnable() {

            @Override
            public void run() {
                MLog.d("MVLoadingView", "showFakeMVLoading run...");
                if (view.isLoading) {
                    view.loadingText.setText(
                            String.format(Locale.US, "%d%%", view.fakeProgress));
                    view.loadingText.setVisibility(View.VISIBLE);
                } else {
                    view.loadingText.setVisibility(View.GONE);
                }

            }
        });
    }
}

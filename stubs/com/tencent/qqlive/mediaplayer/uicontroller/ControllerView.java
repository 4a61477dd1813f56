// Stand-in for the TVK video player's controller overlay (uicontroller.ControllerView): a bar with play/pause, the time and full screen, a buffering wheel, and ad, trial, cast and error lines, each shown as the controller asks.
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ControllerView extends FrameLayout {
    private UIControllerListener listener;
    private LinearLayout playBar;
    private TextView playButton;
    private TextView timeText;
    private ProgressBar buffering;
    private TextView adText;
    private TextView trialText;
    private TextView castText;
    private TextView errorText;

    public ControllerView(Context context, UIControllerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setControllerListener(UIControllerListener listener) {
        this.listener = listener;
    }

    private TextView line(Context context, int gravity) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setVisibility(GONE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    /** Builds the overlay's views, all hidden until the controller shows them. */
    public void init(Context context) {
        removeAllViews();
        playBar = new LinearLayout(context);
        playBar.setOrientation(LinearLayout.HORIZONTAL);
        playBar.setBackgroundColor(0x80000000);
        playBar.setVisibility(GONE);
        playButton = new TextView(context);
        playButton.setTextColor(Color.WHITE);
        playButton.setOnClickListener(v -> {
            if (listener != null) {
                boolean pause = "\u275A\u275A".contentEquals(playButton.getText());
                listener.startPlayOnClick(!pause);
                playButton.setText(pause ? "\u25B6" : "\u275A\u275A");
            }
        });
        playBar.addView(playButton);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setGravity(Gravity.CENTER);
        playBar.addView(timeText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        TextView fullScreen = new TextView(context);
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setText("\u26F6");
        fullScreen.setOnClickListener(v -> {
            if (listener != null) {
                listener.fullScreenOnClick();
            }
        });
        playBar.addView(fullScreen);
        addView(playBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        buffering = new ProgressBar(context);
        buffering.setVisibility(GONE);
        addView(buffering, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adText = line(context, Gravity.TOP | Gravity.RIGHT);
        trialText = line(context, Gravity.CENTER);
        trialText.setOnClickListener(v -> {
            if (listener != null) {
                listener.tryPlay();
            }
        });
        castText = line(context, Gravity.TOP | Gravity.LEFT);
        errorText = line(context, Gravity.CENTER);
    }

    public void showAdUi() {
        if (adText != null) {
            adText.setText("AD");
            adText.setVisibility(VISIBLE);
            playBar.setVisibility(GONE);
        }
    }

    public void hideAdUi() {
        if (adText != null) {
            adText.setVisibility(GONE);
        }
    }

    /** Shows the play bar, the time as the listener tells it. */
    public void showPlayUi() {
        if (playBar == null) {
            return;
        }
        trialText.setVisibility(GONE);
        errorText.setVisibility(GONE);
        playButton.setText("\u275A\u275A");
        if (listener != null) {
            timeText.setText(formatTime(listener.getPlayPostion()) + " / " + formatTime(listener.getTotlePlayTime()));
        }
        playBar.setVisibility(VISIBLE);
    }

    /** Shows that a non-member's trial has ended: a tap on the line asks to try playing. */
    public void showTrialUi() {
        if (trialText != null) {
            playBar.setVisibility(GONE);
            trialText.setText(listener != null ? "Trial " + listener.getTryTime() + "s" : "Trial");
            trialText.setVisibility(VISIBLE);
        }
    }

    public void showBuffering(boolean show) {
        if (buffering != null) {
            buffering.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showError(int channelType, int errorType, int errorCode, String errorMsg, Object extraInfo) {
        if (errorText != null) {
            buffering.setVisibility(GONE);
            errorText.setText((errorMsg != null ? errorMsg : "") + " (" + channelType + "." + errorType + "." + errorCode + ")");
            errorText.setVisibility(VISIBLE);
        }
    }

    /** The cast's state: 0 while casting to a DLNA device, 1 when the cast has ended. */
    public void setState(int state) {
        if (castText != null) {
            castText.setText(state == 0 && listener != null ? "DLNA: " + listener.getDlnaDeviceName() : "");
            castText.setVisibility(state == 0 ? VISIBLE : GONE);
        }
    }

    /** Hides everything, as after init. */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    private static String formatTime(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}

/*
 * Inflates a three-button lyric adjust panel (before, after and reset) directly into itself. Each
 * click is forwarded to a LyricAdjustListener when one is set. Every click also restarts a
 * two-second timer that hides the clicked button's parent, so the controls disappear after a pause
 * in use.
 */
package com.tencent.qqmusicpad.business.playing.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.qqmusicpad.R;

public class LyricCtrlPanel extends LinearLayout {
    private Context context;
    private ImageButton beforeButton;
    private ImageButton afterButton;
    private ImageButton resetButton;
    private LyricAdjustListener listener;
    /**
     * Created with no explicit looper, so it runs on the thread that built the view; it sets the
     * View carried in message.obj to GONE, and scheduleHide is its only sender.
     */
    private Handler hideHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            ((View) message.obj).setVisibility(View.GONE);
        }
    };

    public interface LyricAdjustListener {
        void onAfter();

        void onBefore();

        void onReset();
    }

    public LyricCtrlPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    // hides the button's parent two seconds after the last click
    private void scheduleHide(View view) {
        Message message = Message.obtain();
        message.obj = view.getParent();
        message.what = 0;
        // Removing any pending what=0 message first makes repeated clicks push the hide back. For
        // example, clicks at 0 s and 1.5 s hide the parent at 3.5 s, not at 2 s.
        this.hideHandler.removeMessages(0);
        this.hideHandler.sendMessageDelayed(message, 2000L);
    }

    private void initViews() {
        // With attachToRoot set to true, the layout's views become children of this panel, which
        // is why findViewById on this finds the buttons.
        LayoutInflater.from(this.context).inflate(R.layout.player_activity_lyric_ctrl_panel, this, true);
        this.beforeButton = (ImageButton) findViewById(R.id.lyric_before);
        this.afterButton = (ImageButton) findViewById(R.id.lyric_after);
        this.resetButton = (ImageButton) findViewById(R.id.lyric_reset);
        this.beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlPanel.this.listener != null) {
                    LyricCtrlPanel.this.listener.onBefore();
                }
                LyricCtrlPanel.this.scheduleHide(view);
            }
        });
        this.afterButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlPanel.this.listener != null) {
                    LyricCtrlPanel.this.listener.onAfter();
                }
                LyricCtrlPanel.this.scheduleHide(view);
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlPanel.this.listener != null) {
                    LyricCtrlPanel.this.listener.onReset();
                }
                LyricCtrlPanel.this.scheduleHide(view);
            }
        });
    }

    public LyricCtrlPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    @TargetApi(11)
    public LyricCtrlPanel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * false gives GONE rather than INVISIBLE, so the panel frees its layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

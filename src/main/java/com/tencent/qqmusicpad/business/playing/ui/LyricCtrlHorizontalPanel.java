/*
 * Builds a horizontal lyric control bar from a layout resource and routes its buttons. Search,
 * previous, next and reset are forwarded to an OnLyricAdjustListener whenever the listener field
 * is non-null. The desktop-lyric button toggles the desktop lyric directly. Its icon and text
 * colour mirror PlaybackSettings.isDeskLyricEnabled: initViews sets them once, and each click
 * flips them, then sends an ACTION_DESK_LYRIC_CHANGED broadcast. Every constructor stores the
 * context before calling initViews, because the click handlers read it.
 */
package com.tencent.qqmusicpad.business.playing.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;

import appstate.LocalFileIdStore;

import settings.PlaybackSettings;

import playercontrol.PlayerControl;

import broadcast.BroadcastActions;

import yk.DeviceModelUtil;

public class LyricCtrlHorizontalPanel extends LinearLayout {
    /**
     * Kept separately from getContext() because setContext can replace it. The desktop-lyric click
     * sends its broadcast through it and, on MIUI models, casts it to BaseActivity, so there it
     * must be such an activity.
     */
    private Context context;
    private LinearLayout desktopLyricButton;
    private ImageView desktopIcon;
    private TextView desktopText;
    private LinearLayout prevButton;
    private LinearLayout nextButton;
    private LinearLayout resetButton;
    private LinearLayout searchButton;
    private OnLyricAdjustListener listener;
    /**
     * onMeasure fills these two fields with the raw measure-spec ints it receives, not with pixel
     * sizes.
     */
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public boolean isActive = false;
    private LinearLayout panelLayout = null;
    private Handler hideHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            ((View) message.obj).setVisibility(View.GONE);
        }
    };

    public interface OnLyricAdjustListener {
        void onSearch();
        void onNext();
        void onPrevious();
        void onReset();
    }

    public LyricCtrlHorizontalPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout params are set by hand: -1 is
        // MATCH_PARENT width and -2 is WRAP_CONTENT height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_activity_lyric_ctrl_horizontal_panel, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.panelLayout = (LinearLayout) view.findViewById(R.id.llSetPanel);
        this.desktopLyricButton = (LinearLayout) view.findViewById(R.id.lyric_adjust_destop);
        this.prevButton = (LinearLayout) view.findViewById(R.id.lyric_adjust_pre);
        this.nextButton = (LinearLayout) view.findViewById(R.id.lyric_adjust_next);
        this.resetButton = (LinearLayout) view.findViewById(R.id.lyric_adjust_reset);
        this.searchButton = (LinearLayout) view.findViewById(R.id.lyric_adjust_search);
        this.desktopIcon = (ImageView) view.findViewById(R.id.lyric_adjust_destop_img);
        this.desktopText = (TextView) view.findViewById(R.id.lyric_adjust_destop_text);
        // Starts the button in its highlighted look when the desktop lyric is already on, so the
        // panel opens matching the current setting.
        if (PlaybackSettings.getInstance().isDeskLyricEnabled()) {
            this.desktopIcon.setImageResource(R.drawable.desktop_lyric_button_actived);
            this.desktopText.setTextColor(getResources().getColor(R.color.lyric_hilight_text_color));
        }
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlHorizontalPanel.this.listener != null) {
                    LyricCtrlHorizontalPanel.this.listener.onSearch();
                }
            }
        });
        this.desktopLyricButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The statistics record is made just by constructing it; the instance is not kept.
                new ClickStatistics(5045);
                // Branching on the current setting makes each click a toggle. When it is on, the
                // click closes the desktop lyric and restores the plain icon and colour. When it
                // is off, the click shows the lyric and switches to the highlighted look.
                if (PlaybackSettings.getInstance().isDeskLyricEnabled()) {
                    MusicApplication.closeDeskLyric(true);
                    LyricCtrlHorizontalPanel.this.desktopIcon.setImageResource(R.drawable.desktop_lyric_button);
                    LyricCtrlHorizontalPanel.this.desktopText.setTextColor(LyricCtrlHorizontalPanel.this.getResources().getColor(R.color.lyric_text_color));
                } else {
                    MusicApplication.showDeskLyric(true);
                    PlayerControl playerControl = (PlayerControl) AppContainer.getInstance(52);
                    playerControl.onDeskLyricShown();
                    // The MIUI dialog appears only on MIUI device models, and only until
                    // LocalFileIdStore reports that it has been shown.
                    if (DeviceModelUtil.isMiuiModel(DeviceInfoMonitor.getModel()) && !LocalFileIdStore.getInstance().hasShownMiuiLyricDialog()) {
                        ((BaseActivity) LyricCtrlHorizontalPanel.this.context).showMIUIOpenLyricDialog();
                    }
                    LyricCtrlHorizontalPanel.this.desktopIcon.setImageResource(R.drawable.desktop_lyric_button_actived);
                    LyricCtrlHorizontalPanel.this.desktopText.setTextColor(LyricCtrlHorizontalPanel.this.getResources().getColor(R.color.lyric_hilight_text_color));
                }
                // Sent after either branch, so receivers learn of the change whichever way the
                // toggle went.
                LyricCtrlHorizontalPanel.this.context.sendBroadcast(new Intent(BroadcastActions.ACTION_DESK_LYRIC_CHANGED));
            }
        });
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlHorizontalPanel.this.listener != null) {
                    LyricCtrlHorizontalPanel.this.listener.onPrevious();
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlHorizontalPanel.this.listener != null) {
                    LyricCtrlHorizontalPanel.this.listener.onNext();
                }
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (LyricCtrlHorizontalPanel.this.listener != null) {
                    LyricCtrlHorizontalPanel.this.listener.onReset();
                }
            }
        });
        // The inflated bar joins this panel only after every button listener is wired.
        addView(view);
    }

    @Override
    // android.widget.LinearLayout, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = widthMeasureSpec;
        this.measuredHeight = heightMeasureSpec;
    }

    /**
     * Replaces the context that the desktop-lyric click uses for its broadcast and for the MIUI
     * dialog cast.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public LyricCtrlHorizontalPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    @TargetApi(11)
    public LyricCtrlHorizontalPanel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * false gives GONE, so the panel also gives up its layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

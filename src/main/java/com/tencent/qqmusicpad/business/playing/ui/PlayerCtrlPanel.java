/*
 * Inflates the playback control layout into this panel, binds the song title and artist texts and
 * five buttons, and gives each button a click listener object built around this panel. setPlayMode
 * turns a mode code into a background selector for the mode button and records that selector and a
 * matching icon resource id. PlayerAction declares the callbacks for previous, play/pause, next,
 * mode change and share, and the panel keeps one in a package-visible field.
 */
package com.tencent.qqmusicpad.business.playing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.RepeatingImageButton;

public class PlayerCtrlPanel extends android.widget.RelativeLayout {
    private RepeatingImageButton prevButton, nextButton;
    private RepeatingImageButton modeButton;
    private RepeatingImageButton shareButton;
    private ImageButton playPauseButton;

    private TextView titleText, artistText;

    private Context context;

    /**
     * Resource ids last chosen by setPlayMode; both stay 0 until a recognised mode arrives, and an
     * unrecognised mode leaves them unchanged.
     */
    private int modeBackgroundRes = 0;
    private int modeIconRes = 0;

    /**
     * Package-visible, so other classes in this package can assign it directly.
     */
    PlayerAction actionListener;

    /**
     * Each constructor stores the context before calling initViews, because initViews inflates
     * through that context.
     */
    public PlayerCtrlPanel(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public PlayerCtrlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public PlayerCtrlPanel(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;

        initViews();
    }

    protected void initViews() {
        // attachToRoot is true, so the inflated views become children of this panel and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(
                R.layout.play_ctrl_panel_layout, this, true);

        titleText = (TextView) findViewById(R.id.play_song_title);
        artistText = (TextView) findViewById(R.id.play_song_artist);

        prevButton = (RepeatingImageButton) findViewById(R.id.play_pre_image);
        prevButton.setOnClickListener(new PrevClickListener(this));

        playPauseButton = (ImageButton) findViewById(R.id.play_play_image);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        playPauseButton.setVisibility(View.VISIBLE);
        // The button is made visible on the line above, so it can take the initial focus here.
        playPauseButton.requestFocus();

        nextButton = (RepeatingImageButton) findViewById(R.id.play_next_image);
        nextButton.setOnClickListener(new NextClickListener(this));

        modeButton = (RepeatingImageButton) findViewById(R.id.play_mode_image);
        modeButton.setOnClickListener(new ModeClickListener(this));

        shareButton = (RepeatingImageButton) findViewById(R.id.play_share_image);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Only 101, 103 and 105 are handled, and any other value changes nothing. For example,
     * setPlayMode(103) sets play_random_btn_selector as the button background, stores that id and
     * stores play_random as the icon id.
     */
    public void setPlayMode(int mode) {
        switch (mode) {
        case 101:
            modeButton.setBackgroundResource(R.drawable.play_repeat_btn_selector);
            modeBackgroundRes = R.drawable.play_repeat_btn_selector;
            modeIconRes = R.drawable.play_repeat;
            break;
        case 103:
            modeButton.setBackgroundResource(R.drawable.play_random_btn_selector);
            modeBackgroundRes = R.drawable.play_random_btn_selector;
            modeIconRes = R.drawable.play_random;
            break;
        case 105:
            modeButton.setBackgroundResource(R.drawable.repeat_song_selector);
            modeBackgroundRes = R.drawable.repeat_song_selector;
            modeIconRes = R.drawable.play_seq;
            break;
        }
    }

    /**
     * onChangeModeAction is the only callback that returns a value to its caller.
     */
    public abstract interface PlayerAction {
        void onPreAction();

        void onPlayPauseAction();

        void onNextAction();

        int onChangeModeAction();

        void onShareAction();
    }
}

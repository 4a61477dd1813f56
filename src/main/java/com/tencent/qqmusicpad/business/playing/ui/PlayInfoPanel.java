/*
 * Shows the singer and album names, an optional URL-player tag and a delete button for the playing
 * item, inflated from a layout into this RelativeLayout. Delete-button clicks go to an
 * InfoPanelButtonClickListener registered through setInfoPanelButtonClickListener.
 * setDeleteButtonStatus switches the button between enabled, disabled and hidden. The favourite
 * and download setters have empty bodies and change nothing on screen.
 */
package com.tencent.qqmusicpad.business.playing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class PlayInfoPanel extends RelativeLayout {
    private Context context;
    private TextView singerNameView;
    private TextView albumNameView;
    private TextView urlPlayerView;
    private ImageView deleteButton;
    private InfoPanelButtonClickListener buttonClickListener;

    /**
     * Every constructor calls this after storing the context. The text and button setters use the
     * views found here, so they only work after construction has finished.
     */
    protected void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.play_activity_info_panel, this, true);
        this.singerNameView = (TextView) findViewById(R.id.singer_name);
        this.albumNameView = (TextView) findViewById(R.id.album_name);
        this.urlPlayerView = (TextView) findViewById(R.id.urlplayer);
        this.deleteButton = (ImageView) findViewById(R.id.delete_button);
        // The listener is read at click time, so one set after construction still receives clicks;
        // with none set, the click is ignored.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PlayInfoPanel.this.buttonClickListener != null) {
                    PlayInfoPanel.this.buttonClickListener.onButtonClick(view);
                }
            }
        });
    }

    public void setAddFavorButtonEnable(boolean enabled) {
    }

    public void setAlbumName(String albumName) {
        this.albumNameView.setText(albumName);
    }

    /**
     * Status 1 shows the button enabled with its normal background, and 2 shows it disabled with
     * the clicked background. Status 3 hides it with GONE. Any other value leaves the button as it
     * was.
     */
    public void setDeleteButtonStatus(int status) {
        switch (status) {
            case 1:
                this.deleteButton.setEnabled(true);
                this.deleteButton.setBackgroundResource(R.drawable.delete_button_radio);
                this.deleteButton.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.deleteButton.setEnabled(false);
                this.deleteButton.setBackgroundResource(R.drawable.delete_button_radio_clicked);
                this.deleteButton.setVisibility(View.VISIBLE);
                return;
            case 3:
                this.deleteButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    public void setDeleteButtonVisible(boolean visible) {
        this.deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDownloadButtonEnable(boolean enabled) {
    }

    public void setDownloadButtonIsFinish(boolean finished) {
    }

    public void setFavorHeartState(int state) {
    }

    public void setInfoPanelButtonClickListener(InfoPanelButtonClickListener infoPanelButtonClickListener) {
        this.buttonClickListener = infoPanelButtonClickListener;
    }

    public void setSingerName(String singerName) {
        this.singerNameView.setText(singerName);
    }

    /**
     * The tag text is reset each time the tag is shown; turning it off uses GONE so it takes no
     * space.
     */
    public void setUseUrlPlayer(boolean useUrlPlayer) {
        if (useUrlPlayer) {
            this.urlPlayerView.setVisibility(View.VISIBLE);
            this.urlPlayerView.setText("URL");
        } else {
            this.urlPlayerView.setVisibility(View.GONE);
        }
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public PlayInfoPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PlayInfoPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public PlayInfoPanel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Receives the clicked View, which is always the delete button.
     */
    public interface InfoPanelButtonClickListener {
        void onButtonClick(View view);
    }
}

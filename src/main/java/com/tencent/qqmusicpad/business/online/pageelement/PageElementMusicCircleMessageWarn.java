/*
 * Shows a music circle message notice row: the poster's avatar in a circle and the message count
 * with a localized suffix. The message can be swapped through setMusicCircleMessage before the
 * next bind. Item clicks go to the MessageWarnClickCallback, which receives this element.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumScaleCircleCircle;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.data.MusicCircleMessage;

public class PageElementMusicCircleMessageWarn extends PageElement {
    private static final String TAG = "PageElementMusicCircleMessageWarn";

    /**
     * 32 density-independent pixels converted to pixels once at class load; at density 2.0 it is
     * 64.
     */
    private static final int avatarSize = (int) (32 * QQMusicUIConfig.getDensity());

    private MusicCircleMessage musicCircleMessage;

    private MessageWarnClickCallback clickCallback = null;

    public PageElementMusicCircleMessageWarn(int type, MusicCircleMessage musicCircleMessage) {
        super(type);
        this.musicCircleMessage = musicCircleMessage;
    }

    public MusicCircleMessage getMusicCircleMessage() {
        return musicCircleMessage;
    }

    public void setMusicCircleMessage(MusicCircleMessage musicCircleMessage) {
        this.musicCircleMessage = musicCircleMessage;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle, View convertView, int position) {
        if (!canRecycle) {
            convertView = inflater.inflate(R.layout.customview_musicfeed_message_warn, null);
        }

        // With no message the layout is returned unfilled, so a recycled view keeps whatever it
        // showed before.
        if (musicCircleMessage == null) {
            return convertView;
        }

        // The avatar loads with the app icon as its placeholder and is drawn as a circle sized by
        // avatarSize.
        ImageView posterImage = (ImageView) convertView.findViewById(R.id.message_warn_poster_image);
        ((ImageLoader)AppContainer.getInstance(2)).loadImage(musicCircleMessage.getAvatarUrl(),
                posterImage, R.drawable.icon, new AlbumScaleCircleCircle(1, 0xffcccccc, avatarSize));

        TextView messageWarnText = (TextView) convertView.findViewById(R.id.message_warn_text);
        // The count comes before the suffix: 5 messages give "5" followed by the
        // music_circle_message_warn string.
        messageWarnText.setText(musicCircleMessage.getMessageCount() + inflater.getContext().getString(R.string.music_circle_message_warn));

        return convertView;
    }

    @Override
    public void onItemClick() {
        // Ignored when no callback is set.
        if (this.clickCallback != null) {
            this.clickCallback.onItemClick(this);
        }
    }

    @Override
    public void onItemLongClick() {
    }

    public void setClickCallback(MessageWarnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public interface MessageWarnClickCallback{
        public void onItemClick(PageElement data);
    }
}

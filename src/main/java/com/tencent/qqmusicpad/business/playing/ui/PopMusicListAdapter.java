/*
 * Feeds a pop-up song list from a SongInfo array. getCount treats the array as filled up to its
 * first null slot. getView inflates a new row or reuses a recycled one, and caches the row's child
 * views in a ViewHolder stored as the view's tag. Each row shows the name, the singer-album text
 * and the duration. It uses title or disabled colours depending on whether the song can play,
 * shows an SQ or HQ badge from favourite state and quality, and marks the row that equals the song
 * the player service reports as playing.
 */
package com.tencent.qqmusicpad.business.playing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.SpecialFolderManager;
import com.tencent.qqmusicpad.ui.MusicUIConfigure;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

public class PopMusicListAdapter extends BaseAdapter {

    public Object getItem(int arg0) {
        // Returns the slot directly with no bounds check, so a position outside the array throws
        // ArrayIndexOutOfBoundsException, and a null slot gives null.
        if (songs != null)
            return songs[arg0];
        return null;
    }

    public long getItemId(int arg0) {
        // The row's position doubles as its id.
        return arg0;
    }

    public int getCount() {
        if (songs != null) {
            int count = 0;
            // Counts only the leading non-null entries: for [a, b, null, d] the loop returns 2 at
            // index 2, so d is never shown; with no null at all the full length is returned.
            for (int i = 0; i < songs.length; i++) {
                if (songs[i] == null)
                    return i;
            }
            count = songs.length;
            return count;
        } else
            return 0;
    }

    public View getView(int position, View convertView, ViewGroup lstvParent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; a recycled row gets its
        // holder back from the tag set at the end of this method.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pop_menu_item_player_activity, null);
            holder.songName = (TextView) convertView.findViewById(R.id.song_name);
            holder.relatedText = (TextView) convertView.findViewById(R.id.song_related);
            holder.hqIcon = (ImageView) convertView.findViewById(R.id.play_hq);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
        } else
            holder = (ViewHolder) convertView.getTag();

        SongInfo info = songs[position];
        // A null slot leaves the row's views showing whatever they held before, and only the
        // holder is re-tagged.
        if (info != null) {
            holder.songName.setText(info.getName());

            String relatedText = info.getSinger() + "-" + info.getAlbum();
            holder.relatedText.setText(relatedText);
            // Durations above 1000 are divided by 1000 before formatting, so 245000 becomes 245;
            // values of 1000 or less go to formatDuration unchanged.
            if (info.getDuration() > 1000) {
                long time = info.getDuration() / 1000;
                holder.timeText.setText(SizeFormatter.formatDuration(time));
            } else {
                holder.timeText.setText(SizeFormatter.formatDuration(info.getDuration()));
            }

            SpecialFolderManager folderManager = (SpecialFolderManager) AppContainer.getInstance(39);
            // Favourite songs choose their badge from the stored quality value; other songs choose
            // it from hasHighQuality alone.
            boolean favorite = folderManager.isFavorite(info);
            
            int songQuality = info.getQuality();
            // For a non-favourite song with high quality, both showHQ and showSQ are true, and the
            // SQ branch is tested first, so it wins. A favourite shows HQ at quality 320 and SQ at
            // 700.
            boolean showHQ = ((!favorite && info.hasHighQuality()) || (favorite && songQuality == 320));
            boolean showSQ = (!favorite && info.hasHighQuality()) || (favorite && info.getQuality() == 700);
            // A song that cannot play gets the disabled colour on all three texts and no badge,
            // whatever the quality flags say.
            if (!info.canPlay()) {
                holder.songName.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
                        .getDisabledColor());
                holder.relatedText.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
                        .getDisabledColor());
                holder.timeText.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
                        .getDisabledColor());
                holder.hqIcon.setVisibility(View.GONE);
            } else {
                holder.timeText.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
                        .getSubtitleColor());
                holder.songName.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
                        .getTitleColor());
                holder.relatedText.setTextColor(((MusicUIConfigure) AppContainer.getInstance(51))
                        .getSubtitleColor());
                if (showSQ) {
                    holder.hqIcon.setImageResource(R.drawable.sq_icon);
                    holder.hqIcon.setVisibility(View.VISIBLE);
                } else if (showHQ) {
                    holder.hqIcon.setImageResource(R.drawable.hq_icon);
                    holder.hqIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.hqIcon.setVisibility(View.GONE);
                }
            }

            // The playing marker is not cached in the holder, so it is looked up again on every
            // bind.
            View tViewFlag = convertView.findViewById(R.id.playing);
            SongInfo playingSong = null;
               
            // The playing song is requested only while the player service is connected; if the
            // call throws, the error is logged and playingSong stays null.
            if (PlayerServiceHelper.isConnected()) {
                try {
                    playingSong = MusicPlayerHelper.getInstance().getPlayingSong();
                } catch (Exception e) {
                    MLog.e("PopMusicListAdapter", e);
                }
            }
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift when playback moves to another song.
            if (info.equals(playingSong)) {
                tViewFlag.setVisibility(View.VISIBLE);
            } else {
                tViewFlag.setVisibility(View.INVISIBLE);
            }
        }
        // Tagging on every call keeps the holder attached to this view for when it is recycled.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Keeps the four child views found at inflation, so a recycled row skips the findViewById
     * lookups.
     */
    static class ViewHolder {

        TextView songName;
        TextView relatedText;
        ImageView hqIcon;
        TextView timeText;
    }

    private LayoutInflater inflater;

    /**
     * Song slots; getCount stops at the first null, so null slots at the end are never shown.
     */
    private SongInfo[] songs;

}

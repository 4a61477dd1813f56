/*
 * Shows the player's current queue in a ListView and plays the song the user taps. The song list
 * is read from MusicPlayerCore's play list and handed to PlayListAdapter. A tap starts playback
 * through MusicPlayerHelper only when the player service is connected and the tapped song is not
 * already the current one.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqmusiccommon.util.music.MusicPlayList;
import com.tencent.qqmusiccommon.util.music.MusicPlayerCore;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceManager;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

import ug.Logger;

public class PlayListView extends LinearLayout implements AdapterView.OnItemClickListener {
    public PlayListAdapter adapter;
    Context context;
    ListView listView;
    /**
     * Holds the list read from the play list, so a tapped position indexes straight into it.
     */
    List<SongInfo> songs;

    public PlayListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.playlist, null);
        listView = (ListView) contentView.findViewById(R.id.musicplaylist);
        listView.setOnItemClickListener(this);
        loadPlayList();
        adapter = new PlayListAdapter(context);
        // The adapter receives the songs list after loadPlayList has filled it.
        adapter.songInfos = songs;
        listView.setAdapter(adapter);
        addView(contentView);
    }

    public void loadPlayList() {
        // Any exception while reading the play list is swallowed, so the view still builds when
        // the player core cannot supply a list.
        try {
            MusicPlayList playList = MusicPlayerCore.getInstance().getPlayList();
            Log.e("fly", "list=" + playList);
            songs = playList.getPlayList();
            adapter.songInfos = songs;
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into songs, which must match what the adapter
        // displays.
        SongInfo song = songs.get(position);
        // If the player service is not connected, the tap is ignored.
        if (PlayerServiceManager.isServiceConnected()) {
            try {
                boolean isCurrentSong = false;
                SongInfo songInfo = MusicPlayerHelper.getInstance().getCurrentSongInfo();
                if (songInfo != null) {
                    // Tapping the song that is already current does nothing, so playback is not
                    // restarted.
                    if (songInfo.equals(song)) {
                        isCurrentSong = true;
                    }
                }
                if (!isCurrentSong) {
                    MusicPlayList plist = MusicPlayerCore.getInstance().getPlayList();
                    // Passes MusicPlayerHelper the current play list together with the tapped song
                    // to play.
                    MusicPlayerHelper.getInstance().play(plist, song, 0);
                }
            } catch (Exception e) {
                Logger.error("PlayListView", e);
            }
        }
    }
}

/*
 * Shows a player list handed over through the static topic_playerList in a music list. open() must
 * store the list before switching, because onCreate reads it only through a message posted to
 * listHandler, which runs after onCreate returns. onDestroy clears the static reference and
 * unregisters the list's receiver.
 */
package com.tencent.qqmusic.activity.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;

public class TopicPlaylist extends Activity {
    public static final String TAG = "TopicPlaylist";

    public static void open(MusicService.PlayerList mPlayerList) {
        // Stored statically because the sub-activity is started by class and gets no arguments.
        topic_playerList = mPlayerList;
        QQMusic.switchSubActivity(TopicPlaylist.class, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_musiclist_topic);
        MainActivity.subActivityTag = TAG;
        mLinearLayout = (LinearLayout) findViewById(R.id.layout_music_topic);
        musicList = new MusicList(this, PopupMenu_Listener.getNoPopupAFWidth(),
                R.color.Item_Font_Default, true);
        musicList.setBackgroundResource(0);
        musicList.setSubMenu(PSubMenuEvent.subMenuItems_Network, new PSubMenuEvent.SubMenuItemListener_Network(
                this, musicList.getPlayerItems()));
        mLinearLayout.requestFocus();
        View mview = musicList.getView();
        mLinearLayout.addView(mview);
        musicList.registerReceiver();
        musicList.setPlaylistFocus(true);
        // Posting rather than updating directly delays filling the list until after onCreate
        // returns.
        listHandler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field means a later instance shows nothing unless open() supplies a
        // new list.
        topic_playerList = null;
        musicList.unregisterReceiver();
    }

    private MusicList musicList = null;
    private LinearLayout mLinearLayout = null;
    static MusicService.PlayerList topic_playerList = null;
    Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the static list when the message runs, so a null here means open() was not
            // used first.
            musicList.updatePlayerItems(topic_playerList);
            musicList.setPlaylistFocus(true);
        }
    };
}

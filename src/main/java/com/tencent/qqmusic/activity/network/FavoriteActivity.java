/*
 * Loads the user's favorite folders on a background thread and shows their names in a wheel. When
 * the catalog arrives, the first folder is selected and loaded automatically. Each later wheel tap
 * runs the same click path, which fetches that folder's songs on another thread. Main-thread
 * handlers then either fill musicList with PlayerItems or replace it with an empty-state view. A
 * logout broadcast closes the sub-activity, and onDestroy unregisters both receivers.
 */
package com.tencent.qqmusic.activity.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.model.QQMusicWheelView;
import com.tencent.qqmusic.model.SearchNullView;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends ActivityTemplate {
    public static final String TAG = "我的音乐";
    /**
     * Replaced as a whole by the loader thread and read by the handlers and click threads.
     * Positions into it match wheel positions because mHandler adds one wheel item per element, in
     * list order.
     */
    private List<XMLStruct.FavCatalogItem> pageFavCatalog = new ArrayList<XMLStruct.FavCatalogItem>();

    private LinearLayout mlyMain = null;
    public MusicList musicList = null;

    private QQMusicWheelView mQQMusicWheelView = null;

    /**
     * Wheel taps reuse the click listener that the first load triggers. Only the position matters,
     * so null parent and view are passed.
     */
    private QQMusicWheelView.QQMusicWheelViewListener mQQMusicWheelViewListener
            = new QQMusicWheelView.QQMusicWheelViewListener() {
        @Override
        public void click(int pos) {
            L.E(TAG, "mQQMusicWheelViewListener pos:" + pos);
            gvItemClickEvent.onItemClick(null, null, pos, 0);
        }
    };

    public static final int PAGE_SIZE = 12;
    public static final int NUMBER_COLUMN = 6;

    /**
     * Switches the host's sub-activity area to this class under TAG.
     */
    public static void open() {
        QQMusic.switchSubActivity(FavoriteActivity.class, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any load so every PlayerList built in handler is labeled with this screen's
        // tag.
        MainActivity.subActivityTag = TAG;
        Intent commandIntent = new Intent("QQMusicPad,ACTIOON.MUSIC.CMD_GOTO_SECOND_VIEW");
        commandIntent.putExtra("SecondViewName", TAG);
        sendBroadcast(commandIntent);

        mQQMusicWheelView = new QQMusicWheelView(this, mQQMusicWheelViewListener);
        getNavigationContainer().addView(mQQMusicWheelView.getView());

        mlyMain = getlyMainLayout();
        musicList = new MusicList(this, PopupMenu_Listener.getNoPopupAFWidth(), R.color.Item_Font_Default, false);
        musicList.setBackgroundResource(0);
        musicList.setSubMenu(PSubMenuEvent.subMenuItems_Network,
                new PSubMenuEvent.SubMenuItemListener_Network(this, musicList.getPlayerItems()));
        mlyMain.addView(musicList.getView());
        // Paired with musicList.unregisterReceiver in onDestroy.
        musicList.registerReceiver();

        // Closed later by mHandler, handler or handler_change_bg on the main thread.
        Waiting.show(this, null, 30 * 1000, true);
        GetData_Favorite();

        IntentFilter iFilt = new IntentFilter();
        iFilt.addAction("QQMusicPad.ACTION.Logout");
        this.registerReceiver(broadcastReceiver, iFilt);
    }

    /**
     * The request and parse run off the main thread. Message 0 is sent only for a non-null,
     * non-empty catalog, so a failed fetch leaves the wheel untouched.
     */
    private void GetData_Favorite() {
        new Thread() {
            public void run() {
                String resp = XMLBuilder.requestFavCatalog(FavoriteActivity.this);
                pageFavCatalog = XMLParser.XMLToFavCatalog(resp, XMLStruct.CGI_GETFAV_TEST);

                if (pageFavCatalog != null && pageFavCatalog.size() > 0) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Created during field initialisation on the activity's thread, so it runs on the UI thread.
     * It clears the wheel first, so a repeated load does not duplicate entries.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mQQMusicWheelView.clearAll();
            for (XMLStruct.FavCatalogItem aptFavCatalog : pageFavCatalog) {
                L.E(TAG, "OlMusicCatalog name:" + aptFavCatalog.name);
                mQQMusicWheelView.addItem(null, aptFavCatalog.name);
            }

            mQQMusicWheelView.NotifyDataChange();
            // Closed before the automatic click below, because that click shows the waiting
            // indicator again for the song request.
            Waiting.close();

            mQQMusicWheelView.setCurrentItem(0);
            gvItemClickEvent.onItemClick(null, null, 0, 0);
        }
    };

    /**
     * msg.what carries the clicked position, used to title the playlist from the matching wheel
     * item. msg.obj carries the parsed song list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            lstOlMusicItem = (List<XMLStruct.OlMusicItem>) msg.obj;
            ArrayList<MusicService.PlayerItem> lstPlayerItem = new ArrayList<MusicService.PlayerItem>();

            // After an empty folder swapped in the empty-state view, the list view must be put
            // back before it is filled.
            if (IS_NO_LIST) {
                mlyMain.removeAllViews();
                mlyMain.addView(musicList.getView());
            }

            // Each song maps field by field to a PlayerItem, with null in the sixth slot. For
            // example, 8 parsed songs give 8 player items in the same order.
            for (int i = 0; i < lstOlMusicItem.size(); i++) {
                lstPlayerItem.add(new MusicService.PlayerItem(lstOlMusicItem.get(i).music_id,
                        lstOlMusicItem.get(i).type,
                        lstOlMusicItem.get(i).music_name,
                        lstOlMusicItem.get(i).music_artist,
                        lstOlMusicItem.get(i).album_name,
                        null,
                        lstOlMusicItem.get(i).url_mp3_1,
                        lstOlMusicItem.get(i).url_mp3_2));
            }

            MusicService.PlayerList playerList = new MusicService.PlayerList(
                    MainActivity.subActivityTag,
                    mQQMusicWheelView.getItem(msg.what).itemTitle,
                    lstPlayerItem, 3);

            musicList.updatePlayerItems(playerList);
            Waiting.close();
        }
    };

    private List<XMLStruct.OlMusicItem> lstOlMusicItem;

    /**
     * Shared by wheel taps and the automatic first selection. Position indexes pageFavCatalog, so
     * pageFavCatalog must already hold the catalog.
     */
    AdapterView.OnItemClickListener gvItemClickEvent = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
            Waiting.show(FavoriteActivity.this, null, 30 * 1000, true);

            // With no catalog, no thread starts, and the waiting indicator shown above stays open
            // until something else closes it.
            if (pageFavCatalog != null && pageFavCatalog.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        String strRequest = XMLBuilder.requestFavList(FavoriteActivity.this,
                                pageFavCatalog.get(position).id,
                                pageFavCatalog.get(position).dirVer);
                        // Each click parses into its own list and hands it to handler with the
                        // position, so the songs always match the folder they were loaded for.
                        List<XMLStruct.OlMusicItem> result = XMLParser.XMLToOlMusicItem(strRequest, XMLStruct.CGI_GETFAV_TEST);

                        // A non-empty result goes to handler with the position as what. An empty
                        // result goes to handler_change_bg instead.
                        if (result.size() > 0) {
                            FavoriteActivity.this.handler.obtainMessage(position, result).sendToTarget();
                        } else {
                            handler_change_bg.sendEmptyMessage(position);
                        }
                    }
                }.start();
            }
        }
    };

    /**
     * Set to true by handler_change_bg. Nothing in this class resets it, so once set, every later
     * non-empty load rebuilds mlyMain.
     */
    private boolean IS_NO_LIST = false;

    /**
     * Runs on the UI thread for a folder with no songs. It replaces everything in mlyMain with a
     * SearchNullView showing the no-music message.
     */
    Handler handler_change_bg = new Handler() {
        public void handleMessage(Message msg) {
            Waiting.close();
            IS_NO_LIST = true;
            mlyMain.removeAllViews();
            SearchNullView mSearchNullView = new SearchNullView(FavoriteActivity.this, false);
            mSearchNullView.setName(R.string.tv_nomusic_list);
            mlyMain.addView(mSearchNullView.getView());
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, but the check keeps other actions from
            // closing the screen.
            if (action.equals("QQMusicPad.ACTION.Logout")) {
                QQMusic.closeSubActivity();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        musicList.unregisterReceiver();
        // Both receivers registered in onCreate are released here.
        this.unregisterReceiver(broadcastReceiver);

        Intent commandIntent = new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW");
        this.sendBroadcast(commandIntent);
    }

}

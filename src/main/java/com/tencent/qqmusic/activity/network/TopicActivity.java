/*
 * Shows topic catalogs on a wheel and loads the songs of the chosen catalog into a music list.
 * open() stores the wheel index to restore, and onCreate starts a background catalog request.
 * mHandler fills the wheel on the main thread, then simulates a click on that index, which fetches
 * the songs on another thread. The songs come back through handler as a PlayerList.
 * handle_cleckdata shows a failure popup if no catalogs have arrived 10 seconds after creation.
 * The static IS_SHOW_CHECK flag is true while the activity is started; it gates the song parse and
 * the failure popup.
 */
package com.tencent.qqmusic.activity.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.tencent.wheel.widget.OnWheelClickedListener;
import com.android.tencent.wheel.widget.WheelView;
import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.model.QQMusicWheelView;
import com.tencent.qqmusic.model.SearchNullView;
import com.tencent.qqmusic.popupmenu.PSubMenuEvent;
import com.tencent.qqmusic.popupmenu.PopupMenu_Listener;
import com.tencent.qqmusic.service.MusicService.PlayerItem;
import com.tencent.qqmusic.service.MusicService.PlayerList;
import com.tencent.qqmusic.structs.XMLBuilder;
import com.tencent.qqmusic.structs.XMLBuilder.Item;
import com.tencent.qqmusic.structs.XMLParser;
import com.tencent.qqmusic.structs.XMLStruct;
import com.tencent.qqmusic.structs.XMLStruct.OlMusicCatalog;
import com.tencent.qqmusic.structs.XMLStruct.OlMusicItem;
import com.tencent.qqmusicpad.MainActivity;
import com.tencent.qqmusicpad.QQMusic;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends ActivityTemplate {
    public static final int NUMBER_COLUMN = 6;
    public static final int PAGE_SIZE = 12;
    public static final String TAG = "精选集";

    /**
     * The index is static so it survives until onCreate of the new instance reads it once the
     * catalogs load.
     */
    public static void open(int dail_index) {
        DailViewIndex = dail_index;
        QQMusic.switchSubActivity(TopicActivity.class, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.subActivityTag = TAG;
        mContext = this;
        setf_template_frame2_Gone();
        mQQMusicWheelView = new QQMusicWheelView(this, mQQMusicWheelViewListener);
        mNavigation = getNavigationContainer();
        mNavigation.requestFocus();
        mNavigation.addView(mQQMusicWheelView.getView());
        musicList = new MusicList(this, PopupMenu_Listener.getNoPopupAFWidth(), R.color.Item_Font_Default, true);
        musicList.setBackgroundResource(0);
        musicList.setSubMenu(PSubMenuEvent.subMenuItems_Network, new PSubMenuEvent.SubMenuItemListener_Network(this, musicList
                .getPlayerItems()));
        addListViewToMainContainer(musicList.getView());
        musicList.registerReceiver();

        // The waiting dialog stays up until a song list arrives or the activity is destroyed; the
        // popup check below fires earlier than this 30000 value.
        Waiting.show(this, null, 30000, true);

        handle_cleckdata.sendEmptyMessageDelayed(0, 10 * 1000);
        IS_SHOW_CHECK = true;

        GetData_Jingxuan();
    }

    /**
     * Asks code "236" with gt and gl both "0" and returns null rather than an empty list, so
     * callers test for null and empty alike.
     */
    public List<OlMusicCatalog> getMusicCatalog_Jingxuan() {
        List<Item> items = new ArrayList<Item>();
        items.add(new Item("gt", "0", 1));
        items.add(new Item("gl", "0", 1));

        String strRequest = XMLBuilder.buildXML(this, "236", items);
        List<OlMusicCatalog> lstOlMusicCatalog = XMLParser.XMLToOlMusicCatalog(strRequest, XMLStruct.CGI_GETTOPIC);
        if (lstOlMusicCatalog.size() <= 0)
            lstOlMusicCatalog = null;
        return lstOlMusicCatalog;
    }

    /**
     * The result replaces pageOlMusicCatalog even when null, which the timeout handler treats the
     * same as empty.
     */
    private void GetData_Jingxuan() {
        new Thread() {
            public void run() {
                pageOlMusicCatalog = getMusicCatalog_Jingxuan();
                // Nothing is posted on an empty result, so the wheel stays blank and only the 10
                // second check reacts.
                if (pageOlMusicCatalog != null && pageOlMusicCatalog.size() > 0) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enabled on restart because onStop clears this shared static flag.
        IS_SHOW_CHECK = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the tag also keeps a pending timeout from showing the popup, since it requires
        // the tag to equal TAG.
        MainActivity.subActivityTag = "";
        IS_SHOW_CHECK = false;
        if (pupupWin != null && pupupWin.isShowing()) {
            pupupWin.dismiss();
            pupupWin = null;
        }
        // Cancels the pending timeout check so no popup appears over another screen.
        handle_cleckdata.removeMessages(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Waiting.close();
        musicList.unregisterReceiver();
        // Sent last so other views can take focus back after this one is gone.
        sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW"));
    }

    private List<OlMusicCatalog> pageOlMusicCatalog = new ArrayList<OlMusicCatalog>();
    public MusicList musicList = null;
    private QQMusicWheelView mQQMusicWheelView = null;
    private LinearLayout mNavigation = null;
    private Context mContext = null;
    private static int DailViewIndex = 0;
    /**
     * Static, so it is shared by every instance; the song thread and the timeout handler read it
     * to skip work while the activity is stopped.
     */
    private static boolean IS_SHOW_CHECK = true;

    OnWheelClickedListener click = new OnWheelClickedListener() {
        @Override
        public void onItemClicked(WheelView wheel, int itemIndex) {
            Log.v("testttt", "index:" + itemIndex);
        }
    };
    QQMusicWheelView.QQMusicWheelViewListener mQQMusicWheelViewListener = new QQMusicWheelView.QQMusicWheelViewListener() {
        @Override
        public void click(int pos) {
            L.E(TAG, "mQQMusicWheelViewListener pos:" + pos);
            // A wheel tap takes the same path as the initial automatic selection.
            gvItemClickEvent.onItemClick(null, null, pos, 0);
        }
    };
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mQQMusicWheelView.clearAll();
            for (OlMusicCatalog mOlMusicCatalog : pageOlMusicCatalog) {
                L.E(TAG, "OlMusicCatalog name:" + mOlMusicCatalog.text);
                mQQMusicWheelView.addItem(mOlMusicCatalog.img, mOlMusicCatalog.text);

            }
            mQQMusicWheelView.NotifyDataChange();
            Waiting.close();
            // Loads the songs for the stored index right away; if it is not below the catalog
            // count, no request is made.
            gvItemClickEvent.onItemClick(null, null, DailViewIndex, 0);
            // For indexes above 1 the wheel position is set 10 ms later through mHandler_dial
            // instead of at once; for example, index 3 moves after that delay, while 0 or 1 are
            // set directly.
            if (DailViewIndex > 1) {
                mHandler_dial.sendEmptyMessageDelayed(DailViewIndex, 10);
            } else {
                mQQMusicWheelView.setCurrentItem(DailViewIndex);
            }
        }
    };
    Handler mHandler_dial = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mQQMusicWheelView.setCurrentItem(DailViewIndex);
        }
    };
    AdapterView.OnItemClickListener gvItemClickEvent = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                long id) {
            Waiting.show(TopicActivity.this, null, 30000, true);
            // Guards the get(position) below; an out-of-range position starts no thread and leaves
            // the waiting dialog shown.
            if (position < pageOlMusicCatalog.size())
                new Thread() {
                    public void run() {
                        List<Item> items = new ArrayList<Item>();
                        items.add(new Item("gt", "2", 1));
                        items.add(new Item("gl", pageOlMusicCatalog.get(position).gl, 1));

                        // Each click parses into its own list and hands it to handler with the
                        // position, so the songs always match the catalog they were loaded for.
                        String strRequest = XMLBuilder.buildXML(TopicActivity.this, "237", items);
                        // Skips the parse when the activity has stopped; then no message is sent
                        // and the list keeps its previous songs.
                        if (IS_SHOW_CHECK) {
                            List<OlMusicItem> result = XMLParser.XMLToOlMusicItem(strRequest, XMLStruct.CGI_GETTOPIC);
                            if (result.size() > 0)
                                handler.obtainMessage(position, result).sendToTarget();
                        }

                    }
                }.start();
        }
    };
    public List<OlMusicItem> lstOlMusicItem;
    /**
     * Runs on the main thread with msg.what as the catalog position and msg.obj as that catalog's
     * song list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lstOlMusicItem = (List<OlMusicItem>) msg.obj;
            ArrayList<PlayerItem> lstPlayerItem = new ArrayList<PlayerItem>();

            int olMusicItemCount = lstOlMusicItem.size();
            for (int i = 0; i < olMusicItemCount; i++) {
                // Items without a name are dropped, so the player list can be shorter than the
                // parsed list.
                if (lstOlMusicItem.get(i).music_name != null)
                    lstPlayerItem.add(new PlayerItem(lstOlMusicItem.get(i).music_id, lstOlMusicItem.get(i).type,
                            lstOlMusicItem.get(i).music_name, lstOlMusicItem.get(i).music_artist,
                            lstOlMusicItem.get(i).album_name, null, lstOlMusicItem.get(i).url_mp3_1,
                            lstOlMusicItem.get(i).url_mp3_2));
            }
            // The list title is the wheel item at the same position, e.g. position 2 takes the
            // third catalog's title.
            PlayerList playerList = new PlayerList(MainActivity.subActivityTag, mQQMusicWheelView.getItem(msg.what).itemTitle, lstPlayerItem, 2);
            musicList.updatePlayerItems(playerList);

            // A late success removes a failure popup that the timeout already showed.
            if (pupupWin != null && pupupWin.isShowing()) {
                pupupWin.dismiss();
                pupupWin = null;
            }
            Waiting.close();
        }
    };
    PopupWindow pupupWin = null;
    Handler handle_cleckdata = new Handler() { // 链接服务器超时处理
        public void handleMessage(Message msg) {
            Log.v(TAG, "handle_cleckdata Topic!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!handle_cleckdata Topic!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            // The popup appears only if, at the 10 second mark, the activity is started, it is
            // still the current sub-activity, and no catalogs have been stored.
            if (IS_SHOW_CHECK && (pageOlMusicCatalog == null || pageOlMusicCatalog.size() <= 0)
                    && MainActivity.subActivityTag.equalsIgnoreCase(TAG)) {
                Waiting.close();
                SearchNullView mSearchNullView = new SearchNullView(mContext, false);
                mSearchNullView.setName(R.string.tv_nodata_fail);
                View pop_view = mSearchNullView.getView();
                // A fixed 550 by 280 window, not focusable, so it does not take key focus from the
                // activity beneath.
                pupupWin = new PopupWindow(pop_view, 550, 280, true);
                pupupWin.setBackgroundDrawable(new ColorDrawable(0));
                pupupWin.setFocusable(false);
                pupupWin.showAtLocation(((Activity) mContext).getWindow()
                        .getDecorView(), Gravity.CENTER, 0, 0);

            }
        }
    };

}

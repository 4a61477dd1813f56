/*
 * Shows radio stations in a paged grid, with a dial above it that picks a category. Dial index 0
 * is the single fixed singer category; higher indexes map to official radio groups fetched at
 * startup. GridPage drives paging through loadPageListener, which fills radioItems from the server
 * (singer) or from the cached group (official) and then refreshes the adapter. Tapping a station
 * fetches its songs on a thread, and playRadioHandler starts playback and opens the player screen.
 * If no official groups arrive within 10 seconds while this screen is current, a failure popup is
 * shown; update() or onStop removes it.
 */
package com.tencent.qqmusic.activity.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.component.Waiting;
import com.tencent.qqmusic.activity.ActivityTemplate;
import com.tencent.qqmusic.adapter.MusicChildGridAdapter;
import com.tencent.qqmusic.model.GridPage;
import com.tencent.qqmusic.model.QQMusicDailView;
import com.tencent.qqmusic.model.SearchNullView;
import com.tencent.qqmusic.player.MusicPlayerActivity;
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

public class RadioActivity extends ActivityTemplate {
    public static final String TAG = "电台";

    /**
     * Official groups from the startup thread. Dial index i (i ≥ otherRadios.length) maps to
     * element i - 1.
     */
    private List<XMLStruct.RadioGroup_Official> lstRadioGroups_o = new ArrayList<XMLStruct.RadioGroup_Official>();
    private ArrayList<XMLStruct.RadioItem> radioItems = new ArrayList<XMLStruct.RadioItem>();

    /**
     * Fixed dial entries placed before the official groups. Its length, 1, is the split point that
     * every dial-index branch tests against.
     */
    private String[] otherRadios = new String[]{"歌手"};
    private MusicChildGridAdapter aptCatalog;
    private GridPage gridPage;
    private Context mContext = null;

    private QQMusicDailView mQQMusicDailView = null;
    private LinearLayout mDialLayout = null;

    /**
     * Forwards to navItemClickEvent. The tapped index is not passed on because the listener reads
     * the dial's current index itself.
     */
    private QQMusicDailView.QQMusicDaiViewListener mQQMusicWheelViewListener
            = new QQMusicDailView.QQMusicDaiViewListener() {
        @Override
        public void click(int index) {
            L.E(TAG, "mQQMusicDailViewListener pos:" + index);

            navItemClickEvent.onItemClick(null, null, index, 0);
        }
    };

    /**
     * Restarts the grid at page 0 for whatever category the dial currently shows.
     */
    AdapterView.OnItemClickListener navItemClickEvent = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            gridPage.asynLoadPage(0);
        }
    };

    /**
     * GridPage calls initGridPage to learn the total, load to fill radioItems for a page range,
     * and update to push radioItems into the adapter.
     */
    GridPage.LoadPageListener loadPageListener = new GridPage.LoadPageListener() {
        @Override
        public void initGridPage() {
            if (mQQMusicDailView.getCurrentDialIndex() < otherRadios.length) {
                // Requests the singer list at offset 0 only to read its total, which is used for
                // both size arguments.
                String resp = XMLBuilder.requestRadioSinger(RadioActivity.this, 0);
                XMLStruct.RadioGroup_Singer temp = XMLParser.XMLToRadioGroup_Singer(resp, XMLStruct.CGI_RADIO_SINGER);
                gridPage.initGridPage(temp.total, temp.total);
            } else {
                // Official groups are already cached, so the total is just the group's station
                // count. For example, dial index 2 reads lstRadioGroups_o.get(1).
                XMLStruct.RadioGroup_Official temp = lstRadioGroups_o.get(mQQMusicDailView.getCurrentDialIndex() - 1);
                gridPage.initGridPage(temp.radioItems.size(), temp.radioItems.size());
            }
        }

        @Override
        public void load(int PageIndex, int tpageStart, int tpageEnd, boolean ifClear) {

            // ifClear decides whether this page replaces the shown stations or is appended to
            // them.
            if (ifClear) radioItems.clear();

            if (mQQMusicDailView.getCurrentDialIndex() < otherRadios.length) {
                // The server offset comes from GridPage's own page fields, not the PageIndex
                // argument. For example, page 2 with page size 10 requests offset 20.
                int pageStart = gridPage.mPageIndex * gridPage.mPageSize;
                L.E("歌手电台:" + gridPage.mPageIndex, pageStart + "~" + (pageStart + tpageEnd - tpageStart));
                String resp = XMLBuilder.requestRadioSinger(RadioActivity.this, pageStart);
                XMLStruct.RadioGroup_Singer temp = XMLParser.XMLToRadioGroup_Singer(resp, XMLStruct.CGI_RADIO_SINGER);

                // Copies exactly tpageEnd - tpageStart entries, so the response must hold at least
                // that many. For example, a range of 10 to 20 copies temp.radioItems 0 through 9.
                for (int i = 0; i < tpageEnd - tpageStart; i++) {
                    radioItems.add(temp.radioItems.get(i));
                }
            } else {
                XMLStruct.RadioGroup_Official temp = lstRadioGroups_o.get(mQQMusicDailView.getCurrentDialIndex() - 1);
                // Here the range indexes the cached group directly. The size check lets a short
                // last page stop early, for example a range of 10 to 20 over 14 stations adds
                // items 10 through 13.
                for (int i = tpageStart; i < tpageEnd; i++) {
                    if (i < temp.radioItems.size())
                        radioItems.add(temp.radioItems.get(i));
                }
            }
        }

        @Override
        public void update() {
            // Rebuilds the adapter from radioItems in order, so adapter positions match radioItems
            // positions for the click handler.
            aptCatalog.removeAll();
            for (int i = 0; i < radioItems.size(); i++) {
                aptCatalog.addItem(radioItems.get(i).url_image, radioItems.get(i).name, "", null);
            }

            // Data arrived, so any failure popup from handle_cleckdata is no longer valid.
            if (pupupWin != null && pupupWin.isShowing()) {
                pupupWin.dismiss();
                pupupWin = null;
            }

            aptCatalog.notifyDataSetChanged();
        }
    };

    /**
     * Position indexes radioItems, which update() keeps aligned with the adapter.
     */
    AdapterView.OnItemClickListener catalogItemClickEvent = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
            Waiting.show(RadioActivity.this, null, 30 * 1000, true);

            new Thread() {
                @Override
                public void run() {
                    String strRequest = "";
                    List<XMLStruct.OlMusicItem> items;
                    // The singer station's song list and the official station's song list come
                    // from different requests, and each is parsed with its matching CGI constant.
                    if (mQQMusicDailView.getCurrentDialIndex() < otherRadios.length) {
                        strRequest = XMLBuilder.requestRadioSinger_MusicList(RadioActivity.this, radioItems.get(position).id);
                        items = XMLParser.XMLToOlMusicItem(strRequest, XMLStruct.CGI_RADIO_SINGER);
                    } else {
                        ArrayList<XMLBuilder.Item> lstRequest = new ArrayList<XMLBuilder.Item>();
                        lstRequest.add(new XMLBuilder.Item("gt", "2", 1));
                        lstRequest.add(new XMLBuilder.Item("gl", radioItems.get(position).id, 1));
                        strRequest = XMLBuilder.buildXML(RadioActivity.this, "223", lstRequest);
                        items = XMLParser.XMLToOlMusicItem(strRequest, XMLStruct.CGI_NORMAL);
                    }

                    // The position rides in msg.what so the handler can title the playlist from
                    // the tapped grid item.
                    playRadioHandler.obtainMessage(position, items).sendToTarget();
                }
            }.start();
        }
    };

    public static void open() {
        QQMusic.switchSubActivity(RadioActivity.class, TAG);
    }

    /**
     * The grid shows 10 stations per page across 5 columns. These are passed to GridPage in
     * onCreate.
     */
    public static final int PAGE_SIZE = 10;
    public static final int NUMBER_COLUMN = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = RadioActivity.this;
        MainActivity.subActivityTag = TAG;

        mQQMusicDailView = new QQMusicDailView(this, mQQMusicWheelViewListener);
        mDialLayout = getNavigationContainer();

        aptCatalog = new MusicChildGridAdapter(this);

        gridPage = new GridPage(this, aptCatalog, aptCatalog.itemWidth, NUMBER_COLUMN, PAGE_SIZE, catalogItemClickEvent, loadPageListener);
        setCatalogAdapter(aptCatalog);
        addToMainContainer(gridPage.getView());

        // Closed by updateNavigationHandler on success, or by handle_cleckdata after 10 seconds on
        // failure.
        Waiting.show(this, null, 30 * 1000, true);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 100 ms before the network parse. An interruption is ignored and the
                    // load continues.
                    sleep(100);
                } catch (InterruptedException e) {
                }

                lstRadioGroups_o = XMLParser.XMLToRadioGroup_Official(XMLStruct.CGI_RADIO_OFFICIAL);
                // Navigation is built only when groups exist. Otherwise the list stays empty and
                // the delayed check below shows the failure popup.
                if (lstRadioGroups_o.size() > 0) {
                    updateNavigationHandler.sendEmptyMessage(0);
                }
            }
        }.start();

        // Schedules the 10-second failure check. IS_SHOW_CHECK lets onStop disable it.
        handle_cleckdata.sendEmptyMessageDelayed(0, 10 * 1000);
        IS_SHOW_CHECK = true;
    }

    /**
     * Titles follow the dial-index layout: fixed entries first, then group names. For example, 3
     * groups give 4 titles, and dial index 3 means lstRadioGroups_o.get(2).
     */
    Handler updateNavigationHandler = new Handler() {
        public void handleMessage(Message msg) {
            List<String> mTitles = new ArrayList<String>();
            for (int i = 0; i < otherRadios.length; i++)
                mTitles.add(otherRadios[i]);

            for (int i = 0; i < lstRadioGroups_o.size(); i++)
                mTitles.add(lstRadioGroups_o.get(i).name);

            mQQMusicDailView.setDailViewList(mTitles, 3);
            mDialLayout.addView(mQQMusicDailView.getView(), -1, -1);

            // Loads the first page for the initial dial position once the dial is attached.
            navItemClickEvent.onItemClick(null, null, 0, 0);
            Waiting.close();
        }
    };

    private List<XMLStruct.OlMusicItem> lstOlMusicItem;
    /**
     * Converts the fetched songs to PlayerItems, starts playback at index 0 under the tapped
     * station's title, and closes the waiting indicator.
     */
    Handler playRadioHandler = new Handler() {
        public void handleMessage(Message msg) {
            lstOlMusicItem = (List<XMLStruct.OlMusicItem>) msg.obj;
            ArrayList<MusicService.PlayerItem> lstPlayerItem = new ArrayList<MusicService.PlayerItem>();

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
                    aptCatalog.getItem(msg.what).itemTitle,
                    lstPlayerItem, 2);

            MusicService.PlayMusic(RadioActivity.this, playerList, 0, false, true);
            Waiting.close();
            // Open the player screen unless it is already in front
            if (!QQMusic.CurrentActivity.equals("MusicPlayerActivity")) {
                Intent playerIntent = new Intent();
                playerIntent.setClass(mContext, MusicPlayerActivity.class);
                mContext.startActivity(playerIntent);
            }
        }
    };

    PopupWindow pupupWin = null;

    private boolean IS_SHOW_CHECK = true;
    /**
     * Shows the failure popup only if checking is still enabled, no official group has loaded, and
     * this screen is still the current sub-activity.
     */
    Handler handle_cleckdata = new Handler() {
        public void handleMessage(Message msg) {
            if (IS_SHOW_CHECK && lstRadioGroups_o.size() <= 0 && MainActivity.subActivityTag.equalsIgnoreCase(TAG)) {
                Waiting.close();
                SearchNullView mSearchNullView = new SearchNullView(mContext, false);
                mSearchNullView.setName(R.string.tv_nodata_fail);
                View pop_view = mSearchNullView.getView();
                // The popup is 550 by 280. Focus is requested in the constructor, then turned off
                // so the window behind stays interactive.
                pupupWin = new PopupWindow(pop_view, 550, 280, true);
                pupupWin.setBackgroundDrawable(new ColorDrawable(0));
                pupupWin.setFocusable(false);
                pupupWin.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any waiting indicator still open from a pending load or station request.
        Waiting.close();

        MainActivity.subActivityTag = "";

        // 通知转换视图
        Intent commandIntent = new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW");
        this.sendBroadcast(commandIntent);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Turns off the failure check and drops the pending message, so the popup cannot appear
        // after the screen stops. Any popup already shown is dismissed.
        IS_SHOW_CHECK = false;
        if (pupupWin != null && pupupWin.isShowing()) {
            pupupWin.dismiss();
            pupupWin = null;
        }

        handle_cleckdata.removeMessages(0);
        MainActivity.subActivityTag = "";
    }
}

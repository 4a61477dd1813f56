/*
 * Opens a detail page (singer, album, folder, catalog or radio) chosen by the intent's
 * detail_type. onCreate builds the matching PageRequest and opens it in the page state shared
 * through OnlineManager before the base onCreate runs, so the base setup finds mPageTree already
 * set. Type 11 instead resets the pages and opens the full player. The static flags isResumed and
 * playerOpened track the screen across instances, and onRestart re-attaches the shared page state
 * or finishes when there is nothing left to show.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.qqmusiccommon.config.DebugServerConfig;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.newplayeractivity.ui.PlayerActivityNew;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.page.PageRequest;
import com.tencent.qqmusicpad.business.online.request.DiskRequest;
import com.tencent.qqmusicpad.business.online.request.PlaceholderRequest;
import com.tencent.qqmusicpad.business.online.request.PlaylistRequest;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.ui.MiniPlayerBar;

public class SearchResultActivity extends MusicOperationActivity {

    public static String lastKeyword = "";
    /**
     * Set true in onCreate and onResume, and false only in onDestroy, so a paused screen still
     * counts.
     */
    public static boolean isResumed = false;
    /**
     * Set when type 11 opens the player. onRestart clears it and marks the request for refresh.
     */
    public static boolean playerOpened = false;
    /**
     * Stays -1 until onCreate reads it. A missing key gives 0, which builds no request.
     */
    private int detailType = -1;

    public boolean isCanShowFullPlayer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageRequest data;
        isResumed = true;
        playerOpened = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.detailType = bundle.getInt("detail_type", 0);
            switch (this.detailType) {
                case 2:
                    data = new PlaylistRequest(Long.toString(getIntent().getLongExtra("singer_id", 0)), "\u6b4c\u624b", "" + getIntent().getStringExtra("singer_uin"));
                    break;
                case 4:
                    // The numeric album id becomes the mid that AlbumRequest takes, through
                    // DebugServerConfig.
                    data = new AlbumRequest(DebugServerConfig.getAlbumMid(getIntent().getLongExtra("album_id", 0)), getResources().getString(R.string.album_no_song));
                    break;
                case 5:
                    long songListId = getIntent().getLongExtra("songlist_id", 0);
                    FolderInfo mSongListInfo1 = new FolderInfo();
                    mSongListInfo1.setId(songListId);
                    mSongListInfo1.setType(2);
                    data = new FolderDetailRequest(mSongListInfo1, mSongListInfo1.getName());
                    break;
                case 7:
                    String catalogId = bundle.getString("catalog_id");
                    String catalogName = bundle.getString("catalog_name");
                    data = null;
                    try {
                        // A null or non-numeric catalog id makes parseLong throw. data stays null,
                        // so no page opens.
                        data = new DiskRequest(Long.parseLong(catalogId), 1, catalogName, 30);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case 10:
                    String radio_id = bundle.getString("radio_id");
                    data = new RadioRequest(DebugServerConfig.getRadioRequestUrl(), Long.parseLong(radio_id), bundle.getString("radio_name"));
                    break;
                default:
                    data = null;
                    break;
            }
            isJumpFromSearch = true;
            OnlineManager factory = (OnlineManager) AppContainer.getInstance(22);
            // With no page state yet, the factory opens the page itself. Otherwise the existing
            // pages are cleared and the page opens in the current state. In both cases this screen
            // becomes the listener.
            if (data != null) {
                data.setNeedRefresh(true);
                if (factory.getListManager() == null) {
                    factory.openPage(data);
                    factory.getListManager().setListener(this);
                } else {
                    factory.clearPages();
                    factory.getListManager().setListener(this);
                    factory.getListManager().openPage(data);
                }
                this.mPageTree = factory.getListManager();
            }
            super.onCreate(savedInstanceState);
            this.miniPlayerBar = (MiniPlayerBar) findViewById(R.id.musicListBottomBar);
            this.miniPlayerBar.setActvityIndex(19);
            // Type 11 builds no request in the switch. It resets the factory and goes straight to
            // the player.
            if (this.detailType == 11) {
                factory.reset();
                PlayerActivityNew.openPlayerActivity((BaseActivity) this.mContext, false, false);
                playerOpened = true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSearchFinished() {
        super.onSearchFinished();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OnlineManager mFactory = (OnlineManager) AppContainer.getInstance(22);
        OnlinePageState mLastManager = mFactory.getListManager();
        if (mLastManager != null) {
            this.mPageTree = mLastManager;
            mLastManager.setHandler(this.mHandler);
            mLastManager.setListener(this);
            mLastManager.setListView(this.mListView);
            if (mFactory.getListManager().getRequest() == null) {
                mLastManager.load();
            }
            if (this.mTopbar != null) {
                this.mTopbar.setVisibility(View.VISIBLE);
            }
        }
        if (mLastManager == null) {
            finish();
            return;
        }
        PageRequest data = mLastManager.getRequest();
        if (data == null || (data instanceof PlaceholderRequest)) {
            finish();
        } else if (playerOpened) {
            playerOpened = false;
            data.setNeedRefresh(true);
        }
    }

    @Override
    protected void onDestroy() {
        isResumed = false;
        super.onDestroy();
    }
}

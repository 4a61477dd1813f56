package com.tencent.qqmusicpad.business.online.page;

import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.ParserItem;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.online.menu.PageMenuItem;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One page of the online page stack: the request it was opened for, the play list its songs are
 * played as (type and folder id), how many pages of its list have been asked for and the songs
 * of its list loaded so far.
 */
public class PlaylistController {

    private final PageRequest request;
    private final int playListId;
    private final long folderId;
    private int pagesRequested = 1;
    private final ArrayList<SongInfo> songList = new ArrayList<>();

    /** Where the page's list was scrolled to when it was left (row, and the row's pixel top). */
    public int scrollPosition;
    public int scrollOffset;
    /** 0 shown, 1 loading, 2 shown while more is loading, 3 all shown, 4 failed (see getErrorType). */
    private int state;
    /** Why the page failed: 1 no network, any other a failed load. */
    private int errorType;
    /** The page's rows, each the elements of one list row. */
    private final Vector<PageElement[]> elementRows = new Vector<>();
    /** The item the page's head shows (theme, album, song list...), whose kind picks its actions. */
    private ParserItem moreItem;
    /** The entries of the page's title menu, null when it has none; the one chosen last. */
    private PageMenuItem[] titleMenuItems;
    private int selectedMenu;
    private boolean paused;
    private boolean backHandled;
    /** The screen's handler that the page posts to (3 rebuilds the list, 104 asks for the 2G check). */
    private Handler handler;

    public PlaylistController(PageRequest request, int playListId, long folderId) {
        this.request = request;
        this.playListId = playListId;
        this.folderId = folderId;
    }

    public PageRequest getRequest() {
        return request;
    }

    /** The page's title: its request's. */
    public String getTitle() {
        return request != null ? request.getTitle() : null;
    }

    public int getPlayListId() {
        return playListId;
    }

    public long getFolderId() {
        return folderId;
    }

    /** Asks for the page after the ones loaded so far (the next-page row at the list's foot). */
    public void loadNextPage() {
        pagesRequested++;
    }

    public int getPagesRequested() {
        return pagesRequested;
    }

    /** The songs of the page's list loaded so far, in list order (the song list editor takes them). */
    public ArrayList<SongInfo> getSongList() {
        return songList;
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void post(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public int getState() {
        return state;
    }

    public int getErrorType() {
        return errorType;
    }

    public Vector<PageElement[]> getElementRows() {
        return elementRows;
    }

    public ParserItem getMoreItem() {
        return moreItem;
    }

    public PageMenuItem[] getTitleMenuItems() {
        return titleMenuItems;
    }

    public boolean hasTitleMenu() {
        return titleMenuItems != null && titleMenuItems.length > 0;
    }

    /** Takes the title menu's entry at index menuId and shows the page again from its first part. */
    public void performMenuAction(int menuId) {
        selectedMenu = menuId;
        pagesRequested = 1;
        post(3);
    }

    /** Shows the page again after a failure, from its first part. */
    public void retry() {
        state = 0;
        errorType = 0;
        pagesRequested = 1;
        post(3);
    }

    /** The page's screen is in the background (true) or shown again (false). */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The page's screen stops: a pending load of it is no longer waited for. */
    public void stop() {
        if (state == 1 || state == 2) {
            state = 0;
        }
    }

    /** The leaving animation of the page's screen: sliding back. */
    public int getFinishType() {
        return 1;
    }

    /** The key under which the player keeps the state of the page's play list. */
    public int getPageKey() {
        return playListId;
    }

    /** Where the page's songs are played from: its play list's type and id. */
    public int getFromType() {
        return playListId;
    }

    public long getFromId() {
        return folderId;
    }

    /** The pad's online pages all show the mini player bar at their foot. */
    public boolean hasMiniPlayer() {
        return true;
    }

    /** Rows of song lists are parted by lines. */
    public boolean hasDivider() {
        return true;
    }

    /** 1 when the page's top bar closes the screen (a close button) rather than going back. */
    public int getTopBarStyle() {
        return 0;
    }

    /** Whether going back from the page closes its screen but keeps the page stack (done once). */
    public boolean isBackToFinish() {
        return false;
    }

    public void setBackHandled(boolean backHandled) {
        this.backHandled = backHandled;
    }

    /** Adds the page's songs to the user's song lists under the page's title. */
    public void addFolder() {
        ((UserDataManager) AppContainer.getInstance(40)).addSongsToFolder(getTitle(), songList, false, null);
    }

    /** The radio page's next songs: the page is shown again from its first part. */
    public void doRefresh() {
        pagesRequested = 1;
        post(3);
    }

    /** Asks the screen to check the mobile network (message 104) before the observer's action. */
    public void check2GState(Check2GStateObserver observer) {
        if (handler != null) {
            handler.obtainMessage(104, observer).sendToTarget();
        }
    }
}

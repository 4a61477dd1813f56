package com.tencent.qqmusicpad.business.online.page;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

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
}

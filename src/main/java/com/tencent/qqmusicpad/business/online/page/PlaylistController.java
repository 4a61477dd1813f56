package com.tencent.qqmusicpad.business.online.page;

/**
 * One page of the online page stack: the request it was opened for, the play list its songs are
 * played as (type and folder id) and how many pages of its list have been asked for.
 */
public class PlaylistController {

    private final PageRequest request;
    private final int playListId;
    private final long folderId;
    private int pagesRequested = 1;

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
}

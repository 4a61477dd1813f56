package com.tencent.qqmusicpad.business.online.page;

import java.util.LinkedList;

/**
 * The stack of online pages the user has opened, the newest on top. Rows open a page by handing
 * its request over under the names they use for it (open, show, navigate, handle).
 */
public class OnlinePageState {

    private final LinkedList<PlaylistController> pages = new LinkedList<>();

    /** The page on top of the stack, or null when none is open. */
    public synchronized PlaylistController getCurrentPage() {
        return pages.peekLast();
    }

    /** The controller of the page shown now: the top of the stack. */
    public PlaylistController getPlaylistController() {
        return getCurrentPage();
    }

    /** The request the page on top was opened for, or null when none is open. */
    public synchronized PageRequest getRequest() {
        PlaylistController page = pages.peekLast();
        return page != null ? page.getRequest() : null;
    }

    public synchronized void push(PlaylistController page) {
        pages.addLast(page);
    }

    /** Opens a page for the request on top of the stack, as {@link #openPage} does. */
    public void push(PageRequest request) {
        openPage(request);
    }

    /** Opens a page for the request on top of the stack. */
    public void openPage(PageRequest request) {
        push(new PlaylistController(request, 0, 0));
    }

    public void showPage(PageRequest request) {
        openPage(request);
    }

    public void navigate(PageRequest request) {
        openPage(request);
    }

    public void handle(PageRequest request) {
        openPage(request);
    }

    public void handleRequest(PageRequest request) {
        openPage(request);
    }

    /**
     * Goes back: takes the page on top off the stack. False when no page is left below it to show
     * (the screen then closes).
     */
    public synchronized boolean pop() {
        pages.pollLast();
        return !pages.isEmpty();
    }

    public synchronized void clear() {
        pages.clear();
    }
}

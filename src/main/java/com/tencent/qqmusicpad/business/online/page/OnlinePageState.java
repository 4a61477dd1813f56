package com.tencent.qqmusicpad.business.online.page;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import java.util.LinkedList;

/**
 * The stack of online pages the user has opened, the newest on top. Rows open a page by handing
 * its request over under the names they use for it (open, show, navigate, handle).
 */
public class OnlinePageState {

    private final LinkedList<PlaylistController> pages = new LinkedList<>();
    /** The screen showing the stack: its handler (0 repaints, 3 rebuilds the list), itself, its list. */
    private Handler handler;
    private Context listener;
    private ListView listView;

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
        page.setHandler(handler);
        load();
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
        if (pages.isEmpty()) {
            return false;
        }
        load();
        return true;
    }

    public synchronized void clear() {
        pages.clear();
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
        for (PlaylistController page : pages) {
            page.setHandler(handler);
        }
    }

    public void setListener(Context listener) {
        this.listener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** Shows the page on top: the screen rebuilds its list from the top (message 3). */
    public void load() {
        if (handler != null && getCurrentPage() != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /** The page on top was rebuilt: the screen repaints its title and rows (message 0). */
    public void notifyPageChanged() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /** The screen showing the stack is gone: its handler, itself and its list are let go. */
    public synchronized void detach() {
        setHandler(null);
        listener = null;
        listView = null;
    }
}

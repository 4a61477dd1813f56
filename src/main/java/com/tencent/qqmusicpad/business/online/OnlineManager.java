package com.tencent.qqmusicpad.business.online;

import android.widget.TextView;

import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * The online pages' manager (container slot 22): keeps the stack of pages the user has opened and
 * hands it to the rows, which open a page by its request.
 */
public class OnlineManager {

    /** The word of the last online search and the id the server gave it, for its statistics. */
    public static String searchBid;
    public static String searchId;

    private final OnlinePageState pageState = new OnlinePageState();

    public OnlinePageState getPageState() {
        return pageState;
    }

    public OnlinePageState getPageTree() {
        return pageState;
    }

    public OnlinePageState getNavigator() {
        return pageState;
    }

    public OnlinePageState getPageNavigator() {
        return pageState;
    }

    public OnlinePageState getPageHost() {
        return pageState;
    }

    public OnlinePageState getRequestHandler() {
        return pageState;
    }

    public OnlinePageState getListManager() {
        return pageState;
    }

    public void openPage(PageRequest request) {
        pageState.openPage(request);
    }

    public void handleRequest(PageRequest request) {
        pageState.openPage(request);
    }

    public void clearPages() {
        pageState.clear();
    }

    /** The screen showing the pages is gone: the page stack lets it go. */
    public void reset() {
        pageState.detach();
    }

    public static void setText(TextView view, String text) {
        OnlineSearchManager.setText(view, text);
    }
}

package com.tencent.qqmusicpad.business.online.operation;

import android.os.Bundle;
import android.widget.AbsListView;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/**
 * Opens the search page: its title, the word to search (empty for the bare search page) and where
 * it was opened from (5 the search box, 6 a voice search), with the scroll listener its result list
 * is to report scrolling to.
 */
public class SearchOperation extends PageRequest {

    private final AbsListView.OnScrollListener scrollListener;

    public SearchOperation(String title, String keyword, int from, AbsListView.OnScrollListener scrollListener) {
        super(title, args(keyword, from));
        this.scrollListener = scrollListener;
    }

    private static Bundle args(String keyword, int from) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("from", from);
        return bundle;
    }
}

package com.tencent.qqmusicpad.business.online.item;

import com.tencent.qqmusicpad.fragment.search.OnlineSearchFragment;

/** A search's direct result, shown above the result tabs: the singer, album or list its words name. */
public class DirectInfo {

    public final OnlineSearchFragment.DirectResult data;

    public DirectInfo(OnlineSearchFragment.DirectResult data) {
        this.data = data;
    }
}

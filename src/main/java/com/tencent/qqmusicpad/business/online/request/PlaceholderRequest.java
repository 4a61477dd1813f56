package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Stands on the page stack where no real page is (a screen finds nothing to show under it). */
public class PlaceholderRequest extends PageRequest {

    public PlaceholderRequest(String title) {
        super(title, null);
    }
}

package com.tencent.qqmusicpad.business.online.page;

import android.os.Bundle;

/**
 * What an online page is opened for: its title and the arguments its loader asks the server with.
 * The rows make one of its kinds (album, singer, category, folder...) and hand it to the page stack.
 */
public abstract class PageRequest {

    private final String title;
    private final Bundle args;

    protected PageRequest(String title, Bundle args) {
        this.title = title;
        this.args = args != null ? args : new Bundle();
    }

    public String getTitle() {
        return title;
    }

    public Bundle getArgs() {
        return args;
    }

    /** Marks the page to be asked from the server afresh (not from what it loaded before). */
    public void setNeedRefresh(boolean needRefresh) {
        args.putBoolean("needRefresh", needRefresh);
    }
}

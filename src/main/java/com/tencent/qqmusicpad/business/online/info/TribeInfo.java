package com.tencent.qqmusicpad.business.online.info;

/**
 * A singer's fan tribe shown on the singer's page:
 * its state (1 when open), title and its web page's address.
 * Getters only: no file of the tree reads one from an answer yet.
 */
public class TribeInfo {

    private int status;
    private String title;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

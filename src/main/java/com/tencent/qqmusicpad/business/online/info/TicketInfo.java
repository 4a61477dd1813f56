package com.tencent.qqmusicpad.business.online.info;

/**
 * A singer's ticket offer (a concert's tickets) shown on the singer's page:
 * its state (1 when on sale), title and the web page that sells it.
 * Getters only: no file of the tree reads one from an answer yet.
 */
public class TicketInfo {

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

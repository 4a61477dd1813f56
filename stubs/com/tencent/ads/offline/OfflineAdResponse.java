package com.tencent.ads.offline;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;

/*
 * Stand-in for the ad server's answer to an offline-ad request (a response parsed from the
 * server). No ad server is reached here, so only OfflineManager builds these, from its own stored
 * orders; r90Url, indexes and needRequest stay empty.
 */
public class OfflineAdResponse extends AdResponse {

    /** The report URL of the offline round; only an http URL makes OfflineManager keep the orders. */
    public String r90Url;
    public ArrayList<OfflineManager.Index> indexes = new ArrayList<OfflineManager.Index>();
    public boolean needRequest;
    public ErrorCode errorCode;

    public OfflineAdResponse(AdRequest adRequest, String vid, String cid, int type) {
        super(adRequest, vid, cid, type);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

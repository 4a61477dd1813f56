package com.tencent.qqmusicplayerprocess.netspeed.preference;

public class VKeyPreference {
    private final Object lock = new Object();
    public String prefix = "vkey_";
    /**
     * The derived keys read prefix at construction, so changing prefix later leaves "vkey_urls"
     * and "vkey_results" as they were.
     */
    private String urlsKey = prefix + "urls";
    private String resultsKey = prefix + "results";
}

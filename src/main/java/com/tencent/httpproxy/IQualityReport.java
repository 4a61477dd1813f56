package com.tencent.httpproxy;

/**
 * A play's quality figures: prepare and first-data times, CDN speed and the errors met.
 */
public interface IQualityReport {
    int getPrepareTime();

    String getStateInfo();

    int getCGIHttpErrors();

    int getCGINetErrors();

    int getCGIServerErrors();

    int getFirstArrivalTime();

    int getCDNSpeed();

    int getCDNHttpErrors();

    int getCDNNetErrors();
}

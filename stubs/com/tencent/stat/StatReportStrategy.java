// Stand-in for the MTA statistics SDK (com.tencent.stat): when collected events are sent.
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT, ONLY_WIFI, BATCH, APP_LAUNCH, DEVELOPER, PERIOD
}

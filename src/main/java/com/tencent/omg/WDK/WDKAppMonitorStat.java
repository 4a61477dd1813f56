package com.tencent.omg.WDK;

import com.tencent.stat.StatAppMonitor;

/**
 * The WDK facade's app-monitor record, reported through {@link WDKService#reportAppMonitorStat}.
 */
public class WDKAppMonitorStat extends StatAppMonitor {
}

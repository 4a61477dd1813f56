// Stand-in for the MTA statistics SDK (com.tencent.stat): an app-monitor record that the app
// reports; this stand-in sends nothing (see StatService).
package com.tencent.stat;

public class StatAppMonitor {
}

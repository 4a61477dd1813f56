// Stand-in for the KOOM memory-monitoring library: a snapshot of the device's and this process's
// memory, read from /proc when refresh() is called.
package com.kwai.koom.javaoom.monitor.tracker.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SystemInfo {
    /** Values of /proc/meminfo in kB, by field name (MemTotal, MemAvailable, ...). */
    public static final Map<String, Long> memInfo = new HashMap<>();
    /** Values of /proc/self/status in kB, by field name (VmSize, VmRSS, ...). */
    public static final Map<String, Long> procStatus = new HashMap<>();
    public static long javaHeapMax;
    public static long javaHeapTotal;
    public static long javaHeapFree;

    private SystemInfo() {
    }

    public static synchronized void refresh() {
        Runtime rt = Runtime.getRuntime();
        javaHeapMax = rt.maxMemory();
        javaHeapTotal = rt.totalMemory();
        javaHeapFree = rt.freeMemory();
        read("/proc/meminfo", memInfo);
        read("/proc/self/status", procStatus);
    }

    private static void read(String path, Map<String, Long> into) {
        into.clear();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String[] parts = line.substring(colon + 1).trim().split("\\s+");
                try {
                    into.put(line.substring(0, colon).trim(), Long.parseLong(parts[0]));
                } catch (NumberFormatException ignored) {
                    // not a numeric field
                }
            }
        } catch (IOException ignored) {
            // the file is not readable here; the map stays empty
        }
    }
}

// Stand-in for the KOOM memory-monitoring library: converts sizes between units.
package com.kwai.koom.javaoom.monitor.utils;

public enum SizeUnit {
    BYTE(1L),
    KB(1024L),
    MB(1024L * 1024L),
    GB(1024L * 1024L * 1024L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public float toByte(long size) {
        return (float) size * bytes;
    }

    public float toKB(long size) {
        return (float) size * bytes / KB.bytes;
    }

    public float toMB(long size) {
        return (float) size * bytes / MB.bytes;
    }

    public float toGB(long size) {
        return (float) size * bytes / GB.bytes;
    }
}

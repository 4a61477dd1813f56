package com.tencent.qqmusicpad.business.local;

/** A scanned folder and whether its songs are filtered out of the local music (1) or not (0). */
public class FilterDirInfo {
    private final String path;
    private int filter;

    public FilterDirInfo(String path, int filter) {
        this.path = path;
        this.filter = filter;
    }

    public String getPath() {
        return path;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}

/*
 * Holds the red-dot count for one path. The path is fixed when the item is built, and the count
 * can be changed in place.
 */
package com.tencent.qqmusiccar.business.reddot;

/**
 * Red-dot count of one path (see ReddotPathInfo).
 */
public class ReddotPathItem {

    private final String path;
    private int count;

    public ReddotPathItem(String path, int count) {
        this.path = path;
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Holds one name, its source-list index, and its index letter.
 */
package com.tencent.qqmusicpad.business.local;

public class SortEntry {
    public String key;
    public int order;
    public String letter;
}

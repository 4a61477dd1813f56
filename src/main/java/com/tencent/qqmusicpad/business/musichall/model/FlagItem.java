package com.tencent.qqmusicpad.business.musichall.model;

/**
 * A category flag of the music hall's list, handed to the hall's listener when chosen.
 */
public class FlagItem {
    public long categoryId;
}

package com.tencent.qqmusicpad.business.musichall.model;

/**
 * An entry of the music hall's category (assortment) list, handed to the hall's click listener.
 */
public class AssortmentItem {
    public int categoryType;
    public int categoryId;
    public String name;
    public String imageUrl;
}

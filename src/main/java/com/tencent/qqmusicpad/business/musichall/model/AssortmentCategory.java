package com.tencent.qqmusicpad.business.musichall.model;

import java.util.ArrayList;

/**
 * A group of the music hall's category list: a title row (type 0, with its colour) or a row of
 * categories (type 1, with its items), as the hall's category answer gives them.
 */
public class AssortmentCategory {

    public int type;
    public String title;
    public int color;
    public ArrayList<AssortmentItem> items = new ArrayList<>();
}

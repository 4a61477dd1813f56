package com.tencent.qqmusicpad.business.musichall.model;

import java.util.ArrayList;

/**
 * A block of the music hall's recommend list: its type (the list shows type 0), title, subtitle,
 * colour and recommended contents.
 */
public class RecommendBlock {
    public int type;
    public String title;
    public String subtitle;
    public int color;
    public ArrayList<RecommendContentItem> contents = new ArrayList<>();
}

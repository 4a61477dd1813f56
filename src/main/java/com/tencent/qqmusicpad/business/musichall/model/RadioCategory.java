package com.tencent.qqmusicpad.business.musichall.model;

import java.util.ArrayList;

/** A group of the music hall's radios: its title, colour and radios. */
public class RadioCategory {

    public String title;
    public int color;
    public ArrayList<RadioItem> items = new ArrayList<>();
}

package com.tencent.qqmusic.innovation.common.util;

import java.util.LinkedHashMap;

/**
 * Text with its highlight tags taken out: text is the plain text, highlights maps the start
 * offset of each highlighted part (in text) to that part's text.
 */
public class ColorSet {

    public String text = "";

    public LinkedHashMap<Integer, String> highlights;
}

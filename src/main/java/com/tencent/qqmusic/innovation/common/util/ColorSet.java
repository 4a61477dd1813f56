package com.tencent.qqmusic.innovation.common.util;

import java.util.LinkedHashMap;

/**
 * Text with its highlight tags taken out: a is the plain text, b maps the start offset of each
 * highlighted part (in a) to that part's text.
 */
public class ColorSet {

    public String a = "";

    public LinkedHashMap<Integer, String> b;
}

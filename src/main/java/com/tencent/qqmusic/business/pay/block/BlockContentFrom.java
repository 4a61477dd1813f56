package com.tencent.qqmusic.business.pay.block;

import java.util.ArrayList;

/**
 * Holds a source string and a mutable list of sources; the private constructor means only this
 * class can create instances.
 */
public class BlockContentFrom {

    private String source = "";

    public final ArrayList<String> sources = new ArrayList<String>();

    private BlockContentFrom() {
    }
}

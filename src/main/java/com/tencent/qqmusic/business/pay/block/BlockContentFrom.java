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

    /** Source of a pay block for a song in the monthly (green diamond) package. */
    public static final String FROM_PAY_MONTH = "pay_month";
    /** Source of a pay block for a song sold with its paid album. */
    public static final String FROM_PAY_ALBUM = "pay_album";

    private static final BlockContentFrom INSTANCE = new BlockContentFrom();

    public static BlockContentFrom getInstance() {
        return INSTANCE;
    }

    /**
     * Where a pay block of a song comes from, after its pay data: the monthly package when
     * payMonth is 1, else the paid album when the album has a price, else "" (no pay block).
     */
    public String resolve(int priceAlbum, int payMonth) {
        if (payMonth == 1) {
            return FROM_PAY_MONTH;
        }
        if (priceAlbum > 0) {
            return FROM_PAY_ALBUM;
        }
        return "";
    }
}

/*
 * Holds fixed, index-aligned lists of definition codes, titles and resolutions, built once in the
 * static block. DEFINITION_CODES, DEFINITION_TITLES and DEFINITION_RESOLUTIONS share indexes 0 to
 * 4, so index 3 gives "shd" together with its title and "720P".
 */
package com.tencent.qqmusiccar.v2.data.mv;

import java.util.ArrayList;

public class MVDefinition {

    /**
     * Code 根据 分辨率从低到高
     */
    public final static ArrayList<String> DEFINITION_CODES;

    /**
     * 没有流畅的清晰度 Code 根据 分辨率从低到高
     */
    public final static ArrayList<String> DEFINITION_CODES_NO_MSD;


    public static final ArrayList<String> DEFINITION_TITLES;

    public static final ArrayList<String> DEFINITION_RESOLUTIONS;


    static {
        // final fixes only the reference; adding to or removing from any list breaks its alignment
        // with the others.
        DEFINITION_CODES = new ArrayList<String>();
        DEFINITION_CODES.add("msd");
        DEFINITION_CODES.add("sd");
        DEFINITION_CODES.add("hd");
        DEFINITION_CODES.add("shd");
        DEFINITION_CODES.add("fhd");


        DEFINITION_TITLES = new ArrayList<>(5);
        DEFINITION_TITLES.add("流畅");
        DEFINITION_TITLES.add("标清");
        DEFINITION_TITLES.add("高清");
        DEFINITION_TITLES.add("超清");
        DEFINITION_TITLES.add("蓝光");

        // Drops the first code, so index i here is index i + 1 in DEFINITION_CODES; for example,
        // "sd" at 0 here matches "360P" at 1.
        DEFINITION_CODES_NO_MSD = new ArrayList<>(4);
        DEFINITION_CODES_NO_MSD.add("sd");
        DEFINITION_CODES_NO_MSD.add("hd");
        DEFINITION_CODES_NO_MSD.add("shd");
        DEFINITION_CODES_NO_MSD.add("fhd");

        DEFINITION_RESOLUTIONS = new ArrayList<>(5);
        DEFINITION_RESOLUTIONS.add("");
        DEFINITION_RESOLUTIONS.add("360P");
        DEFINITION_RESOLUTIONS.add("480P");
        DEFINITION_RESOLUTIONS.add("720P");
        DEFINITION_RESOLUTIONS.add("1080P");
    }

}

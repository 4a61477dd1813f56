/*
 * Converts between the definition names sd, hd, shd and fhd, the numeric codes "10" to "40",
 * Chinese display labels and two separate rank scales. An instance holds a file size and a code.
 * Sorting instances puts higher codes first, and getDisplayText joins the label with a
 * human-readable size.
 */
package com.tencent.qqmusictv.player.core;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class MvDefinitionInfo implements Comparable {

    /**
     * Public mutable list filled once in the static block in the order sd, hd, shd, fhd; the
     * contains checks keep any name from appearing twice.
     */
    public static final ArrayList<String> DEFINITIONS;

    static {
        DEFINITIONS = new ArrayList<>();
        if (!DEFINITIONS.contains("sd")) {
            DEFINITIONS.add("sd");
        }
        if (!DEFINITIONS.contains("hd")) {
            DEFINITIONS.add("hd");
        }
        if (!DEFINITIONS.contains("shd")) {
            DEFINITIONS.add("shd");
        }
        if (!DEFINITIONS.contains("fhd")) {
            DEFINITIONS.add("fhd");
        }
    }

    private long fileSize;

    private String fileType;

    /**
     * Sorts by descending rank: the method returns 1 when the other item's rank is higher, so
     * sorting puts "40" ahead of "30". Any object that is not an MvDefinitionInfo gets -1.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof MvDefinitionInfo) {
            MvDefinitionInfo mvDefinitionInfo = (MvDefinitionInfo) o;
            if (mvDefinitionInfo.getRank() > getRank()) {
                //mvDefinitionInfo的rank比 MvDefinitionInfo大，应该在mvdefinitionInfo前面，返回1；
                return 1;
            } else if (mvDefinitionInfo.getRank() == getRank()) {
                //mvDefinitionInfo的rank与 MvDefinitionInfo相等；
                return 0;
            } else {
                //mvDefinitionInfo的rank比 MvDefinitionInfo小 ；
                return -1;
            }
        }
        return -1;
    }

    /**
     * "40" ranks 4 down to "10" at 1; a null or unknown code gets 0, and calling equals on the
     * literal keeps a null fileType from throwing.
     */
    private int getRank() {
        if ("40".equals(fileType)) {
            return 4;
        }
        if ("30".equals(fileType)) {
            return 3;
        }
        if ("20".equals(fileType)) {
            return 2;
        }
        if ("10".equals(fileType)) {
            return 1;
        }
        return 0;
    }

    public MvDefinitionInfo(long fileSize, String fileType) {
        super();
        this.fileSize = fileSize;
        this.fileType = fileType;
    }

    @SuppressLint("DefaultLocale")
    private static String formatSize(long fileSize) {
        if (fileSize < 0) {
            return "shouldn't be less than zero!";
        } else if (fileSize < 1024) {
            return String.format("%.1fB", (double) fileSize);
        } else if (fileSize < 1048576) {
            return String.format("%.1fKB", (double) fileSize / 1024);
        } else if (fileSize < 1073741824) {
            return String.format("%.1fMB", (double) fileSize / 1048576);
        } else {
            return String.format("%.1fGB", (double) fileSize / 1073741824);
        }

    }


    /**
     * Any unknown code gets the same label as "10"; a null code throws NullPointerException
     * because of the switch on a String.
     */
    public static String codeToDisplayName(String code) {
        switch (code) {
            case "40":
                return "全高清1080P";
            case "30":
                return "超清720P";
            case "20":
                return "高清480P";
            case "10":
                return "标清360P";
        }
        return "标清360P";
    }

    /**
     * Unknown names fall back to "10"; a null name throws NullPointerException.
     */
    public static String toCode(String definition) {
        switch (definition) {
            case "fhd":
                return "40";
            case "shd":
                return "30";
            case "hd":
                return "20";
            case "sd":
                return "10";
        }
        //默认为标清
        return "10";
    }

    /**
     * A separate scale from getRank: msd 2, hd 4, shd 5, fhd 6, mp4 7, and every other name,
     * including "sd", gets 3.
     */
    public static int toRank(String definition) {
        switch (definition) {
            case "msd":
                return 2;
            case "hd":
                return 4;
            case "mp4":
                return 7;
            case "fhd":
                return 6;
            case "shd":
                return 5;
        }
        return 3;
    }

    /**
     * Reverses toCode for the four codes; any other code maps to "sd".
     */
    public static String codeToDefinition(String code) {
        switch (code) {
            case "40":
                return "fhd";
            case "30":
                return "shd";
            case "20":
                return "hd";
            case "10":
                return "sd";
        }
        //默认为标清
        return "sd";
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * Throws NullPointerException when fileType is null, as getDisplayText does through
     * codeToDisplayName.
     */
    public String getDefinition() {
        return codeToDefinition(fileType);
    }

    /**
     * For example, "shd" becomes code "30" and then "超清720P"; an unknown name ends at the "10"
     * label.
     */
    public static String toDisplayName(String definition) {
        return codeToDisplayName(toCode(definition));
    }

    //e.g. 全高清1080P  (3.4MB)
    public String getDisplayText() {
        return codeToDisplayName(fileType) + "  (" + formatSize(fileSize) + ")";
    }

    @Override
    public String toString() {
        return "MvDefinitionInfo{" +
                "fileSize=" + fileSize +
                ", fileType='" + fileType + '\'' +
                '}';
    }
}

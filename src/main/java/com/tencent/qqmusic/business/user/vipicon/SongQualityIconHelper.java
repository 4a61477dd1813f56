/*
 * Builds a fixed lookup of quality icon entries, each holding a level, a limit and an icon
 * resource id, stored under an integer key. The table is filled once by the static initializer
 * when the class loads, and the shown code only writes to it.
 */
package com.tencent.qqmusic.business.user.vipicon;

import android.util.SparseArray;

public class SongQualityIconHelper {
    /**
     * Holds the three numbers for one icon entry; the fields are package-visible and never changed
     * after construction.
     */
    private static class QualityIconItem {
        int level;
        int limit;
        int iconResId;

        QualityIconItem(int level, int limit, int iconResId) {
            this.level = level;
            this.limit = limit;
            this.iconResId = iconResId;
        }
    }

    /**
     * Maps an integer key to its icon entry; SparseArray keeps int keys unboxed, and a second put
     * under the same key would replace the earlier entry.
     */
    private static SparseArray<QualityIconItem> iconItems = new SparseArray<>();

    static {
        QualityIconItem bqIcon = new QualityIconItem(1, 7, 105);
        iconItems.put(20170328, bqIcon);
        QualityIconItem sqIcon = new QualityIconItem(2, 8, 106);
        iconItems.put(20170329, sqIcon);
        QualityIconItem hrIcon = new QualityIconItem(3, 9, 107);
        iconItems.put(20170330, hrIcon);
        QualityIconItem hsIcon = new QualityIconItem(20, 30, 108);
        iconItems.put(20210901, hsIcon);
        // This entry and the three atmos SQ and HR entries that follow use a limit of -1, unlike
        // the earlier entries, which all have positive limits.
        QualityIconItem atmosLMHHIcon = new QualityIconItem(0, -1, 109);
        iconItems.put(20211117, atmosLMHHIcon);
        QualityIconItem atmos51LMHHIcon = new QualityIconItem(1, -1, 116);
        iconItems.put(20211118, atmos51LMHHIcon);
        QualityIconItem atmosSQIcon = new QualityIconItem(101, -1, 110);
        iconItems.put(20231001, atmosSQIcon);
        QualityIconItem atmos51SQIcon = new QualityIconItem(103, -1, 117);
        iconItems.put(20231002, atmos51SQIcon);
        QualityIconItem atmosHRIcon = new QualityIconItem(102, -1, 111);
        iconItems.put(20231003, atmosHRIcon);
        QualityIconItem atmos51HRIcon = new QualityIconItem(104, -1, 118);
        iconItems.put(20231004, atmos51HRIcon);

        // This second group reuses the same key pattern, with levels 4, 5, 6 and 15 and icon ids
        // 112 to 115.
        QualityIconItem bqIcon2 = new QualityIconItem(4, 10, 112);
        iconItems.put(20170331, bqIcon2);
        QualityIconItem sqIcon2 = new QualityIconItem(5, 11, 113);
        iconItems.put(20170332, sqIcon2);
        QualityIconItem hrIcon2 = new QualityIconItem(6, 12, 114);
        iconItems.put(20170333, hrIcon2);
        QualityIconItem hsIcon2 = new QualityIconItem(15, 16, 115);
        iconItems.put(20170334, hsIcon2);
    }
}

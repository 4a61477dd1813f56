/*
 * Orders LocalSongInfo-to-count map entries in one of two ways. With sortByLetter set, it sorts by
 * case-insensitive pinyin: the name for sort modes 2 and 10, the singer otherwise. Entries whose
 * group key is "#" go last. Otherwise it sorts by count, highest first.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Comparator;
import java.util.Map;

public class SongRelatedListComparator implements Comparator<Map.Entry<LocalSongInfo, MutableInteger>> {

    private int sortMode;

    private boolean sortByLetter;

    /**
     * Leaves sortMode at 0 and sortByLetter false, so entries are ordered by count.
     */
    public SongRelatedListComparator() {
    }

    public SongRelatedListComparator(int sortMode, boolean sortByLetter) {
        this.sortMode = sortMode;
        this.sortByLetter = sortByLetter;
    }

    @Override
    public int compare(Map.Entry<LocalSongInfo, MutableInteger> lhs, Map.Entry<LocalSongInfo, MutableInteger> rhs) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[138] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{lhs, rhs}, this, 34712);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (sortByLetter) {
            String pyLhs = null;
            String pyRhs = null;
            String extraLhs = null;
            String extraRhs = null;
            // Modes 2 and 10 use the pinyin name with the sort key as group. Every other mode uses
            // the pinyin singer with the extra value.
            switch (sortMode) {
                case 2:
                case 10:
                    pyLhs = lhs.getKey().getPinyinName();
                    pyRhs = rhs.getKey().getPinyinName();
                    extraLhs = lhs.getKey().getSortKey();
                    extraRhs = rhs.getKey().getSortKey();
                    break;
                default:
                    pyLhs = lhs.getKey().getPinyinSinger();
                    pyRhs = rhs.getKey().getPinyinSinger();
                    extraLhs = lhs.getKey().getExtra();
                    extraRhs = rhs.getKey().getExtra();
                    break;
            }
            // For example, groups "A" and "#" return -1, placing A first. Two "#" entries, or two
            // non-"#" entries, fall back to pinyin order.
            if (extraLhs.equalsIgnoreCase("#") && extraRhs.equalsIgnoreCase("#")) {
                return pyLhs.compareToIgnoreCase(pyRhs);
            } else if (extraLhs.equalsIgnoreCase("#") && !extraRhs.equalsIgnoreCase("#")) {
                return 1;
            } else if (!extraLhs.equalsIgnoreCase("#") && extraRhs.equalsIgnoreCase("#")) {
                return -1;
            } else {
                return pyLhs.compareToIgnoreCase(pyRhs);
            }
        } else {
            // Descending by count: for example, 5 against 3 returns -1, so the larger count sorts
            // first.
            if (lhs.getValue().getValue() > rhs.getValue().getValue()) {
                return -1;
            } else if (lhs.getValue().getValue() == rhs.getValue().getValue()) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}

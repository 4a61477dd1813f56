/*
 * Keeps a serializable list of ad items and picks one per round by weighted rotation.
 * filterAdItems narrows the stored list to items whose oid appears in a given string list and that
 * are within their display time. pickAdItem selects from a list like that. It returns null on
 * invalid input and a synthetic item with oid 1, reporting its impression to the R90 URL, when the
 * list is empty or no item is chosen.
 */
package com.tencent.ads.offline;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class OfflineAdOrder implements Serializable {

    private static final long serialVersionUID = -3130922367838395273L;
    ArrayList<AdItem> adItems = new ArrayList<AdItem>(4);

    public AdItem pickAdItem(int adRound, int totalWeight, ArrayList<AdItem> adItemList) {
        // 按每轮排期权重选取广告
        if (adRound < 0 || adItemList == null) {
            return null;
        }
        int adItemCount = adItemList.size();
        // Example: three items with totalWeight 2 is rejected here.
        if (totalWeight < adItemCount) {
            // 权重必须大于等于广告条数
            return null;
        }
        int fWeight = 0;
        for (AdItem ai : adItemList) {
            if (ai != null) {
                fWeight += ai.getWeight();
            }
        }
        if (totalWeight < fWeight) {
            // 权重必须大于等于广告权重之和
            return null;
        }
        // Returning here also means the modulo below always has a divisor of at least 1, since
        // totalWeight is at least the item count.
        if (adItemCount == 0) {
            // 没有广告，走兜底流程
            AdItem ai = new AdItem();
            ai.setOid(1);
            ai.setImpressionReport(new ReportItem(OfflineManager.getR90Url(), 0));
            return ai;
        }
        // Example: weights 2 and 3, totalWeight 10. Round 3 gives 3, then 3-2=1 and 1-3=-2, so the
        // second item is chosen. Round 7 gives 7, then 5 and 2, never negative, so the fallback
        // item is returned. Any remainder at or above the weight sum falls through.
        int rweight = adRound % totalWeight;
        for (AdItem ai : adItemList) {
            // Like the weight sum above, this loop skips null items.
            if (ai == null) {
                continue;
            }
            rweight -= ai.getWeight();
            if (rweight < 0) {
                ai.resetReports();
                return ai;
            }
        }
        // 没有选中的广告，走兜底流程
        AdItem ai = new AdItem();
        ai.setOid(1);
        ai.setImpressionReport(new ReportItem(OfflineManager.getR90Url(), 0));
        return ai;
    }

    void removeInvalidItems() {
        if (!AdUtils.isEmpty(adItems)) {
            Iterator<AdItem> itr = adItems.iterator();
            while (itr.hasNext()) {
                AdItem adItem = itr.next();
                if (adItem == null || adItem.isDisplayable()) {
                    itr.remove();
                }
            }
        }
    }

    public ArrayList<AdItem> filterAdItems(ArrayList<String> oidList) {
        // 排除不在oidList里面的广告
        ArrayList<AdItem> adItems = new ArrayList<AdItem>();
        if (!AdUtils.isEmpty(this.adItems) && !AdUtils.isEmpty(oidList)) {
            for (AdItem ai : this.adItems) {
                // Oids are compared as decimal strings, so the list entries must be in that form
                // to match.
                if (oidList.contains(String.valueOf(ai.getOid()))) {
                    // 根据广告展示时间过滤
                    if (ai.isInDisplayTime()) {
                        adItems.add(ai);
                    }
                }
            }
        }
        return adItems;
    }

    /**
     * Returns the first non-null item with the given oid, or null.
     */
    AdItem findAdItemById(long oid) {
        if (!AdUtils.isEmpty(adItems)) {
            for (AdItem ai : adItems) {
                if (ai != null && ai.getOid() == oid) {
                    return ai;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        String toString = null;
        if (adItems == null) {
            toString = "adItems is NULL";
        } else {
            toString = adItems.toString();
        }
        return toString;
    }
}

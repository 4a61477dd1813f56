/*
 * Collects download measurements for one current uuid in a single shared instance. setUuid starts
 * a new measurement by calling reset and recording the uuid. Every setter that takes a uuid
 * ignores calls whose uuid is empty or differs from the current one, so reports for another uuid
 * never mix in. Size, download cost and net cost accumulate, status code and header error are
 * overwritten, and the start time is taken once per uuid. Each method first tests one bit of
 * SwordSwitches.switches8; when that bit is set and SwordProxy reports the call as supported, the
 * proxied result is used instead of the body.
 */
package com.tencent.qqmusic.report;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.util.PlayerUtils;

public class DataReport {
    public static final String TAG = "DataReport";

    /**
     * Starts true, so setDownloadStartTime stores nothing until reset, which setUuid runs, clears
     * it. It latches back to true once the first start time for the uuid is stored.
     */
    private boolean downloading = true;
    /**
     * Running totals since the last reset. Their setters add to them rather than replace them.
     */
    private long downloadSize;
    private long downloadCost;
    private long netCost;
    private long downloadStartTime;
    private boolean isOpen;
    /**
     * Uuid the counters belong to. reset leaves it alone, and it stays null until setUuid. Until
     * then every uuid-gated setter drops its input, because equals(null) is false.
     */
    private String curUuid;
    private String headerError;
    private int statusCode;

    /**
     * Private, so the only instance this class creates is the one InstanceHolder builds.
     */
    private DataReport(){};

    /**
     * The shift-and-mask test reads a single bit: (b >> 5 & 1) is 1 only when bit 5 of b is set.
     * With the bit clear, or the proxy not supporting the call, the holder's instance is returned.
     */
    public static DataReport get(){
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[312] >> 5 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, null, 80902);
            if (_plresult.isSupported) {
                return (DataReport) _plresult.result;
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the instance, on first
     * access from get. Class initialization runs once even with concurrent callers.
     */
    private static class InstanceHolder{
        private static final DataReport instance = new DataReport();
    }

    /**
     * Sum of the matching setDownloadCost values since the last reset, or 0 right after reset.
     */
    public long getDownloadCost() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] >> 1 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80914);
            if (_plresult.isSupported) {
                return (Long) _plresult.result;
            }
        }
        return downloadCost;
    }

    public long getDownloadSize() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 7 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80912);
            if (_plresult.isSupported) {
                return (Long) _plresult.result;
            }
        }
        return downloadSize;
    }

    public long getDownloadStartTime() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] >> 5 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80918);
            if (_plresult.isSupported) {
                return (Long) _plresult.result;
            }
        }
        return downloadStartTime;
    }

    /**
     * Empty string after reset, but null before the first reset because the field has no
     * initializer.
     */
    public String getHeaderError() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 5 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80910);
            if (_plresult.isSupported) {
                return (String) _plresult.result;
            }
        }
        return headerError;
    }

    public long getNetCost() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] >> 3 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80916);
            if (_plresult.isSupported) {
                return (Long) _plresult.result;
            }
        }
        return netCost;
    }

    /**
     * Last status code stored for the current uuid, or 0 after reset.
     */
    public int getStatusCode() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[312] >> 7 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80904);
            if (_plresult.isSupported) {
                return (Integer) _plresult.result;
            }
        }
        return statusCode;
    }

    public String getUuid() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80905);
            if (_plresult.isSupported) {
                return (String) _plresult.result;
            }
        }
        return curUuid;
    }

    /**
     * Changed only by setOpen, which is not tied to a uuid. reset, and therefore setUuid, sets it
     * to false.
     */
    public boolean isOpen() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 2 & 1) > 0) {
            SwordProxyResult _plresult = SwordProxy.proxyOneArg(null, this, 80907);
            if (_plresult.isSupported) {
                return (Boolean) _plresult.result;
            }
        }
        return isOpen;
    }

    /**
     * Clears every counter and flag but keeps curUuid. Setting downloading to false re-arms
     * setDownloadStartTime, so the next matching call records a start time.
     */
    public void reset() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[312] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 80903).isSupported) {
                return;
            }
        }
        statusCode = 0;
        downloadSize = 0;
        downloadCost = 0;
        netCost = 0;
        downloadStartTime = 0;
        headerError = "";
        isOpen = false;
        downloading = false;
    }

    /**
     * Logs every call before filtering, including ignored ones. Example: after setUuid("a"), calls
     * with 30 and 20 for "a" leave a total of 50. A call for "b" or with an empty uuid changes
     * nothing.
     */
    public void setDownloadCost(long downloadCost, String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] >> 2 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(downloadCost), uuid}, this, 80915).isSupported) {
                return;
            }
        }
        PlayerUtils.log(4, TAG, "setDownloadCost: downloadCost:" + downloadCost + ",uuid:" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.equals(curUuid)) {
            this.downloadCost += downloadCost;
        }
    }

    /**
     * Same filter as setDownloadCost, without the log line. Sizes for the current uuid are summed.
     */
    public void setDownloadSize(long downloadSize, String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(downloadSize), uuid}, this, 80913).isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.equals(curUuid)) {
            this.downloadSize += downloadSize;
        }
    }

    /**
     * Keeps only the first start time per uuid. The first matching call after reset stores its
     * value and sets downloading. A later call, e.g. 1000 and then 2000, leaves 1000 in place.
     */
    public void setDownloadStartTime(long downloadStartTime, String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] >> 6 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(downloadStartTime), uuid}, this, 80919).isSupported) {
                return;
            }
        }
        PlayerUtils.log(4, TAG, "setDownloadStartTime: downloadStartTime:" + downloadStartTime + ",uuid:" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.equals(curUuid) && !downloading) {
            this.downloadStartTime = downloadStartTime;
            downloading = true;
        }
    }

    /**
     * Overwrites rather than accumulates. A null headerError is stored as given.
     */
    public void setHeaderError(String headerError, String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 6 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{headerError, uuid}, this, 80911).isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.equals(curUuid)) {
            this.headerError = headerError;
        }
    }

    /**
     * Logs, then sums matching values into netCost the same way setDownloadCost does.
     */
    public void setNetCost(long netCost, String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[314] >> 4 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(netCost), uuid}, this, 80917).isSupported) {
                return;
            }
        }
        PlayerUtils.log(4, TAG, "setNetCost: setNetCost:" + netCost + ",uuid:" + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.equals(curUuid)) {
            this.netCost += netCost;
        }
    }

    /**
     * Applies whatever the current uuid is.
     */
    public void setOpen(boolean open) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 3 & 1) > 0) {
            if (SwordProxy.proxyOneArg(Boolean.valueOf(open), this, 80908).isSupported) {
                return;
            }
        }
        PlayerUtils.log(4, TAG, "setOpen: open:" + open);
        isOpen = open;
    }

    /**
     * Overwrites the status code when the uuid matches, so the last matching call wins.
     */
    public void setStatusCode(int statusCode, String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 4 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(statusCode), uuid}, this, 80909).isSupported) {
                return;
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (uuid.equals(curUuid)) {
            this.statusCode = statusCode;
        }
    }

    /**
     * reset runs before the uuid is stored, so totals are cleared even when the same uuid is set
     * again.
     */
    public void setUuid(String uuid) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[313] >> 1 & 1) > 0) {
            if (SwordProxy.proxyOneArg(uuid, this, 80906).isSupported) {
                return;
            }
        }
        reset();
        PlayerUtils.log(4, TAG, "setUuid: uuid:" + uuid);
        this.curUuid = uuid;
    }

}

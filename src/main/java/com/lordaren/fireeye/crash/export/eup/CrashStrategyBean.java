package com.lordaren.fireeye.crash.export.eup;

/**
 * How the crash reporter stores and reports crashes and ANRs.
 */
public class CrashStrategyBean {

    private boolean merged = true;
    private boolean storeCrashSdcard = false;
    private long checkAnrInterval = 5 * 60 * 1000L;
    private int crashSdcardMaxSize = 5000;
    private int maxStoredNum = 10;
    private int maxUploadNumGprs = 1;
    private int maxUploadNumWifi = 10;
    private int maxLogRow = 100;
    private boolean openAnr = false;
    private boolean enableCatchAnrTrace = false;

    /** Merges repeats of the same crash into one record. */
    public void setMerged(boolean merged) {
        this.merged = merged;
    }

    public boolean isMerged() {
        return merged;
    }

    /** Keeps crash records on external storage as well. */
    public void setStoreCrashSdcard(boolean storeCrashSdcard) {
        this.storeCrashSdcard = storeCrashSdcard;
    }

    public boolean isStoreCrashSdcard() {
        return storeCrashSdcard;
    }

    /** How long, in ms, the main thread may be unresponsive before it counts as an ANR. */
    public void setCheckAnrInterval(long checkAnrInterval) {
        this.checkAnrInterval = checkAnrInterval;
    }

    public long getCheckAnrInterval() {
        return checkAnrInterval;
    }

    /** Most crash records kept on external storage. */
    public void setCrashSdcardMaxSize(int crashSdcardMaxSize) {
        this.crashSdcardMaxSize = crashSdcardMaxSize;
    }

    public int getCrashSdcardMaxSize() {
        return crashSdcardMaxSize;
    }

    /** Most crash records kept in the app's own storage. */
    public void setMaxStoredNum(int maxStoredNum) {
        this.maxStoredNum = maxStoredNum;
    }

    public int getMaxStoredNum() {
        return maxStoredNum;
    }

    public void setMaxUploadNumGprs(int maxUploadNumGprs) {
        this.maxUploadNumGprs = maxUploadNumGprs;
    }

    public int getMaxUploadNumGprs() {
        return maxUploadNumGprs;
    }

    public void setMaxUploadNumWifi(int maxUploadNumWifi) {
        this.maxUploadNumWifi = maxUploadNumWifi;
    }

    public int getMaxUploadNumWifi() {
        return maxUploadNumWifi;
    }

    /** Most log lines saved with a record. */
    public void setMaxLogRow(int maxLogRow) {
        this.maxLogRow = maxLogRow;
    }

    public int getMaxLogRow() {
        return maxLogRow;
    }

    /** Reports ANRs. */
    public void setOpenAnr(boolean openAnr) {
        this.openAnr = openAnr;
    }

    public boolean isOpenAnr() {
        return openAnr;
    }

    /** Saves the main thread's stack with an ANR record. */
    public void setEnableCatchAnrTrace(boolean enableCatchAnrTrace) {
        this.enableCatchAnrTrace = enableCatchAnrTrace;
    }

    public boolean isEnableCatchAnrTrace() {
        return enableCatchAnrTrace;
    }
}

package com.lordaren.fireeye.memory.common;

/**
 * Switches and thresholds of the memory monitor, held by MemoryManager and filled in from the
 * remote config (FireEyeMemoryConfig). Fields can be read directly; each has a setter too.
 */
public class MemoryConfig {

    /** Samples memory level (dalvik/native/vss/pss...) periodically. */
    public boolean enableMemoryLevel = false;

    /** Reports the sampled memory levels. */
    public boolean enableMemoryLevelReport = false;

    /** Reports the memory peak (top) records. */
    public boolean memoryTopReportRate = false;

    /** Dumps the heap when the process crashes with an OutOfMemoryError. */
    public boolean enableOOMDump = false;

    /** Dumps and analyses when a monitor passes its threshold. */
    public boolean enableThresholdDump = false;

    /** Watches for bitmaps larger than their view and bitmaps of invisible views. */
    public boolean enableExceedAndInvisibleBitmapMonitor = false;

    /** Watches for views kept attached while invisible. */
    public boolean enableInvisibleViewMonitor = false;

    /** Clears known framework references to destroyed activities. */
    public boolean enableFixActivityLeak = false;

    /** Runs LeakCanary for activity and fragment leaks. */
    public boolean enableLeakcanary = false;

    /** Retained objects LeakCanary waits for before it dumps. */
    public int leakcanaryObjectThreshold = 5;

    /** Analyses the java heap (hprof) when the dalvik monitor fires. */
    public boolean enableDalvikAnalysis = true;

    /** Analyses open file descriptors when the fd monitor fires. */
    public boolean enableFdAnalysis = true;

    /** Analyses threads when the thread monitor fires. */
    public boolean enableThreadAnalysis = true;

    /** Analyses the address space (smaps) when the vss monitor fires. */
    public boolean enableVssAnalysis = true;

    /** Analyses native allocations when the native monitor fires. */
    public boolean enableNativeAnalysis = false;

    /** Analyses pss when the pss monitor fires. */
    public boolean enablePssAnalysis = false;

    /** Collects the process status with an analysis. */
    public boolean enableProcessAnalysis = true;

    /** Collects the memory summary with an analysis. */
    public boolean enableSummaryAnalysis = true;

    /** Analyses the hprof on the device (else only the stripped dump is uploaded). */
    public boolean analysisHprof = true;

    /** Deletes the hprof once it has been analysed. */
    public boolean removeHprof = false;

    /** Keeps the raw smaps file with the vss analysis. */
    public boolean needRawSmaps = false;

    /** Whether heap dumps are supported on this Android version. */
    public boolean dumpSdkVersionMatch = true;

    /** Used java heap, in percent of the maximum heap. */
    public int dalvikThreshold = 80;

    /** Native allocations, in percent of the maximum java heap. */
    public int nativeThreshold = 100;

    /** Virtual memory size in bytes (32-bit processes only). */
    public long vmThreshold = 3984588800L;

    /** Open file descriptors. */
    public int fdThreshold = 1000;

    /** Live threads. */
    public int threadThreshold = 450;

    /** Proportional set size in bytes. */
    public long pssThreshold = 1024L * 1024 * 1024;

    /** Bitmap size in bytes above which a bitmap counts as big. */
    public int bigBitmapThreshold = 5 * 1024 * 1024;

    /** A bitmap this many times larger than its view counts as exceeding. */
    public float exceedBitmapThresholdFactor = 1.5f;

    /** Bitmap size in bytes above which an invisible view's bitmap is reported. */
    public int exceedInvisibleBitmapSizeThreshold = 500 * 1024;

    /** Share of invisible views in a page above which the page is reported. */
    public float invisibleViewThreshold = 0.5f;

    /** Java object retained size in bytes above which it counts as big. */
    public int bigObjectSize = 5 * 1024 * 1024;

    /** Retained size in bytes above which a reference path is reported. */
    public int bigObjectPathSize = 20 * 1024 * 1024;

    /** Growth of used java heap in bytes between two samples that counts as danger; 0 or less turns the check off. */
    public long dalvikIncrement = 0L;

    /** Growth of native allocations in bytes between two samples; 0 or less turns the check off. */
    public long nativeIncrement = 0L;

    /** Growth of virtual memory in KB between two samples; 0 or less turns the check off. */
    public int vmIncrement = 0;

    /** Growth of open file descriptors between two samples; 0 or less turns the check off. */
    public int fdIncrement = 0;

    /** Growth of live threads between two samples; 0 or less turns the check off. */
    public int threadIncrement = 0;

    /** Growth of pss in bytes between two samples; 0 or less turns the check off. */
    public long pssIncrement = 0L;

    /** Sampling interval of the dalvik monitor, ms. */
    public long dalvikInterval = 60000L;

    /** Sampling interval of the native monitor, ms. */
    public long nativeInterval = 60000L;

    /** Sampling interval of the virtual memory monitor, ms. */
    public int vmInterval = 60000;

    /** Sampling interval of the fd monitor, ms. */
    public long fdInterval = 60000L;

    /** Sampling interval of the thread monitor, ms. */
    public int threadInterval = 60000;

    /** Sampling interval of the pss monitor, ms. */
    public int pssInterval = 60000;

    /** Sampling interval of the memory level collector, ms. */
    public long memoryLevelInterval = 15000L;

    public void setEnableMemoryLevel(boolean enableMemoryLevel) {
        this.enableMemoryLevel = enableMemoryLevel;
    }

    public void setEnableMemoryLevelReport(boolean enableMemoryLevelReport) {
        this.enableMemoryLevelReport = enableMemoryLevelReport;
    }

    public void setMemoryTopReportRate(boolean memoryTopReportRate) {
        this.memoryTopReportRate = memoryTopReportRate;
    }

    public void setEnableOOMDump(boolean enableOOMDump) {
        this.enableOOMDump = enableOOMDump;
    }

    public void setEnableThresholdDump(boolean enableThresholdDump) {
        this.enableThresholdDump = enableThresholdDump;
    }

    public void setEnableExceedAndInvisibleBitmapMonitor(boolean enableExceedAndInvisibleBitmapMonitor) {
        this.enableExceedAndInvisibleBitmapMonitor = enableExceedAndInvisibleBitmapMonitor;
    }

    public void setEnableInvisibleViewMonitor(boolean enableInvisibleViewMonitor) {
        this.enableInvisibleViewMonitor = enableInvisibleViewMonitor;
    }

    public void setEnableFixActivityLeak(boolean enableFixActivityLeak) {
        this.enableFixActivityLeak = enableFixActivityLeak;
    }

    public void setEnableLeakcanary(boolean enableLeakcanary) {
        this.enableLeakcanary = enableLeakcanary;
    }

    public void setLeakcanaryObjectThreshold(int leakcanaryObjectThreshold) {
        this.leakcanaryObjectThreshold = leakcanaryObjectThreshold;
    }

    public void setEnableDalvikAnalysis(boolean enableDalvikAnalysis) {
        this.enableDalvikAnalysis = enableDalvikAnalysis;
    }

    public void setEnableFdAnalysis(boolean enableFdAnalysis) {
        this.enableFdAnalysis = enableFdAnalysis;
    }

    public void setEnableThreadAnalysis(boolean enableThreadAnalysis) {
        this.enableThreadAnalysis = enableThreadAnalysis;
    }

    public void setEnableVssAnalysis(boolean enableVssAnalysis) {
        this.enableVssAnalysis = enableVssAnalysis;
    }

    public void setEnableNativeAnalysis(boolean enableNativeAnalysis) {
        this.enableNativeAnalysis = enableNativeAnalysis;
    }

    public void setEnablePssAnalysis(boolean enablePssAnalysis) {
        this.enablePssAnalysis = enablePssAnalysis;
    }

    public void setEnableProcessAnalysis(boolean enableProcessAnalysis) {
        this.enableProcessAnalysis = enableProcessAnalysis;
    }

    public void setEnableSummaryAnalysis(boolean enableSummaryAnalysis) {
        this.enableSummaryAnalysis = enableSummaryAnalysis;
    }

    public void setAnalysisHprof(boolean analysisHprof) {
        this.analysisHprof = analysisHprof;
    }

    public void setRemoveHprof(boolean removeHprof) {
        this.removeHprof = removeHprof;
    }

    public void setNeedRawSmaps(boolean needRawSmaps) {
        this.needRawSmaps = needRawSmaps;
    }

    public void setDumpSdkVersionMatch(boolean dumpSdkVersionMatch) {
        this.dumpSdkVersionMatch = dumpSdkVersionMatch;
    }

    public void setDalvikThreshold(int dalvikThreshold) {
        this.dalvikThreshold = dalvikThreshold;
    }

    public void setNativeThreshold(int nativeThreshold) {
        this.nativeThreshold = nativeThreshold;
    }

    public void setVmThreshold(long vmThreshold) {
        this.vmThreshold = vmThreshold;
    }

    public void setFdThreshold(int fdThreshold) {
        this.fdThreshold = fdThreshold;
    }

    public void setThreadThreshold(int threadThreshold) {
        this.threadThreshold = threadThreshold;
    }

    public void setPssThreshold(long pssThreshold) {
        this.pssThreshold = pssThreshold;
    }

    public void setBigBitmapThreshold(int bigBitmapThreshold) {
        this.bigBitmapThreshold = bigBitmapThreshold;
    }

    public void setExceedBitmapThresholdFactor(float exceedBitmapThresholdFactor) {
        this.exceedBitmapThresholdFactor = exceedBitmapThresholdFactor;
    }

    public void setExceedInvisibleBitmapSizeThreshold(int exceedInvisibleBitmapSizeThreshold) {
        this.exceedInvisibleBitmapSizeThreshold = exceedInvisibleBitmapSizeThreshold;
    }

    public void setInvisibleViewThreshold(float invisibleViewThreshold) {
        this.invisibleViewThreshold = invisibleViewThreshold;
    }

    public void setBigObjectSize(int bigObjectSize) {
        this.bigObjectSize = bigObjectSize;
    }

    public void setBigObjectPathSize(int bigObjectPathSize) {
        this.bigObjectPathSize = bigObjectPathSize;
    }

    public void setDalvikIncrement(long dalvikIncrement) {
        this.dalvikIncrement = dalvikIncrement;
    }

    public void setNativeIncrement(long nativeIncrement) {
        this.nativeIncrement = nativeIncrement;
    }

    public void setVmIncrement(int vmIncrement) {
        this.vmIncrement = vmIncrement;
    }

    public void setFdIncrement(int fdIncrement) {
        this.fdIncrement = fdIncrement;
    }

    public void setThreadIncrement(int threadIncrement) {
        this.threadIncrement = threadIncrement;
    }

    public void setPssIncrement(long pssIncrement) {
        this.pssIncrement = pssIncrement;
    }

    public void setDalvikInterval(long dalvikInterval) {
        this.dalvikInterval = dalvikInterval;
    }

    public void setNativeInterval(long nativeInterval) {
        this.nativeInterval = nativeInterval;
    }

    public void setVmInterval(int vmInterval) {
        this.vmInterval = vmInterval;
    }

    public void setFdInterval(long fdInterval) {
        this.fdInterval = fdInterval;
    }

    public void setThreadInterval(int threadInterval) {
        this.threadInterval = threadInterval;
    }

    public void setPssInterval(int pssInterval) {
        this.pssInterval = pssInterval;
    }

    public void setMemoryLevelInterval(long memoryLevelInterval) {
        this.memoryLevelInterval = memoryLevelInterval;
    }

    public float getExceedBitmapThresholdFactor() {
        return exceedBitmapThresholdFactor;
    }

    public int getExceedInvisibleBitmapSizeThreshold() {
        return exceedInvisibleBitmapSizeThreshold;
    }
}

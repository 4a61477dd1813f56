package po;

/**
 * What a Hippy bundle load went through: which sources it asked (the local bundle, the entry, the
 * common bundle), whether the bundle found is outdated, whether the page is downgrading, the error
 * code of a failure (0 for none), and what the load statistics report of it: a crash, a blank page,
 * a network error and its stage, the error's domain and text, the download and decode times and
 * whether the bundle came from the cache.
 */
public class LoadResult {

    private boolean localRequested;
    private boolean entryRequested;
    private boolean commonRequested;
    private boolean outdated;
    private boolean downgrading;
    private int errorCode;
    private boolean crash;
    private boolean blank;
    private boolean networkError;
    private int errorStage;
    private String errorDomain = "";
    private String errorString = "";
    private long downloadDuration;
    private long decodeDuration;
    private boolean cached;

    public void setLocalRequested(boolean localRequested) {
        this.localRequested = localRequested;
    }

    public void setEntryRequested(boolean entryRequested) {
        this.entryRequested = entryRequested;
    }

    public void setCommonRequested(boolean commonRequested) {
        this.commonRequested = commonRequested;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public void setDowngrading(boolean downgrading) {
        this.downgrading = downgrading;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int errorCode() {
        return errorCode;
    }

    public boolean hasCrash() {
        return crash;
    }

    public boolean hasBlank() {
        return blank;
    }

    public boolean hasNetworkError() {
        return networkError;
    }

    public int errorStage() {
        return errorStage;
    }

    public String errorDomain() {
        return errorDomain;
    }

    public String errorString() {
        return errorString;
    }

    public long downloadDuration() {
        return downloadDuration;
    }

    public long decodeDuration() {
        return decodeDuration;
    }

    public boolean isCached() {
        return cached;
    }
}

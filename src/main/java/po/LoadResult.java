package po;

/**
 * What a Hippy bundle load went through: which sources it asked (the local bundle, the entry, the
 * common bundle), whether the bundle found is outdated, whether the page is downgrading, and the
 * error code of a failure (0 for none).
 */
public class LoadResult {

    private boolean localRequested;
    private boolean entryRequested;
    private boolean commonRequested;
    private boolean outdated;
    private boolean downgrading;
    private int errorCode;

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
}

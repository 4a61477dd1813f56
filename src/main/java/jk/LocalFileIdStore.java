package jk;

/**
 * The local file a screen works on, as the download screen resets it when it opens: whether a
 * file is chosen and its id (-1 for none). Kept in memory for the running process.
 */
public final class LocalFileIdStore {

    private static final LocalFileIdStore INSTANCE = new LocalFileIdStore();

    private volatile boolean enabled;
    private volatile long fileId = -1;

    private LocalFileIdStore() {
    }

    public static LocalFileIdStore getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}

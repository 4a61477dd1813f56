package scanrecord;

/**
 * One stored scan record of a local song file: its path, the song key it is stored under and the
 * directory holding it.
 */
public class ScanRecord {

    private final String path;
    private final long id;
    private final String dirId;

    public ScanRecord(String path, long id, String dirId) {
        this.path = path;
        this.id = id;
        this.dirId = dirId;
    }

    public String getPath() {
        return path;
    }

    public long getId() {
        return id;
    }

    public String getDirId() {
        return dirId;
    }
}

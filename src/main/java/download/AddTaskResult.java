package download;

/**
 * What adding songs to the download list did: how many were added and how many were left out
 * (already downloaded or not downloadable).
 */
public class AddTaskResult {
    public int addedCount;
    public int filteredCount;

    public AddTaskResult(int addedCount, int filteredCount) {
        this.addedCount = addedCount;
        this.filteredCount = filteredCount;
    }
}

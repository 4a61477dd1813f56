package eg;

/** A folder of the media store and whether the local music leaves its songs out (1) or not (0). */
public class FilterPath {
    private final String path;
    private final int filter;

    public FilterPath(String path, int filter) {
        this.path = path;
        this.filter = filter;
    }

    public String getPath() {
        return path;
    }

    public int getFilter() {
        return filter;
    }
}

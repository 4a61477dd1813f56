package pi;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of tables passed between the video player library's Java and native sides.
 */
public class IArray {
    private final List<ITable> tables = new ArrayList<>();

    public static IArray create() {
        return new IArray();
    }

    public void pushTable(ITable table) {
        tables.add(table);
    }
}

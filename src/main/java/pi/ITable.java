package pi;

import java.util.HashMap;
import java.util.Map;

/**
 * A table of named values passed between the video player library's Java and native sides.
 */
public class ITable {
    private final Map<String, Object> values = new HashMap<>();

    public static ITable create() {
        return new ITable();
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void setI32(String key, int value) {
        values.put(key, value);
    }

    public void setI64(String key, long value) {
        values.put(key, value);
    }

    public void setTable(String key, ITable value) {
        values.put(key, value);
    }

    /** The int under key, or def when there is none. */
    int getI32(String key, int def) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }
}

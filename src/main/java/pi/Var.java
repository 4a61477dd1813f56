package pi;

/**
 * One value the video player library's native side hands to Java: a number, a string, an array
 * or a native object; each getter gives the fallback when the value is of another kind.
 */
public class Var {
    private final Object value;

    public Var(Object value) {
        this.value = value;
    }

    public int getI32(int fallback) {
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public String getString(String fallback) {
        return value instanceof String ? (String) value : fallback;
    }

    public IArray getArray(IArray fallback) {
        return value instanceof IArray ? (IArray) value : fallback;
    }

    public IRefObject getObject(IRefObject fallback) {
        return value instanceof IRefObject ? (IRefObject) value : fallback;
    }
}

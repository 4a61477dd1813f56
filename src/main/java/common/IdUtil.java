package common;

/**
 * Id conversions for requests that ask for a mid where only the numeric id is known.
 */
public final class IdUtil {

    private IdUtil() {
    }

    /** The id in its text form, e.g. 123 gives "123". */
    public static String toMid(long id) {
        return String.valueOf(id);
    }
}

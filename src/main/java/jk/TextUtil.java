package jk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers of the singer pages.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** The mid made safe to stand in an address (URL-encoded as UTF-8); null stays null. */
    public static String encodeMid(String mid) {
        if (mid == null) {
            return null;
        }
        try {
            return URLEncoder.encode(mid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return mid;
        }
    }
}

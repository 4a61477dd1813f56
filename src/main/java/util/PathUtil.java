package util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * File path text helpers.
 */
public final class PathUtil {

    private PathUtil() {
    }

    /**
     * The path with repeated separators collapsed and "." and ".." segments resolved, e.g.
     * "/storage//emulated/0/./Music/../" gives "/storage/emulated/0". A ".." above the root of an
     * absolute path is dropped; a relative path keeps its leading "..". A trailing separator is not
     * kept. Null stays null.
     */
    public static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        boolean absolute = path.startsWith("/");
        Deque<String> parts = new ArrayDeque<>();
        for (String part : path.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                if (!parts.isEmpty() && !parts.peekLast().equals("..")) {
                    parts.removeLast();
                } else if (!absolute) {
                    parts.addLast(part);
                }
                continue;
            }
            parts.addLast(part);
        }
        StringBuilder sb = new StringBuilder();
        if (absolute) {
            sb.append('/');
        }
        boolean first = true;
        for (String part : parts) {
            if (!first) {
                sb.append('/');
            }
            sb.append(part);
            first = false;
        }
        if (sb.length() == 0) {
            return absolute ? "/" : ".";
        }
        return sb.toString();
    }
}

package com.tencent.qqmusic.business.local.filescanner;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Filter settings of the local file scanner, set from the scan filter (FileScanner.setScanFilter)
 * and read while walking: which file types count as songs, which directories are skipped (black
 * list, unless a white-listed or absolutely white-listed path covers them) and how deep below a
 * scan root the walk goes. Paths are compared case-insensitively.
 */
public final class FilterUtil {

    private static final Set<String> supportedTypes = new CopyOnWriteArraySet<>();
    private static final Set<String> whiteList = new CopyOnWriteArraySet<>();
    private static final Set<String> blackList = new CopyOnWriteArraySet<>();
    private static final Set<String> absoluteWhiteList = new CopyOnWriteArraySet<>();

    /** Levels below a scan root that are walked; 0 or less means no limit. */
    private static volatile int maxDirDepth;

    private FilterUtil() {
    }

    /** Replaces the supported file types (extensions, with or without the dot). */
    public static void setSupportedFileTypes(String[] types) {
        supportedTypes.clear();
        if (types == null) {
            return;
        }
        for (String type : types) {
            if (type != null && !type.isEmpty()) {
                supportedTypes.add(normalizeType(type));
            }
        }
    }

    public static void addToWhiteList(String[] paths) {
        addPaths(whiteList, paths);
    }

    public static void addToBlackList(String[] paths) {
        addPaths(blackList, paths);
    }

    /** Replaces the paths that are always walked, whatever the black list says. */
    public static void setAbsoluteWhiteList(String[] paths) {
        absoluteWhiteList.clear();
        addPaths(absoluteWhiteList, paths);
    }

    public static void setMaxDirDepth(int depth) {
        maxDirDepth = depth;
    }

    public static int getMaxDirDepth() {
        return maxDirDepth;
    }

    /** True when the file's extension is one of the supported types. */
    public static boolean isSupportType(String filePath) {
        if (filePath == null) {
            return false;
        }
        int slash = filePath.lastIndexOf('/');
        int dot = filePath.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == filePath.length() - 1) {
            return false;
        }
        return supportedTypes.contains(normalizeType(filePath.substring(dot + 1)));
    }

    /**
     * True when the directory, depth levels below its scan root, is to be walked: within the
     * depth limit, and not under a black-listed path unless a white-listed path covers it.
     */
    public static boolean isDirAllowed(String dirPath, int depth) {
        if (dirPath == null) {
            return false;
        }
        String path = normalizePath(dirPath);
        if (isUnder(path, absoluteWhiteList)) {
            return true;
        }
        if (maxDirDepth > 0 && depth > maxDirDepth) {
            return false;
        }
        return !isUnder(path, blackList) || isUnder(path, whiteList);
    }

    private static boolean isUnder(String path, Set<String> roots) {
        for (String root : roots) {
            if (path.startsWith(root)) {
                return true;
            }
        }
        return false;
    }

    private static void addPaths(Set<String> target, String[] paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (path != null && !path.isEmpty()) {
                target.add(normalizePath(path));
            }
        }
    }

    private static String normalizeType(String type) {
        String t = type.startsWith(".") ? type.substring(1) : type;
        return t.toLowerCase(Locale.ROOT);
    }

    private static String normalizePath(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith("/") ? p : p + "/";
    }
}

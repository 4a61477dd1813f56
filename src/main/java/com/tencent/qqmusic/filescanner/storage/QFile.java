/*
 * Wraps a java.io.File and exposes its path, name, parent, size, timestamp, existence and
 * deletion, plus directory listing and creation, each by forwarding to the wrapped File. Directory
 * paths from getPath and all parent paths from getParent pass through
 * Util4File.addTrailingSeparator, so callers can tell folders by their ending. Listings are
 * rewrapped child by child into new QFile objects, so a scan can walk a tree using only this type.
 * Each method with a switch check first tests one bit of SwordSwitches.switches1 and returns a
 * proxy's result when the proxy reports support.
 */
package com.tencent.qqmusic.filescanner.storage;

import com.tencent.qqmusic.filescanner.SLog;
import com.tencent.qqmusic.filescanner.utils.Util4Common;
import com.tencent.qqmusic.filescanner.utils.Util4File;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileFilter;

public class QFile {

    private File file;
    private boolean checked = false;
    private int count = 0;
    /**
     * Set once, at construction, to whether the path string is blank.
     */
    private boolean isExcluded = false;

    /**
     * A null path throws NullPointerException from the File constructor before the blank check
     * runs.
     */
    public QFile(String path) {
        file = new File(path);
        isExcluded = Util4Common.isBlank(path);
    }

    private QFile[] wrapFiles(File[] fileArr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) fileArr, this, 226);
            if (proxyOneArg.isSupported) {
                return (QFile[]) proxyOneArg.result;
            }
        }
        // File.listFiles returns null when the path is not a directory or cannot be read. That
        // null is passed on rather than turned into an empty array, so callers must check for it.
        if (fileArr == null) {
            return null;
        }
        // Children keep the order listFiles gave, which the platform does not guarantee to be
        // sorted.
        QFile[] qFileArr = new QFile[fileArr.length];
        for (int i = 0; i < fileArr.length; i++) {
            qFileArr[i] = new QFile(fileArr[i]);
        }
        return qFileArr;
    }

    public boolean delete() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[25] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 208);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Returns false instead of throwing when the file is missing or, for a directory, when it
        // still has entries.
        return this.file.delete();
    }

    public boolean exists() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[25] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 207);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.file.exists();
    }

    public String getPath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 212);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // isDirectory queries the file system on each call, so a path that is deleted or replaced
        // between calls can change whether the separator is added.
        if (this.file.isDirectory()) {
            return Util4File.addTrailingSeparator(this.file.getAbsolutePath());
        }
        return this.file.getAbsolutePath();
    }

    public String getName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 209);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return this.file.getName();
    }

    public String getParent() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 216);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Unlike getPath, no isDirectory check is made here; the parent string always goes through
        // addTrailingSeparator, including the null that File.getParent returns for a path with no
        // parent.
        return Util4File.addTrailingSeparator(this.file.getParent());
    }

    public boolean isDirectory() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 211);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.file.isDirectory();
    }

    public long lastModified() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[27] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 221);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // File.lastModified reports 0 for a missing file or an I/O error, so 0 cannot be told
        // apart from the epoch.
        return this.file.lastModified();
    }

    public long length() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 213);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // File.length likewise returns 0 for a missing file, and its result for a directory is
        // unspecified.
        return this.file.length();
    }

    public QFile[] listChildren() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 210);
            if (proxyOneArg.isSupported) {
                return (QFile[]) proxyOneArg.result;
            }
        }
        return wrapFiles(this.file.listFiles());
    }

    public QFile[] listChildrenFiltered(FileFilter fileFilter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[27] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) fileFilter, this, 224);
            if (proxyOneArg.isSupported) {
                return (QFile[]) proxyOneArg.result;
            }
        }
        // The filter runs on the raw File objects before wrapping, so only accepted children
        // become QFile instances.
        return wrapFiles(this.file.listFiles(fileFilter));
    }

    public QFile(File file) {
        this.file = file;
        // A null File throws NullPointerException here, at file.getPath().
        this.isExcluded = Util4Common.isBlank(file.getPath());
    }

    // Tries up to twice to create the directory.
    public boolean ensureDirectory() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[25] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 204);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // The result of mkdirs is ignored and isDirectory is checked instead, so a directory
        // created at the same moment by another thread or process still counts as success.
        for (int i = 0; i < 2; i++) {
            try {
                if (this.file.isDirectory()) {
                    return true;
                }
                this.file.mkdirs();
                if (this.file.isDirectory()) {
                    return true;
                }
            } catch (Exception e) {
                // A thrown exception, such as a SecurityException, is logged and the next pass
                // tries again. After two failed passes, for example when a regular file already
                // holds the path, false is returned.
                SLog.error("QFile", e.getMessage());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[28] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, (Object) this, 227);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Gives the File's path as stored, without the trailing separator that getPath adds for
        // directories.
        return this.file.toString();
    }
}

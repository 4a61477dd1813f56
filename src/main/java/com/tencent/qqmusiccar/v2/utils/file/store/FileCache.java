/*
 * Stores one value per key as a file under a directory, converting between the value and its bytes
 * through the supplied ITransform. The public read, write and remove methods are synchronized on
 * the instance, so calls on one cache object run one at a time. Each turns the key into dir plus
 * key through getPath, then reads, overwrites or deletes that file. Every method first checks a
 * bit in SwordSwitches.switches4; when that bit is set and SwordProxy reports the call supported,
 * the proxy's result is returned instead of running the method's own body.
 */
package com.tencent.qqmusiccar.v2.utils.file.store;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.utils.file.transform.ITransform;
import com.tencent.qqmusiccommon.storage.QFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

/**
 * 本地文件缓存
 */
public class FileCache<T> {
    /**
     * Log tag built from the cache name, e.g. name "user" gives "LocalFileCache_user".
     */
    private final String tag;
    /**
     * Directory prefix that keys are appended to directly, so it must end with a separator; the
     * two-argument constructor ensures this.
     */
    private final String dir;
    private final ITransform<T> transform;

    public FileCache(String name, String dir, ITransform<T> transform) {
        tag = "LocalFileCache_" + name;
        this.dir = dir;
        this.transform = transform;
    }

    public FileCache(String name, ITransform<T> transform) {
        // Places the cache under the app's internal files directory, e.g. name "user" gives
        // <filesDir>/user/, and key "a" then maps to <filesDir>/user/a.
        this(name,
                MusicApplication.getContext().getFilesDir() + File.separator + name + File.separator,
                transform);
    }

    private void init() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[424] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 36993).isSupported) {
            return;
        }
    }

    private String getPath(String name) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[422] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(name, this, 36981);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Plain concatenation with no separator added, so a key containing separators points into
        // subdirectories of dir.
        return dir + name;
    }

    private byte[] readBytes(String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[423] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 36991);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        init();
        QFile file = new QFile(getPath(path));
        // A missing file yields an empty array rather than null, and that array is still handed to
        // the transform; StringTransform turns it into an empty string.
        if (!file.exists()) {
            return new byte[0];
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(file.getFile());
            // The buffer is sized from available() so that a single read fills it; the count
            // actually read is only logged.
            int available = is.available();
            byte[] buff = new byte[available];
            int read = is.read(buff);
            MLog.d(tag, "[read] read=" + read);
            return buff;
        } catch (Exception e) {
            MLog.e(tag, "write", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    MLog.e(tag, "write", e);
                }
            }
        }
        // Any I/O failure also ends in an empty array, so callers cannot tell a failed read from a
        // missing file.
        return new byte[0];
    }

    private void writeBytes(String path, byte[] bytes) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[423] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, bytes}, this, 36990).isSupported) {
            return;
        }
        init();

        QFile file = new QFile(getPath(path));
        if (!file.exists()) {
            // The file is created if absent before it is opened for read-write.
            file.createNewFile();
        }

        RandomAccessFile ra = null;
        try {
            // Opened with "rw" rather than a fresh output stream, so the truncation below is what
            // discards old content; writing 3 bytes over a 10-byte file would otherwise leave 7
            // stale bytes after the new ones.
            ra = new RandomAccessFile(file.getFile(), "rw");
            ra.setLength(0); // 清空旧内容
            ra.write(bytes);
        } catch (Exception e) {
            // Write errors are logged and swallowed, so write() returns normally either way.
            MLog.e(tag, "write", e);
        } finally {
            if (ra != null) {
                try {
                    ra.close();
                } catch (Exception e) {
                    MLog.e(tag, "write", e);
                }
            }
        }
    }

    public synchronized void remove(String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[423] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(path, this, 36987).isSupported) {
            return;
        }
        init();

        // Removing a key that has no file does nothing.
        QFile file = new QFile(getPath(path));
        if (file.exists()) {
            file.deleteFile();
        }
    }

    public synchronized T read(String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[422] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 36984);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // An absent or unreadable file reaches the transform as an empty array.
        return transform.deserialize(readBytes(path));
    }

    public synchronized void write(String path, T value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[422] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, value}, this, 36982).isSupported) {
            return;
        }
        // The serialized bytes replace the file's whole content; an empty array leaves an empty
        // file rather than removing it.
        writeBytes(path, transform.serialize(value));
    }

}

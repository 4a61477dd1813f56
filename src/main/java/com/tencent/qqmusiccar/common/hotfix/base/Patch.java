/*
 * Holds the expected description of one downloadable file (version, url, MD5, expected byte
 * length, target app version code) and checks the file saved at its Download path against it.
 * verify runs checkBasicInfo, then the app version code and closed flag, then isLengthMatch and
 * isMd5Match, and stops at the first failure. The saved file's length and MD5 are read once and
 * cached in the object. Each public method first checks one bit of SwordSwitches.switches1; when
 * that bit is set and SwordProxy reports the call as supported, the method returns the proxy's
 * result instead of running its own body.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.util.FileUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.hotfix.base.Filter.PatchFilter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * compareTo parses version as a decimal integer, while equals and hashCode compare the text. So
 * versions "7" and "07" compare as 0 even though the two patches are unequal.
 */
public class Patch implements Comparable, PatchConfig {
    /**
     * Stays null until setDownload is called. While it is null, getFile returns null, so the file
     * length reads as -1 and the file MD5 as null.
     */
    protected Download download = null;
    /**
     * Expected size in bytes. checkBasicInfo rejects zero or negative values, and isLengthMatch
     * compares this value with the real file size.
     */
    protected long length;
    /**
     * Expected digest, in either letter case; isMd5Match lowercases both sides before comparing.
     */
    protected String md5;
    protected String url;
    /**
     * Compared as text in equals and parsed as an integer in compareTo, so a non-numeric value
     * makes compareTo throw NumberFormatException.
     */
    public String version;
    protected String tag;
    protected String subType;
    /**
     * Must equal the running app's version code from AppVersionUtils, or verify never reaches the
     * file checks.
     */
    protected long versionCode;
    /**
     * When true, verify skips the file checks and returns false, even if the file is intact.
     */
    protected boolean closed;
    protected String channel = "0";
    protected String filePath;
    protected ArrayList<PatchFilter> filters;
    protected PatchManagerInternal manager;

    /**
     * The sentinel -1 means the size has not been read or no file was found. Once a real size is
     * stored it is never refreshed, so a file changed afterwards keeps its old size.
     */
    private long cachedLength = -1;
    /**
     * Null or empty means the digest has not been computed. The first non-empty digest is kept for
     * the object's lifetime.
     */
    private String cachedMd5 = null;
    private boolean localPath = false;
    private int type = 0;


    /**
     * Within this class the closed flag is only set here.
     */
    public Patch(PatchManagerInternal manager, boolean closed) {
        this.manager = manager;
        this.closed = closed;
    }

    public void setChannel(String channel) {
        byte[] switches1 = SwordSwitches.switches1;
        // If the selected switch bit is set and the proxy accepts the call, the assignment is
        // skipped and the old channel stays in place.
        if (switches1 != null && (switches1[173] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(channel, this, 1391).isSupported) {
            return;
        }
        this.channel = channel;
    }

    public void setSubType(String subType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(subType, this, 1392).isSupported) {
            return;
        }
        this.subType = subType;
    }

    public void setTag(String tag) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(tag, this, 1390).isSupported) {
            return;
        }
        this.tag = tag;
    }

    public void setType(int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 1400).isSupported) {
            return;
        }
        this.type = type;
    }

    public void setUrl(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 1371).isSupported) {
            return;
        }
        this.url = url;
    }

    public void setVersion(String version) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[172] & 1) > 0 && SwordProxy.proxyOneArg(version, this, 1377).isSupported) {
            return;
        }
        this.version = version;
    }

    public void setVersionCode(long versionCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(versionCode, this, 1389).isSupported) {
            return;
        }
        this.versionCode = versionCode;
    }



    /****检测补丁逻辑*/
    public boolean verify() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1406);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Missing metadata fails fast, before the app version or any file is read.
        boolean simpleCheck = checkBasicInfo();
        PatchLog.error(Patch.class.getSimpleName(), "verify simpleCheck = " + simpleCheck);
        if (!simpleCheck) {
            return false;
        }
        boolean result = false;
        try {
            long localAppVerCode = AppVersionUtils.getCurrentVersionCode();

            // If the app version code differs, or the patch is closed, the file checks are skipped
            // and result stays false.
            boolean versionCodeMatch = localAppVerCode == getVersionCode();
            PatchLog.error(Patch.class.getSimpleName(), "verifyPatch versionCodeMatch = " + versionCodeMatch
                    + ",versionCode = " + getVersionCode()
                    + ",app versionCode = " + localAppVerCode + ",check result = " + result);
            // The size comparison runs before the MD5 pass, which reads the whole file. A size
            // mismatch returns at once.
            if (versionCodeMatch && !isClosed()) {
                result = isLengthMatch();
                if (!result) {
                    PatchLog.error(Patch.class.getSimpleName(), "verify patch file length FAIL!!!!!!!!!!!!!");
                    return false;
                }
                // Reached only after the sizes matched. A digest mismatch is logged and leaves
                // result false.
                result = isMd5Match();
                if (!result) {
                    PatchLog.error(Patch.class.getSimpleName(), "verify patch file MD5 FAIL!!!!!!!!!!!!!!!");
                }
            }
            PatchLog.error(Patch.class.getSimpleName(), "verifyPatch result = " + result);
        } catch (Throwable throwable) {
            PatchLog.errorWithStack(Patch.class.getSimpleName(), "verifyPatch catch a exception", throwable);
        }
        return result;
    }

    public boolean checkBasicInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1405);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result;
        // Example: version "5" with url and md5 set but length 0 gives false, because a size of
        // zero cannot be checked against a file.
        if (TextUtils.isEmpty(getVersion())
                || TextUtils.isEmpty(getUrl())
                || TextUtils.isEmpty(getMd5())
                || getLength() <= 0) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public boolean isLengthMatch() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[176] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1410);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // With no file, getFileLength gives -1, which never equals any positive expected length,
        // so a missing file fails here.
        return length != getFileLength() ? false : true;
    }

    @Override
    public int compareTo(Object another) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(another, this, 1404);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Example: versions "12" and "10" give 2, so this patch sorts after the other. A null or
        // non-Patch argument yields 1.
        if (another != null && (another instanceof Patch)) {
            return Integer.parseInt(this.version) - Integer.parseInt(((Patch) another).getVersion());
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 1401);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (o == null || !(o instanceof Patch)) {
            return false;
        } else {
            Patch other = ((Patch) o);
            // All five fields must match: version, url, length, md5 and localPath.
            // TextUtils.equals treats two nulls as equal.
            return !TextUtils.equals(this.version, other.version)
                    || !TextUtils.equals(this.url, other.url)
                    || this.length != other.length
                    || !TextUtils.equals(this.md5, other.md5)
                    || localPath != other.localPath ? false : true;
        }
    }

    public boolean isMd5Match() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[176] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1411);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Lowercasing both sides makes "ABC1" and "abc1" match. md5 is dereferenced directly, so
        // it must be non-null, which checkBasicInfo also requires.
        return TextUtils.equals(md5.toLowerCase(), getFileMd5().toLowerCase());
    }

    public File getFile() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1407);
            if (proxyResult.isSupported) {
                return (File) proxyResult.result;
            }
        }
        // Requires a Download whose path is non-empty and exists on disk at call time. Otherwise
        // it returns null, which the length and MD5 readers treat as no file.
        if (download != null && (!TextUtils.isEmpty(download.path)) && FileUtils.fileExists(download.path)) {
            return new File(download.path);
        }
        return null;
    }


    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1402);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Hashes version, url, length and md5 in the usual 31-multiplier chain. localPath is left
        // out, but patches that are equal still agree on every hashed field, so they share a hash.
        int result = version != null ? version.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        // Folds the 64-bit length into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (length ^ (length >>> 32));
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        return result;
    }

    public long getLength() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1374);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return length;
    }

    public String getMd5() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1372);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return md5;
    }

    public long getFileLength() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1408);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Reads the size only while the sentinel is -1. If no file exists yet, the sentinel stays
        // and a later call tries again.
        if (cachedLength == -1) {
            File file = getFile();
            if (file != null) {
                PatchLog.error(Patch.class.getSimpleName(), "verifyPatch file.length() = " + file.length() + ",newPatch.length = " + length);
                cachedLength = file.length();
            }
        }
        return cachedLength;
    }

    public String getFileMd5() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[176] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1409);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Recomputes only while no digest is cached. If getFile returns null, the method returns
        // null.
        if (TextUtils.isEmpty(cachedMd5)) {
            File file = getFile();
            if (file != null) {
                cachedMd5 = FileUtils.getFileMd5(file).toLowerCase();
                PatchLog.error(Patch.class.getSimpleName(), "verifyPatch file.md5 = " + cachedMd5 + ",newPatch.md5 = " + md5);
            }
        }
        return cachedMd5;
    }

    public int getType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1399);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return type;
    }

    public String getUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1370);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return url;
    }

    public String getVersion() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1376);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return version;
    }

    public long getVersionCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1388);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return versionCode;
    }

    public boolean isClosed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1385);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return closed;
    }

    public boolean isLocalPath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1397);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return localPath;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1403);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only version, length, md5, the closed state, versionCode, type and localPath appear;
        // url, channel, tag and subType are omitted. The text ends with a newline.
        return "PatchConfig:" + "version:" + version + ","
                + "length:" + length + "," + "md5:" + md5 + ",isClose:" + isClosed()
                + ",versionCode:" + versionCode + ",type:" + type
                + ",isLocalPath:" + localPath
                + "\n";
    }


    /**
     * Stores filePath only. getFile reads the Download path, not this field.
     */
    public void setFilePath(String filePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[172] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(filePath, this, 1382).isSupported) {
            return;
        }
        this.filePath = filePath;
    }


    /**
     * Replacing the Download does not clear cachedLength or cachedMd5, so values already read for
     * an earlier file stay in use.
     */
    public void setDownload(Download download) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(download, this, 1394).isSupported) {
            return;
        }
        this.download = download;
    }

    /**
     * Keeps the list reference passed in.
     */
    public void setFilters(ArrayList<PatchFilter> filters) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[172] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(filters, this, 1384).isSupported) {
            return;
        }
        this.filters = filters;
    }

    public void setLength(long length) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(length, this, 1375).isSupported) {
            return;
        }
        this.length = length;
    }

    public void setMd5(String md5) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[171] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(md5, this, 1373).isSupported) {
            return;
        }
        this.md5 = md5;
    }

    // ============ inner class ==============//
    public static class Download implements Serializable {
        private String path = null;
        private String url = null;


        // ============ package protected ==============//
        static String getPath(Download download) {
            return download.path;
        }

        public void setUrl(String url) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[171] & 1) > 0 && SwordProxy.proxyOneArg(url, this, 1369).isSupported) {
                return;
            }
            this.url = url;
        }

        public void setPath(String path) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[170] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 1367).isSupported) {
                return;
            }
            this.path = path;
        }
    }
}

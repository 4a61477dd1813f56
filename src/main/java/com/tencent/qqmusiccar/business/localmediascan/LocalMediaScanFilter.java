/*
 * Gives FileScanner its scan rules: which directories to include and skip, a depth limit of 10,
 * and which extensions to accept, taken from LocalMediaFilterUtils.getAllowedTypes. It also reads,
 * writes and checks a per-volume flag. The flag is plain file content handled by Util4File, and
 * verifyVolumeFlag accepts a saved flag only when the local song database reports a song for that
 * volume and flag. Each method first checks a bit in SwordSwitches.switches4 and returns
 * SwordProxy's result when the proxy supports the call.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import android.text.TextUtils;

import com.tencent.qqmusic.filescanner.FileScanner;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.business.userdata.LocalMediaManager;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.util.Arrays;
import java.util.List;

/**
 * 扫描filter类
 */
public class LocalMediaScanFilter extends FileScanner.BaseFileScanFilter {

    public LocalMediaScanFilter() {
        initFilter();
    }

    /**
     * Outside the proxy check this body does nothing, so construction sets no state.
     */
    private void initFilter() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40473);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
    }

    private String[] concatArrays(String[] arr1, String[] arr2) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { arr1, arr2 }, this, 40479);
                if (proxyResult.isSupported) {
                    return (String[]) proxyResult.result;
                }
            }
        }
        // arr1's elements come first and arr2's follow. For example, lengths 3 and 2 give a
        // 5-element array with arr2 starting at index 3.
        String[] concatenatedArray = new String[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, concatenatedArray, 0, arr1.length);
        System.arraycopy(arr2, 0, concatenatedArray, arr1.length, arr2.length);
        return concatenatedArray;
    }

    @Override
    public boolean verifyVolumeFlag(String volumePath, String savedFlag) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[860] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { volumePath, savedFlag }, this,
                        40482);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        // A null or empty saved flag fails at once, without a database query.
        if (TextUtils.isEmpty(savedFlag)) {
            return false;
        }
        return LocalMediaManager.getInstance().getDbAdapter().isLocalSongExists(volumePath, savedFlag);
    }

    @Override
    public List<String> getAbsoluteWhiteList() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40477);
                if (proxyResult.isSupported) {
                    return (List<String>) proxyResult.result;
                }
            }
        }
        // Without the proxy the absolute white list is null, not an empty list.
        return null;
    }

    @Override
    public List<String> getBlackList() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40476);
                if (proxyResult.isSupported) {
                    return (List<String>) proxyResult.result;
                }
            }
        }
        // Uses the same Config.excludedKeywords as LocalMediaFilterUtils.isExcludedPath, so both
        // filters skip the same directories. Arrays.asList returns a fixed-size view of that
        // array.
        return Arrays.asList(Config.excludedKeywords);
    }

    @Override
    public List<String> getWhiteList() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40475);
                if (proxyResult.isSupported) {
                    return (List<String>) proxyResult.result;
                }
            }
        }
        // A new combined array is built on each call, with scanWhiteList entries before
        // extraScanWhiteList entries.
        return Arrays.asList(concatArrays(Config.scanWhiteList, Config.extraScanWhiteList));
    }

    @Override
    public int getMaxDirDepth() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40478);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
        }
        return 10;
    }

    @Override
    public List<String> getSupportedFileTypes() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40474);
                if (proxyResult.isSupported) {
                    return (List<String>) proxyResult.result;
                }
            }
        }
        // Entries are upper-case extensions without the dot, with blacklisted system types already
        // removed.
        return LocalMediaFilterUtils.getAllowedTypes();
    }

    @Override
    public String readVolumeFlag(String path) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[860] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, this, 40481);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // The flag is the whole content of the file at path and is paired with writeVolumeFlag
        // below.
        return Util4File.readContentFromFile(path);
    }

    @Override
    public void writeVolumeFlag(String path, String flag) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[859] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] { path, flag }, this, 40480);
                if (proxyResult.isSupported) {
                    return;
                }
            }
        }
        Util4File.writeContentToFile(path, flag);
    }

}

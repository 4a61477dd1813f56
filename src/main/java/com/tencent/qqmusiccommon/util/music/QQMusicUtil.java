/*
 * Formats byte counts as text with a binary unit and fixed decimals. formatSize picks the unit
 * with getSizeUnit and passes it to formatSizeWithUnit, which divides by the unit's power of 1024
 * and formats with DecimalFormat. isTypeFive tests a type code against 5. Every method first
 * checks a SwordSwitches bit and returns SwordProxy's result when the proxy reports the call
 * supported.
 */
package com.tencent.qqmusiccommon.util.music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class QQMusicUtil {
    public static String formatSize(long filesize, int scale) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[0] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(filesize), Integer.valueOf(scale)}, null, 33601);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        return formatSizeWithUnit(filesize, scale, getSizeUnit(filesize));
    }

    public static String formatSizeWithUnit(long filesize, int scale, String sizeUnit) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[0] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(filesize), Integer.valueOf(scale), sizeUnit}, null, 33602);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // Zero and negative sizes give "0B", whatever the unit and scale.
        if (filesize <= 0) {
            return "0B";
        }
        // Builds the pattern: scale 2 gives "#0.00" and scale 0 gives "#0". DecimalFormat rounds
        // half-even by default.
        StringBuilder sb = new StringBuilder("#0");
        if (scale > 0) {
            sb.append(".");
        }
        for (int i = 0; i < scale; i++) {
            sb.append("0");
        }
        NumberFormat decimalFormat = new DecimalFormat(sb.toString());
        char c = '\uffff';
        switch (sizeUnit) {
            case "GB":
                c = 0;
                break;
            case "KB":
                c = 1;
                break;
            case "MB":
                c = 2;
                break;
            case "TB":
                c = 3;
                break;
        }
        switch (c) {
            case 0:
                // For example, 1610612736 bytes at scale 1 gives "1.5GB".
                return decimalFormat.format(((double) filesize) / 1.073741824E9d) + "GB";
            case 1:
                return decimalFormat.format(((double) filesize) / 1024.0d) + "KB";
            case 2:
                return decimalFormat.format(((double) filesize) / 1048576.0d) + "MB";
            case 3:
                // Divides by 2^30 in long arithmetic, dropping the fraction, before dividing by
                // 1024. So 1649267441664 bytes gives 1536, then "1.5TB" at scale 1.
                return decimalFormat.format(filesize / 1073741824L / 1024.0d) + "TB";
            default:
                return decimalFormat.format((double) filesize) + "B";
        }
    }

    public static String getSizeUnit(long sizeInBytes) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[0] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(sizeInBytes), null, 33603);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        long KB = 1024;
        long MB = KB * KB;
        long GB = KB * MB;
        String unit;
        // The limits are strict: exactly 1024 bytes stays "B", and exactly 1048576 is "KB". "TB"
        // needs the whole-GB count above 1024, so 1024 GB is still "GB". Negative sizes give "B".
        if (sizeInBytes / GB > KB) {
            unit = "TB";
        } else if (sizeInBytes > GB) {
            unit = "GB";
        } else if (sizeInBytes > MB) {
            unit = "MB";
        } else if (sizeInBytes > KB) {
            unit = "KB";
        } else {
            unit = "B";
        }
        return unit;
    }

    public static boolean isTypeFive(int type) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[0] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(type), null, 33604);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return type == 5;
    }
}

/*
 * Extracts a file name's extension, with or without the leading dot, skipping past a trailing
 * ".flac" that wraps an encrypted extension in the same way as FileConfig. getExtension and
 * getExtensionWithoutDot first check a SwordSwitches bit and return the SwordProxy result when
 * that call is supported.
 */
package com.tencent.qqmusiccommon.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class FileNameUtil {
    /**
     * Lists ASCII separators and punctuation plus full-width parentheses, each as a one-character
     * string.
     */
    private static final String[] INVALID_CHARS = { "/", "<", ">", ":", "|", "\"", "\\", "?", "*", "%", "（", "）" };


    /**
     * 文件名后缀,例如: 2pac - unconditionallylove.mgg --> 返回.mgg  2pac - unconditionallylove.flac.mgg1 --> 返回.mgg1
     */

    @NonNull
    public static String getExtension(@Nullable String fileName) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[874] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 51796);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int sep_idx = fileName.lastIndexOf('.');
        
        // Requires the dot to be after index 0, so a name such as ".nomedia" has no extension and
        // gives "", as does a name with no dot. Example: "a.mgg0.flac" unwraps to "a.mgg0" and
        // returns ".mgg0".
        if (sep_idx > 0 && sep_idx <= fileName.length() - 1) {
            String ext = fileName.substring(sep_idx);
            String path = fileName.substring(0, sep_idx);
            
            if (FileConfig.isEncryptedFlac(fileName) && FileConfig.isFlacExtension(ext) 
                    && path.lastIndexOf(".") > path.lastIndexOf("/")) { // 排除文件名中就有.flac字符的情况
                // The recursion ends because path is strictly shorter than fileName.
                return getExtension(path);
            }
            
            return ext;
        }
        return "";
    }
    
    /**
     * Same as {@link #getExtension(String)}: the extension with its dot, or "".
     */
    @NonNull
    public static String getFileExt(@Nullable String fileName) {
        return getExtension(fileName);
    }

    /**
     * 获取文件的扩展名，不包括"."， 如aaa.mgg0 会返回mgg0
     */
    @NonNull
    public static String getExtensionWithoutDot(@Nullable String fileName) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[874] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileName, null, 51799);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String extension = getExtension(fileName);
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        // A non-empty result built by getExtension itself starts with the dot, so index is 0 and
        // one character is dropped; the check leaves a dotless string unchanged.
        int index = extension.indexOf(".");
        if (index >= 0) {
            extension = extension.substring(index + 1);
        }
        return extension;
    }

}

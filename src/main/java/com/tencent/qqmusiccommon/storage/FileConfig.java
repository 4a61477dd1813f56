/*
 * Classifies song file paths as encrypted or QMC by their extension, looking through a trailing
 * ".flac" that wraps an encrypted extension. isEncryptedFile and isQmcFile take the text after the
 * last dot. When isEncryptedFlac finds a listed encrypted extension in a ".flac" path and
 * isFlacExtension confirms the outer extension, they drop ".flac" and test the remaining path
 * again. Each method first consults a SwordSwitches bit and returns the SwordProxy result when the
 * call is supported.
 */
package com.tencent.qqmusiccommon.storage;

import android.text.TextUtils;

import com.tencent.config.SongFileExt;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class FileConfig implements SongFileExt {
   
    /**
     * Only isEncryptedFlac reads this list, matching entries as substrings of the whole path, so
     * an entry can match anywhere, including in a directory name.
     */
    public static final String[] ENCRYPTED_EXTS = {
            ".tkm", 
            ".mmp4", 
            ".qmc4", 
            ".qmc8",
            ".qmc6", 
            ".qmc3", 
            ".qmc2", 
            ".qmc0",
            ".qmcflac", 
            ".qmcwy", 
            ".qmcra",
            ".qmcvinyl", 

            ".mgg0", 
            ".mgg1", 
            ".mgg2",

            ".mflac0", 
            ".mflac1", 
            ".mdolby", 
            ".mflac2", 
            ".mflac3", 
            ".mflac4", 
            ".mflac5"
    };
    
    public static boolean isEncryptedFile(String filePath) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[869] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 51755);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        
        // Example: "/m/x.mgg1.flac" gives ext ".flac" and path "/m/x.mgg1". The last dot in path
        // (index 4) comes after the last slash (index 2), so the call recurses on "/m/x.mgg1",
        // whose ext ".mgg1" contains "mgg" and yields true.
        int sep_idx = filePath.lastIndexOf(".");
        if (sep_idx > -1 && sep_idx <= filePath.length() - 1) {
            String ext = filePath.substring(sep_idx);
            String path = filePath.substring(0, sep_idx);
            
            if (isEncryptedFlac(filePath) && isFlacExtension(ext) 
                    && path.lastIndexOf(".") > path.lastIndexOf("/")) { // 排除文件名中就有.flac字符的情况
                return isEncryptedFile(path);
            }
            
            // Only mgg, mflac and mmp4 extensions count here. qmc and tkm extensions return false;
            // QMC files are detected by isQmcFile instead.
            return ext.contains("mgg") || ext.contains("mflac") || 
                   ext.contains("mmp4") || ext.contains("mmp4");
        }
        return false;
    }
    
    /**
     * 判断路径是否以.flac结尾且包含某个加密文件后缀
     */
    public static boolean isEncryptedFlac(String filePath) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[872] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 51779);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        
        for (String ext : ENCRYPTED_EXTS) {
            // A path that does not end in ".flac" never matches, whatever it contains, so the loop
            // returns false for it.
            if (filePath.endsWith(".flac") && filePath.contains(ext)) {
                return true;
            }
        }
        
        return false;
    }
    
    public static boolean isQmcFile(String filePath) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[868] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, null, 51749);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        
        int sep_idx = filePath.lastIndexOf(".");
        if (sep_idx > -1 && sep_idx <= filePath.length() - 1) {
            String ext = filePath.substring(sep_idx);
            String path = filePath.substring(0, sep_idx);
            
            // Example: "/d.qmc0/song.flac" passes isEncryptedFlac through its directory name, but
            // path "/d.qmc0/song" has its last dot (index 2) before its last slash (index 7). No
            // recursion happens, and ".flac" yields false.
            if (isEncryptedFlac(filePath) && isFlacExtension(ext) 
                    && path.lastIndexOf(".") > path.lastIndexOf("/")) { // 排除文件名中就有.flac字符的情况
                return isQmcFile(path);
            }
            
            return ext.contains("qmc");
        }
        return false;
    }
    
    public static boolean isFlacExtension(String ext) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[871] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ext, null, 51776);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Exact, case-sensitive match, so ".FLAC" or a null ext gives false.
        return ".flac".equals(ext);
    }
}

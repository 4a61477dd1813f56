/*
 * Holds a file path and an integer operation code as one value, with equals, hashCode and toString
 * built from both fields so instances can act as keys in hash-based collections. Each method first
 * checks its bit in SwordSwitches.switches5; when that bit is set and SwordProxy reports the call
 * supported, the proxy's result is returned instead.
 */
package com.tencent.qqmusicplayerprocess.audio.playermanager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 文件操作<br>
 * 记录需要操作的文件
 */
public class FileOperation {

    /**
     * 文件路径
     */
    public String filePath;

    /**
     * 操作类型
     */
    public int operation;


    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1065] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 53323);
            if (proxyResult.isSupported) {
                return ((Boolean) (proxyResult.result)).booleanValue();
            }
        }
        if (this == o) return true;
        // getClass() rather than instanceof, so a subclass instance never equals a FileOperation.
        if (o == null || getClass() != o.getClass()) return false;
        FileOperation that = (FileOperation) o;
        // Two null paths count as equal, and a null path never equals a non-null one.
        return operation == that.operation && !(filePath != null ? !filePath.equals(that.filePath)
                : that.filePath != null);
    }

    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1065] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53324);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A null path hashes as 0, which keeps hashCode consistent with equals; for example, a
        // null path with operation 2 gives 31 * 0 + 2 = 2.
        int result = filePath != null ? filePath.hashCode() : 0;
        result = 31 * result + operation;
        return result;
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1065] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53326);
            if (proxyResult.isSupported) {
                return ((String) (proxyResult.result));
            }
        }
        return "FileOperation{" +
                "filePath='" + filePath + '\'' +
                ", operation=" + operation +
                '}';
    }
}

/*
 * Keeps the PatchManagerInternal and IPatchProvider handed to it and defines PatchBlackPair, a
 * value type keyed by patch version and expected length. PatchBlackPair has matching equals and
 * hashCode and a text form. Beyond storing those two references, the outer class defines no
 * methods.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 黑名单机制,未实现
 */

public class PatchBlackListManager implements PatchConfig {
    private PatchManagerInternal manager;
    private IPatchProvider provider;

    public PatchBlackListManager(PatchManagerInternal manager, IPatchProvider provider) {
        this.provider = provider;
        this.manager = manager;
    }

    // ==================inner class================//
    public static class PatchBlackPair {
        String version;
        long length;

        /**
         * Example: version "3" and length 1024 give "3-1024,", with the trailing comma included.
         * toString returns this same form.
         */
        public static String format(String version, long length) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[176] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{version, length}, null, 1414);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return version + "-" + length + ",";
        }


        @Override
        public boolean equals(Object obj) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[176] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(obj, this, 1416);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            if (obj == null || !(obj instanceof PatchBlackPair)) {
                return false;

            } else {
                PatchBlackPair other = ((PatchBlackPair) obj);
                // Two pairs are equal when both length and version match. A version that is null
                // on both sides counts as matching.
                if (length != other.length || !TextUtils.equals(version, other.version)) {
                    return false;

                } else {
                    return true;
                }
            }
        }

        @Override
        public int hashCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[177] & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1417);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            // Hashes the same two fields that equals compares, so equal pairs always share a hash.
            int result = (int) (length ^ (length >>> 32));
            result = 31 * result + (version != null ? version.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[177] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1418);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return format(version, length);
        }


    }
}

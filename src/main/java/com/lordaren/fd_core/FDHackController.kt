/*
 * Keeps a record of which single-bit hack methods are marked as hooked, and whether stack capture
 * is on for each one. fillHookedMethods and eraseHookedMethods walk FDUtil.HACK_METHOD_ARRAY and
 * pass each entry, with the caller's mask, to fillHookedMethod or eraseHookedMethod. They OR
 * together the bits that actually changed and return that mask. Both helpers read and write the
 * shared hookedMap, so an erase returns a method's bit only after a fill has recorded it. Every
 * method first tests a bit of SwordSwitches.switches7[381]; when that bit is set and the proxy
 * reports isSupported, the proxy's result is returned instead of the method's own body.
 */
package com.lordaren.fd_core

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fd_core.util.FDUtil
import com.lordaren.fd_core.util.ZLog

/**
 * Hack mode manager
 */
class FDHackController {
    private val tag = "FDHackController"

    /**
     * Each key is one method's single-bit mask, and its presence means the method is recorded. The
     * value says whether that method's bit was also in stackMode when it was filled.
     */
    private var hookedMap: HashMap<Long, Boolean> = HashMap()

    /**
     * Returns true when the two masks share a set bit. For example, 4 against mode 7 gives 4 & 7 =
     * 4, which is true; 8 against 7 gives 0, which is false.
     */
    private fun match
            (
        hackerMethod: Long,
        hackMode: Long
    ): Boolean {
        // The result of (entry and 0x20) decides whether SwordProxy is asked first. Only a result
        // marked isSupported short-circuits; otherwise the local mask test runs.
        if ((SwordSwitches.switches7?.get(381)?.toInt() ?: 0) and 0x20 > 0) {
            val proxySuccess =
                SwordProxy.proxyMoreArgs(arrayOf(hackerMethod, hackMode), this, 70254)
            if (proxySuccess.isSupported) return proxySuccess.result as Boolean
        }
        return (hackerMethod and hackMode) > 0L
    }

    private fun eraseHookedMethod
            (
        hackerMethod: Long,
        hackMode: Long
    ): Long {
        if ((SwordSwitches.switches7?.get(381)?.toInt() ?: 0) and 0x10 > 0) {
            val proxySuccess =
                SwordProxy.proxyMoreArgs(arrayOf(hackerMethod, hackMode), this, 70253)
            if (proxySuccess.isSupported) return proxySuccess.result as Long
        }
        // Methods outside hackMode are skipped silently and contribute 0 to the caller's OR.
        if ((hackMode and hackerMethod) > 0L) {
            if (hookedMap.containsKey(hackerMethod)) {
                ZLog.logInfo(tag, "eraseHookedMethodInner -> hasHookedMap.containsKey(" + describeHackMethod(hackerMethod) + ")")
                hookedMap.remove(hackerMethod)
                return hackerMethod
            }
            // The bit is in hackMode but was never filled, so nothing is removed and 0 is
            // returned.
            ZLog.logError(tag, "eraseHookedMethodInner -> hookMask=" + describeHackMethod(hackerMethod) + ", just ignored")
        }
        return 0L
    }

    private fun fillHookedMethod
            (
        hackerMethod: Long,
        hackMode: Long,
        stackMode: Long
    ): Long {
        if ((SwordSwitches.switches7?.get(381)?.toInt() ?: 0) and 0x4 > 0) {
            val proxySuccess =
                SwordProxy.proxyMoreArgs(arrayOf(hackerMethod, hackMode, stackMode), this, 70251)
            if (proxySuccess.isSupported) return proxySuccess.result as Long
        }
        if ((hackMode and hackerMethod) > 0L) {
            val isEnableStack = match(hackerMethod, stackMode)
            // A second fill of the same method is refused and keeps the stack flag chosen the
            // first time, so changing stackMode requires an erase first.
            if (hookedMap.containsKey(hackerMethod)) {
                ZLog.logError(
                    tag,
                    "fillHookedMethodInner -> hasHookedMap.containsKey(" + describeHackMethod(
                        hackerMethod
                    ) + "), just ignored"
                )
                return 0L
            }
            hookedMap[hackerMethod] = isEnableStack
            ZLog.logInfo(
                tag,
                "fillHookedMethodInner -> hookMask=" + describeHackMethod(hackerMethod) + ", enableStack=" + isEnableStack
            )
            return hackerMethod
        }
        return 0L
    }

    private fun describeHackMethod(hackerMethod: Long): String {
        if ((SwordSwitches.switches7?.get(381)?.toInt() ?: 0) and 0x40 > 0) {
            val proxySuccess = SwordProxy.proxyOneArg(hackerMethod, this, 70255)
            if (proxySuccess.isSupported) return proxySuccess.result as String
        }
        // Only exact single-bit values have a label, so a combined mask such as 3 falls through to
        // "NA".
        return when (hackerMethod) {
            1L -> "FDUtil.HACKER_METHOD_OPEN"
            2L -> "FDUtil.HACKER_METHOD_OPEN64"
            4L -> "FDUtil.HACKER_METHOD_OPEN_REAL"
            8L -> "FDUtil.HACKER_METHOD_OPEN_2"
            32L -> "FDUtil.HACKER_METHOD_ION_OPEN"
            16L -> "FDUtil.HACKER_METHOD_OPEN_ASHMEM"
            64L -> "HACKER_METHOD_SOCKET"
            128L -> "FDUtil.HACKER_METHOD_SOCKET_PAIR"
            256L -> "FDUtil.HACKER_METHOD_EVENT_FD"
            512L -> "FDUtil.HACKER_METHOD_EPOLL_CREATE"
            1024L -> "FDUtil.HACKER_METHOD_EPOLL_CREATE_1"
            2048L -> "FDUtil.HACKER_METHOD_DUP"
            4096L -> "FDUtil.HACKER_METHOD_DUP2"
            8192L -> "HACKER_METHOD_DUP3"
            16384L -> "HACKER_METHOD_PIPE"
            32768L -> "HACKER_METHOD_PIPE2"
            65536L -> "FDUtil.HACKER_METHOD_CLOSE"
            131072L -> "FDUtil.HACKER_METHOD_FDSAN_CLOSE"
            else -> "NA"
        }
    }

    /**
     * Removes the methods contained in the hook mode from the hooked records
     * @param hookMode indicate hook method
     * @return mask of the methods that were removed
     */
    fun eraseHookedMethods(hookMode: Long): Long {
        if ((SwordSwitches.switches7?.get(381)?.toInt() ?: 0) and 0x8 > 0) {
            val proxySuccess = SwordProxy.proxyOneArg(hookMode, this, 70252)
            if (proxySuccess.isSupported) return proxySuccess.result as Long
        }
        // For example, if the array holds 1 and 2, hookMode is 3, and only 1 was recorded, the
        // loop ORs 1 | 0 and returns 1.
        var hooked: Long = 0
        for (method in FDUtil.HACK_METHOD_ARRAY) {
            hooked = hooked or eraseHookedMethod(method, hookMode)
        }
        return hooked
    }

    /**
     * Record the hook mode
     * @param hookMode indicate hook method
     * @return mask of the methods that were newly recorded
     */
    fun fillHookedMethods(
        hookMode: Long,
        stackMode: Long
    ): Long {
        if ((SwordSwitches.switches7?.get(381)?.toInt() ?: 0) and 0x2 > 0) {
            val proxySuccess =
                SwordProxy.proxyMoreArgs(arrayOf(hookMode, stackMode), this, 70250)
            if (proxySuccess.isSupported) return proxySuccess.result as Long
        }
        // Only methods newly added to hookedMap set bits here, so methods that were already hooked
        // are left out of the result.
        var hooked: Long = 0
        for (method in FDUtil.HACK_METHOD_ARRAY) {
            hooked = hooked or fillHookedMethod(method, hookMode, stackMode)
        }
        return hooked
    }
}

/*
 * Tracks the codes of live activities in a copy-on-write list. NFTBaseActivity adds its code on
 * create and removes it on destroy.
 */
package com.lordaren.nftsdk.activity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Activity 存活追踪器
 *
 * 记录当前存活 Activity 的代码（[ActivityCode]）。
 */
object NFTActivityManager {

    /**
     * A list, not a set: adding the same code twice keeps two entries, and remove drops only the
     * first match. Two live activities sharing a code stay tracked until both are destroyed, and
     * removing an absent code does nothing.
     */
    private val activeActivityCodes: CopyOnWriteArrayList<Int> = CopyOnWriteArrayList()

    fun addActivityCode(code: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1335].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(code, this, 55486).isSupported
        ) {
            return
        }
        activeActivityCodes.add(code)
    }

    fun removeActivityCode(code: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1336].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(code, this, 55489).isSupported
        ) {
            return
        }
        activeActivityCodes.remove(code)
    }

    /**
     * Activity 代码（Int 取值）的标注注解
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ActivityCode
}

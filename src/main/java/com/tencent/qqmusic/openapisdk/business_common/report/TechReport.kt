/*
 * Builds technical reports on top of BaseReport: every instance reports with id tech_report and
 * the given event code, with enabled left at false. The setters write fixed keys, int1 and int2
 * through addInt and string1 to string5 through addString. They return the same object, so they
 * can be chained before the inherited report() sends everything. Each setter can be taken over by
 * SwordProxy, whose result is then returned in place of this.
 */
package com.tencent.qqmusic.openapisdk.business_common.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

open class TechReport(event: String) : BaseReport("tech_report", event) {
    // 整形1
    fun setInt1(int: Int): TechReport {
        // 开关命中时交由 SwordProxy 处理并直接返回其结果
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[685].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(int, this, 50281)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        // The value is stored as decimal text, so setInt1(-3) puts int1 = "-3" into values; a
        // second call replaces the first.
        addInt("int1", int)
        return this
    }

    // 整形2
    fun setInt2(int: Int): TechReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[685].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(int, this, 50282)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        // Like int1, this goes through the overridable addInt, so a subclass override also sees
        // these values.
        addInt("int2", int)
        return this
    }

    // 字段1
    fun setString1(string1: String): TechReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[685].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(string1, this, 50286)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        // The parameter is non-null, so string1 is empty only when an empty string is passed, and
        // it still appears in the report then.
        addString("string1", string1)
        return this
    }

    // 字段2
    fun setString2(string2: String): TechReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[685].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(string2, this, 50288)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        addString("string2", string2)
        return this
    }

    // 字段3
    fun setString3(string3: String): TechReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[686].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(string3, this, 50290)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        addString("string3", string3)
        return this
    }

    // 字段4
    fun setString4(string4: String): TechReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[686].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(string4, this, 50291)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        addString("string4", string4)
        return this
    }

    // 字段5
    fun setString5(string5: String): TechReport {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[686].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(string5, this, 50292)
            if (result.isSupported) {
                return result.result as TechReport
            }
        }
        // This is the last fixed string key; further fields need the inherited add methods or
        // addExtra.
        addString("string5", string5)
        return this
    }
}

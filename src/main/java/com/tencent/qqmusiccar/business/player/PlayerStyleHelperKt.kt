/*
 * Classifies PlayerStyle values and style ids for the player UI by testing their type, style and
 * id fields, and reads the skin compatibility and app style flags. The predicates build on each
 * other: the special-type checks reuse isSpecialType, the skin card checks combine
 * isStyleThreeOfSpecialType with isSkinCompatEnabled, and isVisibleInPlayer combines
 * isAppStyleEnabled with isType4000. Every function first tests a bit of SwordSwitches.switches3
 * and, when the proxy reports support, returns the proxy result in place of its own logic.
 */
@file:JvmName("PlayerStyleHelperKt")

package com.tencent.qqmusiccar.business.player

import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.base.SkinCompatManager

/**
 * Read only by isInSpecialStyleIds; isSpecialStyleId compares against its own literals, so editing
 * this list does not change that function.
 */
private val specialStyleIds = listOf(1000002L, -1L);

fun isSpecialStyleId(id: Long?): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[191].toInt() shr 7) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(id, null, 23936)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Null gives false; 1000002 and 1000003 give true, while -1 gives false here even though
    // specialStyleIds holds it.
    return id != null && (id == 1000002L || id == 1000003L)
}

fun PlayerStyle.hasSpecialStyleId(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[191].toInt() shr 4) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23933)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Delegates to isSpecialStyleId on the style's id, so the same two ids and the same null
    // handling apply.
    return isSpecialStyleId(id)
}

fun isInSpecialStyleIds(id: Long?): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[191].toInt() shr 6) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(id, null, 23935)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // The list holds no null, so a null id returns false; -1 and 1000002 return true.
    return id in specialStyleIds
}

fun isSpecialType(type: Int): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[191].toInt() and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(type, null, 23929)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Only types 3000 and 3 count as special; for example, 4000 or 1 returns false.
    return when(type){
        3000, 3 -> true
        else -> false
    }
}

fun PlayerStyle.isStyleOneOrSeven(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[191].toInt() shr 3) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23932)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Requires type 1 exactly; style 1 or 7 with any other type, such as 3 or 3000, returns false.
    return type == 1 && (style == 1 || style == 7)
}

fun PlayerStyle.isStyleTwoOfSpecialType(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[191].toInt() shr 2) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23931)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // For example, type 3000 with style 1 is true here, while type 3000 with style 2 is false here
    // but true for isStyleTwoOfSpecialTypeAlt.
    return isSpecialType(type) && style == 1
}

fun PlayerStyle.isStyleTwoOfSpecialTypeAlt(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[191].toInt() shr 1) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23930)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Differs from isStyleTwoOfSpecialType only in the style value it compares, 2 instead of 1.
    return isSpecialType(type) && style == 2
}

fun PlayerStyle.isStyleThreeOfSpecialType(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[190].toInt() shr 5) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23926)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Shared by both skin card checks below, which split this case by the skin compatibility flag.
    return isSpecialType(type) && style == 3
}

fun PlayerStyle.isNonDarkSkinCard(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[190].toInt() shr 6) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23927)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Without proxy overrides, this and isDarkSkinCard never both hold, since they need opposite
    // values of isSkinCompatEnabled.
    return isStyleThreeOfSpecialType() && !isSkinCompatEnabled()
}

fun PlayerStyle.isDarkSkinCard(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[190].toInt() shr 7) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23928)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    return isStyleThreeOfSpecialType() && isSkinCompatEnabled()
}

/**
 * Both an applied app style (AppStyleManager.hasCurrentStyle) and style 1 of a special type must
 * hold.
 */
fun PlayerStyle.isAppStyleEnabled(): Boolean {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 3) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23940)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // hasCurrentStyle is evaluated first, so the style checks run only when an app style is
    // applied.
    return AppStyleManager.hasCurrentStyle() && isStyleTwoOfSpecialType()
}

/**
 * 是否显示背景图片
 */
fun PlayerStyle.hasBackgroundImage(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 5) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23942)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // getOptionConfig is consulted only for type 4000; a missing background option yields null,
    // and null never equals "image".
    return this.isType4000() && this.getOptionConfig("background")?.type == "image"
}

fun PlayerStyle.isType4000(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 4) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23941)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    return this.type == 4000
}

/**
 * 换肤兼容开关是否开启
 */
fun isSkinCompatEnabled(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 2) and 1) > 0) {
        // The proxy gets null as its first argument because this function has no receiver or
        // parameter to pass.
        val proxyOneArg = SwordProxy.proxyOneArg(null, null, 23939)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // The flag is read on every call, so the result follows the current SkinCompatManager state.
    return SkinCompatManager.isSkinEnabled
}

fun PlayerStyle.isVisibleInPlayer(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 6) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23943)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // True when no app style applies or the type is 4000; for example, type 3000, style 1 with an
    // applied app style gives false.
    return !isAppStyleEnabled() || isType4000()
}

fun Long?.isId8000001(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[192].toInt() and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23937)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // A null receiver gives false, and the null check lets the comparison run on a non-null Long.
    return this != null && this == 8000001L
}

fun Long?.isMinusOneId(): Boolean{
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && ((switches3[192].toInt() shr 1) and 1) > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(this, null, 23938)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Boolean
        }
    }
    // Same pattern as isId8000001, matching -1 instead; -1 is also in specialStyleIds.
    return this != null && this == -1L
}

/*
 * Turns a position into a pair of ints using a built-in colour table. The JSON table is parsed
 * once into a map from keys to ColorRange lists, getColorRanges reads that cached map,
 * getBookBgColorRanges takes its book_bg_color list, and resolveColors passes that list to
 * DynamicNormalMagicColor. When no non-empty list is available, DefineDarkColorfulMagicColor
 * produces the pair instead. Each step can be replaced by a SwordProxy result when its bit in
 * switches1[1397] is set.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.openapisdk.playerui.ColorRange
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.utils.DefineDarkColorfulMagicColor
import com.tencent.qqmusiccar.v2.utils.DynamicNormalMagicColor
import com.tencent.qqmusiccommon.util.GsonHelper

object LongRadioMagicColorRuler {
  /**
   * Every entry pairs a two-number range with a color list; the first gives one hex string, the
   * rest two fractions, all under the single key book_bg_color.
   */
  private val bgColorRangesJson: String = "{\"book_bg_color\":[{\"range\":[0,0],\"color\":[\"#6FE65C\"]},{\"range\":[1,20],\"color\":[0.4,0.76]},{\"range\":[330,360],\"color\":[0.4,0.76]},{\"range\":[21,40],\"color\":[0.48,0.78]},{\"range\":[41,75],\"color\":[0.52,0.78]},{\"range\":[76,155],\"color\":[0.28,0.72]},{\"range\":[156,190],\"color\":[0.34,0.68]},{\"range\":[191,256],\"color\":[0.38,0.7]},{\"range\":[257,295],\"color\":[0.38,0.7]},{\"range\":[296,329],\"color\":[0.38,0.7]}]}"
  
  /**
   * Kotlin's default lazy is synchronized, so the block runs at most once and its result, null
   * included, is kept for the object's lifetime.
   */
  private val colorRangesLazy: kotlin.Lazy<Map<String, List<ColorRange>>?> =
    lazy LazyImpl@{
    // When the switch bit is set, a hotfix patch may supply the result instead.
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[1397].toInt() shr 1) and 1) > 0) {
        val swordProxy = SwordProxy.proxyOneArg(null, this, 11178)
        if (swordProxy.isSupported) {
            return@LazyImpl swordProxy.result as Map<String, List<ColorRange>>?
        }
    }
    // Elements are typed as ColorRange here, so the parser builds ColorRange instances directly.
    GsonHelper.safeFromJsonType(bgColorRangesJson, TypeToken.getParameterized(Map::class.java, String::class.java, TypeToken.getParameterized(MutableList::class.java, ColorRange::class.java).type).type) as Map<String, MutableList<ColorRange>>?
  }
  
  /**
   * The default argument is evaluated on every call, so a caller can pass another list, or null to
   * force the fallback.
   */
  fun resolveColors(
    position: Int,
    colors: List<ColorRange>? = this.getBookBgColorRanges(),
  ): kotlin.Pair<Int, Int> {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[1397].toInt() shr 7) and 1) > 0) {
        val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(position, colors), this, 11184)
        if (swordProxy.isSupported) {
            return swordProxy.result as kotlin.Pair<Int, Int>
        }
    }
    // Null and empty lists both skip to the fallback; otherwise only the first ColorRange is
    // wrapped, so later entries never change the result.
    val magicColor = colors?.takeIf {
        it.isNotEmpty()
      }?.let {
        val bgColor = colors.first()
          DynamicNormalMagicColor(mutableListOf(bgColor)).getMagicColor(position)
      }
    return magicColor ?: DefineDarkColorfulMagicColor().getMagicColor(position)
  }
  
  fun getBookBgColorRanges(): List<ColorRange>? {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[1397].toInt() shr 6) and 1) > 0) {
        val swordProxy = SwordProxy.proxyOneArg(null, this, 11183)
        if (swordProxy.isSupported) {
            return swordProxy.result as List<ColorRange>?
        }
    }
    // Yields null both when no map is available and when the key is absent.
    return this.getColorRanges()?.get("book_bg_color")
  }
  
  private fun getColorRanges(): Map<String, List<ColorRange>>? {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[1397].toInt() shr 5) and 1) > 0) {
        val swordProxy = SwordProxy.proxyOneArg(null, this, 11182)
        if (swordProxy.isSupported) {
            return swordProxy.result as Map<String, List<ColorRange>>?
        }
    }
    // The first read runs the parse; later reads return the cached map.
    return this.colorRangesLazy.value
  }
}

/*
 * Gives Room the list of type converter classes the sort-type DAO needs. The list is empty unless
 * the SwordSwitches bit is set and the SwordProxy result is supported, in which case that result
 * is returned instead.
 */
package com.tencent.qqmusiccar.v2.db.longradio;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.List;

public final class LongRadioSortTypeDao_Impl implements LongRadioSortTypeDao {
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[400] >> 4 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___ = SwordProxy.proxyOneArg(null, null, 36805);
      if(_sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___.isSupported) {
        return (List<Class<?>>)_sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___.result;
      }
    }
    // No converters: the sort-type columns are bound as plain longs.
    return Collections.emptyList();
  }
}

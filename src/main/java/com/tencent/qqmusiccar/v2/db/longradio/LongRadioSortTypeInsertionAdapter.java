/*
 * Writes LongRadioSortTypeData entities into long_radio_sort_type with INSERT OR REPLACE:
 * createQuery gives the statement and bind fills its three placeholders from one entity. Either
 * method returns early with the SwordProxy outcome when its switch bit is set and the proxy
 * supports the call.
 */
package com.tencent.qqmusiccar.v2.db.longradio;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class LongRadioSortTypeInsertionAdapter extends EntityInsertionAdapter<LongRadioSortTypeData> {
  @Override
  @NonNull
  public String createQuery() {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[399] >> 7 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_e__private_java_lang_String_e____ = SwordProxy.proxyOneArg(null, this, 36800);
      if(_sw_mtd_proxyRet_e__private_java_lang_String_e____.isSupported) {
        return (String)_sw_mtd_proxyRet_e__private_java_lang_String_e____.result;
      }
    }
    // A row that collides on a unique or primary key is replaced, not rejected.
    return "INSERT OR REPLACE INTO `long_radio_sort_type` (`albumId`,`uin`,`sortType`) VALUES (?,?,?)";
  }

  @Override
  public void bind(@NonNull final SupportSQLiteStatement statement,
      @NonNull final LongRadioSortTypeData entity) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[400] & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_longradio_LongRadioSortTypeData__ = SwordProxy.proxyMoreArgs(new Object[]{statement,entity}, this, 36801);
      if(_sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_longradio_LongRadioSortTypeData__.isSupported) {
        return ;
      }
    }
    // Indexes start at 1 and follow the column list: albumId, uin, sortType.
    statement.bindLong(1, entity.getAlbumId());
    statement.bindLong(2, entity.getUin());
    statement.bindLong(3, entity.getSortType());
  }

  /**
   * Protected, so only this package or subclasses can create one; the superclass is given null
   * rather than a database.
   */
  protected LongRadioSortTypeInsertionAdapter() {
    super(null);
  }
}

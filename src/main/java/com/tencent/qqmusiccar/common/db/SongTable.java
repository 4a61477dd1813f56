/*
 * Provides the SQL to create and drop Song_table and deletes its rows by file path.
 */
package com.tencent.qqmusiccar.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class SongTable extends BaseTable {

  protected SongTable() {
    super(null);
  }

  /**
   * The composite primary key (id, type) allows only one row for each song id and type pair, so
   * inserting the same pair again fails with a constraint error.
   */
  public static String getCreateTableSql() {
    return "create table Song_table (id long not null, type integer not null, fid long not null, name text not null, singername text, albumname text, wapdownloadurl text , wapliveurl text, downloadurl text,"
        + " liveurl text, mediamid text, interval integer, file text, err integer,parentPath text,"
        + " songint1 integer,songint2 integer,singerid text,longadd2 long,longadd3 long,longadd4 long,"
        + "albumid long,stringadd1 text,stringadd2 text,stringadd3 text,track integer, "
        + "dateadded long,size long,stringadd4 text,duration text,ordername text not null default \"{\","
        + "albumUrl text,fakesongid long,fakesongname text,fakeartistname text,fakealbumname text,"
        + "ksongid text,searchid text,faketype text,shoufa text,songstring8 text,"
        + "songstring9 text,albummid text,singermid text,ksongmid text,belongcd long,"
        + "cdindex text,songstring12 text,songstring13 text,switch integer,pay_month integer,pay_price integer,"
        + "pay_album integer,pay_album_price integer,try_size integer,try_begin integer,"
        + "try_end integer,alert integer,quality integer,pay_play integer,pay_download integer,"
        + "pay_status integer,gyl_pingpong text,gyl_reason text,gyl_reason_id integer,size48 long,"
        + "rc_reason text,song_tran text,singer_tran text,album_tran text,original_name text,original_album text,original_singer text,msgShare integer,"
        + "msgFav integer,msgDown integer,msg_pay integer,size24 long,size96 long,smart_label text,rc_link text,bpm long,"
        + "action_icons integer,volume_gain double,volume_peak double,volume_lra double,version integer,"
        + "trace text," + "modify_stamp long," + "PRIMARY KEY (id,type)" + ");";
  }

  public static String getDropTableSql() {
    // IF EXISTS keeps the statement from failing when the table has not been created.
    return "DROP TABLE IF EXISTS  " + "Song_table";
  }

  /**
   * Deletes the rows of the song stored at file; false only when the delete throws.
   */
  public static boolean deleteByFile(SQLiteDatabase db, String file) {
    try {
      // The file comparison uses SQLite's default case-sensitive equality, so "/m/A.mp3" does not
      // delete a row stored as "/m/a.mp3".
      return db.delete("Song_table", BaseTable.buildEqualsClause("file"), new String[]{file}) >= 0;
    } catch (Exception e) {
      MLog.e("SongTable", e);
      return false;
    }
  }
}

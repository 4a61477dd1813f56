/*
 * Supplies create and drop SQL for UserInfo_table, which holds one row per uin; the create
 * statement uses IF NOT EXISTS, so running it again on an existing table does not fail.
 */
package com.tencent.qqmusiccar.common.db;

public class UserInfoTable extends BaseTable {

  protected UserInfoTable() {
    super(null);
  }

  public static String getCreateTableSql() {
    return "create table if not exists UserInfo_table ("
        + "uin LONG primary key , nickName TEXT,yearVip INT,isVip INT,"
        + "curLevel INT,isSVip INT,user_type INT,facePath TEXT,"
        + "userIsEightOrTwelve INT,musicId TEXT,musicKey TEXT,openId TEXT,refreshToken TEXT);";
  }

  public static String getDropTableSql() {
    return "DROP TABLE IF EXISTS  " + "UserInfo_table";
  }

}

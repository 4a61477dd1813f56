/*
 * Supplies create and drop SQL for User_Folder_Song_table, whose composite key (uin, folderid, id,
 * type) allows one row per song id and type in each folder for each uin.
 */
package com.tencent.qqmusiccar.common.db;

public class UserFolderTable extends BaseTable {

  protected UserFolderTable() {
    super(null);
  }

  public static String getCreateTableSql() {
    return "create table User_Folder_Song_table (uin long not null, folderid long not null, "
        + "id long not null, type integer not null, position long, folderstate integer "
        + "not null, userint1 integer, file text, PRIMARY KEY (uin,folderid, id, type));";
  }

  public static String getDropTableSql() {
    return "DROP TABLE IF EXISTS  " + "User_Folder_Song_table";
  }

}

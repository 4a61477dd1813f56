/*
 * Three notification hooks: changed file data, the follow-up song database update, and deleted
 * files.
 */
package com.tencent.qqmusicpad.business.importfolder;

public interface IMusicImportNotify {
	/**
	 * 通知文件数据改变
	 */
	public void notifyFiles();

	/**
	 * 数据改变后 通知数据库
	 */
	public void notifySongDb();

	/**
	 * 文件删除，通知取消导入
	 */
	public void notifyDeleteFiles();

}

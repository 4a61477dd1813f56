/*
 * Stores download tasks in a SQLite table named downloads and rebuilds song tasks from its rows,
 * using generic columns to hold song data. getCreateSql and getDropSql supply the schema
 * statements. loadTasksByType reads rows back into DownloadTask_Song objects, and trimOldTasks
 * deletes the rows matching one task once the table holds more rows than a limit. buildWhereClause
 * is the row match both rely on. Each method first tests a bit of SwordSwitches.switches4; when
 * that bit is set and SwordProxy reports the call supported, the proxy's result replaces the
 * method's own work.
 */
package com.tencent.qqmusiccar.business.musicdownload;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.db.BaseTable;
import com.tencent.qqmusiccar.common.download.DownloadTask;
import com.tencent.qqmusiccar.config.FileConfig;

import java.util.Calendar;
import java.util.Vector;

public class DownloadTable extends BaseTable 
{
	/**
	 * Context handed to every DownloadTask_Song rebuilt by loadTasksByType.
	 */
	private Context context2;
	
	/**
	 * Song rows keep the song id in t_int_0 and the song type in t_int_1, which is how
	 * buildWhereClause matches them; "if not exists" lets the statement run again without error.
	 */
	public static String getCreateSql(){
		if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[799] & 0x8) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39996);
			if (result.isSupported)
				return (String) result.result;
		}
		
		// Logs at error level on every call, not only on failure.
		MLog.e("DownloadTable", "creata");
		return "create table if not exists downloads" +
        " (id INTEGER primary key autoincrement, type INTEGER ,state INTEGER ,errorstate INTEGER ,size LONG,url TEXT ,t_int_0 LONG ,t_int_1 INTEGER ," + 
        "t_int_2 INTEGER ,t_int_3 INTEGER ,t_long_0 LONG ,t_long_1 LONG ,t_long_2 LONG ,t_text_0 TEXT,t_text_1 TEXT,t_text_2 TEXT,t_text_3 TEXT," +
        "t_text_4 TEXT,t_text_5 TEXT,t_text_6 TEXT,t_text_7 TEXT,filedir TEXT,filename TEXT,size320 LONG,sizeflac LONG,mid TEXT,media_mid TEXT );";
 }
	
	public static String getDropSql(){
		if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[799] & 0x10) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39997);
			if (result.isSupported)
				return (String)result.result;
		}
		
		return "DROP TABLE IF EXISTS  " + "downloads"; 
	}

    public DownloadTable(Context context)
    {
    	super(context);
        this.context2 = context;
    }

    /**
     * Numbers are concatenated as they are, while the URL is quoted by sqlEscapeString. For
     * example, song id 123 with type 2 gives "t_int_0=123 AND t_int_1=2", and a URL a'b gives
     * url='a''b'. A null URL becomes the text "null" through String.valueOf.
     */
    private String buildWhereClause(DownloadTask downloadTask)
    {
    	if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[799] & 0x40) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(downloadTask, this, 39999);
			if (result.isSupported)
				return (String)result.result;
		}
    	
        // A song task whose songInfo is null falls through to the URL match.
        if ((downloadTask instanceof DownloadTask_Song)){
        	
            SongInfo songInfo = ((DownloadTask_Song)downloadTask).songInfo;
            if (songInfo != null)
                return "t_int_0=" + songInfo.getSongId() + " AND t_int_1=" + songInfo.getSongTypeInner();
        }
        
        return "url=" + DatabaseUtils.sqlEscapeString(String.valueOf(downloadTask.getUrl()));
    }

    /**
     * Only rows whose type equals taskType are queried, and only type 0 rows become tasks. Any
     * other taskType therefore returns an empty vector. On any error the vector holds the tasks
     * built before the failure.
     */
    @SuppressWarnings("unchecked")
    public Vector<DownloadTask> loadTasksByType(int taskType)
    {   
        if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[799] & 0x80) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(taskType), this, 40000);
            if (result.isSupported)
                return (Vector<DownloadTask>) result.result;
        }
        Vector<DownloadTask> vector = new Vector<>();
        SQLiteDatabase database = getWritableDatabase();
        
        if (database != null) {
        	try
        	{
        		// There is no ORDER BY, so "last" means the last row in the order SQLite returns
        		// them.
        		Cursor cursor = database.query("downloads", new String[] { "type", "state", "errorstate", "size", "url", "filedir", "filename", "t_int_0", "t_int_1", "t_text_0", "t_text_1", "t_text_2", "t_text_3", "t_text_4", "t_text_5", "t_text_6", "t_int_2", "t_int_3", "t_long_0", "t_long_1", "t_long_2", "t_text_7", "size320", "sizeflac", "mid", "media_mid"}, "type = " + taskType, null, null, null, null);
        		if (cursor != null) {
        			try
        			{
        				if (cursor.getCount() > 0) {
        					// rows are read from the last one back to the first
        					boolean bFirst = cursor.moveToLast();
        					while (bFirst) {
        						int nType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        						String strFileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
        						String strFileDir = cursor.getString(cursor.getColumnIndexOrThrow("filedir"));
        						String strUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        						int nState = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        						int nErrorState = cursor.getInt(cursor.getColumnIndexOrThrow("errorstate"));
        						long lSize = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
        						// t_long_2 is read for every row, before the type check.
        						long l_long_2 = cursor.getLong(cursor.getColumnIndexOrThrow("t_long_2"));
        						if (nType == 0) {
        							long songId = cursor.getLong(cursor.getColumnIndexOrThrow("t_int_0"));
        							String tText0 = cursor.getString(cursor.getColumnIndexOrThrow("t_text_0"));
        							int songType = cursor.getInt(cursor.getColumnIndexOrThrow("t_int_1"));
        							String tText1 = cursor.getString(cursor.getColumnIndexOrThrow("t_text_1"));
        							String tText2 = cursor.getString(cursor.getColumnIndexOrThrow("t_text_2"));
        							// The song directory comes from FileConfig, not from the row.
        							String songDir = FileConfig.getSongPath();
        							long tLong0 = cursor.getLong(cursor.getColumnIndexOrThrow("t_long_0"));
        							long tLong1 = cursor.getLong(cursor.getColumnIndexOrThrow("t_long_1"));
        							
        							String tText6 = "";
        							// If reading fails partway, values already read stay and the
        							// rest keep these defaults.
        							int tInt2 = 128;
        							int tText4 = 0;
        							long tText5 = 0L;
        							long tText7 = 0L;
        							String tInt3;
        							// columns that older tables may lack keep their defaults
        							try
        							{
        								if (cursor.getColumnIndex("t_text_6") != -1){
        									tText6 = cursor.getString(cursor.getColumnIndex("t_text_6"));
        								}
        								if (cursor.getColumnIndex("t_int_2") != -1){
        									tInt2 = cursor.getInt(cursor.getColumnIndexOrThrow("t_int_2"));
        								}
        								if (cursor.getColumnIndex("t_text_4") != -1){
        									// t_text_4 and t_text_5 are read as numbers; SQLite
        									// converts the stored values.
        									tText4 = cursor.getInt(cursor.getColumnIndex("t_text_4"));
        								}
        								if (cursor.getColumnIndex("t_text_5") != -1){
        									tText5 = cursor.getLong(cursor.getColumnIndex("t_text_5"));
        								}
        								if (cursor.getColumnIndex("t_text_7") != -1){
        									String text7 = cursor.getString(cursor.getColumnIndex("t_text_7"));
        									// A null or empty t_text_7 leaves 0 without calling
        									// decodeLong.
        									if (!TextUtils.isEmpty(text7)){
        										tText7 = Util.decodeLong(text7, 0);
        									}
        								}
        								tInt3 = cursor.getColumnIndex("t_int_3") != -1
        										? cursor.getString(cursor.getColumnIndex("t_int_3"))
        										: "";
        							}
        							catch (Exception e){
        								MLog.e("downloadTable add error", e);
        								tInt3 = "";
        							}
        							// These use getColumnIndexOrThrow outside the inner try, so a
        							// missing column aborts the whole load through the outer
        							// catch.
        							long size320 = cursor.getLong(cursor.getColumnIndexOrThrow("size320"));
        							long sizeFlac = cursor.getLong(cursor.getColumnIndexOrThrow("sizeflac"));
        							String mid = cursor.getString(cursor.getColumnIndexOrThrow("mid"));
        							String mediaMid = cursor.getString(cursor.getColumnIndexOrThrow("media_mid"));
        							// Each task gets the current time, not a stored one.
        							Calendar calendar = Calendar.getInstance();
        							
        							// Passes 0 as reservedInt, an empty extraInfo and false as the
        							// flag.
        							vector.add(new DownloadTask_Song(strFileDir, strFileName, strUrl, nState, nErrorState, lSize, songId, tText0, tText1, tText2, songType, songDir, tText6, 0, tLong0, tLong1,
        									l_long_2, size320, tInt2, "", calendar, this.context2, tText4, tText7, tText5, tInt3, false,
        									sizeFlac, mid, mediaMid));
        						}
        						// moveToPrevious returns false once past the first row, which ends
        						// the loop.
        						bFirst = cursor.moveToPrevious();
        					}
        				}
        			}
        			finally{
        				// The cursor is closed even when reading a row throws.
        				cursor.close();
        			}
        		}
        	}
        	catch (Exception e) {
        		MLog.e("downloadTable load error", e);
        	}
        }

    	return vector;
    }

    /**
     * Despite the name, this deletes the rows matching the given task (per buildWhereClause), not
     * the oldest rows, when the whole table of every type holds more than maxCount rows. For
     * example, with maxCount 10, 11 rows trigger the delete and 10 do not; maxCount 0 deletes as
     * soon as any row exists. A negative maxCount does nothing.
     */
    public void trimOldTasks(DownloadTask downloadTask, int maxCount)
    {
    	if ((SwordSwitches.switches4 != null) && (SwordSwitches.switches4[799] & 0x20) > 0) {
    		SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { downloadTask, Integer.valueOf(maxCount) }, this, 39998);
    		if (result.isSupported)
    			return;
		}
        if (maxCount < 0)
            return;
        SQLiteDatabase database = getWritableDatabase();
        if (database != null) {
        	Cursor cursor = null;
        	int count = 0;
            try {
				// All rows and columns are queried only to count them.
				cursor = database.query("downloads", null, null, null, null, null, null);
				if (cursor != null) {
					count = cursor.getCount();
					cursor.close();
					
		            if (count > maxCount) {
		            	 // delete returns the number of rows removed, which is logged.
		            	 int result = database.delete("downloads", buildWhereClause(downloadTask), null);
		            	 MLog.d("@downloadSQL:", "delete result:" + result);
		            }
				}
			} catch (Exception e) {
				MLog.e("download remove error", e);
			}
        }
        
    }

}

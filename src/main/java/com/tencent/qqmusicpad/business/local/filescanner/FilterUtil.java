/*
 * Holds scan settings in static fields: optional file and directory predicates, black and white
 * path lists seeded from Config, the supported extensions, a maximum directory depth, and the
 * filterNomediaDir, filterHiddenDir and filterMicroMsg switches. Callers install settings through
 * the setters, and the query methods read the fields at check time, so a change applies to every
 * later check. When no predicate is installed, file and directory checks accept everything.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

import android.util.Log;

public class FilterUtil {

	private static IFileFilter fileFilter;
	private static IDirFilter dirFilter;
	private static boolean stopFlag=false;
	private static String[] blackList = Config.BLACK_LIST;
	private static String[] whiteList = Config.WHITE_LIST;
	private static String[] supportedFileTypes;
	private static int MAX_DIR_DEPTH = 20;
	private static boolean filterNomediaDir = true;  //是否屏蔽.nomedia目录
	private static boolean filterHiddenDir = true;   //是否屏蔽隐藏目录
	private static boolean filterMicroMsg = true;    //是否屏蔽微信生产的目录
	
	private static final String TAG = "FilterUtil";
	
	public interface IFileFilter {
		 boolean match(String line);
	}
	
	public interface IDirFilter {
		 boolean match(String line);
	}
	

	public static void stop(){
		stopFlag = true;
	}

	public static void setFileFilter(IFileFilter filter){
		Log.d(TAG,"setFileFilter: "+filter);
		fileFilter = filter;
	}

	public static void setDirFilter(IDirFilter filter){
		dirFilter = filter;
	}

	public static int getMaxDirDepth() {
		return MAX_DIR_DEPTH;
	}

	public static void setMaxDirDepth(int max_dir_depth) {
		MAX_DIR_DEPTH = max_dir_depth;
	}

	public static void setBlackList(String[] blackList) {
		FilterUtil.blackList = blackList;
	}

	public static void setWhiteList(String[] whiteList) {
		FilterUtil.whiteList = whiteList;
	}
	
	public static boolean isFilterNomediaDir() {
		return filterNomediaDir;
	}

	public static boolean isFilterHiddenDir() {
		return filterHiddenDir;
	}
	
	public static boolean isFilterMicroMsg() {
		return filterMicroMsg;
	}

	public static void setFilterNomediaDir(boolean filterNomediaDir) {
		FilterUtil.filterNomediaDir = filterNomediaDir;
	}

	public static void setFilterHiddenDir(boolean filterHiddenDir) {
		FilterUtil.filterHiddenDir = filterHiddenDir;
	}
	
	public static void setFilterMicroMsg(boolean filter) {
		FilterUtil.filterMicroMsg = filter;
	}
	
	public static boolean getDebugStatus(){
		return Config.JNI_DEBUG;
	}

	public static String[] getBlackList() {
		return blackList;
	}

	public static String[] getWhiteList() {
		return whiteList;
	}

	public static String[] getSupportedFileTypes() {
		return supportedFileTypes;
	}

	public static void setSupportedFileTypes(String[] supportedFileTypes) {
		FilterUtil.supportedFileTypes = supportedFileTypes;
	}

	public static IFileFilter getFileFilter() {
		return fileFilter;
	}

	public static IDirFilter getDirFilter() {
		return dirFilter;
	}

	/**
	 * With no IFileFilter installed every name passes; otherwise the installed predicate's answer
	 * decides.
	 */
	public static boolean isFileValid(String filename){
		if(fileFilter != null){
			return fileFilter.match(filename);
		}
		return true;
	}

	public static boolean isDirValid(String dirName){
		if(dirFilter!=null){
			return dirFilter.match(dirName);
		}
		return true;
	}

    public static boolean isSupportType(String fileName){
    	// A blank or whitespace-only name is rejected before the extension loop runs.
    	if (fileName.trim().length() > 0) {
			for(String type: supportedFileTypes) {
				// The name is uppercased before matching, so supportedFileTypes entries must be
				// upper case and given without the dot: with type "MP3", "song.mp3" becomes
				// "SONG.MP3" and matches, while type "mp3" would match nothing.
				if (fileName.toUpperCase().endsWith("."+type)) {
					return true;
				}
			}
		}else {
			return false;
		}
		return false;
    }

    /**
     * Substring match anywhere in the path, not a prefix test: an entry "/tmp/" hits both
     * "/tmp/a.mp3" and "/sdcard/tmp/b.mp3", and the first hit returns true.
     */
    public static boolean isInBlackList(String path){
    	for(String item: blackList){
    		if(path.contains(item)){
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * Applies the same substring rule as isInBlackList, but to whiteList.
     */
    public static boolean isInWhiteList(String path){
    	for(String item: whiteList){
    		if(path.contains(item)){
    			return true;
    		}
    	}
    	return false;
    }

    public static boolean isStop() {
		return false;
    }
}

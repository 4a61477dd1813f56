/*
 * Carries what a scan learned about one file: its path, size in bytes, last-modified time, a type
 * flag and a count, each written by a setter and read by a getter; two instances count as equal by
 * path alone.
 */
package com.tencent.qqmusicpad.business.local.filescanner;

/**
 * 文件信息类
 * 
 * mFileSize表示文件所占字节的大小
 * mLastModifyTime表示文件最后修改时间
 */
public class FileInfo {

	/** 表示文件类型 */
	public static final int HAS_File_TYPE = 1;
	public static final int NO_File_TYPE = 0;

	private String mFilePath;
	private long mFileSize;
	private long mLastModifyTime;
	private int mType;
	private int mCount;


	/**
	 * Compares only the paths, so size, time, type and count are ignored; returns false when the
	 * argument or this object's own path is null.
	 */
	public boolean equals(FileInfo fileinfo) {
		if( fileinfo!= null
				&&mFilePath != null){
			return mFilePath.equals(fileinfo.mFilePath);
		}
		return false;
	}
	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public void setFileSize(long mFileSize) {
		this.mFileSize = mFileSize;
	}

	public void setModTime(long mLastModifyTime) {
		this.mLastModifyTime = mLastModifyTime;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public void setFileCount(int count) {
		this.mCount = count;
	}

	public int getType() {
		return mType;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public long getLastModTime() {
		return mLastModifyTime;
	}

	public int getFileCount() {
		return mCount;
	}
	
	@Override
	public String toString() {
		return "FileInfo{" + "mFilePath='" + mFilePath + '\'' + ", mFileSize=" + mFileSize + ", mLastModifyTime=" + mLastModifyTime + ", mType=" + mType + ", mCount=" + mCount + '}';
	}


}

/*
 * Measures the partition that holds a file through StatFs and keeps its total and available byte
 * counts.
 */
package com.tencent.base.os.info;

import android.os.StatFs;

import java.io.File;

public class StorageInfo {
	
	public static StorageInfo forFile(File file) {
		StorageInfo result = new StorageInfo();
		result.setFile(file);
		try {
			// Block counts and block size are held as long before multiplying, so 1,000,000 blocks
			// of 4096 bytes give 4,096,000,000 without int overflow.
			StatFs root = new StatFs(file.getAbsolutePath());
			long blockSize = root.getBlockSize();
			long totalBlocks = root.getBlockCount();
			long availableBlocks = root.getAvailableBlocks();
			result.setTotalBytes(totalBlocks * blockSize);
			result.setAvailableBytes(availableBlocks * blockSize);
		} catch (Exception e) {
			/*
			 * Stat failure:
			 * 1. NPE
			 * 2. File not found
			 */
			result.setAvailableBytes(0);
			// Any failure leaves both sizes at 0 and still returns the result with the file set.
			result.setTotalBytes(0);
		}
		return result;
	}

	/**
	 * @return The available bytes.
	 * @see #getTotalBytes()
	 */
	public long getAvailableBytes() {
		return availableBytes;
	}

	/**
	 * @return The total bytes of the partition where the file resides.
	 * @see #getAvailableBytes()
	 */
	public long getTotalBytes() {
		return totalBytes;
	}

	public void setAvailableBytes(long availableBytes) {
		this.availableBytes = availableBytes;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	@Override
	public String toString() {
		// Prints NULL in place of the path when no file was set.
		return String.format("[%s : %d / %d]",
				null == file ? "NULL": file.getAbsolutePath(),
				getAvailableBytes(), getTotalBytes()
				);
	}

	private File file;

	private long availableBytes;

	private long totalBytes;
}

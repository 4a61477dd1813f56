/*
 * Maps a compression method to one shared, statically created compressor.
 */
package com.tencent.wns.util.compress;

public class CompressionFactory {
	private static final String CLASS_NAME = "com.tencent.wns.util.compress.CompressionFactory";
	private static ZipCompression zipCompression = new ZipCompression();
	private static SnappyCompression snappyCompression = new SnappyCompression();
	private static NoneCompression noneCompression = new NoneCompression();
	private static GzipCompression gzipCompression = new GzipCompression();

	/**
	 * Each call returns the same instance for a given method. A null method throws
	 * NullPointerException at the switch, and any unlisted value falls back to the NONE
	 * compressor.
	 */
	public static ICompression getCompression(METHOD method) {
		switch (method) {
		case ZIP:
			return zipCompression;
		case SNAPPY:
			return snappyCompression;
		case NONE:
			return noneCompression;
		case GZIP:
			return gzipCompression;
		}

		return noneCompression;
	}

	public static enum METHOD {
		NONE, ZIP, SNAPPY, GZIP;
	}

}

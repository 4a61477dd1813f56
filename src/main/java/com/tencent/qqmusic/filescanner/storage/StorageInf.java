/*
 * Declares two queries, each returning a list of path strings: external paths and storage paths.
 */
package com.tencent.qqmusic.filescanner.storage;

import java.util.ArrayList;

public interface StorageInf {
	public ArrayList<String> getExternalPaths();
	public ArrayList<String> getStoragePaths();
}

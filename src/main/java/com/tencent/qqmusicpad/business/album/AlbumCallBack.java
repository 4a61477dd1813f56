/*
 * Single-method callback that receives an AlbumData once a load succeeds.
 */
package com.tencent.qqmusicpad.business.album;

public interface AlbumCallBack {
	public void loadSuc(AlbumData data);
}

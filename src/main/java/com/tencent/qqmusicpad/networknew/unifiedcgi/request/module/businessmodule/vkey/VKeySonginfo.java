package com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.vkey;

/**
 * One song a vkey request asks a key for: the file name of the wanted quality, the song's mid
 * and its type.
 */
public class VKeySonginfo {

	private final String filename;

	private final String songmid;

	private final int songtype;

	public VKeySonginfo(String filename, String songmid, int songtype) {
		this.filename = filename;
		this.songmid = songmid;
		this.songtype = songtype;
	}

	public String getFilename() {
		return filename;
	}

	public String getSongmid() {
		return songmid;
	}

	public int getSongtype() {
		return songtype;
	}
}

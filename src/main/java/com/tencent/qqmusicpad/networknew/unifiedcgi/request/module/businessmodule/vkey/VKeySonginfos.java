/*
 * Turns a list of VKeySonginfo into three parallel JSONArrays of file names, song mids and song
 * types. Each array is built fresh on every call in list order, so index i in every array
 * describes the same song.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.vkey;

import java.util.ArrayList;

import org.json.JSONArray;

public class VKeySonginfos {

	private ArrayList<VKeySonginfo> vkeySonginfo;

	public VKeySonginfos(ArrayList<VKeySonginfo> vkeySonginfo) {
		this.vkeySonginfo = vkeySonginfo;
	}

	public JSONArray getFilename() {
		JSONArray filenames = new JSONArray();
		// A null list throws NullPointerException here, and an empty list gives an empty array.
		for (int i = 0; i < vkeySonginfo.size(); i++) {
			filenames.put(vkeySonginfo.get(i).getFilename());
		}
		return filenames;
	}

	public JSONArray getSongmid() {
		JSONArray songmids = new JSONArray();
		for (int i = 0; i < vkeySonginfo.size(); i++) {
			songmids.put(vkeySonginfo.get(i).getSongmid());
		}
		return songmids;
	}

	public JSONArray getSongtype() {
		JSONArray songtypes = new JSONArray();
		for (int i = 0; i < vkeySonginfo.size(); i++) {
			songtypes.put(vkeySonginfo.get(i).getSongtype());
		}
		return songtypes;
	}
}

/*
 * Holds the request addresses for the video CGI and the plain holder types that JSONForQQLive
 * fills from its replies.
 */
package com.tencent.qqmusic.structs;

import android.util.Log;

import com.tencent.qqmusicpad.ModelConfig;

public class JSONSturct {

	/* CGI */
	public static final int CGI_PAGESIZE = 24;
	/**
	 * The video id is appended directly, and JSONUtils.getVideoUrl_1 uses the result to ask for a
	 * playable address.
	 */
	public static final String mirror_media = "http://vv.video.qq.com/geturl?otype=json&vid=";
	//http://sns.video.qq.com/fcgi-bin/dlib/dataout?otype=json&platform=android&auto_id=15&igenre=0&iarea=0&iyear=16&sort=1&page=0
	static final String cgi_mirror = "http://sns.video.qq.com/fcgi-bin/dlib/dataout?otype=json&platform=" + ModelConfig.CGITYPE + "&auto_id=";
	/**
	 * @param int videoTypeId: 目录id
	 * @param int typeId: 类型
	 * @param int areaId: 地区
	 * @param int yearId: 年份
	 * @return 以"&page="结尾的地址,页码由调用方追加
	 * */
	public static String getMVUrl(int videoTypeId, int typeId, int areaId, int yearId) {
		Log.v("MV", "typeId:" + typeId + " areaId:" + areaId +"yearId:" + yearId);
		// The arguments fill auto_id, igenre, iarea and iyear in that order, while sort is fixed
		// at 1.
		return cgi_mirror + videoTypeId + "&igenre=" + typeId +"&iarea=" + areaId + "&iyear=" + yearId + "&sort=1&page=";
	}
	/**
	 * @return 得到MV目录
	 * */
	public static String getMVCatalog(int catalogId) {
		// Appending only the id leaves auto_id as the last parameter, with no genre, area, year or
		// page.
		return cgi_mirror + catalogId;
	}

	//MV模块
	static public class MVVideoItem {
		public static class Item {
			public String cover_id;
			public String pic_url;
			public String score;
			public String title;
			public String sec_title;
		}
		/**
		 * Left null when the reply reports no videos.
		 */
		public Item items[];
		public int total;
	}

	static public class MVCatalogItem {
		public MVCatalogItem(int i,String s,int v) {
			id = i;
			name = s;
			value = v;
		}
		public int id;
		public String name;
		public int value;
	}
}

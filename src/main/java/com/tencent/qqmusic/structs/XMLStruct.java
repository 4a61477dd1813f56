/*
 * Holds the server endpoint strings and the plain field holders that XMLParser fills from server
 * replies. Each endpoint is a public static that is not final, so any code can reassign it before
 * a request. The holder classes have public fields and no logic. Their string fields hold what
 * getNodeValue returned, already Base64-decoded where XMLParser decodes them.
 */
package com.tencent.qqmusic.structs;

import java.util.ArrayList;
import java.util.List;

public class XMLStruct {
	
	
    /**
     * 请求各功能的URL地址
     */
	public static String CGI_NORMAL				    = "http://music-api.example/fcgi-bin/imusic";
	public static String CGI_GETTOPIC               = "http://music-api.example/fcgi-bin/getzhuanti";
	public static String CGI_LOGIN                  = "http://music-api.example/fcgi-bin/login";
	public static String CGI_LOGIN_TEST             = "http://203.0.113.10/fcgi-bin/login";
	public static String CGI_GETSESSION             = "http://music-api.example/fcgi-bin/getsession";
	public static String CGI_GETFAV                 = "http://music-api.example/fcgi-bin/getfav";
	public static String CGI_GETFAV_TEST            = "http://203.0.113.10/fcgi-bin/getfav";
	public static String CGI_GETLRC					= "http://player-api.example/playerSvr/xp";
	public static String CGI_GETHOTKEY              = "http://music-api.example/fcgi-bin/gethotkey";
	public static String CGI_GETKEYWORD             = "http://music-api.example/fcgi-bin/smart";
	public static String CGI_SEARCH				    = "http://music-api.example/fcgi-bin/3g_search";
	public static String CGI_STATISTICS			    = "http://music-api.example/fcgi-bin/imusic_tj";	
	public static String CGI_RADIO_OFFICIAL 	    = "http://music-static.example/iphone_client/radio_list2.xml.z";	
	public static String 	CGI_RADIO_SINGER 		= "http://music-api.example/fcgi-bin/3g_singer_radio";
	
	
	/*
	 * 定义了在线音乐基本的字节点包含信息:音乐目录,专辑图像
	 */
	
	/** 音乐目录的字段信息 */
	public static class OlMusicCatalog {
		/**
		 * gl and img are stored raw, while text and descript are decoded; descript is "" when the
		 * reply had no info2.
		 */
		public String gl;
		public String text;
		public String descript;
		public String img;
	}
	
	/** 对于音乐的音乐信息 */
	public static class OlMusicItem {
		/**
		 * type holds the raw l field; url_mp3_1 comes from href3 and url_mp3_2 from href2.
		 */
		public String type;		
		public String music_id;
		public String music_name;
		public String music_artist;
		public String album_name;
		public String url_mp3_1;
		public String url_mp3_2;	
	}
	
	/** 音乐的专辑图像 */
	public static class MusicImage{
		public String index;
		public String url_image1;
		public String url_image2;
	}
	
	/** 我的收藏节点: 如:我的目录/我的最爱/我的歌手 */
	public static class FavCatalogItem {
		/**
		 * dirVer and id are the dv and id values that requestFavList sends back to list this
		 * folder.
		 */
		public String dirVer;
		public String id;
		public String name;
		public String count;
		public String operateType;
	}
	
	/** 头顶搜索结果实体 */
	public static class SearchResult {
        /**
         * Callers get these zero defaults and the empty list when the search request or the parse
         * fails.
         */
        public int total = 0;
        public int start = 0;
        public List<OlMusicItem> searchItems = new ArrayList<OlMusicItem>();
	}
	
	/** 电台的实体类 */
	public static class RadioGroup_Singer {
		public int total;
		public int start;
		public ArrayList<RadioItem> radioItems = new ArrayList<RadioItem>();
	}
	
	public static class RadioGroup_Official {
		public String id;
        public String name;
        public ArrayList<RadioItem> radioItems = new ArrayList<RadioItem>();
	}
	
	public static class RadioItem {
		public String id;
        public String name;
        /**
         * Holds the meta imghead with the item's img appended.
         */
        public String url_image;
	}
}

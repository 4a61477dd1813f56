/*
 * Builds the XML request strings sent to the music server. Requests start from a shared header
 * root (uid, sid, cid, a packed client version, ct, chid and the device ANDROID_ID) made by build,
 * or by buildbyauthst, which also adds authst. The buildXML* methods first check NetUtils.initId,
 * add the request body under that root and serialize it through element2Str. The request* helpers
 * pick a CID constant, fill the body fields and Base64-encode free text such as keywords and song
 * names. requestLRC alone builds its own header and never returns null.
 */
package com.tencent.qqmusic.structs;

import android.content.Context;
import android.provider.Settings;

import com.tencent.qqmusicpad.ModelConfig;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.AppUtils;
import com.tencent.utils.Base64;
import com.tencent.utils.NetUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class XMLBuilder {
	
	/**
	 * 构建包头节点
	 * 
	 * return 返回拼好的xml节点
	 */
	public static Element build(Context context, String cid) {
		Element root = new Element("root");
		root.addContent(makeElement("uid",S.ID.UID));
		root.addContent(makeElement("sid",S.ID.SID));
		root.addContent(makeElement("cid",cid));
		// The version name must have at least three dot-separated integer parts; with fewer parts
		// the array index fails, and a non-numeric part makes Integer.valueOf throw.
		String[] nums = AppUtils.getAppVersionName(context).split("\\.");
		// Packs the version as major*10000 + minor*100 + patch, e.g. "2.5.13" gives 20000 + 500 +
		// 13 = 20513; a minor or patch of 100 or more spills into the next field.
		int cv = Integer.valueOf(nums[0])*10000 + Integer.valueOf(nums[1])*100 + Integer.valueOf(nums[2]);
		root.addContent(makeElement("cv",cv+""));
		root.addContent(makeElement("ct", "2"));
		root.addContent(makeElement("chid", ModelConfig.CHID));
		root.addContent(makeElement("udid", Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID)));
		return root;
	}
	
	/**
	 * Adds the same header fields as build, in the same order, then appends authst from S.Account
	 * last; a change to the shared header fields has to be made in both methods.
	 */
	public static Element buildbyauthst(Context context, String cid) {
		Element root = new Element("root");
		root.addContent(makeElement("uid",S.ID.UID));
		root.addContent(makeElement("sid",S.ID.SID));
		root.addContent(makeElement("cid",cid));
		String[] nums = AppUtils.getAppVersionName(context).split("\\.");
		int cv = Integer.valueOf(nums[0])*10000 + Integer.valueOf(nums[1])*100 + Integer.valueOf(nums[2]);
		root.addContent(makeElement("cv",cv+""));
		root.addContent(makeElement("ct", "2"));
		root.addContent(makeElement("chid", ModelConfig.CHID));
		root.addContent(makeElement("udid", Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID)));
		root.addContent(makeElement("authst",S.Account.authst));
		return root;
	}
	
	/*
	 * cid列表:
	 * 	
	 * 	login=100
	 * 	login_QQ = 113
	 * 	GetLyric = 111
	 * 	Search = 110
	 * 	getHotKey = 238
	 * 	getKeyword = 227
	 * 	getMusicImage = 226
	 * 	getTopList = 225
	 * 	getTopCatalog = 224
	 * 	getRadioList_Singer = 249
	 * 	getRadioList_Official = 223
	 * 	getFavoriteCatalog = 114
	 * 	getFavoriteList = 114
	 * 	getTopicCatalog = 236
	 * 	getTopicList = 237
	 * 	Statistics = 228
	 */
	
	public static final String CID_getSidUid 			= "100";
	public static final String CID_loginQQ				= "113";
	public static final String CID_getLrc 				= "111";
	public static final String CID_Search				= "110";
	public static final String CID_GetHotKey 			= "238";
	public static final String CID_getKeyword 			= "227";
	public static final String CID_getMusicImage		= "226";
	public static final String CID_getTopList			= "225";
	public static final String CID_getTopCatalog 		= "224";
	public static final String CID_getRadioList_Singer	= "249";
	public static final String CID_getRadioList_Official= "223";
	public static final String CID_getFavoriteCatalog	= "114";
	/**
	 * Has the same value 114 as CID_getFavoriteCatalog, so the cid alone does not tell these
	 * requests apart; requestFavCatalog and requestFavList both send CID_getFavoriteCatalog and
	 * differ only in reqtype and the added d element.
	 */
	public static final String CID_getFavoriteList		= "114";
	public static final String CID_getTopicCatalog		= "236";
	public static final String CID_getTopicList			= "237";
	public static final String CID_Statistics 			= "228";
	
	
	/*
	 * item节点的定义
	 */
	public static class Item{
		/**
		 * Only tagName and tagValue reach the XML: buildXML and requestLRC turn each Item into one
		 * flat child element.
		 */
		public String tagName;
		public String tagValue;
		public int tagLevel;	//该参数没有第2层,实际上没有用到
		public Item(String name, String value, int level) {
			this.tagName = name;
			this.tagValue = value;
			this.tagLevel = level;
		}
	}

	
	/**
	 * Returns a detached leaf element <name>value</name>; JDOM lets it be added to only one
	 * parent.
	 */
	public static Element makeElement(String name, String value) {
		return new Element(name).setText(value);
	}
	
	/**
	 * Wraps root in a new Document and writes it into a StringWriter with XMLOutputter's default
	 * format. The Document takes root as its root element, so root must not already have a parent.
	 * An IOException is only printed, and the text written so far is still returned.
	 */
	public static String element2Str(Element root) {
		Document Doc = new Document(root);
		XMLOutputter XMLOut = new XMLOutputter();
		StringWriter writer = new StringWriter();
		try {
			XMLOut.output(Doc, writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString() + "</xml>";
	}
	
	/**
	 * 创建完整XML文档
	 * @param cid   后台功能的CID号
	 * @param items 注意:item节点的使用，尤其是不同level
	 * @return 返回该xml的字符串表达
	 */
	public static String buildXML(Context context, String cid, List<Item> items) {
		// When initId returns false, nothing is built and null is returned, so every caller of the
		// buildXML* methods must handle a null request.
		if (!NetUtils.initId(context)) {
			return null;
		}
		Element root = XMLBuilder.build(context, cid);
		// Each Item becomes a direct child of root after the header fields, in list order; its
		// level is not read.
		for (int i = 0; i < items.size(); i++) {
			root.addContent(makeElement(items.get(i).tagName, items.get(i).tagValue));
		}
		return element2Str(root);
	}
	
	/**
	 * 创建完整的XML文档
	 * @param cid     后台功能的CID号
	 * @param element 通过树状结构把字节点的内容填充完整
	 * @return 返回该xml的字符串表达
	 */
	public static String buildXMLTree(Context context, String cid, Element element) {
		if (!NetUtils.initId(context)) {
			return null;
		}
		Element root = XMLBuilder.build(context, cid);
		// element is attached as a single subtree under root; JDOM rejects an element that already
		// belongs to another parent.
		root.addContent(element);
		return element2Str(root);
	}
	
	
	/**
	 * Works like buildXMLTree, but the header comes from buildbyauthst, so the request also
	 * carries authst; both favorites requests use it.
	 */
	public static String buildXMLTreeByAuthst(Context context, String cid, Element element) {
		if (!NetUtils.initId(context)) {
			return null;
		}
		Element root = XMLBuilder.buildbyauthst(context, cid);
		root.addContent(element);
		return element2Str(root);
	}
	
	/**
	 * 创建完整的XML文档
	 * @param cid      后台功能的CID号
	 * @param elements 通过树状结构把字节点的内容填充完整
	 * 注意:elements参数可以表达多层的数据表达,更加复杂
	 * @return 返回该xml的字符串表达
	 */
	public static String buildXMLTrees(Context context, String cid, List<Element> elements) {
		if (!NetUtils.initId(context)) {
			return null;
		}
		Element root = XMLBuilder.build(context, cid);
		for (int i = 0; i < elements.size(); i++) {
			// Each element is added in list order as its own subtree, so nested children keep
			// their structure; each one must be detached, as in buildXMLTree.
			root.addContent(elements.get(i));
		}
		return element2Str(root);
	}
	
	
	
	/*
	 * 构造头顶搜索的字符串
	 * @param keyword   关键字
	 * @param startPage 搜索页号
	 */
	public static String requestSearch(Context context, String keyword, String startPage) {
		// The page value goes into sin and ein is fixed at "0"; the keyword is Base64-encoded
		// before it is sent.
		List<Item> infos = new ArrayList<Item>();
        infos.add(new Item("sin", startPage, 1));
        infos.add(new Item("ein", "0", 1));
        infos.add(new Item("music", Base64.encString(keyword), 1));
        return XMLBuilder.buildXML(context, CID_Search, infos);
	}
	
	/*
	 * 构造请求专辑图像的字符串
	 * 注意:请求一个歌曲的专辑图像信息,一次只能请求一个元素
	 */
	public static String requestImage(Context context, String gl, String music, String singer, String album) {	
		// All fields sit inside one item element; gt, pt and ps are fixed at "0", and music,
		// singer and album are Base64-encoded into info1 to info3.
		Element item = new Element("item");
		item.addContent(XMLBuilder.makeElement("gt", "0"));
		item.addContent(XMLBuilder.makeElement("gl", gl));
		item.addContent(XMLBuilder.makeElement("pt", "0"));
		item.addContent(XMLBuilder.makeElement("ps", "0"));
		item.addContent(XMLBuilder.makeElement("info1", Base64.encString(music)));
		item.addContent(XMLBuilder.makeElement("info2", Base64.encString(singer)));
		item.addContent(XMLBuilder.makeElement("info3", Base64.encString(album)));
		
		return XMLBuilder.buildXMLTree(context, CID_getMusicImage, item);
	}
	
	/*
	 * 构造请求歌曲歌词的字符串
	 * 注意:请求一个歌曲的歌词,一次只能请求一个元素
	 */
	public static String requestLRC(Context context, String gl, String music, String singer, String album) {
		
		// Does not go through build or NetUtils.initId: it writes its own root with fixed uid,
		// sid, v and qq values and the lyric cid, then adds the item fields flat.
		List<Item> infos = new ArrayList<Item>();
		infos.add(new Item("gt", "1", 1));
		infos.add(new Item("gl", gl, 1));
		infos.add(new Item("music", Base64.encString(music), 1));
		infos.add(new Item("singer", Base64.encString(singer), 1));
		infos.add(new Item("album", Base64.encString(album), 1));

		Element root = new Element("root");
		root.addContent(makeElement("uid","2147483903"));
		root.addContent(makeElement("sid","testsid"));
		root.addContent(makeElement("v","90"));
		root.addContent(makeElement("qq","0"));
		root.addContent(makeElement("cid",CID_getLrc));
		
		for (int i = 0; i < infos.size(); i++) {
			root.addContent(makeElement(infos.get(i).tagName, infos.get(i).tagValue));
		}
		return XMLBuilder.element2Str(root);
		
	}
	
	/*
	 * 构造请求电台歌手的字符串
	 */
	public static String requestRadioSinger(Context context, int start) {
		// Sends reqtype "4" with the start index as sin; requestRadioSinger_MusicList sends the
		// same cid with reqtype "3" and a singerid.
		List<Item> infos = new ArrayList<Item>();
		infos.add(new Item("reqtype", "4", 1));
		infos.add(new Item("sin", start+"", 1));
		return XMLBuilder.buildXML(context, CID_getRadioList_Singer, infos);
	}
	
	/*
	 * 构造请求某个歌手的电台歌曲的字符串
	 */
	public static String requestRadioSinger_MusicList(Context context, String singerId) {
		List<Item> infos = new ArrayList<Item>();
		infos.add(new Item("reqtype", "3", 1));
		infos.add(new Item("singerid", singerId, 1));
		return XMLBuilder.buildXML(context, CID_getRadioList_Singer, infos);
	}
	
	/*
	 * 构造请求我的收藏列表的字符串(如:我的最爱/我的专辑/我的歌手/我的收藏 等目录)
	 */
	public static String requestFavCatalog(Context context) {
		// The Items are copied into a favor element, so they nest under favor instead of sitting
		// flat under root as buildXML would place them; auth is sent empty.
		List<Item> infos = new ArrayList<Item>();
		infos.add(new Item("seq", "1", 1));
        infos.add(new Item("auth","", 1));
		infos.add(new Item("reqtype", "4", 1));
        infos.add(new Item("qq",S.Account.qq, 1));
        infos.add(new Item("dc", "0", 1));
        Element info = new Element("favor");
		for (int i = 0; i < infos.size(); i++) {
			info.addContent(XMLBuilder.makeElement(infos.get(i).tagName, infos.get(i).tagValue));
		}
		
		return XMLBuilder.buildXMLTreeByAuthst(context, CID_getFavoriteCatalog, info);
	}
	
	/*
	 * 构造请求我的收藏中某个目录内容的字符串(目录由id和dv指定)
	 */
	public static String requestFavList(Context context, String id, String dv) {
		// Uses the same favor fields as requestFavCatalog but with reqtype "3", plus a d element
		// holding the folder's id and dv as read by XMLToFavCatalog.
		Element info = new Element("favor");
		info.addContent(XMLBuilder.makeElement("seq", "1"));
		info.addContent(XMLBuilder.makeElement("auth",""));
		info.addContent(XMLBuilder.makeElement("reqtype", "3"));
		info.addContent(XMLBuilder.makeElement("qq",S.Account.qq));
		info.addContent(XMLBuilder.makeElement("dc", "0"));
        Element dept = new Element("d");
        dept.addContent(XMLBuilder.makeElement("id", id));
        dept.addContent(XMLBuilder.makeElement("dv", dv));
        info.addContent(dept);
		return XMLBuilder.buildXMLTreeByAuthst(context, CID_getFavoriteCatalog, info);
	}
}

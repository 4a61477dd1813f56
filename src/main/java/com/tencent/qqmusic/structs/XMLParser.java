/*
 * Sends a request string to a server URL, parses the XML reply with DOM and maps it into the
 * holder classes of XMLStruct. Each XMLTo* method gets the response through XMLUtils: a POST, a
 * GZIP POST for lyrics, or getStaticXML for the official radio list. It turns the response into a
 * Document with strToDocument, walks the matching elements and reads each field through
 * getNodeValue. Names and lyrics arrive Base64-encoded and are decoded with Base64.decString. An
 * empty response or a failed parse gives an empty result object or list, except in XMLToLRC, which
 * returns null.
 */
package com.tencent.qqmusic.structs;

import android.text.TextUtils;

import com.tencent.qqmusicpad.St;
import com.tencent.utils.Base64;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLParser {

	/**
	 * Returns the text of the first descendant named fieldName, or "" when there is none or it has
	 * no child node. getElementsByTagName searches the whole subtree, so the first match in
	 * document order wins, even one inside a nested item. Only the first child node's value is
	 * read, so text split across several nodes comes back cut short.
	 */
	private static String getNodeValue(Element node, String fieldName){
		return node.getElementsByTagName(fieldName).getLength() == 0 ? "" :
               node.getElementsByTagName(fieldName).item(0).getFirstChild() == null ? "" :
        	   node.getElementsByTagName(fieldName).item(0).getFirstChild().getNodeValue();
	}

	/**
	 * 下载电台URL的内容并解析为电台分组
	 * @param urlAddress  电台的URL地址
	 */
	public static List<XMLStruct.RadioGroup_Official> XMLToRadioGroup_Official(String urlAddress) {
		List<XMLStruct.RadioGroup_Official> groups = new ArrayList<XMLStruct.RadioGroup_Official>();
		String strResponse = XMLUtils.getStaticXML(urlAddress);
		if (strResponse != null) {
			// The same response is parsed twice: the root part to read imghead from meta, and the
			// body part to find the groups. If either parse fails, an empty list is returned.
			Document doc1 = XMLUtils.strToDocument(strResponse, "<root>", "</root>");
			if (doc1 == null) {
				return groups;
			}
			Element nodeMeta = (Element)doc1.getElementsByTagName("meta").item(0);
			String img_baseurl = 	getNodeValue(nodeMeta, "imghead");	
			Document doc2 = XMLUtils.strToDocument(strResponse, "<body>", "</body>");
			if (doc2 == null) {
				return groups;
			}
			NodeList nlGroup = doc2.getElementsByTagName("group");
			for (int x = 0; x < nlGroup.getLength(); x++) {
				Element nodeGroup = (Element)nlGroup.item(x);
				NodeList nlItem = nodeGroup.getElementsByTagName("item");
				// Only groups with three or more items are kept; a group with one or two items is
				// dropped entirely.
				if (nlItem.getLength() > 2) {
					XMLStruct.RadioGroup_Official radioGroup = new XMLStruct.RadioGroup_Official();
					radioGroup.id = getNodeValue(nodeGroup, "gl");
					radioGroup.name = getNodeValue(nodeGroup, "name");
					radioGroup.name = Base64.decString(radioGroup.name);
					for (int y = 0; y < nlItem.getLength(); y++) {
						Element nodeItem = (Element)nlItem.item(y);
						XMLStruct.RadioItem radioItem = new XMLStruct.RadioItem();
						radioItem.id = getNodeValue(nodeItem, "gl");
						radioItem.name = getNodeValue(nodeItem, "info1");
						radioItem.name = Base64.decString(radioItem.name);
						// The image URL is imghead followed directly by the item's img, e.g.
						// "pic/" and "7.jpg" give "pic/7.jpg"; a missing img leaves only the base.
						radioItem.url_image = img_baseurl + getNodeValue(nodeItem, "img");
						radioGroup.radioItems.add(radioItem);
					}
					groups.add(radioGroup);
				}
			}		
		}
		return groups;
	}
	
	/**
	 * 通过网络的POST请求获取电台歌手节点
	 */
	public static XMLStruct.RadioGroup_Singer XMLToRadioGroup_Singer(String strRequest, String urlAddress) {
		XMLStruct.RadioGroup_Singer radio = new XMLStruct.RadioGroup_Singer();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return radio;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<root>", "</root>");
	    if (doc == null) {
	    	return radio;
	    }
		Element nodeMeta = (Element)doc.getElementsByTagName("meta").item(0);
		// meta must hold numeric sum and sin: getNodeValue returns "" when either is missing, and
		// Integer.parseInt throws NumberFormatException on it.
		radio.total = Integer.parseInt(getNodeValue(nodeMeta, "sum"));
		radio.start = Integer.parseInt(getNodeValue(nodeMeta, "sin"));
		String img_baseurl = getNodeValue(nodeMeta, "imghead");	
		NodeList n1 = doc.getElementsByTagName("singer");
		radio.radioItems.clear();
		for (int i = 0; i < n1.getLength(); i++) {
			Element nodeItem = (Element)n1.item(i);
			XMLStruct.RadioItem radioItem = new XMLStruct.RadioItem();
			radioItem.id = getNodeValue(nodeItem, "id");
			radioItem.name = getNodeValue(nodeItem, "n");
			radioItem.name = Base64.decString(radioItem.name);
			radioItem.url_image = img_baseurl + getNodeValue(nodeItem, "img");
			radio.radioItems.add(radioItem);
		}
		return radio;
	}
	
	
	/**
	 * 通过网络的POST请求获取在线音乐目录
	 */
	public static List<XMLStruct.OlMusicCatalog> XMLToOlMusicCatalog(String strRequest, String urlAddress) {
		List<XMLStruct.OlMusicCatalog> catalogItems = new ArrayList<XMLStruct.OlMusicCatalog>();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return catalogItems;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<item>", "</item>");
	    if (doc == null) {
	    	return catalogItems;
	    }
		NodeList n1 = doc.getElementsByTagName("item");
		for (int i = 0; i < n1.getLength(); i++) {
			Element node = (Element)n1.item(i);
			XMLStruct.OlMusicCatalog item = new XMLStruct.OlMusicCatalog();
			item.gl = getNodeValue(node, "gl");
			item.text = getNodeValue(node, "info1");
			item.text = Base64.decString(item.text);
			item.descript = getNodeValue(node, "info2");
			// info1 is always decoded, but info2 only when it is non-empty, so a missing
			// description stays "".
			if (!TextUtils.isEmpty(item.descript)) {
				item.descript = Base64.decString(item.descript);
			}
			item.img = getNodeValue(node, "img");
			catalogItems.add(item);
		}
		
		return catalogItems;
	}
	
	
	/**
	 * 通过QQMusic网络POST请求获取的<item>节点内容
	 */
	public static List<XMLStruct.OlMusicItem> XMLToOlMusicItem(String strRequest, String urlAddress) {
		List<XMLStruct.OlMusicItem> musicItems = new ArrayList<XMLStruct.OlMusicItem>();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return musicItems;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<item>", "</item>");
	    if (doc == null) {
	    	return musicItems;
	    }
		NodeList n1 = doc.getElementsByTagName("item");
		for (int i = 0; i < n1.getLength(); i++) {
			Element node = (Element)n1.item(i);
			XMLStruct.OlMusicItem music = new XMLStruct.OlMusicItem();
			music.type = getNodeValue(node, "l");
			music.music_id = getNodeValue(node, "gl");
			music.music_name = getNodeValue(node, "info1");
			music.music_name = Base64.decString(music.music_name);
			music.music_artist = getNodeValue(node, "info2");
			music.music_artist = Base64.decString(music.music_artist);
			music.album_name = getNodeValue(node, "info3");
			music.album_name = Base64.decString(music.album_name);
			// href3 fills url_mp3_1 and href2 fills url_mp3_2.
			music.url_mp3_1 = getNodeValue(node, "href3");
			music.url_mp3_2 = getNodeValue(node, "href2");
			musicItems.add(music);
		}
		
		return musicItems;
	}
	

	/**
	 * 通过QQmusic网络POST请求获取头顶搜索的结果
	 */
	public static XMLStruct.SearchResult XMLToSearchResult(String strRequest, String urlAddress){
		XMLStruct.SearchResult sr = new XMLStruct.SearchResult();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return sr;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<item>", "</item>");			
	    if (doc == null) {
	    	return sr;
	    }
		Element nodeMeta = (Element)doc.getElementsByTagName("meta").item(0);
		// Same rule as the singer radio: meta must hold numeric sum and sin.
		sr.total = Integer.parseInt(getNodeValue(nodeMeta, "sum"));
		sr.start = Integer.parseInt(getNodeValue(nodeMeta, "sin"));
		NodeList n1 = doc.getElementsByTagName("item");
		sr.searchItems.clear();
		for (int i = 0; i < n1.getLength(); i++) {
			Element node = (Element)n1.item(i);
			// Items are mapped exactly as in XMLToOlMusicItem, so a change to one mapping has to
			// be repeated in the other.
			XMLStruct.OlMusicItem si = new XMLStruct.OlMusicItem();
			si.type = getNodeValue(node, "l");
			si.music_id = getNodeValue(node, "gl");
			si.music_name = getNodeValue(node, "info1");
			si.music_name = Base64.decString(si.music_name);
			si.music_artist = getNodeValue(node, "info2");
			si.music_artist = Base64.decString(si.music_artist);
			si.album_name = getNodeValue(node, "info3");
			si.album_name = Base64.decString(si.album_name);
			si.url_mp3_1 = getNodeValue(node, "href3");
			si.url_mp3_2 = getNodeValue(node, "href2");
			sr.searchItems.add(si);
		}
		return sr;
	}
	
	
	/**
	 * 通过请求获取正确的专辑图像的URL
	 * @param strRequest  向服务器请求图像的参数字符串
	 * @param urlAddress      请求的服务器地址
	 */
	public static List<XMLStruct.MusicImage> XMLToMusicImage(String strRequest, String urlAddress) {
		List<XMLStruct.MusicImage> images = new ArrayList<XMLStruct.MusicImage>();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return images;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<item>", "</item>");
	    if (doc == null) {
	    	return images;
	    }
		NodeList n1 = doc.getElementsByTagName("item");
		for (int i = 0; i < n1.getLength(); i++) {
			Element node = (Element)n1.item(i);
			XMLStruct.MusicImage image = new XMLStruct.MusicImage();
			image.index = getNodeValue(node, "gt");
			// Here href2 is the first image URL and href3 the second, the reverse of the music
			// item mapping; gt is stored as index.
			image.url_image1 = getNodeValue(node, "href2");
			image.url_image2 = getNodeValue(node, "href3");
			images.add(image);
		}
		return images;
	}
	
	/**
	 * 通过网络请求解析"我的收藏"的内容
	 */
	public static List<XMLStruct.FavCatalogItem> XMLToFavCatalog(String strRequest, String urlAddress) {
		// St.getFavStart runs before the request, and St.getFavSuccess runs only after a parsed
		// response has been walked; the early returns skip that second call.
		St.getFavStart();
		List<XMLStruct.FavCatalogItem> favCatalogItems = new ArrayList<XMLStruct.FavCatalogItem>();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return favCatalogItems;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<d>", "</d>");
	    if (doc == null) {
	    	return favCatalogItems;
	    }
	    NodeList n1 = doc.getElementsByTagName("d");
		for (int i = 0; i < n1.getLength(); i++) {
			Element node = (Element)n1.item(i);
			XMLStruct.FavCatalogItem catalog = new XMLStruct.FavCatalogItem();
			// id and dv are kept raw so requestFavList can send them back; only the name is
			// decoded, and count and operateType stay strings.
			catalog.id = getNodeValue(node, "id");
			catalog.dirVer = getNodeValue(node, "dv");
			catalog.name = getNodeValue(node, "n");
			catalog.name = Base64.decString(catalog.name);
			catalog.count = getNodeValue(node, "c");
			catalog.operateType = getNodeValue(node, "o");
			favCatalogItems.add(catalog);
		}
		St.getFavSuccess();
		return favCatalogItems;
	}
	
	/**
	 * 通过网络请求获得热词搜索关键字列表
	 */
	public static List<String> XMLToHotKey(String strRequest, String urlAddress){
		List<String> hotkeys = new ArrayList<String>();
		String strResponse = XMLUtils.postXML2Server(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return hotkeys;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<item>", "</item>");
	    if (doc == null) {
	    	return hotkeys;
	    }
	    NodeList n1 = doc.getElementsByTagName("item");
		for (int i = 0; i < n1.getLength(); i++) {
			Element node = (Element)n1.item(i);
			// Each item adds one decoded info1 string, in document order; duplicates are kept.
			String hotkey = getNodeValue(node, "info1");
			hotkey = Base64.decString(hotkey);
			hotkeys.add(hotkey);
		}
		return hotkeys;
	}
	
	public static String XMLToLRC(String strRequest, String urlAddress) {
		String strResponse = XMLUtils.PostXML2Server_GZIP(strRequest, urlAddress);
		if (TextUtils.isEmpty(strResponse)) {
			return null;
		}
	    Document doc = XMLUtils.strToDocument(strResponse, "<item>", "</item>");
	    if (doc == null) {
	    	return null;
	    }
	    NodeList nlItem = doc.getElementsByTagName("item");
	    // Only the first item's txt is read and decoded; any other items are ignored, and a reply
	    // with no items gives null.
	    if (nlItem.getLength() > 0) {
	    	String lrc = getNodeValue((Element)nlItem.item(0), "txt");
	    	lrc = Base64.decString(lrc);
	    	return lrc;
	    }
	    return null;	
	}
}

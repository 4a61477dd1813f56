/*
 * Turns JSON replies fetched by JSONUtils.getDynamicJSONObject into JSONSturct holders: a page of
 * MV video entries, or one catalog list per requested key. Each call fetches and parses in one
 * step, so every use makes a network request. Both methods swallow JSONException and return
 * whatever they have built so far.
 */
package com.tencent.qqmusic.structs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category QQLive相关JSON结构
 * */
public class JSONForQQLive {

	/**
	 * 将JSON数据转成MV视频列表
	 * @param  cgi 请求地址
	 * @return MVVideoItem
	 * */
	public static JSONSturct.MVVideoItem JSONToCGIVideoItem(String cgi) {
		JSONSturct.MVVideoItem items = new JSONSturct.MVVideoItem();
		// A null fetch, a non-positive total or a JSONException all leave total at 0, so callers
		// should test total before reading items, which stays null in the first two cases.
		items.total = 0;
		JSONObject o = JSONUtils.getDynamicJSONObject(cgi);
		if (o != null) {
			try {
				items.total = o.getInt("total");
				if(items.total > 0) {
					JSONArray jarr = o.getJSONArray("video");
					// The array is sized from the "video" entries, not from total: a total of 30
					// with 24 entries on this page gives 24 items.
					items.items = new JSONSturct.MVVideoItem.Item[jarr.length()];
					for(int i=0; i<items.items.length; i++) {
						items.items[i] = new JSONSturct.MVVideoItem.Item();
						items.items[i].cover_id = jarr.getJSONObject(i).getString("c_vid");
						items.items[i].pic_url = jarr.getJSONObject(i).getString("c_pic");
						items.items[i].score = jarr.getJSONObject(i).getString("c_score");
						items.items[i].sec_title = jarr.getJSONObject(i).getString("c_singer");
						items.items[i].title = jarr.getJSONObject(i).getString("c_title");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				items.total = 0;
			}
		}
		return items;
	}

	
	/**
	 * 将JSON数据转换为catalog列表
	 * @return 每个path对应一个目录列表
	 * */
	public static List<List<JSONSturct.MVCatalogItem>> JSONToCatalog(String cgi, String[] paths) {
		List<List<JSONSturct.MVCatalogItem>> arr = new ArrayList<List<JSONSturct.MVCatalogItem>>();
		JSONObject o = JSONUtils.getDynamicJSONObject(cgi);
		if (o != null) {
			try {
				// Lists are added in the order of paths. A JSONException ends the loop, so the
				// result holds only the lists finished before the failing key and can be shorter
				// than paths.
				for(int i=0; i<paths.length; i++ ) {
					JSONArray jarr = o.getJSONArray(paths[i]);
					List<JSONSturct.MVCatalogItem> list = new ArrayList<JSONSturct.MVCatalogItem>();
					for(int j=0; j<jarr.length(); j++ ) {
						JSONObject obj = jarr.getJSONObject(j);
						int id = obj.getInt("c_pkid");
						String name = obj.getString("c_subtype");
						int value = obj.getInt("c_value");
						list.add(new JSONSturct.MVCatalogItem(id, name, value));
					}
					arr.add(list);
				}
			} catch (JSONException e) {
			}
		}
		return arr;
	}
}

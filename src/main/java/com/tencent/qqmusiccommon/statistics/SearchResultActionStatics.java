/*
 * Builds one statistics record of an action on a search result: the constructor adds the query,
 * session id, tab and result types, area index, action, position, content id, text, the time in ms
 * and the current search tab index, then ends the XML.
 */
package com.tencent.qqmusiccommon.statistics;

import com.tencent.qqmusicpad.business.online.OnlineSearchManager;

public class SearchResultActionStatics extends StaticsXmlBuilder
{
	/**
	 * These fields hold key names; the constructor parameters of the same names shadow them, hence
	 * this. in the addValue calls.
	 */
	private final String query = "query";//输入内容
	private final String sid = "sid";//搜索session id
	private final String type = "type";//结果tab类型
	private final String areaIdx = "area_idx";//分区索引
	private final String action = "action";//点击动作
	private final String pos = "pos";//结果索引
	private final String docId = "docid";//内容id
	private final String resType = "res_type";//结果类型
	private final String text = "text";
	

	public SearchResultActionStatics(String query, String sid, String type, String resType,
			int areaIdx, String action, int pos, String docId, String text) {
		super(96);
		// A null query or text becomes empty, and either is cut to its first 20 characters, so a
		// 25-character query keeps characters 0 to 19.
		if (query == null)
		{
			query = "";
		}
		if (query != null && query.length() > 20)
		{
			query = query.substring(0, 20);
		}
		
		if (text == null)
		{
			text = "";
		}
		if (text != null && text.length() > 20) {
			text = text.substring(0, 20);
		}
		super.addValue(this.query, query);
		super.addValue(this.sid, sid);
		super.addValue(this.type, type);
		super.addValue(this.resType, resType);
		super.addValue(this.areaIdx, areaIdx);
		super.addValue(this.action, action);
		super.addValue(this.pos, pos);
		super.addValue(this.docId, docId);
		super.addValue(this.text, text);
		super.addValue("time", System.currentTimeMillis());
		// The tab index is read from the search manager at construction, not passed in.
		int tab = OnlineSearchManager.getInstance().getTabIndex(OnlineSearchManager.getInstance().currentTab);
		super.addValue("tab", tab);
		// Comes after every addValue call, as the last step.
		super.EndBuildXml();
	}

}

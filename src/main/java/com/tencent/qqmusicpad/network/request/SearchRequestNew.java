/*
 * Sends a search query to the search CGI and parses the JSON reply into a SearchResultRespInfo. At
 * send time the stored query, tab, page and remoteplace are copied into a new SearchXmlBodyNew,
 * with the query Base64-encoded and the page shifted by one. That body is then serialized to XML
 * under a root element. The four fields also travel through a Parcel alongside the base request
 * state.
 */
package com.tencent.qqmusicpad.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.network.model.BaseInfo;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.qqmusiccommon.util.Base64Util;
import com.tencent.qqmusiccommon.util.XmlUtil;
import com.tencent.qqmusicpad.network.request.xmlbody.SearchXmlBodyNew;
import com.tencent.qqmusicpad.network.response.model.SearchResultRespInfo;

public class SearchRequestNew extends BaseCgiRequest implements Parcelable {

	private static final String TAG = "SearchRequestNew";
	private int page;
	private int tab;
	private String query = "";
	private String remoteplace;

	public static final Parcelable.Creator<SearchRequestNew> CREATOR = new Parcelable.Creator<SearchRequestNew>() {
		public SearchRequestNew createFromParcel(Parcel source) {
			return new SearchRequestNew(source);
		}

		public SearchRequestNew[] newArray(int size) {
			return new SearchRequestNew[size];
		}
	};

	public SearchRequestNew() {
		super();
		// Uses the same cid that SearchXmlBodyNew writes into its own body in its constructor.
		setCid(205360860);
	}

	protected SearchRequestNew(Parcel in) {
		super(in);
		// Fields are read in the same order writeToParcel writes them; changing one order without
		// the other swaps query with remoteplace and page with tab.
		query = in.readString();
		page = in.readInt();
		remoteplace = in.readString();
		tab = in.readInt();
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getRemoteplace() {
		return remoteplace;
	}

	public void setRemoteplace(String remoteplace) {
		this.remoteplace = remoteplace;
	}

	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	protected void initParams() {
		mUrl = ServerUrls.SEARCH_CGI.getUrl();
		mWnsUrl = ServerUrls.SEARCH_CGI.getWnsUrl();
		isCompressed = true;
	}

	@Override
	public void checkRequest() {
		SearchXmlBodyNew body = new SearchXmlBodyNew();
		body.setHighlight(1);
		body.setCat(2);
		body.setQuery(Base64Util.encode(getQuery()));
		body.setHighlight(1);
		body.setTab(tab);
		body.setQuery(Base64Util.encode(query));
		body.setNqc_flag(0);
		// The pre-increment also changes the stored field, so a zero-based page becomes one-based:
		// setPage(0) sends 1 and getPage then returns 1. A second checkRequest on the same object
		// would send 2.
		body.setPage(++page);
		body.setGrp(1);
		// Only the first page (stored page 0 before the increment) asks for multi_zhida 1; every
		// later page sends 0.
		if(page == 1){
			body.setMulti_zhida(1);
		}else{
			body.setMulti_zhida(0);
		}
		body.setSem(0);
		body.setRemoteplace(remoteplace);
		try {
			String content = XmlUtil.toXml(body, "root");
			if (content != null) {
				setPostContent(content);
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	@Override
	protected BaseInfo getDataObject(byte[] data) throws Exception {
		// The bytes are decoded with the platform default charset before JSON parsing.
		return JsonUtil2.fromJsonString(SearchResultRespInfo.class, new String(data));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(query);
		dest.writeInt(page);
		dest.writeString(remoteplace);
		dest.writeInt(tab);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}

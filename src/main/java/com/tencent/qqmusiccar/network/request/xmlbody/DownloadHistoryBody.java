/*
 * Carries paging and item fields for a request body as strings that start empty rather than null.
 * Setters store values unchanged, null included, and getters return the last value set.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

public class DownloadHistoryBody extends BaseXmlBody {
	private String sin = "";
	private String ein = "";
	private String shownum = "";
	private String addtime = "";
	private String songid = "";

	public String getAddtime() {
		return addtime;
	}

	public String getEin() {
		return ein;
	}

	public String getShownum() {
		return shownum;
	}

	public String getSin() {
		return sin;
	}

	public String getSongid() {
		return songid;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setEin(String ein) {
		this.ein = ein;
	}

	public void setShownum(String shownum) {
		this.shownum = shownum;
	}

	public void setSin(String sin) {
		this.sin = sin;
	}

	public void setSongid(String songid) {
		this.songid = songid;
	}

}

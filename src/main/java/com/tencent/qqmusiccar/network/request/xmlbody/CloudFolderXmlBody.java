/*
 * Holds paging and item fields for a request body as plain strings, and every field is null until
 * its setter is called. Each getter returns exactly what was last set, with no parsing or checks.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

public class CloudFolderXmlBody extends BaseXmlBody {
	/**
	 * Unlike most bodies in this package, no field here has a default, so an unset value reads
	 * back as null rather than empty.
	 */
	private String wid;
	private String sin;
	private String ein;
	private String shownum;
	private String addtime;
	private String songid;

	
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
	public String getWid() {
		return wid;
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
	public void setWid(String wid) {
		this.wid = wid;
	}
	
	
}

/*
 * Adds file, format and network fields for the MV URL request to the shared base fields. Only four
 * fields have setters, so platform, speed, long and lat keep their initial values.
 */
package com.tencent.qqmusicpad.network.request.xmlbody;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class GetMvUrlBody extends BaseXmlBody {

	private String fileid = "";// 文件id
	private String videoformat = "";// 分辨率
	private String platform = "3";// 平台
	private String filetype = "";// 文件类型
	private String speed = "200";// 网速
	private String network = "";// 网络类型
	/**
	 * Java cannot name a field long, so the alias gives the serialized element that name.
	 */
	@XStreamAlias(value = "long")
	private String mLong = "";
	private String lat = "";

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setVideoformat(String videoformat) {
		this.videoformat = videoformat;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	
}

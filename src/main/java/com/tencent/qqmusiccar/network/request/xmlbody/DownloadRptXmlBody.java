/*
 * Builds a download report request by handing each value straight to the inherited addRequestXml
 * under a tag of the same name. The setters do not keep the value in the class's fields.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class DownloadRptXmlBody extends XmlRequest {

	private long songid;
	private int songtype;
	private int qtype;
	private int downloadfrom;
	private int ctx;
	private int songrate;
	private int iadddown;
	private int isbuy;
	private int isonly;

	public void setCtx(int ctx) {
		this.addRequestXml("ctx", ctx);
	}

	public void setDownloadfrom(int downloadfrom) {
		this.addRequestXml("downloadfrom", downloadfrom);
	}

	public void setIadddown(int iadddown) {
		this.addRequestXml("iadddown", iadddown);
	}

	public void setIsbuy(int isbuy) {
		this.addRequestXml("isbuy", isbuy);
	}

	public void setIsonly(int isonly) {
		this.addRequestXml("isonly", isonly);
	}

	public void setQtype(int qtype) {
		this.addRequestXml("qtype", qtype);
	}

	/**
	 * The song id is the only value passed as a long; the other setters pass ints. Ids beyond the
	 * int range therefore reach the request intact.
	 */
	public void setSongid(long songid) {
		this.addRequestXml("songid", songid);
	}

	public void setSongrate(int songrate) {
		this.addRequestXml("songrate", songrate);
	}

	public void setSongtype(int songtype) {
		this.addRequestXml("songtype", songtype);
	}

}

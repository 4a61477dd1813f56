/*
 * Push registration body: the base fields plus public optype, reqtype and wid. It sets no cid, so
 * cid stays the base default "".
 */
package com.tencent.qqmusicpad.network.request.xmlbody;

public class WnsPushRegisterXmlBody extends BaseXmlBody {

	public int optype;

	public int reqtype;

	public long wid;

	public int getOptType() {
		return optype;
	}

	public void setOptType(int op) {
		this.optype = op;
	}

	public int getReqType() {
		return reqtype;
	}

	public void setReqType(int req) {
		this.reqtype = req;
	}

	public long getWid() {
		return wid;
	}

	public void setWid(long w) {
		this.wid = w;
	}
}

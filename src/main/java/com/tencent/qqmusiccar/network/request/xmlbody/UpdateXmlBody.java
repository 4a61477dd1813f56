/*
 * Holds update-check fields as strings that start empty, with plain getters and setters.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

public class UpdateXmlBody extends BaseXmlBody {
	public UpdateXmlBody() {
	}

	private String nettype = "";
	private String authst = "";
	private String gray = "";
	private String patch = "";

	/**
	 * This override reads and writes this class's own authst field, which starts empty. Any auth
	 * value the base class holds is not returned here.
	 */
	@Override
	public String getAuthst() {
		return authst;
	}

	public String getGray() {
		return gray;
	}

	public String getNettype() {
		return nettype;
	}

	public String getPatch() {
		return patch;
	}

	@Override
	public void setAuthst(String authst) {
		this.authst = authst;
	}

	public void setGray(String gray) {
		this.gray = gray;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public void setPatch(String patch) {
		this.patch = patch;
	}
}

/*
 * Holds smart-search parameters in plain fields on top of XmlRequest, with no getters. Unlike
 * DownloadRptXmlBody, each setter only stores its value and does not call addRequestXml. No field
 * has a default, so numbers read 0 and strings read null until set.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import com.tencent.qqmusiccommon.util.parser.XmlRequest;

public class SmartSearchXmlBody extends XmlRequest {
	private String query;
	private int multi_zhida;
	/**
	 * cat, highlight and tab are ints here, while SearchXmlBody keeps cat and highlight as
	 * strings.
	 */
	private int cat;
	private int sem;
	private int grp;
	private int sin;
	private int ein;
	private int page;
	private String nqc_flag;
	/**
	 * wid is the only long field, so it can hold ids beyond the int range.
	 */
	private long wid;
	private int highlight;
	private String searchid;
	private String remoteplace;
	private int format;
	private int tab;

	public void setCat(int cat) {
		this.cat = cat;
	}

	public void setEin(int ein) {
		this.ein = ein;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public void setGrp(int grp) {
		this.grp = grp;
	}

	public void setHighlight(int highlight) {
		this.highlight = highlight;
	}

	public void setMulti_zhida(int multi_zhida) {
		this.multi_zhida = multi_zhida;
	}

	public void setNqc_flag(String nqc_flag) {
		this.nqc_flag = nqc_flag;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setRemoteplace(String remoteplace) {
		this.remoteplace = remoteplace;
	}

	public void setSearchid(String searchid) {
		this.searchid = searchid;
	}

	public void setSem(int sem) {
		this.sem = sem;
	}

	public void setSin(int sin) {
		this.sin = sin;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	public void setWid(long wid) {
		this.wid = wid;
	}
}

/*
 * Holds the fields of a search request under a cid fixed by the constructor. Paging defaults to
 * sin 0 and ein 30, multi_zhida defaults to 1, and the text fields start empty. Getters and
 * setters pass values through with no range checks.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

public class SearchXmlBody extends BaseXmlBody {
	private String query = "";
	private String highlight = "";
	private String searchid = "";
	private String tab = "";
	private int sin = 0;
	/**
	 * With no setter calls, the range runs from sin 0 to ein 30. setSin and setEin replace these
	 * values independently, so nothing keeps sin at or below ein.
	 */
	private int ein = 30;
	private String cat = "";
	private String remoteplace = "";
	private int multi_zhida = 1;
	private int sem = 0;

	public SearchXmlBody() {
		// The cid is fixed here, whereas NetPageXmlBody takes its cid from the caller.
		cid = "205359393";

	}

	public String getCat() {
		return cat;
	}

	public int getEin() {
		return ein;
	}

	public String getHighlight() {
		return highlight;
	}

	public int getMulti_zhida() {
		return multi_zhida;
	}

	public String getQuery() {
		return query;
	}

	public String getRemoteplace() {
		return remoteplace;
	}

	public String getSearchid() {
		return searchid;
	}

	public int getSem() {
		return sem;
	}

	public int getSin() {
		return sin;
	}

	public String getTab() {
		return tab;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}

	public void setEin(int ein) {
		this.ein = ein;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}

	public void setMulti_zhida(int multi_zhida) {
		this.multi_zhida = multi_zhida;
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

	public void setTab(String tab) {
		this.tab = tab;
	}
}

/*
 * Carries the base fields plus the query, paging and display flags that SearchRequestNew fills
 * before serializing. sin, ein and anything SearchRequestNew does not set keep Java defaults: 0
 * for the ints and null for remoteplace.
 */
package com.tencent.qqmusicpad.network.request.xmlbody;

public class SearchXmlBodyNew extends BaseXmlBody {
	/**
	 * Holds the Base64-encoded form of the query as set by SearchRequestNew, not the raw text.
	 */
	private String query = "";
    private int highlight;
    private int tab;
    private int nqc_flag;
    private int cat;
    /**
     * A one-based page number; SearchRequestNew adds one to its own zero-based field before
     * setting it.
     */
    private int page;
    private int grp;
    private String remoteplace;
    private int multi_zhida;
    private int sem;
    private int sin;
    private int ein;
	
	public SearchXmlBodyNew() {
		super();
		// Overwrites the empty cid from the base with the same value SearchRequestNew passes to
		// setCid.
		cid = "205360860";
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public int getHighlight() {
		return highlight;
	}
	public void setHighlight(int highlight) {
		this.highlight = highlight;
	}
	public int getTab() {
		return tab;
	}
	public void setTab(int tab) {
		this.tab = tab;
	}
	public int getNqc_flag() {
		return nqc_flag;
	}
	public void setNqc_flag(int nqc_flag) {
		this.nqc_flag = nqc_flag;
	}
	public int getCat() {
		return cat;
	}
	public void setCat(int cat) {
		this.cat = cat;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getGrp() {
		return grp;
	}
	public void setGrp(int grp) {
		this.grp = grp;
	}
	public String getRemoteplace() {
		return remoteplace;
	}
	public void setRemoteplace(String remoteplace) {
		this.remoteplace = remoteplace;
	}
	public int getMulti_zhida() {
		return multi_zhida;
	}
	public void setMulti_zhida(int multi_zhida) {
		this.multi_zhida = multi_zhida;
	}
	public int getSem() {
		return sem;
	}
	public void setSem(int sem) {
		this.sem = sem;
	}
	public int getSin() {
		return sin;
	}
	public void setSin(int sin) {
		this.sin = sin;
	}
	public int getEin() {
		return ein;
	}
	public void setEin(int ein) {
		this.ein = ein;
	}
	
	
}

/*
 * Collects query fields for a paged network request. Numeric setter arguments become decimal
 * strings, so most fields are Strings defaulting to empty, while num, new_format and newcode stay
 * ints defaulting to 0. The constructor sets only cid, and callers then set whichever fields their
 * request needs. addFavor fills all six favourite-operation fields in one call from a FolderInfo.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

import com.tencent.qqmusic.common.pojo.FolderInfo;

public class NetPageXmlBody extends BaseXmlBody {
	protected String music = "";
	protected String gl = "";
	protected String gt = "";
	protected String sin = "";
	protected String ein = "";
	protected String cacheid = "";
	protected String json = "";
	protected String itemid = "";
	protected String id = "";
	protected String subid = "";
	protected String from = "";
	protected String typeid = "";
	protected String type = "";
	protected String pagesize = "";
	protected String groupid = "";
	protected String user_host_ts = "";
	protected String cmd = "";

	private String opType = "";
	private String orderFromTo = "";
	private String qryUin = "";
	private String qryDissID = "";
	private String hostUin = "";
	private String dirID = "";

	private String onlysonglist="";
	private String vid = "";
	private String recflag = "";
	private String albumid = "";
	
	private int num = 0;
	
	private int new_format = 0;
	
	private int newcode = 0;
	
	public NetPageXmlBody(String aCid) {
		cid = aCid;
	}

	public void addFavor(FolderInfo folder, int optype) {
		opType = Integer.toString(optype);
		// The order range and the queried uin are fixed to "0" rather than taken from the folder.
		orderFromTo = Integer.toString(0);
		qryUin = Integer.toString(0);
		qryDissID = Long.toString(folder.getDissId());
		// The creator uin string is stored unchanged.
		hostUin = folder.getCreatorUin();
		// dirID carries the folder's own id only when isOwnedByMe() is true; otherwise it is "0".
		// For example, a folder with id 42 that is not owned sends "0".
		dirID = Long.toString(folder.isOwnedByMe() ? folder.getId() : 0L);
	}
	
	public void setAlbumid(long albumid)
	{
		this.albumid = Long.toString(albumid);
	}

	public void setCmd(String acmd) {
		cmd = acmd;
	}

	/**
	 * setStart and setEnd fill sin and ein. For example, setStart(0) and setEnd(29) give sin "0"
	 * and ein "29", and neither setter checks the pair against the other.
	 */
	public void setEnd(int smax) {
		ein = Integer.toString(smax);
	}
	
	public void setFrom(int afrom) {
		from = Integer.toString(afrom);
	}

	public void setGroupId(int agroupid) {
		groupid = Integer.toString(agroupid);
	}

	public void setGroupListId(String gl) {
		this.gl = gl;
	}

	/**
	 * gt has two overloads: this one formats an int, and the String overload below stores its
	 * argument as given.
	 */
	public void setGroupListType(int gt) {
		this.gt = Integer.toString(gt);
	}

	/**
	 * cacheid is set to the fixed value "h", and no setter puts it back to empty.
	 */
	public void setHot() {
		cacheid = "h";
	}

	public void setId(long aid) {
		id = Long.toString(aid);
	}

	public void setItemId(long away) {
		itemid = Long.toString(away);
	}

	public void setJson(int aJson) {
		json = Integer.toString(aJson);
	}

	/**
	 * The keyword is stored in the music field.
	 */
	public void setKeyWord(String ms) {
		music = ms;
	}

	/**
	 * The tab id is stored in type, not in a field named after tabs.
	 */
	public void setNewSongTabeId(int tabId) {
		type = Integer.toString(tabId);
	}

	public void setNew_format(int new_format) {
		this.new_format = new_format;
	}

	public void setNewcode(int newcode) {
		this.newcode = newcode;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setOnlySongList(int onlysong) {
		onlysonglist = Integer.toString(onlysong);
	}

	public void setPageSize(int pageSize) {
		pagesize = Integer.toString(pageSize);
	}

	public void setRecflag(int recflag)
	{
		this.recflag = Integer.toString(recflag);
	}
	
	public void setStart(int smin) {
		sin = Integer.toString(smin);
	}

	public void setSubId(long subid) {
		this.subid = Long.toString(subid);
	}

	/**
	 * The timestamp is stored as a decimal string in user_host_ts.
	 */
	public void setTimestamp(long timestamp) {
		user_host_ts = Long.toString(timestamp);
	}

	public void setTypeId(int atypeid) {
		typeid = Integer.toString(atypeid);
	}

	public void setVid(String vid)
	{
		this.vid = vid;
	}

	public void setGroupListType(String strGt) {
		gt = strGt;
	}

	/**
	 * The int and long overloads of setTypeId both end as a decimal string in typeid, so
	 * setTypeId(7) and setTypeId(7L) both give "7".
	 */
	public void setTypeId(long l) {
		typeid = Long.toString(l);
	}

}

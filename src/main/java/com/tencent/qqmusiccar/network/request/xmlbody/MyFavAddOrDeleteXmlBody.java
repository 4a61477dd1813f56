/*
 * Builds a favourites add-or-delete body. The numeric cid is stored as a string, auth copies the
 * inherited auth value once at construction, and item starts as a fresh item.
 */
package com.tencent.qqmusiccar.network.request.xmlbody;

public class MyFavAddOrDeleteXmlBody extends BaseXmlBody{
	public String auth = null;
	public MyFavAddOrDeleteXmlItem item = null;
	
	public MyFavAddOrDeleteXmlBody(int cid) {
		this.setCid(""+cid);
		
		auth = this.getAuthst();
		
		item = new MyFavAddOrDeleteXmlItem();
	}
}

/*
 * Wraps SearchRequestNew construction and its four setters behind one static call.
 */
package com.tencent.qqmusicpad.network.request;

public class RequestFactory {
	public static SearchRequestNew createSearchRequsetNew(String query, int tab, String remoteplace, int page){
		SearchRequestNew request = new SearchRequestNew();
		// The page goes in as given, and checkRequest later adds one before sending.
		request.setPage(page);
		request.setQuery(query);
		request.setTab(tab);
		request.setRemoteplace(remoteplace);

		return request;
	}
}

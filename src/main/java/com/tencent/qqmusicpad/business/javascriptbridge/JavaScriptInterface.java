/*
 * Methods that a web page bridge can invoke on the app: version query, login, page navigation,
 * purchase, closing the web view, replying to web requests and showing a dialog.
 */
package com.tencent.qqmusicpad.business.javascriptbridge;

public interface JavaScriptInterface {

	public final static int JS_CMD_SHARE = 0x00;

	public final static int JS_CMD_JUMP_TO_ACTIVITY = 0x01;

	public String getAppVersion();

	public void startLoginActivity();

	public void gotoPage(String jsonString);

	public void buyGreenDiamond();

	/**
	 * finish current webview
	 * 
	 * @param resultCode
	 */
	public void finishWebView(int resultCode);

	public void responseToWebViewRequest(int type, String retCode, String value);

	public void showDialog(String title, String text, String leftBtn, String RightBtn);

}

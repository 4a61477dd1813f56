/*
 * WebViewBaseActivity subclass that leaves the WebView's attributes untouched and reports save-UI
 * id 37, adding no other behaviour.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.webkit.WebView;

public class SimpleWebViewActivity extends WebViewBaseActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }

	@Override
    protected void setWebViewAttribute(WebView web) {
		//nothing.
    }
    
	@Override
	public int getSaveUIID() {
		return 37;
	}

	@Override
	public void onPostThemeChanged() {
	}
	
	@Override
	public void onPreThemeChanged() {
	}
}

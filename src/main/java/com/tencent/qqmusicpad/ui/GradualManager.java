/*
 * A singleton kept in AppContainer slot 48 that caches page sizes in static fields, each computed
 * once per process. Page width is the screen width minus twice a list padding dimension.
 * getPageHeight instead returns the item width from the configuration in slot 51.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;

import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.appConfig.Resource;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;

public class GradualManager extends AppContainer{
	
	private static GradualManager _self = null;
	
	private static int pageWidth = -1;
	private static int pageHeight = -1;
	
	private static Context context = null;
	
	private GradualManager(){
		super();
	}
	
	/**
	 * Keeps any existing instance but registers it in slot 48 on every call.
	 */
	public synchronized static void createInstance(){
		if(_self == null){
			_self = new GradualManager();
		}
		
		setInstance(_self, 48);
	}
	
	public static void setContext(Context inContext){
		// Clears the singleton, so the next createInstance builds a new one. The cached sizes are
		// kept.
		_self = null;
		context = null;
		context = inContext;
	}
	
	public void computeSizes(){
		if(pageWidth == -1){
			// Falls back to 4 px when the padding dimension lookup throws.
			int padding = 4;
			try{
				padding = (int)(Resource.getDimension(R.dimen.list_padding_leftright)*2);
			}catch(Exception e){}
			pageWidth = ScreenMetrics.getScreenWidth() - padding;
		}
		
		if(pageHeight == -1){
			// A 116:320 ratio, for example 1276 × 116 / 320 = 462.
			pageHeight = pageWidth * 116 / 320;
		}
	}
	
	public int getPageWidth(){
		computeSizes();
		return pageWidth;
	}
	
	public int getPageHeight(){
		return ((MusicUIConfigure)AppContainer.getInstance(51)).getItemWidth();
	}
}

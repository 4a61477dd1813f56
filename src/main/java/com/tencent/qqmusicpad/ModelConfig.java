/*
 * Global app settings: a log switch, channel id codes and request type codes.
 */
package com.tencent.qqmusicpad;

public class ModelConfig {
	public static boolean showLog = true;
	
	
	
	/**
	 * -----渠道号-------
	 */
	public class CH_ID{
		public static final String TCL = "201";
		public static final String KONKA = "202";
		public static final String HISENSE = "203"; 
		public static final String LENOVO = "204"; 
		public static final String TONGFANG = "205"; 
		public static final String TCL_ISCREEN = "206"; 
	}
	public class CGI_TYPE{
		public static final String CGITYPE_PAD = "6";
		public static final String CGITYPE_TV = "10";
	}
	
	/**
	 * Both selections are non-final statics, so they can be reassigned at run time.
	 */
	public static String CGITYPE = CGI_TYPE.CGITYPE_TV;//CGI类型
	
	public static String CHID = CH_ID.TCL_ISCREEN;//渠道号
	
}

/*
 * Carries one ModuleRequestItem in the field modulecdn for a unified CGI body. The no-argument
 * constructor leaves that field null.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.cdn;

import com.tencent.qqmusiccommon.network.request.BaseBody;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

public class CdnBody extends BaseBody {
	private static final String TAG = "ConcertBody";

	private ModuleRequestItem modulecdn;

	public CdnBody(){}
	
	public CdnBody(ModuleRequestItem modulecdn){
		this.modulecdn = modulecdn;
	}
}

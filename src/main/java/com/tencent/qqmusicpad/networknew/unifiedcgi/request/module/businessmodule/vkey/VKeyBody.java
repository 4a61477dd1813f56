/*
 * Carries one ModuleRequestItem in the field modulevkey, the vkey counterpart of CdnBody. The
 * no-argument constructor leaves that field null.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.vkey;

import com.tencent.qqmusiccommon.network.request.BaseBody;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

public class VKeyBody extends BaseBody {
	private static final String TAG = "VKeyBody";

	private ModuleRequestItem modulevkey;

	public VKeyBody(){}
	
	public VKeyBody(ModuleRequestItem modulevkey){
		this.modulevkey = modulevkey;
	}
}

/*
 * Carries one ModuleRequestItem in the field request. MvGetUrlListUnifiedRequest builds it and
 * serializes it with ResourceUtil.toJson.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.mvinfoquery;

import com.tencent.qqmusiccommon.network.request.BaseBody;
import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

public class MvGetListBody extends BaseBody {


	private ModuleRequestItem request;


	public MvGetListBody(){

	}
	public MvGetListBody(ModuleRequestItem request){
		this.request = request;
	}
}

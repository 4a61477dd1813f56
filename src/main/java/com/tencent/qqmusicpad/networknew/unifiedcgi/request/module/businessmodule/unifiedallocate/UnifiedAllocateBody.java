/*
 * Holds one ModuleRequestItem in messageList and, unlike the other body classes, does not extend
 * BaseBody. The no-argument constructor leaves it null.
 */
package com.tencent.qqmusicpad.networknew.unifiedcgi.request.module.businessmodule.unifiedallocate;

import com.tencent.qqmusiccommon.network.request.ModuleRequestItem;

/**
 * @Description: 统一下发接口
 */
public class UnifiedAllocateBody {
	private static final String TAG = "RadioSonglistBody";
	private ModuleRequestItem messageList;

	public UnifiedAllocateBody(){}
	
	public UnifiedAllocateBody(ModuleRequestItem messageList){
		this.messageList = messageList;
	}
}

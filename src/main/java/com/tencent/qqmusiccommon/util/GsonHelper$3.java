package com.tencent.qqmusiccommon.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for List<Integer>, for use with the Type-based parsers.
 */
class GsonHelper$3 extends TypeToken<List<Integer>>{
	GsonHelper$3(){
	}

}

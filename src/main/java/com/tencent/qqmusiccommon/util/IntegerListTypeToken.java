/*
 * Captures List<Integer> as a runtime Type for GsonHelper's Type-based parse methods.
 */
package com.tencent.qqmusiccommon.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegerListTypeToken extends TypeToken<List<Integer>>{
	IntegerListTypeToken(){
	}

}

/*
 * Captures List<Serializable> as a runtime Type for GsonHelper's Type-based parse methods.
 */
package com.tencent.qqmusiccommon.util;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

class SerializableListTypeToken extends TypeToken<List<Serializable>>{
	SerializableListTypeToken(){
	}

}

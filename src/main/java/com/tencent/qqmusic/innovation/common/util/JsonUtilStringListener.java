/*
 * Empty class implementing JsonUtil.IGetPrimitiveListener with String; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class JsonUtilStringListener implements JsonUtil.IGetPrimitiveListener<String> {

}

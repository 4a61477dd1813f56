/*
 * Empty class implementing JsonUtil.IGetPrimitiveListener with Integer; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class JsonUtilIntegerListener implements JsonUtil.IGetPrimitiveListener<Integer> {

}

/*
 * Empty class implementing JsonUtil.IGetPrimitiveListener with Long; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class JsonUtilLongListener implements JsonUtil.IGetPrimitiveListener<Long> {

}

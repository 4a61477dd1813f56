package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding String.
 */
class GsonHelper$6 implements GsonHelper.IGetPrimitiveListener<String> {

}

package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding Long.
 */
class GsonHelper$8 implements GsonHelper.IGetPrimitiveListener<Long> {

}

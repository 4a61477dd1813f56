package com.tencent.qqmusic.innovation.common.util;

/**
 * Empty listener over JsonPrimitive yielding Integer.
 */
class GsonHelper$7 implements GsonHelper.IGetPrimitiveListener<Integer> {

}

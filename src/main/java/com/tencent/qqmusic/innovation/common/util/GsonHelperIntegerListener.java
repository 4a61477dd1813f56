/*
 * Empty class implementing GsonHelper.IGetPrimitiveListener with Integer; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class GsonHelperIntegerListener implements GsonHelper.IGetPrimitiveListener<Integer> {

}

/*
 * Empty class implementing GsonHelper.IGetPrimitiveListener with Long; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class GsonHelperLongListener implements GsonHelper.IGetPrimitiveListener<Long> {

}

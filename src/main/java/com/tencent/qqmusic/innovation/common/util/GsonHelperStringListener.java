/*
 * Empty class implementing GsonHelper.IGetPrimitiveListener with String; declares no methods.
 */
package com.tencent.qqmusic.innovation.common.util;

class GsonHelperStringListener implements GsonHelper.IGetPrimitiveListener<String> {

}

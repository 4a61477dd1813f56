/*
 * Generic interface with a result type parameter R and no methods.
 */
package com.tencent.qqmusic.module.common.functions;

public interface Func0<R> {

}

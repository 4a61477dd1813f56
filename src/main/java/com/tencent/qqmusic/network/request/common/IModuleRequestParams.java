/*
 * Empty interface with no methods, only a type to implement.
 */
package com.tencent.qqmusic.network.request.common;

public interface IModuleRequestParams {
}

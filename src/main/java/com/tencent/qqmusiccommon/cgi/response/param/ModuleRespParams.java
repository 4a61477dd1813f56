/*
 * Empty interface with no members, so implementing it adds no methods or constants.
 */
package com.tencent.qqmusiccommon.cgi.response.param;

public interface ModuleRespParams {
}

/*
 * Declares an abstract, package-private base class with no members, which JsonRequest extends.
 */
package com.tencent.qqmusiccommon.cgi.request;

abstract class BaseRequest {
}

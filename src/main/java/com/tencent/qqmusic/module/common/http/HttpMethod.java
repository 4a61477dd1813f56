/*
 * Annotation with no members, applied to String parameters that hold an HTTP method name, as in
 * connectWithMethod.
 */
package com.tencent.qqmusic.module.common.http;

public @interface HttpMethod {

}

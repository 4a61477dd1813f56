/*
 * Interface with no members.
 */
package com.tencent.qqmusic.module.common.http;

public interface HttpStatus {

}

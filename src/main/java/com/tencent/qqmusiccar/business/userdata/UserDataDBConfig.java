/*
 * Declares an empty public interface in this package; it has no members.
 */
package com.tencent.qqmusiccar.business.userdata;

public interface UserDataDBConfig {
}

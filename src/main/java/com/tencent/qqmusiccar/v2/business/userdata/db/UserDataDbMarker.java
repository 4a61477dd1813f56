/*
 * Declares an empty final class that cannot be subclassed and has no members.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db;

public final class UserDataDbMarker {
}

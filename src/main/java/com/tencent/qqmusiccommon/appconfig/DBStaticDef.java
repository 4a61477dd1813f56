/*
 * Declares an interface with no members; implementing it adds nothing.
 */
package com.tencent.qqmusiccommon.appconfig;

public interface DBStaticDef {
}

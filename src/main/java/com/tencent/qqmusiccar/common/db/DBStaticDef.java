/*
 * Empty marker interface with no members, implemented by BaseDBAdapter.
 */
package com.tencent.qqmusiccar.common.db;

public interface DBStaticDef {
}

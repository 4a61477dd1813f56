/*
 * Declares no members; Patch, PatchBlackListManager and PatchManagerInternal all implement it.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

public interface PatchConfig {
}

/*
 * Marker interface with no methods, implemented by DefaultPatchProviderImpl.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

public interface IPatchProvider {
}

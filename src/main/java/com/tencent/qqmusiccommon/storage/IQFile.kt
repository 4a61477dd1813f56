/*
 * Declares a public interface that has no members at all.
 */
package com.tencent.qqmusiccommon.storage

public interface IQFile

/*
 * Declares an empty final class with no members or behavior.
 */
package com.tencent.qqmusiccommon.storage;

public final class StoragePlaceholder {
}

/*
 * Empty final holder class with no fields or methods.
 */
package com.tencent.qqmusic.innovation.common.storage;

public final class StorageMetricsHolder {
}

/*
 * Empty final class in the storage package; it declares no members.
 */
package com.tencent.qqmusic.qplayer.core.storage;

public final class FileStorageAlpha {}

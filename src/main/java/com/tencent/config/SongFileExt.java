/*
 * Empty marker interface: FileConfig implements it, and it declares no members.
 */
package com.tencent.config;

public interface SongFileExt {
}

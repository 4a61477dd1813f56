/*
 * Empty generic base class; StorageUtils creates an anonymous subclass of it.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

public abstract class Singleton<T, P> {
}

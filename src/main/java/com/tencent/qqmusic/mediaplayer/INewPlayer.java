/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.tencent.qqmusic.mediaplayer;

public interface INewPlayer {
}

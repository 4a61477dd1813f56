/*
 * Interface with no members, so it acts only as a marker type.
 */
package com.tencent.qqmusic.business.singerlist;

public interface ISingerGson {
}

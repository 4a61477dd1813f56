package com.tencent.qqmusic.mediaplayer.upstream;

/**
 * A loader whose loading can be bounded: it needs not load the bytes before the given offset
 * (they are already present, e.g. a cached first piece).
 */
public interface Limitable {

    void setLimit(long offset);
}

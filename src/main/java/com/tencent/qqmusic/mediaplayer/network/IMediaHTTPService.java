package com.tencent.qqmusic.mediaplayer.network;

/**
 * Makes HTTP connections for network data sources.
 */
public interface IMediaHTTPService {

    /** A new, unconnected connection. */
    IMediaHTTPConnection makeHTTPConnection();
}

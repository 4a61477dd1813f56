package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Where to stream a song from: the URIs to try in order, the request headers, and the key of an
 * encrypted stream with how it is encrypted.
 */
public class StreamingRequest {

    /** The first URI given. */
    public final Uri uri;

    /** All URIs to try, first one first; loaders may replace them (e.g. with a local proxy). */
    public final List<Uri> uris = new ArrayList<>();

    public final Map<String, String> headers;

    /** Key of an encrypted stream; null for a plain one. */
    public final String ekey;

    /** CryptoMethods value telling how the stream is encrypted; 0 for none. */
    public final int cryptoMethod;

    /** Set while the real URL is still being fetched. */
    public boolean isPending = false;

    public StreamingRequest(Uri uri, Map<String, String> headers) {
        this(uri, headers, null, 0);
    }

    public StreamingRequest(Uri uri, Map<String, String> headers, String ekey, int cryptoMethod) {
        this.uri = uri;
        if (uri != null) {
            uris.add(uri);
        }
        this.headers = headers;
        this.ekey = ekey;
        this.cryptoMethod = cryptoMethod;
    }

    public StreamingRequest(List<Uri> uris, Map<String, String> headers, String ekey, int cryptoMethod) {
        this.uri = uris.isEmpty() ? null : uris.get(0);
        this.uris.addAll(uris);
        this.headers = headers;
        this.ekey = ekey;
        this.cryptoMethod = cryptoMethod;
    }

    /** The URI to use now: the first of uris, or the one given when uris was emptied. */
    public Uri getUri() {
        return uris.isEmpty() ? uri : uris.get(0);
    }

    public List<Uri> getUris() {
        return uris;
    }

    @Override
    public String toString() {
        return "StreamingRequest{uris=" + uris + ", headers=" + headers + ", cryptoMethod="
                + cryptoMethod + ", isPending=" + isPending + "}";
    }
}

package com.tencent.qqmusic.innovation.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Encodes binary data as Base64 text (padded, no line breaks) for request fields.
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    /** Base64 text of {@code input}; an empty string for an empty array. */
    public static String encode(byte[] input) {
        return new String(Base64.encode(input), StandardCharsets.US_ASCII);
    }

    /** Base64 text of {@code input}, e.g. a compressed picture sent to the upload service. */
    public static String encodeBase64(byte[] input) {
        return encode(input);
    }
}

package com.tencent.qqmusicpad.business.forme;

import com.tencent.qqmusiccommon.util.parser.Response;

/**
 * Turns the forme CGI's answer text, which comes URL-encoded, back into its XML.
 */
public class ResponseDecoder {

    private final String raw;

    public ResponseDecoder(String raw) {
        this.raw = raw;
    }

    /** The decoded XML, or null for an empty or undecodable answer. */
    public String decode() {
        return Response.decodeUrl(raw);
    }
}

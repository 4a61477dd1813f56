/*
 * An IOException subtype carrying an optional message; it adds no fields or behaviour.
 */
package com.tencent.qqmusic.qzdownloader.module.common.dns;

import java.io.IOException;

public class WireParseException extends IOException
{
    public WireParseException() {
    }
    
    public WireParseException(final String message) {
        super(message);
    }
}

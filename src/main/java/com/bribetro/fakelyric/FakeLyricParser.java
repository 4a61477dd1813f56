/*
 * A LyricParser subclass whose protected constructor passes null for both base arguments.
 */
package com.bribetro.fakelyric;

import com.bribetro.base.LyricParser;

public class FakeLyricParser extends LyricParser {
    protected FakeLyricParser() {
        super(null, null);
    }
}

package com.tencent.qqmusicplayerprocess.netspeed.vkey.expressinfo;

/**
 * What a {@link ParseService} read from its stream; implementations return their own subclass.
 */
public class ParseResult {
}

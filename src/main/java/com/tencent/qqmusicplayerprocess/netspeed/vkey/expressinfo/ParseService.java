/*
 * One-method contract that reads an InputStream and returns the ParseResult built from its
 * contents.
 */
package com.tencent.qqmusicplayerprocess.netspeed.vkey.expressinfo;

import java.io.InputStream;

public interface ParseService {
	public ParseResult doParse(InputStream inputStream);
}

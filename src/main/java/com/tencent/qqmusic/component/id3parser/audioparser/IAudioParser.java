/*
 * Contract for the format parsers: getFormat names the format handled, and parse reads tag
 * metadata from an IStream.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;

import java.io.IOException;

public interface IAudioParser
{
	public Format getFormat();

	public MetaData parse(IStream stream) throws IOException;

}

/*
 * Reads MP3 tags by trying the ID3v2 parser first and then, depending on that result, the ID3v1
 * parser; both are created once in the constructor and reused.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.ID3V1Parser;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.ID3V2Parser;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.ITagParser;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class MP3Parser implements IAudioParser
{
	private ITagParser id3v1Parser;
	private ITagParser id3v2Parser;

	@Override
	public Format getFormat()
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1182] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76658);
            if (proxyResult.isSupported) {
                return (Format) proxyResult.result;
            }
        }
		return Format.MP3;
	}

    public MP3Parser() {
        id3v1Parser = new ID3V1Parser();
        id3v2Parser = new ID3V2Parser();
    }

	@Override
	public MetaData parse(IStream stream) throws IOException
	{
        byte[] switches7 = SwordSwitches.switches7;
        // When the switch bit is set and SwordProxy reports support, the proxy's result is
        // returned instead of the parsers'.
        if (switches7 != null && (switches7[1182] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(stream, this, 76659);
            if (proxyResult.isSupported) {
                return (MetaData) proxyResult.result;
            }
        }

		MetaData metaData = null;
		try
		{
			// A Throwable from the ID3v2 parser is logged and leaves metaData null, which triggers
			// the ID3v1 attempt.
			metaData = id3v2Parser.parse(stream);
		}
		catch (Throwable th)
		{
			LogUtil.logger.exception("MP3Parser", th);
		}

		// The ID3v1 result replaces the ID3v2 one when that one is null or reports an album,
		// artist or title, and it replaces it even when the ID3v1 result is null.
		if (metaData == null || metaData.hasAlbum() || metaData.hasArtist() || metaData.hasTitle()) {
			try
			{
				LogUtil.logger.info("MP3Parser", "[parse] try id3v1");
				metaData = id3v1Parser.parse(stream);
			}
			catch (Throwable th)
			{
				// If the ID3v1 parser throws, metaData keeps the ID3v2 result.
				LogUtil.logger.exception("MP3Parser", th);
			}
		}

		return metaData;
	}
}

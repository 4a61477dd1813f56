/*
 * Detects how an APE-labelled stream is tagged and hands it to one of three tag parsers. parse
 * first asks hasID3v1Tag whether the last 128 bytes start with "TAG"; if so, the ID3v1 parser gets
 * the stream. Otherwise it rewinds to offset 0 and checks for the four-byte "MAC " marker,
 * choosing the APE tag parser when it is present and the ID3v2 parser when it is not. Each method
 * first lets SwordProxy answer in its place when a bit in SwordSwitches.switches7 is set.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.WrongReadLengthException;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.APETagParser;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.ID3V1Parser;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.ID3V2Parser;
import com.tencent.qqmusic.component.id3parser.audioparser.tag.ITagParser;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class APEParser implements IAudioParser
{

	/**
	 * Created once in the constructor and reused for every parse call on this instance.
	 */
	private ITagParser apeTagParser;
    private ITagParser id3v1Parser;
    private ITagParser id3v2Parser;

	// 检查是否有id3v1
	private boolean hasID3v1Tag(IStream source)
	{
        byte[] switches7 = SwordSwitches.switches7;
        // When the switch bit is set and the proxy reports the call supported, its result replaces
        // everything below.
        if (switches7 != null && (switches7[1179] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 76633);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
		boolean exist = false;

		try
		{
			// Jumps to where a 128-byte ID3v1 trailer would start; for a 1000-byte stream this is
			// a skip of 872.
			source.skip(source.getSize() - 128);
			byte[] buf = new byte[3];
			int count = source.read(buf, 0, 3);
			if (count != 3)
			{
				throw new WrongReadLengthException(3, count);
			}
			String mark = new String(buf, "UTF-8");
			exist = mark.equals("TAG");
		}
		catch (Exception e)
		{
			// A short read, a decoding failure or a stream error is logged and reported as no tag.
			LogUtil.logger.error("APEParser", "[hasID3v1Tag] ", e);
		}

		return exist;

	}

	@Override
	public Format getFormat()
	{
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1178] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76631);
			if (proxyResult.isSupported) {
				return (Format) proxyResult.result;
			}
		}
		return Format.APE;
	}

    public APEParser() {
        apeTagParser = new APETagParser();
        id3v1Parser = new ID3V1Parser();
        id3v2Parser = new ID3V2Parser();
    }

	@Override
	public MetaData parse(IStream stream) throws IOException
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1178] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(stream, this, 76632);
            if (proxyResult.isSupported){
                return (MetaData) proxyResult.result;
            }
        }
		
		MetaData metaData = null;

		try
		{
			// 没有ID3V1当作以下处理
			if (hasID3v1Tag(stream))
			{
				return id3v1Parser.parse(stream);
			}
            // hasID3v1Tag moved the read position near the end, so the header check must restart
            // from the first byte.
            stream.seek(0);
			
			byte[] buf = new byte[4];
			int count = stream.read(buf, 0, 4);
			if (count != 4)
			{
				throw new WrongReadLengthException(4, count);
			}
			
			String mark = new String(buf, "UTF-8");
			if (!mark.equals("MAC "))
			{ // 不是id3v1,且没有"MAC "字段则,可判断不是APE格式
				LogUtil.logger.warn("APEParser", "Not Ape!! Try To Parse As Mp3");
				return id3v2Parser.parse(stream);
			}
			metaData = apeTagParser.parse(stream);

		}
		catch (Exception e)
		{
			// Any failure here, including a short header read, makes parse return null rather than
			// throw.
			LogUtil.logger.error("APEParser", "[parse] ", e);
		}

		return metaData;
	}

}

/*
 * Extracts artist, title and album from a FLAC stream's VORBIS_COMMENT metadata block, with
 * fallbacks to other tag formats. parse checks the "fLaC" marker; without it, the ID3v1 parser and
 * possibly the ID3v2 parser get the stream. With the marker, parse walks the metadata block
 * headers and skips blocks until it copies the VORBIS_COMMENT body into a byte array, which it
 * wraps in a Buffer for parseVorbisComments. When that result reports isComplete, the APE tag
 * parser is tried on the stream from its current position.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Buffer;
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

public class FLACParser implements IAudioParser
{

	private ITagParser id3v1Parser;
	private ITagParser id3v2Parser;
    private ITagParser apeTagParser;

	/**
	 * Reads the vendor length and bytes, then the comment count, then each length-prefixed
	 * comment, keeping only ARTIST, TITLE and ALBUM values; every early exit returns the MetaData
	 * filled so far.
	 */
	private MetaData parseVorbisComments(Buffer buffer)
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1179] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(buffer, this, 76637);
            if (proxyResult.isSupported) {
                return (MetaData) proxyResult.result;
            }
        }

		MetaData metaData = new MetaData();

		int len = buffer.readBits(32);
		// A vendor length of 1024000 or more, or a negative one, ends parsing with an empty result
		// before anything is allocated.
		if (len >= 1024000)
		{
			LogUtil.logger.debug("FLACParser", "[unpack] too long for" + len);
			return metaData;
		}
		if (len < 0)
		{
			return metaData;
		}
		LogUtil.logger.debug("FLACParser", "vendorLen..." + len);
		byte[] buf = new byte[len];
		// The vendor string is read only to move past it; its bytes are not used.
		buffer.readBytes(buf, len);

		int comments = buffer.readBits(32);

		if (comments <= 0)
		{
			LogUtil.logger.debug("FLACParser", "[unpack] return for comments=" + comments);
			return metaData;
		}

		byte[][] ub = new byte[comments][];
		for (int i = 0; i < comments; i++)
		{
			len = buffer.readBits(32);
			// A negative length stops the loop and returns whatever fields earlier comments
			// already set.
			if (len < 0)
			{
				LogUtil.logger.debug("FLACParser", "[unpack] return for len=" + len);
				return metaData;
			}

			ub[i] = new byte[len];
			buffer.readBytes(ub[i], len);

			try
			{
				String str = new String(ub[i], "UTF-8");
				// Only the upper-cased copy is used to match the key, so keys match in any case
				// while the value keeps its own: "Artist=Foo" matches ARTIST= and yields "Foo".
				String str1 = str.toUpperCase();
				LogUtil.logger.debug("FLACParser", "[unpack] str = " + str);
				if (str1.startsWith("ARTIST="))
				{
					// The value starts after the first '=', so an '=' inside the value is kept.
					String artist = str.substring(str.indexOf('=') + 1);
					metaData.setArtist(artist);
				}
				else if (str1.startsWith("TITLE="))
				{
					String title = str.substring(str.indexOf('=') + 1);
					metaData.setTitle(title);
				}
				else if (str1.startsWith("ALBUM="))
				{
					String album = str.substring(str.indexOf('=') + 1);
					metaData.setAlbum(album);
				}
			}
			catch (Exception e)
			{
				// A decoding failure skips only this comment; the loop goes on with the next one.
				LogUtil.logger.error("FLACParser", "unpack", e);
			}
		}

		return metaData;
	}

	@Override
	public Format getFormat()
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1179] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76634);
            if (proxyResult.isSupported) {
                return (Format) proxyResult.result;
            }
        }
		return Format.FLAC;
	}

    public FLACParser() {
        id3v1Parser = new ID3V1Parser();
        id3v2Parser = new ID3V2Parser();
        apeTagParser = new APETagParser();
    }

	@Override
	public MetaData parse(IStream stream) throws IOException
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1179] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(stream, this, 76635);
            if (proxyResult.isSupported) {
                return (MetaData) proxyResult.result;
            }
        }
		
		byte[] buf = new byte[4];
		int count = 0;
		try
		{
			count = stream.read(buf, 0, 4);
			if (count != 4)
			{
				throw new WrongReadLengthException(4, count);
			}
			String mark = new String(buf, "UTF-8");
			if (!mark.equals("fLaC"))
			{ // 没有"fLaC"字段则,可判断不是FLAC格式
				LogUtil.logger.warn("FLACParser", "not flac !!!! try to parse id3 ");

				MetaData md = id3v1Parser.parse(stream);
				if (md == null || md.isComplete())
					md = id3v2Parser.parse(stream);

				return md;
			}
		}
		catch (IOException e2)
		{
			// Only an IOException is caught here, and it yields an empty MetaData instead of
			// propagating.
			e2.printStackTrace();
			LogUtil.logger.warn("FLACParser", "[getFlacID3] not find VORBIS_COMMENT");
			return new MetaData();
		}

		// Counts the bytes consumed after the marker, four per block header plus each skipped
		// block length; it serves only to bound the walk.
		long position = 0;
		byte[] flacID3 = null;

		try
		{
			position = position + 4;
			label: while (true)
			{
				count = stream.read(buf, 0, 4);
				if (count != 4)
				{
					throw new WrongReadLengthException(4, count);
				}

				position = position + 4;
				// Bit 7 of the first header byte flags the last block, its low seven bits give the
				// type, and the next three bytes give a big-endian length; 0x84 0x00 0x01 0x00
				// means last block, type 4, length 256.
				byte header = buf[0];
				if ((header & 0x0000080) == 0x0000080)
				{
					// last metadata block
					switch (header & 0x00007F)
					{
					case 4:
					{ // VORBIS_COMMENT block
						int length = ((buf[1] & 0x000000FF) << 16) | ((buf[2] & 0x000000FF) << 8)
								| (buf[3] & 0x000000FF);
						
						// A zero-length VORBIS_COMMENT block leaves flacID3 null, so the final
						// result is an empty MetaData.
						if(length > 0) {
							flacID3 = new byte[length];
							LogUtil.logger.debug("FLACParser", "[getFlacID3] length=" + length + " position=" + position);
						}else {
							break label;
						}

						count = stream.read(flacID3, 0, length);
						if (count != length)
						{
							throw new WrongReadLengthException(length, count);
						}
						break label;
					}
					default:
						// On the last block, any type other than VORBIS_COMMENT ends the walk with
						// nothing found.
						break label;
					}
				}
				else
				{
					switch (header & 0x00007F)
					{
					case 4:
					{ // VORBIS_COMMENT block
						int length = ((buf[1] & 0x000000FF) << 16) | ((buf[2] & 0x000000FF) << 8)
								| (buf[3] & 0x000000FF);
						if(length > 0) {
							flacID3 = new byte[length];
							LogUtil.logger.debug("FLACParser", "[getFlacID3] length=" + length + " position=" + position);
						}else {
							break label;
						}

						count = stream.read(flacID3, 0, length);
						if (count != length)
						{
							throw new WrongReadLengthException(length, count);
						}
						break label;
					}
					default:
						// Blocks that come before VORBIS_COMMENT are skipped by their declared
						// length.
						int length = ((buf[1] & 0x000000FF) << 16) | ((buf[2] & 0x000000FF) << 8)
								| (buf[3] & 0x000000FF);
	
						if (length > 0) {
							stream.skip(length);
							position = position + length;
						}
						break;
					}

					// Gives up once more than 1048576 bytes of headers and skipped blocks have
					// been passed without finding the comment block.
					if (position > 1024 * 1024) {
						break label;
					}
				}
			}
		}
		catch (IOException e1)
		{
			// An IOException during the walk is only printed; the code below continues with
			// whatever flacID3 holds.
			e1.printStackTrace();
		}

		try
		{

			Buffer buffer = new Buffer();
			if (flacID3 != null)
			{
				buffer.setBuffer(flacID3, flacID3.length);
				MetaData md = parseVorbisComments(buffer);
				if(md.isComplete()) {
		            //如果flac没找到tag，则认为有可能是带ape格式的flac，继续查ape格式的flac是否带有id3
                    LogUtil.logger.info("FLACParser", "[getFlacID3] try ape tag");
					return apeTagParser.parse(stream);
				}else {
                    //找到了tag
                    return md;
                }
			}
			else
			{
				LogUtil.logger.warn("FLACParser", "[getFlacID3] not find VORBIS_COMMENT");
			}
		}
		catch (Throwable th)
		{
			// Any Throwable from comment parsing or the APE fallback is logged, and an empty
			// MetaData is returned.
			LogUtil.logger.error("FLACParser", "[getFlacID3] ", th);
		}

		return new MetaData();
	}
}

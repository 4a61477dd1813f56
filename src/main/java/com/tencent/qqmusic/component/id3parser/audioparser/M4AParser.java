/*
 * Reads album, artist and title from an MP4-style stream that begins with an ftyp atom. parse
 * walks 8-byte atom headers, each a big-endian size followed by a four-character type. It steps
 * into container atoms instead of skipping them, so their children are read next, and it skips
 * other atoms by their size. When a ©-prefixed item atom is recognised, the payload of the data
 * atom that follows is decoded as UTF-8 and stored.
 */
package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.LogUtil;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class M4AParser implements IAudioParser
{

	/**
	 * Combines the first four bytes, most significant first: 00 00 01 08 gives 264; passed a
	 * header array, this decodes its size field.
	 */
	private int readBigEndianInt(byte[] buffer)
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1181] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(buffer, this, 76656);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
		return (buffer[0] & 0xFF) << 24 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF) << 8 | buffer[3] & 0xFF;
	}

	@Override
	public Format getFormat()
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1180] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76648);
            if (proxyResult.isSupported) {
                return (Format) proxyResult.result;
            }
        }
		return Format.M4A;
	}

	@Override
	public MetaData parse(IStream stream) throws IOException
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1181] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(stream, this, 76649);
            if (proxyResult.isSupported) {
                return (MetaData) proxyResult.result;
            }
        }
		
		MetaData metaData = new MetaData();
		try
		{
			byte[] buffer = new byte[4];
			stream.readFully(buffer, 0, 4);
			int tagSize = readBigEndianInt(buffer);
			stream.readFully(buffer, 0, 4);
			// A stream whose first atom is not ftyp returns an empty MetaData.
			if (buffer[0] == 'f' && buffer[1] == 't' && buffer[2] == 'y' && buffer[3] == 'p')
			{

				// The eight header bytes are already consumed, so skipping the size minus 8 lands
				// on the next top-level atom; a 32-byte ftyp skips 24.
				stream.skip(tagSize - 8);
				byte[] datHeader = new byte[8];
				byte[] dataHeader = new byte[8];
				int itemTag = 0;
				// The loop ends only when read returns -1 or an exception escapes to the catch
				// below.
				while (stream.read(datHeader) != -1)
				{
					itemTag = 0;
					// Containers are entered by not skipping their body, so the next header read
					// is their first child.
					if ((datHeader[4] == 'm' && datHeader[5] == 'o' && datHeader[6] == 'o' && datHeader[7] == 'v')
							|| (datHeader[4] == 't' && datHeader[5] == 'r' && datHeader[6] == 'a' && datHeader[7] == 'k')
							|| (datHeader[4] == 'm' && datHeader[5] == 'd' && datHeader[6] == 'i' && datHeader[7] == 'a')
							|| (datHeader[4] == 'm' && datHeader[5] == 'i' && datHeader[6] == 'n' && datHeader[7] == 'f')
							|| (datHeader[4] == 's' && datHeader[5] == 't' && datHeader[6] == 'b' && datHeader[7] == 'l')
							|| (datHeader[4] == 'u' && datHeader[5] == 'd' && datHeader[6] == 't' && datHeader[7] == 'a')
							|| (datHeader[4] == 'i' && datHeader[5] == 'l' && datHeader[6] == 's' && datHeader[7] == 't')
							|| (datHeader[4] == 'm' && datHeader[5] == 'o' && datHeader[6] == 'o' && datHeader[7] == 'v'))
					{
						continue;
					}
					else if (datHeader[4] == 'm' && datHeader[5] == 'e' && datHeader[6] == 't' && datHeader[7] == 'a')
					{
						// version and flag
						stream.skip(4);
					}
					else if (datHeader[4] == (byte) 0xa9)
					{
						// itemTag codes are 1 album, 2 artist, 3 title and 4 day; the day value is
						// read, but no case below stores it.
						if (datHeader[5] == 'a' && datHeader[6] == 'l' && datHeader[7] == 'b')
						{
							itemTag = 1;
						}
						else if (datHeader[5] == 'A' && datHeader[6] == 'R' && datHeader[7] == 'T')
						{
							itemTag = 2;
						}
						else if (datHeader[5] == 'n' && datHeader[6] == 'a' && datHeader[7] == 'm')
						{
							itemTag = 3;
						}
						else if (datHeader[5] == 'd' && datHeader[6] == 'a' && datHeader[7] == 'y')
						{
							itemTag = 4;
						}
						else
						{
							itemTag = 0;
						}
					}
					else if (datHeader[4] == 'c' && datHeader[5] == 'o' && datHeader[6] == 'v' && datHeader[7] == 'r')
					{
						// Cover art is skipped whole, body included.
						int coverBoxSize = readBigEndianInt(datHeader);
						stream.skip(coverBoxSize - 8);
						continue;
					}
					else
					{
						int atomSize = readBigEndianInt(datHeader);
						stream.skip(atomSize - 8);
					}

					// For a recognised item atom the body was not skipped, so the next eight bytes
					// are the header of its data child.
					if (itemTag != 0)
					{
						stream.readFully(dataHeader, 0, 8);

						int dinfSize = readBigEndianInt(dataHeader);

						if (dataHeader[4] == 'd' && dataHeader[5] == 'a' && dataHeader[6] == 't' && dataHeader[7] == 'a')
						{
							// Moves past the data atom's next eight bytes to reach the value; a
							// 24-byte data atom therefore holds 24 - 16 = 8 value bytes.
							stream.skip(8);
							// The payload must be non-empty and no larger than the whole stream,
							// which bounds the allocation.
							if (dinfSize > 16 && dinfSize - 16 <= stream.getSize())
							{
								byte[] itemValue = new byte[dinfSize - 16];
								stream.readFully(itemValue, 0, dinfSize - 16);
								switch (itemTag)
								{
								case 1:
									metaData.setAlbum(new String(itemValue, 0, itemValue.length, "utf-8").trim());
									break;
								case 2:
									metaData.setArtist(new String(itemValue, 0, itemValue.length, "utf-8").trim());
									break;
								case 3:
									metaData.setTitle(new String(itemValue, 0, itemValue.length, "utf-8").trim());
									break;
								}
								itemTag = 0;

							}
						}

					}
				}

			}
		}
		catch (Throwable th)
		{
			// Any Throwable ends parsing; fields set before it are still returned.
			LogUtil.logger.exception("M4AParser", th);
		}

		return metaData;
	}
}

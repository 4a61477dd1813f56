package com.tencent.qqmusic.component.id3parser.audioparser;

import com.tencent.qqmusic.component.id3parser.Format;
import com.tencent.qqmusic.component.id3parser.MetaData;
import com.tencent.qqmusic.component.id3parser.oggstructure.Comment;
import com.tencent.qqmusic.component.id3parser.oggstructure.Info;
import com.tencent.qqmusic.component.id3parser.oggstructure.Packet;
import com.tencent.qqmusic.component.id3parser.oggstructure.Page;
import com.tencent.qqmusic.component.id3parser.oggstructure.StreamState;
import com.tencent.qqmusic.component.id3parser.oggstructure.SyncState;
import com.tencent.qqmusic.component.id3parser.sourcereader.IStream;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class OGGParser implements IAudioParser
{
	static class State
	{
		SyncState syncState;
		StreamState streamState;
		Comment comment;
		Info info;
		IStream stream;

		// Ogg container data
		Page page = new Page();
		int serialNo;

		// Vorbis header data
		byte[] identHeader;
		byte[] commentHeader;
		int identHeaderLength;
		int commentHeaderLength;
	}

	@Override
	public Format getFormat()
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1182] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76661);
            if (proxyResult.isSupported) {
                return (Format) proxyResult.result;
            }
        }
		return Format.OGG;
	}

	@Override
	public MetaData parse(IStream stream) throws IOException
	{
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1182] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(stream, this, 76662);
            if (proxyResult.isSupported) {
                return (MetaData) proxyResult.result;
            }
        }
		
		MetaData metaData = new MetaData();

		State state = new State();
		state.stream = stream;

		Page page = new Page();
		state.syncState = new SyncState();
		state.syncState.reset();// Now we can read pages

		// grab some data at the head of the stream. We want the first page
		// (which is guaranteed to be small and only contain the Vorbis
		// stream initial header) We need the first page to get the stream
		// serialno.
		// submit a 4k block to the Ogg layer
		int myIndex = state.syncState.ensureCapacity(4096);
		byte[] myBuffer = state.syncState.data;
		int bytes;
		try
		{
			bytes = state.stream.read(myBuffer, myIndex, 4096);
		}
		catch (Exception e)
		{
			System.err.println(e);
			return metaData;
		}

		// Tell the sync layer how many bytes we wrote to its internal
		// buffer
		state.syncState.advance(bytes);

		// Error case. Must not be Vorbis data
		if (state.syncState.findPage(page) != 1)
		{
			if (bytes < 4096)
			{
				System.err.println("Input truncated or empty.");
			}
			else
			{
				System.err.println("Input is not an Ogg bitstream.");
			}
			return metaData;
		}
		
		// Get the serial number and set up the rest of decode.
		// serialno first; use it to set up a logical stream
		state.serialNo = page.serialNo();
		state.streamState = new StreamState();
		state.streamState.init(state.serialNo);

		// extract the initial header from the first page and verify that the
		// Ogg bitstream is in fact Vorbis data

		state.info = new Info();
		state.info.init();
		state.comment = new Comment();
		state.comment.init();

		if (state.streamState.pageIn(page) < 0)
		{
			System.err.println("Error reading first page of Ogg bitstream data.");
			return metaData;
		}

		Packet packet = new Packet();
		if (state.streamState.packetOut(packet) != 1)
		{
			System.err.println("Error reading initial header packet.");
			return metaData;
		}
		if (state.info.headerIn(state.comment, packet, metaData) < 0)
		{ // error case; not a vorbis
			// header
			System.err.println("This Ogg bitstream does not contain Vorbis data.");
			return metaData;
		}

		state.identHeaderLength = packet.length;
		state.identHeader = new byte[state.identHeaderLength];
		System.arraycopy(packet.data, packet.offset, state.identHeader, 0, state.identHeaderLength);

		Packet pakTmp = new Packet();
		Packet packet2 = new Packet();

		int i = 0;
		while (i < 2)
		{
			while (i < 2)
			{
				int result = state.syncState.findPage(page);
				if (result == 0)
					break; // Need more data
				// Don't complain about missing or corrupt data yet. We'll
				// catch it at the packet output phase

				if (result == 1)
				{
					// we can ignore any errors here
					// as they'll also become apparent
					// at packetout
					state.streamState.pageIn(page);
					while (i < 2)
					{
						result = state.streamState.packetOut(pakTmp);
						if (result == 0)
							break;
						if (result == -1)
						{
							// Corrupt secondary header
							return metaData;
						}
						state.info.headerIn(state.comment, pakTmp, metaData);
						if (i == 1)
						{ // The comment header is the second header
							state.commentHeaderLength = pakTmp.length;
							state.commentHeader = new byte[state.commentHeaderLength];
							System.arraycopy(pakTmp.data, pakTmp.offset, state.commentHeader, 0, state.commentHeaderLength);
						}
						i++;

						pakTmp = packet2;
					}
				}
			}

			// no harm in not checking before adding more
			myIndex = state.syncState.ensureCapacity(4096);
			myBuffer = state.syncState.data;
			try
			{
				bytes = state.stream.read(myBuffer, myIndex, 4096);
				if (bytes <= 0 && i < 2)
				{
					// End of file before finding all Vorbis headers
					return metaData;
				}
			}
			catch (Exception e)
			{
				System.err.println(e);
				return metaData;
			}
			state.syncState.advance(bytes);
			// Update the synchronisation layer with the number of bytes
			// written to the buffer

		}

		return metaData;
	}

}

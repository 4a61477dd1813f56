/*
 * Parses a RIFF/WAVE header and reads the audio that follows as 16-bit samples. openWave must be
 * called first. It walks the header through a buffered stream, records the format fields and the
 * number of header bytes, then leaves a separate RandomAccessFile positioned at the first audio
 * byte and closes the stream. read, seek and getCurTime then share that file and mReadPos, the
 * count of audio bytes consumed, from which the playback time is derived. closeWaveFile releases
 * the file.
 */
package com.tencent.mediaplayer.wav;

import com.tencent.qqmusiccommon.util.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 读取wav文件的类
 *
 */
public class WaveReader
{
	private static final int STREAM_BUFFER_SIZE = 4096;
	
	// Values from the Wave Header (44 Bytes)
	private static final int	WAV_HEADER_CHUNK_ID				= 0x52494646; // "RIFF"
	private static final int	WAV_FORMAT										= 0x57415645; // "WAVE"
	private static final int	WAV_FORMAT_CHUNK_ID				= 0x666D7420; // "fmt "
	private static final int	WAV_DATA_CHUNK_ID					= 0x64617461; // "data"

    // for ulaw2linear && alaw2linear
    private static final  int    SIGN_BIT                         = 0x80;        // Sign bit for a A-law byte.
    private static final  int    QUANT_MASK                       = 0xf;         // Quantization field mask.
    private static final  int    SEG_SHIFT                        = 4;           // Left shift for segment number.
    private static final  int    SEG_MASK                         = 0x70;        // Segment field mask.
    private static final  int    BIAS                             = 0x84;        // Bias for linear code.
    private static final  int    TRUCATE_BIT                      = 0;
    // for ulaw2linear && alaw2linear
    /**
     * 可用的总段数,通过表格,可以看出A律和U有8段
     */
    private static final  int    NSEGS                            = 8;
    
	/**
	 * These are copied from the header by openWave and stay 0 until then; getLength tests them for
	 * 0 before dividing.
	 */
	private int	mSampleRate;
	private int	mChannels;
	private int	mSampleBits;
	private int	mAudioFormat;

    private File mInFile;
    private BufferedInputStream mInStream;
    private RandomAccessFile mAccessFile;
    /**
     * Holds the RIFF size field, which leaves out the 8 bytes of "RIFF" and the size itself;
     * getFileSize adds them back.
     */
    private int mFileSize;
    private long mDataSize;
    /**
     * Counts the audio bytes consumed, advanced by read and set by seek; getCurTime derives the
     * position from it.
     */
    private long	mReadPos;
	
	/**
	 * After openWave, holds the number of header bytes before the first audio byte, which seek
	 * adds to each data offset; findDataChunk sets it to -1 when "data" is not found.
	 */
	private int mHeaderLength;

    // for ulaw2linear && alaw2linear
    private short table[];
	
	public WaveReader(String filename) {
		mInFile = new File(filename);
	}

    public WaveReader(File file) {
        mInFile = file;
    }
	
	/**
	 * Both a buffered stream and a RandomAccessFile are opened on the file. The stream walks the
	 * header while mHeaderLength counts every byte consumed, and the random-access file then skips
	 * that many bytes so reads start at the audio. Any failed check throws InvalidWaveException.
	 */
	public void openWave() throws IOException {
        mReadPos = 0;
        mHeaderLength = 0;
		FileInputStream fileInput = new FileInputStream(mInFile);
		mInStream = new BufferedInputStream(fileInput, STREAM_BUFFER_SIZE);
		boolean opened = false;
		try {
		try {
			mAccessFile = new RandomAccessFile(mInFile, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new InvalidWaveException("Invalid WAVE format");
		}

		// Chunk IDs are read big-endian so their bytes compare directly with the constants above,
		// while numeric fields are read little-endian.
		int header = readUnsignedInt(mInStream);
        mHeaderLength += 4;
		if (header != WAV_HEADER_CHUNK_ID) {
			throw new InvalidWaveException(String.format("Invalid WAVE header chunk ID: %d", header));
		}
		mFileSize = readUnsignedIntLE(mInStream);
        mHeaderLength += 4;
		header = readUnsignedInt(mInStream);
        mHeaderLength += 4;

		if (header != WAV_FORMAT) {
			throw new InvalidWaveException("Invalid WAVE format");
		}

        header = readUnsignedInt(mInStream);
        mHeaderLength += 4;
		if (header != WAV_FORMAT_CHUNK_ID) {
			throw new InvalidWaveException("Invalid WAVE format chunk ID");
		}

        // format chunk size
        readUnsignedIntLE(mInStream);
        mHeaderLength += 4;

		// get audio format
		mAudioFormat = readUnsignedShortLE(mInStream);
        mHeaderLength += 2;
        // Only uncompressed PCM (format 1) is accepted; any other value aborts here.
        if (1 != mAudioFormat) {
            throw new InvalidWaveException("Not PCM WAVE format");
        }
		// 1 = uncompressed PCM
		// 6 = A-law
		// 7 = u-law
        if (mAudioFormat == 6 || mAudioFormat == 7) {
            table = new short[256];
            switch (mAudioFormat)
            {
                case 6:
                    for (int i = 0; i < 256; i++)
                    {
                        table[i] = (short) alaw2linear(i);
                    }
                    break;
                case 7:
                    for (int i = 0; i < 256; i++)
                    {
                        table[i] = (short) ulaw2linear(i);
                    }
                    break;
            }
        }
        MLog.d("wavedev", "audioFormat = "+mAudioFormat);
		// get number of channels
		mChannels = readUnsignedShortLE(mInStream);
        mHeaderLength += 2;
        // get sample rate
        mSampleRate = readUnsignedIntLE(mInStream);
        mHeaderLength += 4;
        // byte rate
        readUnsignedIntLE(mInStream);
        mHeaderLength += 4;
        // block align
        readUnsignedShortLE(mInStream);
        mHeaderLength += 2;
        mSampleBits = readUnsignedShortLE(mInStream);
        // Samples wider than 16 bits are rejected, since read only produces 16-bit shorts.
        if (mSampleBits > 16) {
            throw new InvalidWaveException("Not PCM WAVE format");
        }
        mHeaderLength += 2;
        // Starting just after the bits-per-sample field, the scan passes over any extra fmt bytes
        // or other chunks until it has consumed "data".
        findDataChunk();
        if (mHeaderLength < 0) {
            throw new InvalidWaveException("Invalid WAVE data chunk");
        }
        mDataSize = readUnsignedIntLE(mInStream);
        mHeaderLength += 4;
        // For a plain 44-byte header the count is 12 (RIFF, size, WAVE) + 8 (fmt ID and size) + 16
        // (format fields) + 4 ("data") + 4 (data size) = 44, so the random-access file is left at
        // byte 44.
        mAccessFile.skipBytes(mHeaderLength);

        if (null != mInStream) {
            mInStream.close();
            mInStream = null;
        }
        // Marks success so the finally block keeps mAccessFile open; on an exception that file is
        // closed and nulled.
        opened = true;
		} finally {
			if (null != mInStream) {
				mInStream.close();
				mInStream = null;
			}
			if (!opened && mAccessFile != null) {
				mAccessFile.close();
				mAccessFile = null;
			}
		}
	}

    /**
     * 当wav文件的format描述块大于16字节的话就需要往后寻找'data',找到"data"字段后面的4字节就是wav的大小
     */
    private void findDataChunk()
    {
        try
        {
            while (true)
            {
                // Matches "d","a","t","a" one byte at a time. End of stream stops the scan and
                // sets mHeaderLength to -1.
                int mid = mInStream.read();
                if (mid == -1)
                {
                    mHeaderLength = -1;
                    break;
                }
                mHeaderLength++;
                if (mid == 'd')
                {
                    mid = mInStream.read();
                    mHeaderLength++;
                    if (mid == 'a')
                    {
                        mid = mInStream.read();
                        mHeaderLength++;
                        if (mid == 't')
                        {
                            mid = mInStream.read();
                            mHeaderLength++;
                            if (mid == 'a')
                            {
                                // mHeaderLength now counts every byte through the final 'a', so
                                // the next four stream bytes are the data size that openWave
                                // reads.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            // A read failure is reported like a missing "data" chunk: openWave sees the negative
            // length and throws.
            mHeaderLength = -1;
        }
    }
	
	public int getSampleRate(){
		return mSampleRate;
	}
	public int getChannels(){
		return mChannels;
	}
	public int getPcmFormat(){
		return mSampleBits;
	}
	public int getFileSize(){
		return mFileSize + 8;
	}

    public long getDataSize()
    {
        return mDataSize;
    }
	
	public long getLength(){
        // Returns milliseconds. The data bytes are divided by bytes per second and the whole
        // seconds are then multiplied by 1000. For example, 1,800,000 bytes at 44100 Hz, 2
        // channels and 16 bits gives 1,800,000 / 176400 = 10 in integer division, so 10000. Any
        // zero factor yields 0.
        return ((mSampleRate != 0) && (mChannels != 0) && ((mSampleBits + 7)/8 != 0)) ?
                ((mDataSize / (mSampleRate * mChannels * ((mSampleBits + 7)/8))) * 1000) : 0;
	}
	
	/**
	 * len is a count of shorts. For PCM, up to len*2 bytes are read and paired into shorts; for
	 * formats 6 and 7, up to len bytes are read and each is looked up in table. The result is the
	 * number of bytes read, or -1 at end of file, and buffer must hold at least len entries.
	 */
	public int read(short[] buffer, int len) throws IOException {
        byte[] bytes = new byte[len*2];

        int rLen = 0;
        if (mAudioFormat == 1)
        {
            rLen = mAccessFile.read(bytes, 0, len*2);
        } else
        {
            rLen = mAccessFile.read(bytes, 0, len);
        }
        if (rLen > 0)
        {
            mReadPos += rLen;
        }
        if (mAudioFormat == 1)
        {
            // convert pcm bytes array to shorts array.
            int i = 0;
            for (int j = 0; i < rLen; j++, i += 2)
            {
                buffer[j] = byteToShortLE(bytes[i], bytes[i + 1]);
            }

        } else if (mAudioFormat == 6)
        { // convert alaw bytes array to pcm shorts array.
            int i = 0;
            for (int j = 0; i < rLen; j++, i++)
            {
                // & 0xff turns the signed byte into an index from 0 to 255.
                buffer[j] = table[bytes[i] & 0xff];
            }
        } else if (mAudioFormat == 7)
        {// convert ulaw bytes array to pcm shorts array.
            int i = 0;
            for (int j = 0; i < rLen; j++, i++)
            {
                buffer[j] = table[bytes[i] & 0xff];
            }
        }
        return rLen;
    }

    public int seek(int pos)
    {
        try
        {
            // pos is in seconds, and the byte offset is bytes per second times pos: 44100 Hz, 2
            // channels, 16 bits and pos 3 give 176400 * 3 = 529200. The long cast makes the whole
            // product long.
            mReadPos = (long) mSampleRate*mChannels*((mSampleBits+7)/8) * pos;
            // The header length is added because mReadPos counts audio bytes only.
            mAccessFile.seek(mHeaderLength + mReadPos);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Returns pos as given; an IOException from the seek is only printed.
        return pos;
    }

    public long getCurTime()
	{
        // Milliseconds from the bytes consumed; the float factor keeps the fraction, so 264600
        // bytes at 176400 bytes per second is 1.5 s, or 1500.
        return (long) (1.0f*mReadPos/(mSampleRate * mChannels * ((mSampleBits + 7) / 8)) * 1000);
	}
	
	public void closeWaveFile() throws IOException {
		if (mAccessFile != null) {
			mAccessFile.close();
            mAccessFile = null;
		}
	}
	
	private static short byteToShortLE(byte lsb, byte msb) {
		// Masking both bytes stops sign extension before they are combined, so lsb 0x34 and msb
		// 0x12 give 0x1234.
		return (short) (lsb & 0xff | (msb & 0xff) << 8);
	}
	
	private static int readUnsignedInt(BufferedInputStream strm) throws IOException {
		byte buf[] = new byte[4];
		// Returns -1 at end of stream; otherwise the first byte is the most significant, unlike
		// readUnsignedIntLE, where it is the least.
		if (strm.read(buf) != -1) {
			return (buf[0] & 0xff) << 24 | (buf[1] & 0xff) << 16 | (buf[2] & 0xff) << 8 | buf[3] & 0xff;
		} else {
			return -1;
		}
	}
	
	private static int readUnsignedIntLE(BufferedInputStream strm) throws IOException {
		byte buf[] = new byte[4];
		if (strm.read(buf) != -1) {
			return buf[0] & 0xff | (buf[1] & 0xff) << 8 | (buf[2] & 0xff) << 16 | (buf[3] & 0xff) << 24;
		} else {
			return -1;
		}
	}
	
	private static short readUnsignedShortLE(BufferedInputStream strm) throws IOException {
		byte buf[] = new byte[2];
		if (strm.read(buf,0,2) != -1) {
			return byteToShortLE(buf[0], buf[1]);
		} else {
			return (short)-1;
		}
	}


    /*!
     * Decodes one A-law byte into a 16-bit PCM sample.
     */
    private short alaw2Pcm(byte aAlaw) {
        byte lQuantizationMask;
        short    lSegmentNumber;
        short    lRetVal;

        // Undoes the XOR with 0x55 applied to stored A-law bytes; the top bit is then the sign and
        // the next three bits the segment.
        aAlaw = (byte)(aAlaw ^ 0x55);

        if ((aAlaw & 0x80) != 0) {
            aAlaw = (byte)(aAlaw & 0x7F);
            lQuantizationMask = -1; // lQuantizationMask = 0xFFFF;
        }
        else {
            lQuantizationMask = 0;
        }

        // Segments are offset by 4, so segment 0 maps to 4, the linear case below: 0xD5 becomes
        // 0x80, the sign is set, the segment is 4, the value is (0 << 1) | 1 = 1, and -1 is
        // returned.
        lSegmentNumber = (byte)(((aAlaw & 0xF0) >> 4) + 4);

        if (lSegmentNumber != 4) {
            lRetVal = (short)((1 << lSegmentNumber)
                    | ((aAlaw & 0x0F) << (lSegmentNumber - 4))
                    | (1 << (lSegmentNumber - 5)));
        }
        else {
            lRetVal = (short)(((aAlaw & 0x0F) << 1) | 1);
        }

        return lQuantizationMask != 0 ? (short)-lRetVal : lRetVal;
    }
    
    /*!
     * Decodes one u-law byte into a 16-bit PCM sample.
     */
    private short ulaw2Pcm(byte aUlaw) {
        byte lQuantizationMask;
        byte lSegmentNumber;
        short    lRetVal;

        aUlaw = (byte)~aUlaw;

        if ((aUlaw & 0x80) != 0) {
            aUlaw = (byte)(aUlaw & 0x7F);
            lQuantizationMask = -1; // lQuantizationMask = 0xFFFF;
        }
        else {
            lQuantizationMask = 0;
        }

        lSegmentNumber = (byte)(((aUlaw & 0xF0) >> 4) + 5);

        lRetVal = (short)((1 << lSegmentNumber)
                | ((aUlaw & 0x0F) << (lSegmentNumber - 4))
                | (1 << (lSegmentNumber - 5)));

        // Subtracting 33 removes the bias: byte 0xFF inverts to 0x00, giving segment 5 and 32 | 0
        // | 1 = 33, so the result is 0.
        lRetVal = (short)(lRetVal - 33);

        return lQuantizationMask != 0 ? (short)-lRetVal : lRetVal;
    }

	private int alaw2linear(int alaw)
	{
		int	i;
		int seg;

		alaw ^= 0x55;
		// The mantissa is shifted into place plus half a step. For example, 0xD5 XOR 0x55 = 0x80:
		// mantissa 0, segment 0, i = 8, and the sign bit is set, so +8 is returned.
		i = ((alaw & 0x0F) << 4) + 8 /* rounding error */;
		seg = ((alaw & 0x70) >> 4);
		if (seg != 0)
			i = (i + 0x100) << (seg - 1);
		return ((alaw & 0x80) != 0) ? i : -i;
	}

	private int ulaw2linear(int ulaw)
	{
		int t;

		/* Complement to obtain normal u-law value. */
		ulaw = ~ulaw;

		/*
		 * Extract and bias the quantization bits. Then shift up by the segment
		 * number and subtract out the bias.
		 */
		t = ((ulaw & 0x0F) << 3) + BIAS;
		// For example, byte 0xFF complements to a low byte of 0x00: t = 0 + 132 = 132, segment 0
		// leaves it unshifted, and the sign bit is clear, so 132 - 132 = 0.
		t <<= ((ulaw & 0x70) >> 4);

		return ((ulaw & 0x80) != 0) ? (BIAS - t) : (t - BIAS);
	}
}

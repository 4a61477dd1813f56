/*
 * Encodes and decodes a fixed 24-byte little-endian message header: a 4-byte total length, 4
 * service-name bytes, four shorts (version, type, reserved, index) and an 8-byte session id. A
 * MsgHeader owns one RequestHeader in mRequest. parserArray fills it from received bytes, and
 * toByteArray or toByteArrayEx writes it back out in the same field order. The static read helpers
 * assemble values byte by byte, low byte first, which matches the ByteBuffer order used for
 * writing. readInt(InputStream) reads a single int straight from a stream.
 */
package com.evsaro.audio;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MsgHeader {

    /**
     * Request type values; as shorts they go on the wire as two little-endian bytes, so 0x0004 is
     * written as 04 00.
     */
    public static final short TYPE_RECORD_START = 0x0001;
    public static final short TYPE_RECORD_TERMINATE = 0x0002;
    public static final short TYPE_RECORD_FINISH = 0x0003;
    public static final short TYPE_RECORD_DATA = 0x0004;	
	
    // message header specification (little endian): 
    //  typedef struct _tagMsgReqHeader{
	//	    int      TotalLen;
	//	    char     ServiceName[4];       
	//	    short    Version;
	//	    short    Type;
	//	    short    Reserved;
	//	    short    Idx;
	//	    long long SessionID;
	//  }s_ReqMsgHeader;

    public static final short TYPE_RSP_FAILED = -1;
    public static final short TYPE_RSP_ACK = 0x03e9;
    public static final short TYPE_RSP_TIMEOUT = 0x03ea;
    public static final short TYPE_RSP_ERR = 0x03eb;

    /**
     * 24 = 4 (TotalLen) + 4 (name) + 4 × 2 (shorts) + 8 (SessionID). This field is public and not
     * final, so toByteArrayEx picks up any change at each call, while MESSAGE_HEADER_SIZE copies
     * the value once when the class loads.
     */
    public static int MESSAGE_SOCKET_HEADER_SIZE = 24;
    private static int MESSAGE_HEADER_SIZE = MESSAGE_SOCKET_HEADER_SIZE;

    /**
     * Non-static inner class, so each instance needs an enclosing MsgHeader; new headers start
     * with service name 'V','o','I','c' and every other field zero.
     */
    public class RequestHeader {
        public int TotalLen;
        public char[] ServiceName;
        public short Version;
        public short Type;
        public short Reserved;
        public short Idx;
        public long SessionID;

        public RequestHeader() {
            ServiceName = new char[4];
            ServiceName[0] = 'V';
            ServiceName[1] = 'o';
            ServiceName[2] = 'I';
            ServiceName[3] = 'c';
            TotalLen = 0;
            Version = 0;
            Type = 0;
            Reserved = 0;
            Idx = 0;
            SessionID = 0;
        }

        /**
         * Drops only ServiceName; serializing this header afterwards throws NullPointerException
         * at ServiceName.length.
         */
        public void clear() {
            ServiceName = null;
        }
    }

    /**
     * After this, mRequest is null: parserArray catches the resulting NullPointerException and
     * returns 0, and toByteArray throws, until setReqHeader supplies a new header.
     */
    public void clear() {
        mRequest.clear();
        mRequest = null;
    }

    public RequestHeader getReqHeader() {
        return mRequest;
    }

    /**
     * Keeps the caller's object itself, so later changes made through either reference are shared.
     */
    public void setReqHeader(RequestHeader header) {
        mRequest = null;
        mRequest = header;
    }


    public RequestHeader mRequest;

    public MsgHeader() {
        mRequest = new RequestHeader();
    }

    /**
     * Reads the fields in wire order and returns the number of bytes consumed, 24 for a whole
     * header; bytes past offset 24 are ignored. A shorter array makes an index read throw, which
     * is caught and printed, and 0 is returned, but fields read before the failure stay
     * overwritten in mRequest.
     */
    public int parserArray(byte[] data) {
        int ret = 0;
        int offset = 0;
        try {
            mRequest.TotalLen = readInt(data, offset);
            offset += 4;

            String name = null;
            name = readString(data, offset, 4);
            offset += 4;
            char[] pArray = null;
            pArray = name.toCharArray();
            mRequest.ServiceName = pArray;
            pArray = null;


            mRequest.Version = readShort(data, offset);
            offset += 2;

            mRequest.Type = readShort(data, offset);
            offset += 2;

            mRequest.Reserved = readShort(data, offset);
            offset += 2;

            mRequest.Idx = readShort(data, offset);
            offset += 2;

            mRequest.SessionID = readLong(data, offset);
            offset += 8;
        } catch (Exception exp) {
            exp.printStackTrace();
            offset = 0;
        }
        ret = offset;
        return ret;
    }

    /**
     * Writes fields in the same order parserArray reads them; each ServiceName char is narrowed to
     * its low byte, and the buffer length comes from MESSAGE_HEADER_SIZE.
     */
    public byte[] toByteArray() {
        ByteBuffer bb = ByteBuffer.allocate(MESSAGE_HEADER_SIZE);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(mRequest.TotalLen);
        for (int i = 0; i < mRequest.ServiceName.length; i++) {
            bb.put((byte) mRequest.ServiceName[i]);
        }
        bb.putShort(mRequest.Version);
        bb.putShort(mRequest.Type);
        bb.putShort(mRequest.Reserved);
        bb.putShort(mRequest.Idx);
        bb.putLong(mRequest.SessionID);
        return bb.array();
    }

    /**
     * Same layout as toByteArray, but sized from MESSAGE_SOCKET_HEADER_SIZE as it stands at call
     * time.
     */
    public byte[] toByteArrayEx() {
        ByteBuffer bb = ByteBuffer.allocate(MESSAGE_SOCKET_HEADER_SIZE);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(mRequest.TotalLen);
        for (int i = 0; i < mRequest.ServiceName.length; i++) {
            bb.put((byte) mRequest.ServiceName[i]);
        }

        bb.putShort(mRequest.Version);
        bb.putShort(mRequest.Type);
        bb.putShort(mRequest.Reserved);
        bb.putShort(mRequest.Idx);
        bb.putLong(mRequest.SessionID);
        return bb.array();
    }


    /**
     * Reads until all 4 bytes arrive; end of stream before that throws EOFException.
     */
    public static int readInt(InputStream in) throws IOException {
        byte[] buffer = new byte[4];
        int got = 0;
        while (got < 4) {
            int n = in.read(buffer, got, 4 - got);
            if (n < 0) {
                throw new EOFException();
            }
            got += n;
        }

        // Bytes 18 00 00 00 give 0x18 | 0 | 0 | 0 = 24; masking with 0xFF keeps a negative byte
        // from sign-extending into the higher bits.
        int value = (buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8
                | (buffer[2] & 0xFF) << 16 | (buffer[3] & 0xFF) << 24;
        buffer = null;
        return value;
    }

    /**
     * Has no bounds check: offset + 3 must be inside data, else ArrayIndexOutOfBoundsException.
     */
    public static int readInt(byte[] data, int offset) {
        int value = (data[offset + 0] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
        return value;
    }

    private static short readShort(byte[] data, int offset) {
        // Bytes E9 03 give 0x03E9, TYPE_RSP_ACK; bytes FF FF give -1, TYPE_RSP_FAILED, because the
        // cast keeps the sign bit.
        short value = (short) ((short) (data[offset + 0] & 0xFF) | (short) ((short) (data[offset + 1] & 0xFF) << 8));
        return value;
    }

    private static long readLong(byte[] data, int offset) {
        // Each byte is masked before widening to long, so a byte such as 0x80 adds exactly 0x80 at
        // its position instead of filling the upper bits with ones.
        long value = ((long) (data[offset + 0] & 0xFF))
                | (((long) (data[offset + 1] & 0xFF)) << 8)
                | (((long) (data[offset + 2] & 0xFF)) << 16)
                | (((long) (data[offset + 3] & 0xFF)) << 24)
                | (((long) (data[offset + 4] & 0xFF)) << 32)
                | (((long) (data[offset + 5] & 0xFF)) << 40)
                | (((long) (data[offset + 6] & 0xFF)) << 48)
                | (((long) (data[offset + 7] & 0xFF)) << 56);

        return value;
    }

    /**
     * Copies len bytes from offset and decodes them as UTF-8; a len of zero or less returns null.
     */
    private static String readString(byte[] data, int offset, int len)
            throws Exception {
        String strRet = null;
        if (len > 0) {
            byte[] strName = new byte[len];
            for (int ix = 0; ix < strName.length; ++ix) {
                strName[ix] = data[ix + offset];
            }
            strRet = new String(strName, "UTF-8");
            strName = null;
        }
        return strRet;
    }

}

package com.tencent.qqmusic.component.id3parser.oggstructure;

/**
 * One Ogg page (RFC 3533) inside a byte buffer: the header at header_base[header..header+header_len)
 * and the body at body_base[body..body+body_len). The page only points into the buffers.
 */
public class Page {

    private static final int[] CRC_TABLE = new int[256];

    static {
        // CRC-32 of Ogg: polynomial 0x04c11db7, not reflected, initial value 0.
        for (int i = 0; i < 256; i++) {
            int r = i << 24;
            for (int j = 0; j < 8; j++) {
                r = (r & 0x80000000) != 0 ? (r << 1) ^ 0x04c11db7 : r << 1;
            }
            CRC_TABLE[i] = r;
        }
    }

    public byte[] header_base;
    public int header;
    public int header_len;
    public byte[] body_base;
    public int body;
    public int body_len;

    /** Ogg format version of the page (0). */
    public int version() {
        return header_base[header + 4] & 0xff;
    }

    /** The page goes on with a packet begun on the previous page. */
    public boolean continued() {
        return (header_base[header + 5] & 0x01) != 0;
    }

    /** First page of its logical stream. */
    public boolean bos() {
        return (header_base[header + 5] & 0x02) != 0;
    }

    /** Last page of its logical stream. */
    public boolean eos() {
        return (header_base[header + 5] & 0x04) != 0;
    }

    /** Serial number of the logical stream the page belongs to. */
    public int serialNo() {
        return readIntLE(header + 14);
    }

    /** Sequence number of the page in its stream. */
    public int pageNo() {
        return readIntLE(header + 18);
    }

    /** Number of segments (lacing values) of the page. */
    public int segments() {
        return header_base[header + 26] & 0xff;
    }

    /** Lacing value i: the length of segment i of the body. */
    public int lacing(int i) {
        return header_base[header + 27 + i] & 0xff;
    }

    /** Computes the page CRC over header and body and stores it in the header (bytes 22..25). */
    public void checksum() {
        for (int i = 22; i < 26; i++) {
            header_base[header + i] = 0;
        }
        int crc = 0;
        for (int i = 0; i < header_len; i++) {
            crc = (crc << 8) ^ CRC_TABLE[((crc >>> 24) & 0xff) ^ (header_base[header + i] & 0xff)];
        }
        for (int i = 0; i < body_len; i++) {
            crc = (crc << 8) ^ CRC_TABLE[((crc >>> 24) & 0xff) ^ (body_base[body + i] & 0xff)];
        }
        header_base[header + 22] = (byte) crc;
        header_base[header + 23] = (byte) (crc >>> 8);
        header_base[header + 24] = (byte) (crc >>> 16);
        header_base[header + 25] = (byte) (crc >>> 24);
    }

    private int readIntLE(int at) {
        return (header_base[at] & 0xff)
                | (header_base[at + 1] & 0xff) << 8
                | (header_base[at + 2] & 0xff) << 16
                | (header_base[at + 3] & 0xff) << 24;
    }
}

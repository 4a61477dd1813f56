/*
 * Decodes one Vorbis header packet at a time from a Packet (as StreamState.packetOut fills it).
 * headerIn checks the type byte and the "vorbis" signature. It then reads version, channels and
 * rate from the identification header, or the vendor and user comments from the comment header
 * into the caller's Comment, copying title, artist and album into MetaData when one is given. Each
 * read is bounds-checked against the packet end first, so a cut-short packet gives -1.
 */
package com.tencent.qqmusic.component.id3parser.oggstructure;

import com.tencent.qqmusic.component.id3parser.MetaData;

import java.nio.charset.StandardCharsets;

/**
 * The Vorbis stream information, read from the Vorbis header packets (identification, comment,
 * setup). The comment header also fills title, artist and album of the metadata.
 */
public class Info {

    /**
     * Values from the last identification header read; 0 after init and until one is read.
     */
    public int version;
    public int channels;
    public int rate;

    public void init() {
        version = 0;
        channels = 0;
        rate = 0;
    }

    /**
     * Reads one Vorbis header packet; 0 when it is one, -1 when the packet is no Vorbis header (or
     * is cut short).
     */
    public int headerIn(Comment comment, Packet packet, MetaData metaData) {
        byte[] d = packet.data;
        int p = packet.offset;
        int end = packet.offset + packet.length;
        // Seven bytes is the minimum: one type byte plus the six signature letters.
        if (d == null || end - p < 7) {
            return -1;
        }
        int type = d[p] & 0xff;
        if (d[p + 1] != 'v' || d[p + 2] != 'o' || d[p + 3] != 'r' || d[p + 4] != 'b' || d[p + 5] != 'i' || d[p + 6] != 's') {
            return -1;
        }
        // p moves past the 7-byte common header, so each branch starts at its first field.
        p += 7;
        switch (type) {
            case 1: // identification header
                // Nine bytes: a 4-byte version, a 1-byte channel count and a 4-byte rate, all
                // little-endian; later identification fields are not read.
                if (end - p < 9) {
                    return -1;
                }
                version = readIntLE(d, p);
                channels = d[p + 4] & 0xff;
                rate = readIntLE(d, p + 5);
                return 0;
            case 3: // comment header
                return readComments(d, p, end, comment, metaData);
            case 5: // setup header: nothing in it is needed here
                return 0;
            default:
                return -1;
        }
    }

    private int readComments(byte[] d, int p, int end, Comment comment, MetaData metaData) {
        if (end - p < 4) {
            return -1;
        }
        // Lengths are signed, so a length field of 0x80000000 or more comes out negative and is
        // rejected like one longer than the bytes left.
        int vendorLength = readIntLE(d, p);
        p += 4;
        if (vendorLength < 0 || vendorLength > end - p) {
            return -1;
        }
        comment.vendor = new String(d, p, vendorLength, StandardCharsets.UTF_8);
        p += vendorLength;
        if (end - p < 4) {
            return -1;
        }
        int count = readIntLE(d, p);
        p += 4;
        // A zero or negative count reads no comments and still returns 0.
        for (int i = 0; i < count; i++) {
            if (end - p < 4) {
                return -1;
            }
            int length = readIntLE(d, p);
            p += 4;
            if (length < 0 || length > end - p) {
                return -1;
            }
            // Comments are appended, so unless Comment.init cleared the list, query still finds
            // comments from an earlier header first.
            comment.userComments.add(new String(d, p, length, StandardCharsets.UTF_8));
            p += length;
        }
        // Only fields found overwrite the metadata; query matches case-insensitively, so
        // "title=Foo" sets the title to "Foo".
        if (metaData != null) {
            String title = comment.query("TITLE");
            String artist = comment.query("ARTIST");
            String album = comment.query("ALBUM");
            if (title != null) {
                metaData.setTitle(title);
            }
            if (artist != null) {
                metaData.setArtist(artist);
            }
            if (album != null) {
                metaData.setAlbum(album);
            }
        }
        return 0;
    }

    private static int readIntLE(byte[] d, int at) {
        // Bytes 44 AC 00 00 read as 0x0000AC44, that is 44100.
        return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8 | (d[at + 2] & 0xff) << 16 | (d[at + 3] & 0xff) << 24;
    }
}

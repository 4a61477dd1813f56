package com.tencent.qqmusic.component.id3parser.oggstructure;

/**
 * One packet of a logical Ogg stream: data[offset..offset+length).
 */
public class Packet {
    public byte[] data;
    public int offset;
    public int length;
}

package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * A song list answer of the old protocol, read as the song info query reads its answers: the
 * return code (root.meta.ret) and the song items (each the XML of one root.body.item, which the
 * song item, online.protocol.SongResponseItem, reads).
 */
public class SongListResponse extends XmlParser {

    public SongListResponse() {
        reader.setParsePath(new String[]{"root.meta.ret", "root.body.item"});
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getResult(0), -100);
    }

    public Vector<String> getSongList() {
        return reader.getMultiResult(1);
    }
}

package com.tencent.qqmusiccommon.util.parser;

/**
 * Base of the pad's XML answer parsers: an XmlResponse (keys are XML paths like "root.body.x")
 * that parses the answer's bytes.
 */
public abstract class XmlParser extends XmlResponse {

    public void parse(byte[] data) {
        reader.parse(data);
    }
}

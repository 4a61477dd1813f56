package com.tencent.qqmusiccommon.util.parser;

/**
 * Base for responses that pass a fresh XmlReader to Response for each instance (keys are XML
 * paths like "root.body.x").
 */
public abstract class XmlResponse extends Response {
    public XmlResponse() {
        super(new XmlReader());
    }
}

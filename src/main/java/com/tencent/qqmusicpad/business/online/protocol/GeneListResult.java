package com.tencent.qqmusicpad.business.online.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * A user's gene home answer of the old protocol: its return code (root.meta.ret) and the user's
 * genes (each the XML of one root.body.gene, read by {@link GeneParser}).
 */
public class GeneListResult extends XmlParser {

    public GeneListResult() {
        reader.setParsePath(new String[]{"root.meta.ret", "root.body.gene"});
    }

    @Override
    public int getCode() {
        return decodeInteger(reader.getResult(0), -100);
    }

    public Vector<String> getGeneList() {
        return reader.getMultiResult(1);
    }
}

package com.tencent.qqmusicpad.business.online.protocol;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;
import com.tencent.qqmusicpad.business.gene.GeneInfo;

/**
 * One music gene of the old protocol's gene answers (the XML of one gene): its id, name, picture and
 * colour; the keys are the gene's fields' names in lower case.
 */
public class GeneParser extends XmlResponse {

    private static final String[] KEYS = new String[]{"geneid", "name", "picurl", "color"};

    public GeneParser() {
        reader.addKeys(KEYS);
    }

    /** The gene read; null when nothing was. */
    public GeneInfo getGeneInfo() {
        String name = reader.getFirstValue(1);
        if (name == null) {
            return null;
        }
        GeneInfo gene = new GeneInfo();
        gene.geneId = decodeLong(reader.getFirstValue(0), 0);
        gene.name = name;
        gene.picUrl = reader.getFirstValue(2) != null ? reader.getFirstValue(2) : "";
        gene.color = reader.getFirstValue(3) != null ? reader.getFirstValue(3) : "";
        return gene;
    }
}

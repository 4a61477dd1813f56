package com.tencent.qqmusicpad.business.online.creator;

import java.util.ArrayList;

/**
 * The user whose music genes a gene page shows: the uin, the name and face picture, and the genes
 * as they came (each the XML of one gene, read by {@code online.protocol.GeneParser}); null genes when
 * the page is to load them.
 */
public class GeneCreatorInfo {

    public long qq;
    public String qqName = "";
    public String avatarUrl = "";
    public ArrayList<String> geneList;
}

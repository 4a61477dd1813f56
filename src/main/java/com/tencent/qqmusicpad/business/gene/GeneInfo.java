package com.tencent.qqmusicpad.business.gene;

/**
 * One music gene of a user (a style the user listens to): its id and name, its picture's address
 * and, for a gene without a picture, the colour its circle is filled with ("#RRGGBB").
 */
public class GeneInfo {

    public long geneId;
    public String name = "";
    public String picUrl = "";
    public String color = "";
}

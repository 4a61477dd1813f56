package com.tencent.qqmusicpad.business.recommend;

/** One recommended app of the settings' about screen: the package it is installed as. */
public class RecommendItem {

    public String packageName;

    /** Its name and icon, as the more screen's app grid shows it, and where it is downloaded from. */
    public String name;
    public String iconUrl;
    public String downloadUrl;
}

package com.tencent.qqmusicpad.business.recommend;

/** One recommended app of the settings' about screen: the package it is installed as. */
public class RecommendItem {

    public String packageName;
}

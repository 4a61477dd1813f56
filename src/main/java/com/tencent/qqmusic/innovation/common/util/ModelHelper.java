/*
 * Holds a private static array of six device model names inside ModelHelper.
 */
package com.tencent.qqmusic.innovation.common.util;

public class ModelHelper {
    private static final String[] deviceModels = {"SM-G9250", "MI 2S", "LT26i", "GT-I9300", "vivo X5S L", "MI"};

}

/*
 * Groups public fields without methods: two ints, image bytes, floats and two strings.
 */
package com.tencent.youtu.ytposedetect.data;

public class YTActRefImage {

    public int  w;
    public int  h;
    public byte[] image;
    public float[] xys;
    public String encodeImage;
    public String checksum;
}

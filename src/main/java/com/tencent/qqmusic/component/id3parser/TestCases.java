/*
 * Loading this class builds one shared ID3Parser, which registers each format parser once.
 */
package com.tencent.qqmusic.component.id3parser;

public class TestCases {

    private final static ID3Parser parser = new ID3Parser();

}

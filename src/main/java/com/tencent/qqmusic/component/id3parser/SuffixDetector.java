/*
 * Declares an empty public class with no fields or methods to use.
 */
package com.tencent.qqmusic.component.id3parser;

public class SuffixDetector {
}

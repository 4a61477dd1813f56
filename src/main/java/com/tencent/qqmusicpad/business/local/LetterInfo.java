/*
 * Pairs a letter string with an int position, both public and mutable.
 */
package com.tencent.qqmusicpad.business.local;

public class LetterInfo {
    public String letter;
    public int position;
}

package com.tencent.qqmusic.innovation.common.util;

/**
 * A stack of characters kept in one buffer; the bottom is the start of toString().
 * pushAll pushes each char of a string and subSequence gives the chars between two positions.
 */
public class CharStack {

    private final StringBuilder buffer = new StringBuilder();

    /**
     * The top char, not removed.
     *
     * @throws IndexOutOfBoundsException when empty
     */
    public char peek() {
        return buffer.charAt(buffer.length() - 1);
    }

    /**
     * Removes and returns the top char.
     *
     * @throws IndexOutOfBoundsException when empty
     */
    public char pop() {
        int last = buffer.length() - 1;
        char top = buffer.charAt(last);
        buffer.deleteCharAt(last);
        return top;
    }

    public void push(char ch) {
        buffer.append(ch);
    }

    public void pushAll(String text) {
        buffer.append(text);
    }

    public int size() {
        return buffer.length();
    }

    /**
     * The chars from position start (inclusive) to end (exclusive), counted from the bottom.
     */
    public CharSequence subSequence(int start, int end) {
        return buffer.subSequence(start, end);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}

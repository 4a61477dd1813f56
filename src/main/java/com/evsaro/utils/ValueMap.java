/*
 * Keeps the pairs in a Vector in the order they were stored and reads them only by count and
 * position.
 */
package com.evsaro.utils;

import java.util.Vector;

/**
 * Ordered key/value pairs of a net task (its request headers), read by index.
 */
public class ValueMap {

    /**
     * An immutable pair; both fields are set once in the constructor.
     */
    public static class Element {
        private final String key;

        private final String value;

        public Element(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    private final Vector<Element> elements = new Vector<Element>();

    public int size() {
        return elements.size();
    }

    /**
     * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException from Vector.
     */
    public Element elementAt(int index) {
        return elements.elementAt(index);
    }
}

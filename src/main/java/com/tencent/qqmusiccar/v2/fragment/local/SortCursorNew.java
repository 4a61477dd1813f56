/*
 * Holds only an empty nested SortEntry class with a public no-argument constructor.
 */
package com.tencent.qqmusiccar.v2.fragment.local;

public class SortCursorNew {

    public static final class SortEntry {
        public SortEntry() {
        }
    }
}

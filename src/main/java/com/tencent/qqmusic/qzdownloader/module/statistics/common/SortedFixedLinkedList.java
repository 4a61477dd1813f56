package com.tencent.qqmusic.qzdownloader.module.statistics.common;

import java.util.Comparator;
import java.util.ListIterator;

/**
 * {@link FixedLinkedList} kept in the order of its comparator: {@link #add(Object)} inserts each
 * element after the ones that compare lower or equal, and when the list is over capacity the
 * element at the trimmed end is dropped (the last, highest-ordered one unless {@code trimHead}).
 */
public class SortedFixedLinkedList<T> extends FixedLinkedList<T> {
    private final Comparator<? super T> comparator;

    public SortedFixedLinkedList(int capacity, Comparator<? super T> comparator, boolean trimHead) {
        super(capacity, trimHead);
        this.comparator = comparator;
    }

    @Override
    public boolean add(T element) {
        ListIterator<T> iterator = listIterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (comparator.compare(iterator.next(), element) > 0) {
                break;
            }
            index++;
        }
        super.add(index, element);
        return true;
    }
}

package com.tencent.qqmusic.qzdownloader.module.statistics.common;

import java.util.LinkedList;

/**
 * Linked list that holds at most {@code capacity} elements. When an insert goes over the limit,
 * the element at one end is dropped: the first one when {@code trimHead} is set, otherwise the
 * last one (so a list filled with {@code add(0, e)} keeps the newest elements).
 */
public class FixedLinkedList<T> extends LinkedList<T> {
    private final int capacity;
    private final boolean trimHead;

    public FixedLinkedList(int capacity, boolean trimHead) {
        this.capacity = Math.max(1, capacity);
        this.trimHead = trimHead;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public boolean add(T element) {
        boolean added = super.add(element);
        trim();
        return added;
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        trim();
    }

    @Override
    public void addFirst(T element) {
        super.addFirst(element);
        trim();
    }

    @Override
    public void addLast(T element) {
        super.addLast(element);
        trim();
    }

    /** Drops elements at the trimmed end until the size is back within the capacity. */
    protected void trim() {
        while (size() > capacity) {
            if (trimHead) {
                removeFirst();
            } else {
                removeLast();
            }
        }
    }
}

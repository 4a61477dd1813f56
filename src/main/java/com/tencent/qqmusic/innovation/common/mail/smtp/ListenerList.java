package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a protocol session, in registration order; iterating sees a snapshot, so
 * listeners may change while events are fired.
 */
public class ListenerList implements Serializable, Iterable<EventListener> {
    private static final long serialVersionUID = 1L;

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public Iterator<EventListener> iterator() {
        return listeners.iterator();
    }
}

/*
 * Sends protocol traffic notifications to registered ProtocolCommandListener objects. A caller
 * creates it with the event source and registers listeners. It then calls fireCommandSent or
 * fireReplyReceived. Each fire call builds one ProtocolCommandEvent stamped with the stored source
 * and passes that same instance to each listener the ListenerList iterator yields, in the
 * iterator's order.
 */
package com.tencent.qqmusiccommon.networkdiagnosis.mail.smtp;

import java.io.Serializable;
import java.util.Iterator;

public class ProtocolCommandSupport implements Serializable {
    private static final long serialVersionUID = -8017692739988399978L;
    private final Object __source;
    /**
     * Adding and removing go through the ProtocolCommandListener-typed methods below, which is
     * what makes the casts in the fire loops hold.
     */
    private final ListenerList __listeners = new ListenerList();

    public ProtocolCommandSupport(Object source) {
        this.__source = source;
    }

    public void fireCommandSent(String command, String message) {
        // One event is built per call and shared by every listener reached in this loop.
        ProtocolCommandEvent event = new ProtocolCommandEvent(this.__source, command, message);
        Iterator listenerIterator = this.__listeners.iterator();

        while(listenerIterator.hasNext()) {
            ProtocolCommandListener l = (ProtocolCommandListener)listenerIterator.next();
            l.protocolCommandSent(event);
        }

    }

    public void fireReplyReceived(int replyCode, String message) {
        // Same dispatch as fireCommandSent, but it uses the reply-code constructor, so listeners
        // get protocolReplyReceived instead.
        ProtocolCommandEvent event = new ProtocolCommandEvent(this.__source, replyCode, message);
        Iterator listenerIterator = this.__listeners.iterator();

        while(listenerIterator.hasNext()) {
            ProtocolCommandListener l = (ProtocolCommandListener)listenerIterator.next();
            l.protocolReplyReceived(event);
        }

    }

    public void addProtocolCommandListener(ProtocolCommandListener listener) {
        this.__listeners.addListener(listener);
    }

    public void removeProtocolCommandListener(ProtocolCommandListener listener) {
        this.__listeners.removeListener(listener);
    }

    public int getListenerCount() {
        return this.__listeners.getListenerCount();
    }
}

package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.io.Serializable;
import java.util.EventListener;

/**
 * This class provides support for notifying listeners of
 * {@link ProtocolCommandEvent ProtocolCommandEvents}
 * when protocol commands are sent to and received from server.
 */
public class ProtocolCommandSupport implements Serializable {

	private static final long serialVersionUID = -8017692739988399978L;
	// Encapsulates protocol command listener registry.
	private final ListenerList __listeners = new ListenerList();

    // Source used when firing notifications.
    private final Object __source;

    /**
     * Creates an instance using the given source in firing events
     * @param source The source used when firing events
     */
    public ProtocolCommandSupport(Object source) {
        // The source is stored as given and used for every event this instance fires.
        __source = source;
    }

    /**
     * Notifies all registered listeners that a command has been sent to the
     * server.
     * @param command The command sent
     * @param message The unparsed (raw) form of the message sent to the
     *    server.
     */
    public void fireCommandSent(String command, String message) {
        ProtocolCommandEvent event
            = new ProtocolCommandEvent(__source, command, message);
        // Every registered listener is cast to ProtocolCommandListener. Any other EventListener
        // type in the registry makes this throw ClassCastException.
        for (EventListener listener : __listeners) {
            ((ProtocolCommandListener) listener).protocolCommandSent(event);
        }
    }

    /**
     * Notifies all registered listeners that a reply has been received from
     * the server.
     * @param replyCode The numeric code of the reply received.
     * @param message   The unparsed (raw) form of the message received
     *    from the server.
     */
    public void fireReplyReceived(int replyCode, String message) {
        ProtocolCommandEvent event
            = new ProtocolCommandEvent(__source, replyCode, message);
        // Listeners run synchronously on the calling thread in registry order. An exception from
        // one skips the rest.
        for (EventListener listener : __listeners) {
            ((ProtocolCommandListener) listener).protocolReplyReceived(event);
        }
    }

    /**
     * Adds a ProtocolCommandListener.
     * @param listener The ProtocolCommandListener to add.
     */
    public void addProtocolCommandListener(ProtocolCommandListener listener) {
        __listeners.addListener(listener);
    }

    /**
     * Removes a ProtocolCommandListener.
     * @param listener The ProtocolCommandListener to remove.
     */
    public void removeProtocolCommandListener(ProtocolCommandListener listener) {
        __listeners.removeListener(listener);
    }

    /**
     * Returns the number of currently registered listeners.
     * @return The number of currently registered listeners.
     */
    public int getListenerCount() {
        return __listeners.getListenerCount();
    }

}

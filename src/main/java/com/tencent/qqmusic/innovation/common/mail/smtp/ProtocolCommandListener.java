package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.util.EventListener;

/**
 * Hears the commands a protocol client sends and the replies it receives (see
 * {@link ProtocolCommandSupport}).
 */
public interface ProtocolCommandListener extends EventListener {
    /** A command was sent to the server. */
    void protocolCommandSent(ProtocolCommandEvent event);

    /** A reply was received from the server. */
    void protocolReplyReceived(ProtocolCommandEvent event);
}

package com.tencent.qqmusiccommon.networkdiagnosis.mail.smtp;

import java.util.EventListener;

/**
 * Told about each command sent to the mail server and each reply received from it.
 */
public interface ProtocolCommandListener extends EventListener {
    void protocolCommandSent(ProtocolCommandEvent event);

    void protocolReplyReceived(ProtocolCommandEvent event);
}

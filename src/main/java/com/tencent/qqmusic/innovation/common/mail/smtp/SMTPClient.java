package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Commons Net's SMTP client with the raw-command form that {@link AuthenticatingSMTPClient} sends its
 * encoded credentials through.
 */
public class SMTPClient extends org.apache.commons.net.smtp.SMTPClient {

    public SMTPClient() {
        super();
    }

    /** Commons Net flushes its writer after every command, so each command goes out at once. */
    public SMTPClient(String encoding, boolean autoflush) {
        super(encoding);
    }

    /** Sends the bytes, read in this client's encoding, as one command line (line breaks dropped) and returns the reply code. */
    public int sendRawCommand(byte[] command) throws IOException {
        return sendCommand(new String(command, Charset.forName(encoding)).replaceAll("[\r\n]", ""));
    }
}

/*
 * An event object that carries either a command that was sent with its message, or a reply code
 * that was received with its message. Each of the two constructors builds one of these forms from
 * the given source.
 */
package com.tencent.qqmusiccommon.networkdiagnosis.mail.smtp;

import java.util.EventObject;

public class ProtocolCommandEvent extends EventObject {
    private static final long serialVersionUID = 403743538418947240L;
    private final int __replyCode;
    private final boolean __isCommand;
    private final String __message;
    private final String __command;

    public ProtocolCommandEvent(Object source, String command, String message) {
        super(source);
        // Command events have no reply, so the code is fixed at 0 and __isCommand records which
        // form was built.
        this.__replyCode = 0;
        this.__message = message;
        this.__isCommand = true;
        this.__command = command;
    }

    public ProtocolCommandEvent(Object source, int replyCode, String message) {
        super(source);
        this.__replyCode = replyCode;
        this.__message = message;
        this.__isCommand = false;
        // Reply events have no command text, so __command is null here.
        this.__command = null;
    }

}

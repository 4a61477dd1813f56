package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.util.EventObject;

/**
 * An event records either a sent command or a received reply, and __isCommand tells which.
 */
public class ProtocolCommandEvent extends EventObject {

	private static final long serialVersionUID = 403743538418947240L;

	private final int __replyCode;
	private final boolean __isCommand;
	private final String __message, __command;

	/***
	 * Creates a ProtocolCommandEvent signalling the sending of a protocol
	 * command. <p>
	 * @param source      The source of the event.
	 * @param command     The string representation of the command type sent,
	 *        not including the arguments
	 *        (e.g., for the FTP command "STAT /etc" it would be "STAT").
	 * @param message     The entire command string verbatim as sent to the
	 *        server, including all arguments.
	 ***/
	public ProtocolCommandEvent(Object source, String command, String message)
	{
		super(source);
		// Command events always carry reply code 0.
		__replyCode = 0;
		__message = message;
		__isCommand = true;
		__command = command;
	}

	/***
	 * Creates a ProtocolCommandEvent signalling the reception of a protocol
	 * command response. <p>
	 * @param source      The source of the event.
	 * @param replyCode   The integer code indicating the type of reply.
	 * @param message     The entire reply as received from the server.
	 ***/
	public ProtocolCommandEvent(Object source, int replyCode, String message)
	{
		super(source);
		__replyCode = replyCode;
		__message = message;
		__isCommand = false;
		// Reply events have no command name, so __command is null.
		__command = null;
	}

}

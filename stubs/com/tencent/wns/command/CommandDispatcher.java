// Stand-in for the WNS SDK (com.tencent.wns): dispatches a servant's session commands (login, heartbeats); no
// command handler is here, so nothing is dispatched.
package com.tencent.wns.command;

import android.os.Handler;

public class CommandDispatcher {
    private static final CommandDispatcher INSTANCE = new CommandDispatcher();

    public static CommandDispatcher getInstance() {
        return INSTANCE;
    }

    /** Whether the command was dispatched. */
    public boolean dispatch(byte cmd, Handler handler, Object servant) {
        return false;
    }
}

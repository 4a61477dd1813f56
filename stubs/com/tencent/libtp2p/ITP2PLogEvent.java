// Stand-in for the TP2P download engine (com.tencent.libtp2p): receives the engine's log lines.
package com.tencent.libtp2p;

public interface ITP2PLogEvent {
    void debugLog(String logbuf);

    void errorLog(String logbuf);

    void infoLog(String logbuf);

    void traceLog(String logbuf);

    void warnLog(String logbuf);
}

// Stand-in for the WNS SDK (com.tencent.wns): a message of the WNS protocol, named in session callbacks.
package com.tencent.wns.data.protocol;

public class ProtocolMessage {
}

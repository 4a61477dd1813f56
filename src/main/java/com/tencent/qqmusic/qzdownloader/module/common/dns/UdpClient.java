/*
 * Sends one query datagram to port 53 of a given host and returns the first reply, waiting no
 * longer than the configured timeout. sendAndReceive sets up a non-blocking DatagramChannel with
 * its own Selector, binds a random local port, connects, writes, then loops on waitUntilReadable
 * until the key is readable or the shared deadline passes. Each method first checks a bit of
 * SwordSwitches.switches5 and, if it is set and SwordProxy reports support, skips its own body.
 */
package com.tencent.qqmusic.qzdownloader.module.common.dns;

import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.security.SecureRandom;

final class UdpClient
{
    /**
     * Static and shared across instances; used only to pick the local port.
     */
    private static SecureRandom random = new SecureRandom();
    private long timeoutMillis = 5000;
    
    // Throws once the deadline has passed or the wait ends with nothing selected.
    private static void waitUntilReadable(final SelectionKey selectionKey, final long deadlineMillis) throws IOException, SocketTimeoutException {
        boolean timedOut = true;
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[1203] >> 4 & 0x1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[] { selectionKey, deadlineMillis }, null, 54429).isSupported) {
            // A deadline already past leaves timedOut true, so the method throws without
            // selecting. Landing exactly on the deadline polls with selectNow, because select(0)
            // would block with no limit.
            final long remaining = deadlineMillis - System.currentTimeMillis();
            if (remaining > 0L) {
                timedOut = (selectionKey.selector().select(remaining) == 0);
            }
            else if (remaining == 0L) {
                timedOut = (selectionKey.selector().selectNow() == 0);
            }
            if (timedOut) {
                throw new SocketTimeoutException();
            }
        }
    }
    
    public byte[] sendAndReceive(final String host, final byte[] query) throws IOException, SocketTimeoutException {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1203] >> 7 & 0x1) > 0) {
            final SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[] { host, query }, this, 54432);
            if (proxyMoreArgs.isSupported) {
                return (byte[])proxyMoreArgs.result;
            }
        }
        DatagramChannel channel = null;
        Selector selector = null;
        try {
            channel = DatagramChannel.open();
            channel.configureBlocking(false);
            selector = Selector.open();
            // Interest 1 is SelectionKey.OP_READ.
            final SelectionKey register = channel.register(selector, 1);
            final DatagramChannel datagramChannel = (DatagramChannel)register.channel();
            // nextInt(64511) gives 0 to 64510, so the port is 1024 to 65534. If that port is
            // taken, bind throws and the IOException propagates.
            final int port = UdpClient.random.nextInt(64511) + 1024;
            datagramChannel.socket().bind(new InetSocketAddress(port));
            datagramChannel.connect(new InetSocketAddress(InetAddress.getByName(host), 53));
            datagramChannel.write(ByteBuffer.wrap(query));
            // A reply longer than 512 bytes is cut to this size by the read.
            final byte[] buffer = new byte[512];
            // Computed once, so every pass of the loop below shares one overall time budget.
            final long deadline = System.currentTimeMillis() + this.timeoutMillis;
            try {
                while (!register.isReadable()) {
                    waitUntilReadable(register, deadline);
                }
            }
            finally {
                // Clears interest after the wait, whether it ended readable or by timeout; the
                // validity check skips a cancelled key.
                if (register.isValid()) {
                    register.interestOps(0);
                }
            }
            final long read = datagramChannel.read(ByteBuffer.wrap(buffer));
            // Zero or fewer bytes yields null, not an empty array.
            if (read <= 0L) {
                return null;
            }
            final byte[] response = new byte[(int)read];
            System.arraycopy(buffer, 0, response, 0, response.length);
            return response;
        }
        finally {
            try {
                if (channel != null) {
                    channel.close();
                }
                if (selector != null) {
                    selector.close();
                }
            }
            catch (Exception ex) {
                QDLog.debug("UdpClient", "[sendrecv]", ex);
            }
        }
    }
    
    public void setTimeout(final long timeoutMillis) {
        final byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1205] >> 5 & 0x1) > 0 && SwordProxy.proxyOneArg(timeoutMillis, this, 54446).isSupported) {
            return;
        }
        if (timeoutMillis > 0L) {
            this.timeoutMillis = timeoutMillis;
        }
    }
}

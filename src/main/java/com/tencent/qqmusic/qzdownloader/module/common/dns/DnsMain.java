package com.tencent.qqmusic.qzdownloader.module.common.dns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a domain's IPv4 addresses by asking the public 114 DNS server directly over UDP (one
 * A query through {@link UdpClient}), bypassing the system resolver.
 */
public final class DnsMain {
    /** The DNS server the query goes to: the public 114 server unless the setting names another. */
    private static final String DNS_SERVER = System.getProperty("qzdownloader.dns.server", "114.114.114.114");
    private static final int TYPE_A = 1;
    private static final int CLASS_IN = 1;
    private static final SecureRandom random = new SecureRandom();

    private DnsMain() {
    }

    /**
     * The A records of the domain, in answer order; null when the server sends none.
     *
     * @param timeoutMillis how long to wait for the answer
     * @throws IOException when the query cannot be sent, times out or the answer is malformed
     */
    public static InetAddress[] resolve(String domain, long timeoutMillis) throws IOException {
        int id = random.nextInt(0x10000);
        UdpClient client = new UdpClient();
        client.setTimeout(timeoutMillis);
        byte[] response = client.sendAndReceive(DNS_SERVER, buildQuery(id, domain));
        if (response == null) {
            return null;
        }
        List<InetAddress> addresses = parseResponse(id, domain, response);
        return addresses.isEmpty() ? null : addresses.toArray(new InetAddress[0]);
    }

    private static byte[] buildQuery(int id, String domain) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(32 + domain.length());
        writeShort(out, id);
        writeShort(out, 0x0100); // standard query, recursion desired
        writeShort(out, 1); // one question
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, 0);
        for (String label : domain.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes("US-ASCII");
            if (bytes.length > 63) {
                throw new WireParseException("label too long: " + label);
            }
            out.write(bytes.length);
            out.write(bytes);
        }
        out.write(0);
        writeShort(out, TYPE_A);
        writeShort(out, CLASS_IN);
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xff);
        out.write(value & 0xff);
    }

    private static List<InetAddress> parseResponse(int id, String domain, byte[] data) throws IOException {
        if (data.length < 12) {
            throw new WireParseException("short response");
        }
        if (readShort(data, 0) != id) {
            throw new WireParseException("response id mismatch");
        }
        int flags = readShort(data, 2);
        int rcode = flags & 0x0f;
        if (rcode != 0) {
            throw new IOException("dns error rcode=" + rcode);
        }
        int questions = readShort(data, 4);
        int answers = readShort(data, 6);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(data, pos) + 4;
        }
        List<InetAddress> result = new ArrayList<>();
        for (int i = 0; i < answers; i++) {
            pos = skipName(data, pos);
            if (pos + 10 > data.length) {
                throw new WireParseException("truncated answer");
            }
            int type = readShort(data, pos);
            int clazz = readShort(data, pos + 2);
            int length = readShort(data, pos + 8);
            pos += 10;
            if (pos + length > data.length) {
                throw new WireParseException("truncated record data");
            }
            if (type == TYPE_A && clazz == CLASS_IN && length == 4) {
                byte[] address = new byte[4];
                System.arraycopy(data, pos, address, 0, 4);
                result.add(InetAddress.getByAddress(domain, address));
            }
            pos += length;
        }
        return result;
    }

    private static int readShort(byte[] data, int pos) throws WireParseException {
        if (pos + 2 > data.length) {
            throw new WireParseException("truncated response");
        }
        return ((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff);
    }

    /** Position just after the (possibly compressed) name starting at pos. */
    private static int skipName(byte[] data, int pos) throws WireParseException {
        while (true) {
            if (pos >= data.length) {
                throw new WireParseException("truncated name");
            }
            int length = data[pos] & 0xff;
            if (length == 0) {
                return pos + 1;
            }
            if ((length & 0xc0) == 0xc0) {
                return pos + 2;
            }
            pos += length + 1;
        }
    }
}

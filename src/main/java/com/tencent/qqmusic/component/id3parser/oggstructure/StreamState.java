package com.tencent.qqmusic.component.id3parser.oggstructure;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * Reassembles the packets of one logical Ogg stream from its pages: pages go in with
 * {@link #pageIn}, whole packets come out with {@link #packetOut}.
 */
public class StreamState {

    private int serialNo;
    /** Bytes of a packet not finished yet (its last segment is on a later page). */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ArrayDeque<byte[]> ready = new ArrayDeque<>();

    public void init(int serialNo) {
        this.serialNo = serialNo;
        pending.reset();
        ready.clear();
    }

    /** Takes the packets of a page; -1 when the page is of another stream. */
    public int pageIn(Page page) {
        if (page.serialNo() != serialNo) {
            return -1;
        }
        if (!page.continued()) {
            // A new packet starts here: an unfinished one cannot be completed any more.
            pending.reset();
        }
        int pos = page.body;
        int segments = page.segments();
        for (int i = 0; i < segments; i++) {
            int len = page.lacing(i);
            pending.write(page.body_base, pos, len);
            pos += len;
            if (len < 255) {
                // A lacing value below 255 ends the packet.
                ready.add(pending.toByteArray());
                pending.reset();
            }
        }
        return 0;
    }

    /** 1 with the next whole packet in packet, 0 when no whole packet is waiting. */
    public int packetOut(Packet packet) {
        byte[] next = ready.poll();
        if (next == null) {
            return 0;
        }
        packet.data = next;
        packet.offset = 0;
        packet.length = next.length;
        return 1;
    }
}

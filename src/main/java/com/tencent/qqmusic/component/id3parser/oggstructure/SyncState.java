/*
 * Buffers raw Ogg stream bytes and cuts them into pages whose checksums have been verified. A
 * caller asks ensureCapacity for room, copies bytes into data starting at the offset it returns,
 * records them with advance, then calls findPage or parsePage. Parsing checks the "OggS" capture
 * pattern, sizes the page from its segment table, checks the stored checksum and points the given
 * Page at the page bytes inside data. Bytes before returned are consumed and are dropped from the
 * front on the next ensureCapacity call. headerbytes and bodybytes carry a partly buffered page
 * from one parse call to the next.
 */
package com.tencent.qqmusic.component.id3parser.oggstructure;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SyncState {
    /* decode memory management context */

    public byte[] data;
    /**
     * Allocated length of data, which can exceed the bytes actually written.
     */
    int storage;
    /**
     * Count of valid bytes in data; new input is written at this offset.
     */
    int fill;
    /**
     * Offset of the first unconsumed byte; everything before it is already parsed or skipped.
     */
    int returned;

    /**
     * Set to 1 by findPage when it reports lost sync, and cleared after each good page.
     */
    int unsynced;
    /**
     * Nonzero only while a header has been parsed but its body is not yet fully buffered.
     */
    int headerbytes;
    int bodybytes;

    /**
     * Scratch page used only to recompute the checksum, so the caller's Page is not touched before
     * the page is verified.
     */
    private Page og = new Page();
    /**
     * Holds the four checksum bytes read from the header while that field is zeroed for
     * recomputation.
     */
    private byte[] chksum = new byte[4];

    public int ensureCapacity(int needed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1214] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(needed), this, 76917);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // Compacts the buffer by shifting the unconsumed bytes to the front. Example: fill 6000
        // and returned 5000 leave 1000 bytes starting at offset 0.
        if (returned != 0) {
            fill -= returned;
            if (fill > 0) {
                byte[] buffer = data;
                System.arraycopy(buffer, returned, buffer, 0, fill);
            }
            returned = 0;
        }

        if (needed > storage - fill) {
            // Grows with 4096 bytes of slack. Example: storage 8192, fill 1000, needed 8000 gives
            // 8000 > 7192, so storage becomes 13096.
            storage = needed + 4096 + fill;
            if (data == null) {
                data = new byte[storage];
            } else {
                byte[] foo = new byte[storage];
                // Copies the whole old array, so any bytes beyond fill are carried over as well.
                System.arraycopy(data, 0, foo, 0, data.length);
                data = foo;
            }
        }

        // The returned fill is the offset where the caller should write its new bytes before
        // calling advance.
        return (fill);
    }

    public void reset() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1215] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76922).isSupported) {
                return;
            }
        }
        // Only the proxy hook runs here; no buffer state is cleared.
    }

    public int findPage(Page og) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1214] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(og, this, 76920);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        int diff;
        while (true) {
            /* look for a page */

            diff = parsePage(og);
            // A positive result is the length of a verified page, now set in og.
            if (diff > 0) {
                return (1);
            }
            // Zero means more data is needed; the partial state stays in place for the next call.
            if (diff == 0) {
                return (0);
            }

            /* head did not start a synced page... skip */
            if (unsynced == 0) {
                unsynced = 1;
                return (-1);
            }
        }
    }

    synchronized public int parsePage(Page og) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1214] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(og, this, 76919);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // page is the start of unconsumed data, and bytes is how much of it is buffered.
        int page = returned;
        int bytes = fill - returned;

        if (headerbytes == 0) {
            int _headerbytes, i;
            // 27 bytes are the fixed part of the header, up to and including the segment count at
            // offset 26.
            if (bytes < 27) {
                return (0);
            } /* not enough for a header */

            /* verify capture pattern */
            if (data[page] != (byte) 'O' || data[page + 1] != (byte) 'g' || data[page + 2] != (byte) 'g' || data[page + 3] != (byte) 'S') {
                headerbytes = 0;
                bodybytes = 0;

                // search for possible capture
                int next = 0;
                // Looks for the next 'O' after the current start. Example: with 'O' four bytes
                // past page, next is page+4 and -4 is returned.
                for (int foo = 0; foo < bytes - 1; foo++) {
                    if (data[page + 1 + foo] == 'O') {
                        next = page + 1 + foo;
                        break;
                    }
                }
                // With no candidate found, every buffered byte is skipped, and the result is minus
                // the buffered length.
                if (next == 0) {
                    next = fill;
                }

                returned = next;
                return (-(next - page));
            }
            // The segment count at offset 26 adds one table byte per segment. Example: 2 segments
            // give a 29-byte header.
            _headerbytes = (data[page + 26] & 0xff) + 27;
            if (bytes < _headerbytes) {
                return (0);
            } /* not enough for header + seg
             * table */

            /* count up body length in the segment table */

            for (i = 0; i < (data[page + 26] & 0xff); i++) {
                // The body length is the sum of the segment lacing values, for example 255 + 10 =
                // 265. It accumulates into bodybytes, which relies on bodybytes being 0 here.
                bodybytes += (data[page + 27 + i] & 0xff);
            }
            headerbytes = _headerbytes;
        }

        // The header is already sized at this point, so a short body returns 0 while keeping
        // headerbytes and bodybytes.
        if (bodybytes + headerbytes > bytes) {
            return (0);
        }

        /* The whole test page is buffered.  Verify the checksum */

        {
            // Grab the checksum bytes, set the header field to zero

            System.arraycopy(data, page + 22, chksum, 0, 4);
            data[page + 22] = 0;
            data[page + 23] = 0;
            data[page + 24] = 0;
            data[page + 25] = 0;

            // set up a temp page struct and recompute the checksum
            Page log = this.og;
            log.header_base = data;
            log.header = page;
            log.header_len = headerbytes;
            log.body_base = data;
            log.body = page + headerbytes;
            log.body_len = bodybytes;
            // The comparison below reads bytes 22 to 25 back from data, so it depends on this call
            // writing the recomputed checksum there.
            log.checksum();

            // Compare
            if (chksum[0] != data[page + 22] || chksum[1] != data[page + 23] || chksum[2] != data[page + 24] || chksum[3] != data[page + 25]) {
                // D'oh.  Mismatch! Corrupt page (or miscapture and not a
                // page
                // at all)
                // replace the computed checksum with the one actually read in
                System.arraycopy(chksum, 0, data, page + 22, 4);

                // Bad checksum. Lose sync */

                headerbytes = 0;
                bodybytes = 0;
                // search for possible capture
                int next = 0;
                for (int foo = 0; foo < bytes - 1; foo++) {
                    if (data[page + 1 + foo] == 'O') {
                        next = page + 1 + foo;
                        break;
                    }
                }
                if (next == 0) {
                    next = fill;
                }

                returned = next;
                return (-(next - page));
            }
        }

        // yes, have a correct page

        /* Set the page.  This *is* just a .ogg page struct. */

        if (og != null) {
            og.header_base = data;
            og.header = page;
            og.header_len = headerbytes;
            og.body_base = data;
            og.body = page + headerbytes;
            og.body_len = bodybytes;
        }

        unsynced = 0;
        /* advance past the page */
        int pageBytes = headerbytes + bodybytes;
        // Consumes the page. Example: a 29-byte header and 265-byte body move returned forward by
        // 294.
        returned = page + pageBytes;
        // Cleared so the next call starts by parsing a fresh header.
        headerbytes = 0;
        bodybytes = 0;

        return (pageBytes);
    }

    public int advance(int n) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null) {
            if ((switches7[1214] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(n), this, 76918);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
        }
        // Fails with -1, leaving fill unchanged, when the caller claims more bytes than the array
        // holds, for example when ensureCapacity was not called first.
        if ((fill + n) > storage) {
            return (-1);
        }
        fill += n;
        return (0);
    }
}

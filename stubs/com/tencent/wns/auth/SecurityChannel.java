// Stand-in for the WNS SDK (com.tencent.wns): the secure channel of each account, up once its B2 ticket is saved.
package com.tencent.wns.auth;

import com.tencent.wns.data.B2Ticket;

import java.util.concurrent.ConcurrentHashMap;

public class SecurityChannel {
    private static final ConcurrentHashMap<Long, B2Ticket> tickets = new ConcurrentHashMap<>();

    public static boolean isEstablished(String uid, long uin) {
        return tickets.containsKey(uin);
    }

    public static void saveTicket(long uin, B2Ticket ticket, boolean persist) {
        if (ticket == null) {
            tickets.remove(uin);
        } else {
            tickets.put(uin, ticket);
        }
    }
}

/*
 * Declares, without implementing, the operations of a device-side account store: reading, updating
 * and deleting account records and their A2 and B2 tickets, dropping a table by name, and teardown
 * through destroy and closeAndRemove.
 */
package com.tencent.wns.account.storage;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;

import java.util.HashMap;
import java.util.List;

/**
 * Where the accounts and their A2/B2 tickets are stored on the device.
 */
public abstract class AbsStorage {
    public abstract void destroy();

    public abstract boolean dropTable(String tableName);

    public abstract A2Ticket getA2Ticket(String account);

    /**
     * B2 tickets are looked up by account and login type together, and deleteB2Ticket takes the
     * same pair.
     */
    public abstract B2Ticket getB2Ticket(String account, int loginType);

    public abstract HashMap<String, A2Ticket> getA2TicketList();

    public abstract List<AccountInfo> getUserInfoList();

    public abstract AccountInfo getUserInfo(String account);

    public abstract boolean updateA2Ticket(String uin, A2Ticket a2);

    /**
     * Unlike updateA2Ticket, this also takes a version number along with the ticket.
     */
    public abstract boolean updateB2Ticket(String uin, B2Ticket b2, int version);

    public abstract boolean updateUserInfo(AccountInfo ui);

    public abstract boolean deleteA2Ticket(String account);

    public abstract boolean deleteB2Ticket(String account, int loginType);

    public abstract boolean deleteUserInfo(String account);

    public abstract void closeAndRemove();
}

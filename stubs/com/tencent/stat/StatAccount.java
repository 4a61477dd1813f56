// Stand-in for the MTA statistics SDK (com.tencent.stat): a user account to report.
package com.tencent.stat;

public class StatAccount {
    private final String account;
    private final String accountInfo;

    public StatAccount(String account, String accountInfo) {
        this.account = account;
        this.accountInfo = accountInfo;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountInfo() {
        return accountInfo;
    }
}
